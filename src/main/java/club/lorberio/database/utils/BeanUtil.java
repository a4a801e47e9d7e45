package club.lorberio.database.utils;

import club.lorberio.database.exception.ConvertException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BeanUtil {

    /**
     * Plain value classes: an argument of one of these is a value, not a bean.
     */
    public static final Set<Class<?>> PRIMARYTYPE = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class,
            Double.class, String.class, BigDecimal.class, BigInteger.class, java.util.Date.class,
            java.sql.Date.class, java.sql.Time.class, java.sql.Timestamp.class,
            LocalDate.class, LocalTime.class, LocalDateTime.class, UUID.class)));

    private BeanUtil() {
    }

    /**
     * @param value an argument
     * @return true when the argument binds as one value: null, a plain value class, an enum or a collection
     */
    public static boolean isPrimaryValue(Object value) {
        // The lookup matches the exact class, so a subclass of a listed class counts as a bean.
        return value == null || PRIMARYTYPE.contains(value.getClass())
                || value instanceof Enum || value instanceof Collection;
    }

    /**
     * @param clazz the bean class
     * @return the instance fields of the class and its super classes, made accessible
     */
    public static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Subclass fields come before superclass fields. The walk stops before Object.
        for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Synthetic fields are skipped, such as the outer-instance field of an inner
                // class.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    // This lets toMap read private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * @param bean the bean
     * @return each field's name and value, null values included, in field order
     */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : getFields(bean.getClass())) {
            try {
                // If a superclass field has the same name as a subclass field, the superclass
                // value replaces the earlier one. The key keeps its first position.
                values.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException ex) {
                // The field name goes in the message so the failing property can be found.
                throw new ConvertException("can not read field " + field.getName() + ", " + ex.getMessage());
            }
        }
        return values;
    }
}
