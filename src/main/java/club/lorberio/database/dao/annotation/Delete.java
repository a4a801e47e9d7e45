package club.lorberio.database.dao.annotation;

import club.lorberio.database.dao.SQLProcessor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation Delete.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Delete {

    /**
     * @return sql statement
     */
    String value() default "";

    /**
     * SQL Handler.
     *
     * @return specified class
     */
    Class<? extends SQLProcessor> processor() default SQLProcessor.class;
}
