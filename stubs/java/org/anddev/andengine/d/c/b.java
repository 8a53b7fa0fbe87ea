// Part of the game-engine stand-in: a scene under the older tabla screen's obfuscated name; its touch
// areas may be unregistered again.
package org.anddev.andengine.d.c;

import java.util.ArrayList;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class b extends Scene {
    /** Whether the background is drawn. */
    public boolean w = true;
    private final ArrayList<ITouchArea> mAreas = new ArrayList<>();

    /** Attaches an entity. */
    public void b(c_2 entity) { attachChild((Entity) entity); }

    /** Registers a touch area. */
    public void a(e area) { registerTouchArea(area); }

    /** Unregisters a touch area. */
    public void b(e area) { mAreas.remove(area); }

    @Override
    public void registerTouchArea(ITouchArea area) { mAreas.add(area); }

    /** Offers the event to each area that contains it, last registered first, until one consumes it. */
    @Override
    public boolean onSceneTouchEvent(TouchEvent event) {
        for (int i = mAreas.size() - 1; i >= 0; i--) {
            ITouchArea area = mAreas.get(i);
            if (area.contains(event.getX(), event.getY())) {
                float[] p = area.convertSceneToLocalCoordinates(event.getX(), event.getY());
                if (area.onAreaTouched(event, p[0], p[1])) return true;
            }
        }
        return false;
    }
}
