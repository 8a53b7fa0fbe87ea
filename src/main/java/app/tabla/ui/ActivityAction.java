/*
 * Callback whose invoke acts on the main activity according to the stored type and always returns
 * y_2.a. Type 0 launches a LessonLauncher built with the activity and 3. Every other type posts an
 * ActivityUiTask with 0 through runOnUiThread, so that work runs on the UI thread whatever thread
 * calls invoke.
 */
package app.tabla.ui;

import br.com.dalvelio.tabla.MainActivity;

import app.lesson.LessonLauncher;

import xm.y_2;

public final class ActivityAction implements mn.a_2 {
    public final int type;
    public final MainActivity activity;

    public ActivityAction(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                {
                    int state = MainActivity.state;
                    mainActivity.launch(new LessonLauncher(mainActivity, 3));
                    return y_2.a;
                }
            default:
                {
                    int state = MainActivity.state;
                    mainActivity.runOnUiThread(new ActivityUiTask(mainActivity, 0));
                    return y_2.a;
                }
        }
    }
}
