/*
 * The lesson-video screen's click listeners, one per index: 16 is the toolbar's back arrow, which
 * closes the screen.
 */
package common;

import android.app.Activity;
import android.view.View;

public class IndexedClickListener implements View.OnClickListener {
    private final Activity target;
    private final int index;

    public IndexedClickListener(Activity target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 16:
                target.finish();
                break;
        }
    }
}
