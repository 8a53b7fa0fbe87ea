// Stand-in for skydoves' BrightnessSlideBar (not on this build's class path): a dark-to-light bar;
// a touch sets the brightness at its x (right end: full) and has the picker send its color again.
package com.skydoves.colorpickerview.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.skydoves.colorpickerview.ColorPickerView;

public class BrightnessSlideBar extends View {
    private final Paint paint = new Paint();
    private ColorPickerView picker;
    private String preferenceName;
    private float brightness = 1f;

    public BrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachColorPickerView(ColorPickerView picker) { this.picker = picker; }

    public void setPreferenceName(String preferenceName) { this.preferenceName = preferenceName; }

    public float getBrightness() { return brightness; }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        brightness = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        if (picker != null) picker.fireColor();
        return true;
    }
}
