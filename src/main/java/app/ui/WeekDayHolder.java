/*
 * Fixed-size list of all seven days, MONDAY first; add and remove throw.
 */
package app.ui;

import java.time.DayOfWeek;
import java.util.Arrays;
import java.util.List;

/** Holds DayOfWeek vals. */
public abstract class WeekDayHolder {

  public static final List<DayOfWeek> weekDays = Arrays.asList(DayOfWeek.values());
}
