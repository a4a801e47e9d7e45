/*
 * Holds an annotation's type together with a map of member name to value, as built by
 * ObjectUtil.parseAnnotation; both fields are set once in the constructor.
 */
package club.lorberio.database.binding;

import java.lang.annotation.Annotation;
import java.util.Map;

/**
 * An annotation's type and its members' values by name.
 */
public class AnnotationDefinition {

    private final Class<? extends Annotation> type;

    /**
     * The map passed in is kept as is and handed out by getMemberValues, so changes made through
     * either reference are seen here.
     */
    private final Map<String, Object> memberValues;

    public AnnotationDefinition(Class<? extends Annotation> type, Map<String, Object> memberValues) {
        this.type = type;
        this.memberValues = memberValues;
    }

    public Class<? extends Annotation> getType() {
        return type;
    }

    public Map<String, Object> getMemberValues() {
        return memberValues;
    }
}
