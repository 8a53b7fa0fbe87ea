// Part of the game-engine stand-in: the view the scene would be drawn on (draws nothing); passes its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context context) { super(context); }

    public RenderSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setEngine(Engine engine) { mEngine = engine; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEngine == null) return super.onTouchEvent(event);
        mEngine.onTouch(this, event);
        return true;
    }
}
