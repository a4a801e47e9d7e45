package club.lorberio.database.metadate;

/**
 * Kind of a SQL operation.
 */
public enum SQLOptionType {
    QUERY, INSERT, UPDATE, DELETE;

    /**
     * @param name upper-case name of the option, such as "QUERY"
     * @return the option of that name
     */
    public static SQLOptionType resolve(String name) {
        return valueOf(name);
    }
}
