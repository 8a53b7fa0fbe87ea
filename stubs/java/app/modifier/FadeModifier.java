// Part of the game-engine stand-in: an alpha modifier (duration, from, to) under the current version's placeholder name.
package app.modifier;

import org.anddev.andengine.entity.modifier.AlphaModifier;

public class FadeModifier extends AlphaModifier {
    public FadeModifier(float duration, float from, float to) { super(duration, from, to); }
}
