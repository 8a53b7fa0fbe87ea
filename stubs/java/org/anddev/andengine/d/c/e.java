// Part of the game-engine stand-in: a touch area under the older tabla screen's obfuscated name.
package org.anddev.andengine.d.c;

import org.anddev.andengine.entity.scene.Scene;

public interface e extends Scene.ITouchArea {
}
