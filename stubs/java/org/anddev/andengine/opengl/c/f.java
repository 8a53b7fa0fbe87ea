// Part of the game-engine stand-in: texture options under the older tabla screen's obfuscated name (nothing is sampled here).
package org.anddev.andengine.opengl.c;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class f extends TextureOptions {
    public static final f a = new f();
    public static final f b = new f();
}
