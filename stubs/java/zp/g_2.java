// Part of the game-engine stand-in: a sequence modifier under the current version's short name.
package zp;

import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

public class g_2 extends SequenceEntityModifier implements xq.d_2 {
    public g_2(xq.d_2... modifiers) { super(modifiers); }
}
