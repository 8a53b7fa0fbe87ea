// Part of the game-engine stand-in: the screen orientation of the engine options under the older tabla screen's obfuscated name.
package org.anddev.andengine.c.c;

public enum b {
    LANDSCAPE
}
