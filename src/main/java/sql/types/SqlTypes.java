/*
 * Checks once, at class load, whether java.sql.Date can be loaded. It then sets the Date, Time and
 * Timestamp factories, or leaves all three null when it cannot. Callers must null-check the
 * factories or test available.
 */
package sql.types;

import rh.z_2;

public abstract class SqlTypes {
    public static final boolean available;

    public static z_2 dateFactory;
    public static z_2 timeFactory;
    public static TimestampAdapterFactory timestampFactory;

    static {
        boolean status = false;

        try {
            Class.forName("java.sql.Date");
            status = true;
        } catch (ClassNotFoundException e) {
            // Ignore
        }

        available = status;

        if (available) {
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
            timestampFactory = TimestampAdapter.FACTORY;
        } else {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
