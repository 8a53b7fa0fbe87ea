/*
 * Builds one shared EnumList from DayOfWeek.values() at class initialisation for callers to reuse.
 */
package app.ui;

import app.collections.EnumListFactory;
import app.enums.EnumList;

import java.time.DayOfWeek;

/** Holds DayOfWeek vals. */
public abstract class WeekDayCache {

  public static final EnumList weekDays = EnumListFactory.of(DayOfWeek.values());
}
