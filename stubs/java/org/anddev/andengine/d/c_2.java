// Part of the game-engine stand-in: an entity (what a scene attaches) under the older tabla screen's obfuscated name.
package org.anddev.andengine.d;

public interface c_2 {
}
