// Part of the game-engine stand-in: turns a motion event into the touches it carries (view pixels) for the engine to hand on.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;
import java.util.List;
import org.anddev.andengine.input.touch.TouchEvent;

public interface ITouchController {
    List<TouchEvent> onHandleMotionEvent(MotionEvent event);
}
