// Part of the game-engine stand-in: a scale modifier (duration, from, to) under the current version's placeholder name.
package effects;

import org.anddev.andengine.entity.modifier.ScaleModifier;

public class ScaleEffect extends ScaleModifier {
    public ScaleEffect(float duration, float from, float to) { super(duration, from, to); }
}
