/*
 * Packs character glyphs into one texture on demand. On a cache miss, getGlyph has createGlyph
 * reserve the next cell by moving cursorX and cursorY left to right and then row by row, and it
 * queues the glyph in pendingGlyphs. uploadPending later binds fontSource, draws each queued
 * character with renderGlyph and copies it into its cell. A glyph handed out before the next
 * upload already has coordinates but no pixels yet. Both synchronized entry points also guard the
 * shared cursor, canvas and rects.
 */
package text.glyphcache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.SparseArray;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import cache.BoundedCache;
import texture.AtlasTexture;

public final class GlyphAtlas {

    public final AtlasTexture fontSource;
    public final Paint textPaint;
    public final Paint backgroundPaint;
    public final Paint.FontMetrics fontMetrics;
    /**
     * Glyphs keyed by char code; getGlyph adds one on each miss.
     */
    public final SparseArray glyphCache;
    /**
     * Glyphs whose cells are reserved but not yet drawn into the texture; uploadPending empties
     * it.
     */
    public final ArrayList pendingGlyphs;

    public final BoundedCache lruCache;

    public final Rect scratchBounds;
    public final Rect clipRect;
    public final Rect textBounds;
    /**
     * One slot is enough because getTextWidths is only ever asked about a single character here.
     */
    public final float[] widths;
    /**
     * Reused by every renderGlyph call and pointed at each new bitmap in turn.
     */
    public final Canvas canvas;

    public final float textureWidth;
    public final float textureHeight;
    public final int cellHeight;
    public final int leading;
    /**
     * Pixel position of the next free cell; x only grows within a row, and y only grows when a row
     * wraps.
     */
    public int cursorX;
    public int cursorY;

    public GlyphAtlas(AtlasTexture fontSource, Typeface typeface, float textSize) {
        cursorX = 0;
        cursorY = 0;
        glyphCache = new SparseArray<>();
        pendingGlyphs = new ArrayList();
        lruCache = new BoundedCache(25);
        scratchBounds = new Rect();
        clipRect = new Rect();
        textBounds = new Rect();
        widths = new float[1];
        canvas = new Canvas();
        this.fontSource = fontSource;
        textureWidth = fontSource.width;
        textureHeight = fontSource.height;
        textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setColor(-1);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0);
        backgroundPaint.setStyle(Paint.Style.FILL);
        fontMetrics = textPaint.getFontMetrics();
        // Cell height is |ascent| + |descent| rounded up, plus 2; for example ascent -11.2 and
        // descent 2.9 sum to 14.1, ceil gives 15, so cellHeight is 17.
        float fontCellHeight = Math.abs(fontMetrics.ascent);
        fontCellHeight += Math.abs(fontMetrics.descent);
        cellHeight = (int) Math.ceil(fontCellHeight) + 2;
        leading = (int) Math.ceil(fontMetrics.leading);
    }

    public final Glyph createGlyph(char c) {
        String c2 = String.valueOf(c);
        textPaint.getTextBounds(c2, 0, 1, textBounds);
        // Cell width is the text bounds width plus 12; renderGlyph widens its bounds by 2 and then
        // adds 10, so its bitmap matches this reserved width.
        float realWidth = (float) (textBounds.width() + 12);
        int cellWidth = (int) realWidth;
        lruCache.getClass();
        float realHeight = (float) (cellHeight);
        // Wraps when the cell would reach the right edge; with textureWidth 512, cursorX 500 and
        // realWidth 20, 520 >= 512, so x returns to 0 and y moves down by cellHeight + leading.
        if ((float) cursorX + realWidth >= textureWidth) {
            cursorX = 0;
            cursorY += (cellHeight + leading);
        }
        // Dividing the pixel position by the texture size gives coordinates in the 0..1 range.
        float u1 = (float) cursorX / textureWidth;
        float v1 = (float) cursorY / textureHeight;
        textPaint.getTextWidths(String.valueOf(c), widths);
        int advance = (int) Math.ceil(widths[0]);
        Glyph glyph = new Glyph(c, advance, cellWidth, u1, v1, realWidth / textureWidth, realHeight / textureHeight);
        cursorX += cellWidth;
        return glyph;
    }

    public final synchronized Glyph getGlyph(char c) {
        Glyph glyph = (Glyph) glyphCache.get(c);
        if (glyph == null) {
            glyph = createGlyph(c);
            pendingGlyphs.add(glyph);
            glyphCache.put(c, glyph);
        }
        return glyph;
    }

    public final Bitmap renderGlyph(char c) {
        String c2 = String.valueOf(c);
        textPaint.getTextBounds(c2, 0, 1, scratchBounds);
        scratchBounds.right += 2;
        int cellWidth = scratchBounds.width() == 0 ? 3 : scratchBounds.width() + 10;
        Bitmap bitmap = Bitmap.createBitmap(cellWidth, this.cellHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = this.canvas;
        canvas.setBitmap(bitmap);
        canvas.drawRect(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight(), backgroundPaint);
        // Putting the baseline at 1 + |ascent| leaves the top of the ascent 1 pixel below the cell
        // top, with a 1 pixel left inset.
        canvas.drawText(c2, 1.0F, 1.0F + (-fontMetrics.ascent), textPaint);
        return bitmap;
    }

    public final synchronized void uploadPending(GL10 gl) {
        int n = pendingGlyphs.size();
        if (n > 0) {
            // Binding first makes the sub-image copies below write into the atlas texture.
            fontSource.bind(gl);
            float w = textureWidth;
            float h = textureHeight;
            for (int i = n - 1; i >= 0; --i) {
                Glyph glyph = (Glyph) pendingGlyphs.get(i);
                Bitmap bitmap = renderGlyph(glyph.character);
                // Normalized coordinates times the texture size give back the pixel offset; for
                // example texU 0.25 with width 512 gives x 128.
                GLUtils.texSubImage2D(3553, 0, (int) (glyph.texU * w), (int) (glyph.texV * h), bitmap);
                // Each bitmap is released as soon as its pixels have been copied.
                bitmap.recycle();
            }
            // Clearing means each glyph is uploaded once; because of the cache hit in getGlyph,
            // the glyph is never queued again.
            pendingGlyphs.clear();
            System.gc();
        }
    }
}
