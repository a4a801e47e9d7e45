/*
 * Reads an annotation into an AnnotationDefinition by calling each member method that its
 * annotation type declares and storing each result under the member's name.
 */
package club.lorberio.database.utils;

import club.lorberio.database.binding.AnnotationDefinition;
import club.lorberio.database.exception.IDAOMehtodException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @param annotation the annotation
     * @return its type and each of its members' names to values
     */
    public static AnnotationDefinition parseAnnotation(Annotation annotation) {
        Class<? extends Annotation> type = annotation.annotationType();
        Map<String, Object> memberValues = new HashMap<>();
        // The declared methods of an annotation type are its members only, so each entry is a real
        // member, holding its default value when none was given.
        for (Method member : type.getDeclaredMethods()) {
            try {
                // A HashMap keeps no declaration order, so the members come back in no set order.
                memberValues.put(member.getName(), member.invoke(annotation));
            } catch (ReflectiveOperationException ex) {
                // A member that cannot be read stops the parsing with IDAOMehtodException, which
                // names the type and the member.
                throw new IDAOMehtodException("can not read " + type.getName() + "." + member.getName()
                        + ", " + ex.getMessage());
            }
        }
        return new AnnotationDefinition(type, memberValues);
    }
}
