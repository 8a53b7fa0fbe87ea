// Part of the game-engine stand-in: an alpha modifier (duration, from, to) under the current version's short name.
package zp;

import org.anddev.andengine.entity.modifier.AlphaModifier;

public class a_2 extends AlphaModifier implements xq.d_2 {
    public a_2(float duration, float from, float to) { super(duration, from, to); }
}
