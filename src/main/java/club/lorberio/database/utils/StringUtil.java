package club.lorberio.database.utils;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @param str the string
     * @return true when the string is null or only white space
     */
    public static boolean isBlack(String str) {
        return str == null || str.trim().isEmpty();
    }
}
