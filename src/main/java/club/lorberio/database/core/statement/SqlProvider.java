/*
 * Exposes the SQL text, which SimpleExecutor puts at the start of exception messages.
 */
package club.lorberio.database.core.statement;

public interface SqlProvider {

    String getSql();
}
