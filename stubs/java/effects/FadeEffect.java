// Part of the game-engine stand-in: an alpha modifier (duration, from, to) under the current version's placeholder name.
package effects;

import org.anddev.andengine.entity.modifier.AlphaModifier;

public class FadeEffect extends AlphaModifier {
    public FadeEffect(float duration, float from, float to) { super(duration, from, to); }
}
