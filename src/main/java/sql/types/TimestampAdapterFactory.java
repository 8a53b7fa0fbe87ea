/*
 * Builds a TimestampAdapter only for exactly java.sql.Timestamp, returning null for every other
 * type. It asks gson.d for the adapter of java.util.Date to act as the delegate.
 */
package sql.types;

import java.sql.Timestamp;
import java.util.Date;

import rh.m_2;
import rh.y_2;
import rh.z_2;

public class TimestampAdapterFactory implements z_2 {
    public TimestampAdapterFactory() {
    }

    @Override
    public y_2 a(m_2 gson, yh.a_2 type) {
        if (type.a != Timestamp.class) {
            return null;
        }

        y_2 delegate = gson.d(new yh.a_2<>(Date.class));
        return new TimestampAdapter(delegate);
    }

}
