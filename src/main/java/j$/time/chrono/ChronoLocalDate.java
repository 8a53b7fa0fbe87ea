/*
 * Declares a date in some calendar system and builds its default behaviour on getChronology and
 * the field accessors. Arithmetic and adjustments hand the work to the unit, field, amount or
 * adjuster, then pass the result through c_2.s with this date's chronology so each result is typed
 * as ChronoLocalDate. Queries answer with the chronology or a precision of days. Ordering and
 * adjustInto both work on the epoch-day count.
 */
package j$.time.chrono;

import j$.time.LocalTime;
import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAdjuster;
import j$.time.temporal.TemporalAmount;
import j$.time.temporal.TemporalField;
import j$.time.temporal.TemporalQueries;
import j$.time.temporal.TemporalUnit;
import j$.time.temporal.UnsupportedTemporalTypeException;

public interface ChronoLocalDate extends Temporal, TemporalAdjuster, Comparable<ChronoLocalDate> {
    Chronology getChronology();

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

    @Override
    String toString();

    default ChronoLocalDateTime atTime(LocalTime time) {
        return new f_2(this, time);
    }

    @Override
    default Object b(j$.time.f_2 query) {
        // Four query constants get null and two get direct answers; any other query computes its
        // own result from this date through j.
        if (query == TemporalQueries.a || query == TemporalQueries.e || query == TemporalQueries.d || query == TemporalQueries.g) {
            return null;
        }
        if (query == TemporalQueries.CHRONO) {
            return getChronology();
        }
        if (query == TemporalQueries.PRECISION) {
            return ChronoUnit.DAYS;
        }
        return query.j(this);
    }

    default long toEpochDay() {
        return getLong(ChronoField.EPOCH_DAY);
    }

    @Override
    default ChronoLocalDate minus(long amount, TemporalUnit unit) {
        // Subtraction uses Temporal's default, then converts the result back to this chronology.
        return c_2.s(getChronology(), Temporal.super.minus(amount, unit));
    }

    @Override
    default ChronoLocalDate with(long amountToAdd, TemporalField field) {
        // Fields that are not ChronoField adjust the date themselves; a ChronoField always reaches
        // the throw in this default.
        if (!(field instanceof ChronoField)) {
            return c_2.s(getChronology(), field.adjustInto(this, amountToAdd));
        }
        throw new UnsupportedTemporalTypeException(j$.time.d_2.a("Unsupported field: ", field));
    }

    @Override
    default ChronoLocalDate plus(long amount, TemporalUnit unit) {
        // A ChronoUnit always throws in this default; other units add themselves to the date.
        if (unit instanceof ChronoUnit) {
            throw new UnsupportedTemporalTypeException("Unsupported unit: " + unit);
        }
        return c_2.s(getChronology(), unit.addTo(this, amount));
    }

    @Override
    default ChronoLocalDate with(TemporalAdjuster predicateTo) {
        return c_2.s(getChronology(), predicateTo.adjustInto(this));
    }

    @Override
    default boolean isSupported(TemporalField field) {
        // A ChronoField is supported only when it is date-based; any other field decides for
        // itself, and null gives false.
        if (field instanceof ChronoField) {
            return ((ChronoField) field).isDateBased();
        }
        return field != null && field.isSupportedBy(this);
    }

    default Era inTemporalOffsetReference() {
        // The era comes from the chronology, looked up by this date's ERA value.
        return getChronology().eraOf(get(ChronoField.ERA));
    }

    default ChronoLocalDate applyAmount(TemporalAmount amount) {
        return c_2.s(getChronology(), amount.s(this));
    }

    @Override
    default Temporal adjustInto(Temporal temporal) {
        ChronoField field = ChronoField.EPOCH_DAY;
        // Copies this date into another temporal by setting its EPOCH_DAY; for example, a date on
        // epoch day 19000 makes the target's epoch day 19000.
        return temporal.with(toEpochDay(), field);
    }

    @Override
    default int compareTo(ChronoLocalDate other) {
        // Epoch days are compared first, so day 100 against day 101 gives a negative result. Only
        // on a tie are the m values of the two chronologies compared, and this date's chronology
        // must be an a_2 or the cast throws ClassCastException.
        int cmp = Long.compare(toEpochDay(), other.toEpochDay());
        if (cmp == 0) {
            Chronology chronology = getChronology();
            Chronology otherChronology = other.getChronology();
            a_2 baseChronology = (a_2) chronology;
            return baseChronology.m().compareTo(otherChronology.m());
        }
        return cmp;
    }
}
