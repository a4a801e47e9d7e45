package club.lorberio.database.dao.annotation;

import club.lorberio.database.metadate.TransactionIsolationLevel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation Transactional.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Transactional {
    /**
     * @return Transaction Isolation Level
     */
    TransactionIsolationLevel isolationLevel() default TransactionIsolationLevel.DEFAULT;

    /**
     * Specifies whether this is a read-only transaction.
     *
     * @return default is false
     */
    boolean isReadOnly() default false;
}
