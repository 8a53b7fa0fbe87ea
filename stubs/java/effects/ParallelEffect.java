// Part of the game-engine stand-in: a parallel modifier under the current version's placeholder name.
package effects;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;

public class ParallelEffect extends ParallelEntityModifier {
    public ParallelEffect(IEntityModifier first, IEntityModifier second) { super(first, second); }
}
