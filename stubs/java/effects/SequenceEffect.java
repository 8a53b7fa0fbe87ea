// Part of the game-engine stand-in: a sequence modifier under the current version's placeholder name.
package effects;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

public class SequenceEffect extends SequenceEntityModifier {
    public SequenceEffect(IEntityModifier first, IEntityModifier second) { super(first, second); }
}
