/*
 * Declares one factory that turns a Configuration into an OpenHelper.
 */
package app.sqlite;

public interface DatabaseOpener {
    OpenHelper createOpenHelper(Configuration configuration);
}
