// Part of the game-engine stand-in: a scale modifier (duration, from, to) under the current version's short name.
package zp;

import org.anddev.andengine.entity.modifier.ScaleModifier;

public class f_2 extends ScaleModifier implements xq.d_2 {
    public f_2(float duration, float from, float to) { super(duration, from, to); }
}
