/*
 * Reads and writes java.sql.Time values as JSON strings in the 12-hour "hh:mm:ss a" pattern, for
 * example "03:15:00 PM". FACTORY hands out an instance only for exactly java.sql.Time.
 */
package sql.types;

import com.google.gson.JsonSyntaxException;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import rh.m_2;
import rh.y_2;
import rh.z_2;

public final class SqlTimeAdapter extends y_2 {
    public static final z_2 FACTORY = new z_2() {
        @Override
        public y_2 a(m_2 gson, yh.a_2 type) {
            // Compares the type exactly, so subclasses get null.
            return type.a == Time.class ? new SqlTimeAdapter() : null;
        }
    };

    /**
     * hh counts 01 to 12, and a is the AM/PM marker in the default locale, so "15:00:00" fails to
     * parse.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {}

    @Override
    public Object b(zh.a_2 reader) {
        // A JSON null is consumed and read as null
        if (reader.O() == 9) {
            reader.K();
            return null;
        }

        String text = reader.M();
        synchronized (this) {
            TimeZone originalTimeZone = format.getTimeZone();
            try {
                Date date = format.parse(text);
                // The parsed text has no date part; Time keeps the milliseconds that parse
                // produced.
                return new Time(date.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Time; at path " + reader.A(true), e);
            } finally {
                // The zone read before parsing is put back even when parse throws.
                format.setTimeZone(originalTimeZone);
            }
        }
    }

    @Override
    public void c(zh.b_2 writer, Object o) {
        Time value = (Time) o;
        if (value == null) {
            writer.B();
            return;
        }
        String text;
        synchronized (this) {
            text = format.format(value);
        }
        writer.J(text);
    }
}
