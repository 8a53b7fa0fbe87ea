// Part of the game-engine stand-in: a modifier looped forever under the current version's short name.
package zp;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;

public class d_2 extends LoopEntityModifier implements xq.d_2 {
    public d_2(xq.d_2 modifier) { super(modifier); }
}
