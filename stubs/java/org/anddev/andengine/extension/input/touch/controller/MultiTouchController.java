// Part of the game-engine stand-in (multitouch extension): every pointer's touch, a second finger going down or up included.
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {
    /** Thrown where the platform has no multitouch; every platform here has it. */
    public MultiTouchController() throws MultiTouchException {}

    @Override
    public List<TouchEvent> onHandleMotionEvent(MotionEvent event) {
        List<TouchEvent> touches = new ArrayList<>();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < event.getPointerCount(); i++) touches.add(new TouchEvent(action, event.getX(i), event.getY(i)));
        } else {
            int i = event.getActionIndex();
            if (action == MotionEvent.ACTION_POINTER_DOWN) action = MotionEvent.ACTION_DOWN;
            if (action == MotionEvent.ACTION_POINTER_UP) action = MotionEvent.ACTION_UP;
            touches.add(new TouchEvent(action, event.getX(i), event.getY(i)));
        }
        return touches;
    }
}
