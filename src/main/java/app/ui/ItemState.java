/*
 * Bare mutable holder of a text label and two boolean flags.
 */
package app.ui;

public final class ItemState {

  public String text;
  public boolean selected;
  public boolean enabled;
}
