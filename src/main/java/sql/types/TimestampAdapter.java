/*
 * Reuses a java.util.Date adapter for java.sql.Timestamp. On read it converts the result, and on
 * write it passes the value straight through, since Timestamp extends Date.
 */
package sql.types;

import java.sql.Timestamp;
import java.util.Date;

import rh.y_2;

public final class TimestampAdapter extends y_2 {
    public static final TimestampAdapterFactory FACTORY = new TimestampAdapterFactory();

    public final y_2 delegate;

    public TimestampAdapter(y_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object b(zh.a_2 reader) {
        Date date = (Date) delegate.b(reader);
        // The delegate's milliseconds are copied into a new Timestamp; a null result stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void c(zh.b_2 writer, Object o) {
        Timestamp value = (Timestamp) o;
        delegate.c(writer, value);
    }
}
