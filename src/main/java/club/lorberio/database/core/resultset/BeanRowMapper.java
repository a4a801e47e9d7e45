/*
 * Turns the current row of a ResultSet into a new bean of the given class. The constructor indexes
 * the class's fields once by lower-cased name; mapping then creates the bean through its
 * no-argument constructor, looks each column label up in that index, and sets the field to the
 * column value, converted to the field's type where needed. A null column value leaves the field
 * at its default.
 */
package club.lorberio.database.core.resultset;

import club.lorberio.database.exception.ConvertException;
import club.lorberio.database.utils.BeanUtil;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a row to a bean: each column, by its label, goes to the field of that name, case ignored.
 * A column with no field is skipped.
 */
public class BeanRowMapper<T> implements RowMapper<T> {

    private final Class<T> clazz;

    /**
     * Maps each lower-cased field name to its field. It is built once per mapper, so one mapper
     * can serve every row of a result.
     */
    private final Map<String, Field> fields = new HashMap<>();

    public BeanRowMapper(Class<T> clazz) {
        this.clazz = clazz;
        for (Field field : BeanUtil.getFields(clazz)) {
            // putIfAbsent keeps the first field met when two names differ only in case, in the
            // order that BeanUtil.getFields returns them.
            fields.putIfAbsent(field.getName().toLowerCase(Locale.ROOT), field);
        }
    }

    @Override
    public T mapping(ResultSet rs) throws Exception {
        // A bean class without a no-argument constructor makes this throw NoSuchMethodException.
        T bean = clazz.getDeclaredConstructor().newInstance();
        ResultSetMetaData metaData = rs.getMetaData();
        for (int i = 1, count = metaData.getColumnCount(); i <= count; i++) {
            Field field = fields.get(metaData.getColumnLabel(i).toLowerCase(Locale.ROOT));
            Object value = rs.getObject(i);
            // Skipping null keeps primitive fields at their default; Field.set would reject null
            // for a primitive with IllegalArgumentException.
            if (field != null && value != null) {
                field.set(bean, convert(value, field));
            }
        }
        return bean;
    }

    private static Object convert(Object value, Field field) {
        // the wrapper class of a primitive field, such as Integer for int
        Class<?> type = MethodType.methodType(field.getType()).wrap().returnType();
        // An exact or subtype match passes through unchanged, for example an Integer column into
        // an int field.
        if (type.isInstance(value)) {
            return value;
        }
        // Other numbers are narrowed or widened through the Number methods, so a Long 300 into a
        // byte field gives 44, and a Double 2.9 into an int field gives 2.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class) {
                return number.intValue();
            } else if (type == Long.class) {
                return number.longValue();
            } else if (type == Short.class) {
                return number.shortValue();
            } else if (type == Byte.class) {
                return number.byteValue();
            } else if (type == Double.class) {
                return number.doubleValue();
            } else if (type == Float.class) {
                return number.floatValue();
            } else if (type == BigDecimal.class) {
                // Going through toString keeps a Double's shortest decimal form, so 0.1 becomes
                // BigDecimal 0.1 rather than its full binary expansion.
                return new BigDecimal(number.toString());
            } else if (type == BigInteger.class) {
                // toBigInteger drops any fraction, so 7.9 becomes 7.
                return new BigDecimal(number.toString()).toBigInteger();
            }
        }
        // Reached for a non-number of another type, such as a String into an int field, and for a
        // number going into a type not listed above.
        throw new ConvertException("can not convert " + value.getClass().getName() + " to "
                + field.getType().getName() + " for the field " + field.getName());
    }
}
