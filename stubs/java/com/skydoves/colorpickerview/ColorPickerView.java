// Stand-in for skydoves' ColorPickerView (not on this build's class path): a hue strip instead of
// the palette. A touch picks the hue under it at full saturation, at the brightness of the
// attached BrightnessSlideBar, and tells the color listener.
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.skydoves.colorpickerview.listeners.ColorListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public class ColorPickerView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint();
    private ColorListener listener;
    private BrightnessSlideBar slider;
    private String preferenceName;
    private float hue;
    private int color = Color.WHITE;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachBrightnessSlider(BrightnessSlideBar slider) {
        this.slider = slider;
        slider.attachColorPickerView(this);
    }

    public String getPreferenceName() { return preferenceName; }

    public void setPreferenceName(String preferenceName) { this.preferenceName = preferenceName; }

    public void setInitialColor(int color) { this.color = color; }

    public int getColor() { return color; }

    public void setColorListener(ColorListener listener) { this.listener = listener; }

    /** The color again, at the slider's brightness (the slider calls it when moved). */
    public void fireColor() {
        color = Color.HSVToColor(new float[]{hue, 1f, slider == null ? 1f : slider.getBrightness()});
        if (listener != null) listener.onColorSelected(color, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hue = Math.max(0f, Math.min(359f, event.getX() / Math.max(1, getWidth()) * 360f));
        fireColor();
        return true;
    }
}
