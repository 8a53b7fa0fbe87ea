/*
 * Runnable that calls the activity's onAction with the value captured at construction. The type
 * field picks a branch, but both branches make the same call, so every type behaves alike. The
 * value is fixed when the task is built, not when it runs.
 */
package app.tabla.ui;

import br.com.dalvelio.tabla.MainActivity;

public final class ActivityTask implements Runnable {
    public final int type;
    public final MainActivity activity;
    public final int value;

    public ActivityTask(MainActivity mainActivity, int value, int type) {
        this.type = type;
        this.activity = mainActivity;
        this.value = value;
    }

    @Override
    public final void run() {
        int type = this.type;
        int value = this.value;
        MainActivity mainActivity = this.activity;
        switch (type) {
            case 0:
                {
                    int state = MainActivity.state;
                    mainActivity.onAction(value);
                    return;
                }
            default:
                {
                    int state = MainActivity.state;
                    mainActivity.onAction(value);
                    return;
                }
        }
    }
}
