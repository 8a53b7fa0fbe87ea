/*
 * Pairs an SQL string with code that binds its parameters onto a statement.
 */
package app.sqlite;

public interface StatementBinder {
    void bindTo(SqliteStatement sqliteStatement);

    String getSql();
}
