// Part of the game-engine stand-in: the modifier type under the current version's short name.
package xq;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface d_2 extends IEntityModifier {
}
