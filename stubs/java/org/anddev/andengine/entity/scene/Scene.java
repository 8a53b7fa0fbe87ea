// Part of the game-engine stand-in: the root entity; offers touches to its touch areas, last registered first.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    public interface ITouchArea {
        float getWidth();
        float getHeight();
        float[] convertSceneToLocalCoordinates(float x, float y);
        boolean onAreaTouched(TouchEvent event, float localX, float localY);

        default boolean contains(float x, float y) {
            float[] p = convertSceneToLocalCoordinates(x, y);
            return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
        }
    }

    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<>();

    public void registerTouchArea(ITouchArea area) { mTouchAreas.add(area); }
    public boolean unregisterTouchArea(ITouchArea area) { return mTouchAreas.remove(area); }

    /** Offers the event (scene coordinates) to each area that contains it, topmost first, until one consumes it. */
    public boolean onSceneTouchEvent(TouchEvent event) {
        for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
            ITouchArea area = mTouchAreas.get(i);
            if (area.contains(event.getX(), event.getY())) {
                float[] p = area.convertSceneToLocalCoordinates(event.getX(), event.getY());
                if (area.onAreaTouched(event, p[0], p[1])) return true;
            }
        }
        return false;
    }
}
