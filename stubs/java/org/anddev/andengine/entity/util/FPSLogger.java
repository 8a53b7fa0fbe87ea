// Part of the game-engine stand-in: logs the update rate once a second.
package org.anddev.andengine.entity.util;

import android.util.Log;
import java.util.Locale;
import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
    private float mSeconds;
    private int mFrames;

    @Override
    public void onUpdate(float seconds) {
        mSeconds += seconds;
        mFrames++;
        if (mSeconds >= 1) {
            Log.d("AndEngine", String.format(Locale.US, "FPS: %.2f", mFrames / mSeconds));
            mSeconds = 0;
            mFrames = 0;
        }
    }
}
