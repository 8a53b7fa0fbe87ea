// Part of the game-engine stand-in: a parallel modifier under the current version's short name.
package zp;

import org.anddev.andengine.entity.modifier.ParallelEntityModifier;

public class e_2 extends ParallelEntityModifier implements xq.d_2 {
    public e_2(xq.d_2... modifiers) { super(modifiers); }
}
