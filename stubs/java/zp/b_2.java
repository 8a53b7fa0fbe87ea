// Part of the game-engine stand-in: an entity's list of modifiers under the current version's short name.
package zp;

import java.util.ArrayList;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class b_2 extends ArrayList<IEntityModifier> {
}
