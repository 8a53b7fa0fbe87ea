/*
 * Closeable handle that gives a writable database and a write-ahead logging switch.
 */
package app.sqlite;

import java.io.Closeable;

public interface OpenHelper extends Closeable {
    f7.c_2 getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
