// Part of the game-engine stand-in: a timer callback under the older tabla screen's obfuscated name.
package org.anddev.andengine.c.b.b;

public interface a {
    /** The timer's time has passed. */
    void a(b timer);
}
