/*
 * Provides an argument check that throws IllegalArgumentException with the given message when a
 * value is null.
 */
package club.lorberio.database.utils;

public final class Assert {

    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
