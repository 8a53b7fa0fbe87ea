// Part of the game-engine stand-in: a touch event under the current version's short name.
package hq;

import org.anddev.andengine.input.touch.TouchEvent;

public class b_2 extends TouchEvent {
    public b_2(TouchEvent event) { super(event.getAction(), event.getX(), event.getY()); }

    /** Whether this is a finger going down. */
    public boolean a() { return isActionDown(); }
}
