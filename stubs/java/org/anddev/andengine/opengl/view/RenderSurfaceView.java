// Part of the game-engine stand-in: the view the scene is drawn on, plainly with Canvas (no GL); passes its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class RenderSurfaceView extends View {
    private Engine mEngine;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();

    public RenderSurfaceView(Context context) { super(context); }

    public RenderSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setEngine(Engine engine) { mEngine = engine; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEngine == null) return super.onTouchEvent(event);
        mEngine.onTouch(this, event);
        return true;
    }

    /** The engine's scene, the camera's part of it stretched to the view. */
    @Override
    protected void onDraw(Canvas canvas) {
        Scene scene = mEngine == null ? null : mEngine.getScene();
        if (scene == null) return;
        Camera camera = mEngine.getCamera();
        canvas.save();
        canvas.scale(getWidth() / camera.getWidth(), getHeight() / camera.getHeight());
        canvas.translate(-camera.getX(), -camera.getY());
        draw(canvas, scene);
        canvas.restore();
    }

    /** A visible entity at its position, turned and scaled about its centre: its region's bitmap at its size (none: nothing),
     *  tinted by its colour at its alpha; then its children, in order, inside it. */
    private void draw(Canvas canvas, Entity entity) {
        if (!entity.isVisible()) return;
        Scene.ITouchArea sized = entity instanceof Scene.ITouchArea ? (Scene.ITouchArea) entity : null;
        float w = sized == null ? 0 : sized.getWidth(), h = sized == null ? 0 : sized.getHeight();
        canvas.save();
        canvas.translate(entity.getX(), entity.getY());
        canvas.rotate(entity.getRotation(), w / 2, h / 2);
        canvas.scale(entity.getScaleX(), entity.getScaleY(), w / 2, h / 2);
        TextureRegion region = entity.getTextureRegion();
        Bitmap bitmap = region == null ? null : region.getBitmap();
        if (bitmap != null) {
            int color = Color.rgb(unit(entity.getRed()), unit(entity.getGreen()), unit(entity.getBlue()));
            mPaint.setColorFilter(color == Color.WHITE ? null : new LightingColorFilter(color, 0));
            mPaint.setAlpha(Math.round(255 * unit(entity.getAlpha())));
            mRect.set(0, 0, w, h);
            canvas.drawBitmap(bitmap, null, mRect, mPaint);
        }
        for (int i = 0; i < entity.getChildCount(); i++) draw(canvas, entity.getChild(i));
        canvas.restore();
    }

    private static float unit(float value) { return Math.max(0, Math.min(1, value)); }
}
