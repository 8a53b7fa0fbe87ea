/*
 * View model that owns a c0_2 instance in entries and a shared static b1_2 built with argument 1;
 * its b() override reads that instance's count c and backing array b.
 */
package app.viewmodel;

import androidx.fragment.app.b1_2;
import androidx.lifecycle.y0_2;

import w.c0_2;

public class EntryStore extends y0_2 {

    public static final b1_2 storeFactory = new b1_2(1);
    public final c0_2 entries = new c0_2();

    @Override
    public final void b() {
        int size = entries.c;
        if (size > 0) {
            entries.e(0).getClass();
            throw new ClassCastException();
        }
        Object[] objArray = entries.b;
        for (int i = 0; i < size; ++i) {
            objArray[i] = null;
        }
        entries.c = 0;
    }
}
