/*
 * ViewGroup that starts with one l child, recorded in both pads and visiblePads, and sets mode to
 * 1. It measures itself at 0 by 0 and its onLayout is empty, so it takes no space and never
 * positions its children. The container is tagged with hide_in_inspector_tag set to TRUE.
 */
package ui.ripple;

import android.content.Context;
import android.view.ViewGroup;

import br.com.dalvelio.tabla.R;

import java.util.ArrayList;

import ui.ripple.l;

import app.util.MultiHolder;

public final class PadContainer extends ViewGroup {
    public final ArrayList visiblePads;
    public final ArrayList pads;
    public int mode;
    public final int childLimit;
    public final MultiHolder pool;

    public PadContainer(Context context) {
        super(context);
        childLimit = 5;
        pads = new ArrayList<>();
        visiblePads = new ArrayList<>();
        pool = new MultiHolder(13);
        // Without this, children could not draw outside a container that measures 0 by 0.
        setClipChildren(false);
        l pad = new l(context);
        addView(pad);
        pads.add(pad);
        visiblePads.add(pad);
        mode = 1;
        setTag(R.id.hide_in_inspector_tag, Boolean.TRUE);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {}

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
