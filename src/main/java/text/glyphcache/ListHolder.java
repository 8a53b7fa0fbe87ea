/*
 * Wraps one ArrayList; the mode argument picks a constructor branch, but both branches create the
 * same empty list.
 */
package text.glyphcache;

import java.util.ArrayList;

public final class ListHolder {

    public final ArrayList items;

    public ListHolder(int mode) {
        switch (mode) {
            case 1:
                this.items = new ArrayList<>();
                break;
            default:
                this.items = new ArrayList<>();
                break;
        }
    }
}
