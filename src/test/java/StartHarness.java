import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Android's part and no more. It starts the manifest's launcher, or the activity named by
 * -Dactivity, with -Dextras (name=value, name:int=value, name:long=value, name:bool=value or name:enum=pkg.Enum.CONSTANT, ';'
 * between) and -Ddata (a URI); performs -Dactions
 * (';' between: click:ID, key:KEYCODE, touch:ID@X,Y, wait:MS, back, newintent:NAME=VALUE, menu:ID, text:VALUE, next,
 * return, broadcast:CLASS[:ACTION] [EXTRAS], tap); then prints the view tree (and a dialog's, if one shows), the log,
 * the activities started with their extras, the result set and the notifications posted, and saves the window as -Dpng
 * (target/start.png). A click or touch goes to the showing dialog's view with that id, else the screen's; `next` opens
 * the activity started last (for its result when asked for one) and `return` finishes it, handing its result back.
 * -Dsettings="NAME=VALUE;..." sets the app's string settings first; -Dbefore names an activity started first, in the same
 * process; -Dserver=DIR serves DIR's files as the content server (loops, kits, lessons).
 * Run by the README's start command; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) name = launcher();
        if (name == null) {
            System.out.println("No launcher in the manifest: name one with -Dactivity=...");
            return;
        }
        app.lesson.AppSettings settings = app.lesson.AppSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        if (!System.getProperty("server", "").isEmpty()) {
            // the content server's stand-in on a folder of files; the app's settings point at it
            String address = new server.ContentServer(new java.io.File(System.getProperty("server"))).address();
            settings.getPreferences().edit().putString(settings.getPrefix() + ".contentserver", address)
                    .putString(settings.getPrefix() + ".lessonserver", address).commit();
            System.out.println("== content server " + address);
        }
        providers();
        for (String pair : System.getProperty("settings", "").split(";")) {
            // the app's settings as a user left them: <package>.NAME=VALUE (strings)
            if (pair.isEmpty()) continue;
            settings.getPreferences().edit().putString(settings.getPrefix() + "." + pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1)).commit();
        }
        String before = System.getProperty("before", "");
        if (!before.isEmpty()) Robolectric.buildActivity(Class.forName(before).asSubclass(Activity.class)).setup();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("br.com.dalvelio.tabla", name);
        extras(intent, System.getProperty("extras", ""));
        if (!System.getProperty("data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("data")));
        screens.push(new Screen(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup(), -1));
        idle(0);
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.isEmpty()) perform(action.trim());
        }
        Activity activity = screens.peek().controller.get();
        printScreen(activity);
        System.out.println("== activities started");
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            System.out.println(next.getComponent() + " data=" + next.getData() + " extras=" + describe(next.getExtras()));
        }
        System.out.println("== result: code=" + shadowOf(activity).getResultCode() + " intent="
                + (shadowOf(activity).getResultIntent() == null ? null : describe(shadowOf(activity).getResultIntent().getExtras()))
                + " finishing=" + activity.isFinishing());
        for (android.app.Notification n : shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            System.out.println("== notification posted: " + describe(n));
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("png", "target/start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== window saved as " + png.getAbsolutePath());
        }
    }

    private static String launcher() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>((?:(?!</activity>).)*)</activity>", Pattern.DOTALL).matcher(manifest);
        while (m.find()) {
            if (m.group(2).contains("android.intent.category.LAUNCHER")) {
                return m.group(1).startsWith(".") ? "br.com.dalvelio.tabla" + m.group(1) : m.group(1);
            }
        }
        return null;
    }

    private static void extras(Intent intent, String spec) {
        for (String pair : spec.split(";")) {
            if (pair.isEmpty()) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else if (key.endsWith(":ints")) {
                java.util.ArrayList<Integer> list = new java.util.ArrayList<>();
                for (String n : value.split(",")) list.add(Integer.parseInt(n.trim()));
                intent.putIntegerArrayListExtra(key.substring(0, key.length() - 5), list);
            }
            else if (key.endsWith(":enum")) intent.putExtra(key.substring(0, key.length() - 5), constant(value));
            else intent.putExtra(key, value);
        }
    }

    /** An enum constant named pkg.Enum.CONSTANT, for a Serializable extra. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Enum<?> constant(String name) {
        try {
            return Enum.valueOf((Class) Class.forName(name.substring(0, name.lastIndexOf('.'))), name.substring(name.lastIndexOf('.') + 1));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no enum " + name, e);
        }
    }

    /** A screen of the run: its activity's controller, the request code it was started for (-1: none), whether it stopped. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final java.util.Deque<Screen> screens = new java.util.ArrayDeque<>();

    private void perform(String action) throws Exception {
        System.out.println("== " + action);
        ActivityController<? extends Activity> controller = screens.peek().controller;
        Activity activity = controller.get();
        String[] p = action.split(":", 2);
        switch (p[0]) {
            case "click": {
                View v = view(activity, p[1]);
                android.widget.AdapterView<?> list = v.isClickable() ? null : adapterView(v);
                // a tap on a plain view of a list's row is the row's tap, as on a device
                if (list != null) {
                    int position = list.getPositionForView(v);
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "key": {
                int code = KeyEvent.keyCodeFromString(p[1]);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            }
            case "touch": {
                String[] at = p[1].split("@"), xy = at[1].split(",");
                View v = view(activity, at[0]);
                // raw coordinates on the screen, as a device gives them; getX/getY relative to the view
                int[] screen = new int[2];
                v.getLocationOnScreen(screen);
                long t = SystemClock.uptimeMillis();
                float x = Float.parseFloat(xy[0]) + screen[0], y = Float.parseFloat(xy[1]) + screen[1];
                for (int type : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent event = MotionEvent.obtain(t, type == MotionEvent.ACTION_UP ? t + 50 : t, type, x, y, 0);
                    event.offsetLocation(-screen[0], -screen[1]);
                    v.dispatchTouchEvent(event);
                }
                break;
            }
            case "text": {
                // typed into the focused field of the showing dialog or screen (else its first field)
                View root = dialog(activity) != null ? dialog(activity).getWindow().getDecorView() : activity.getWindow().getDecorView();
                View field = root.findFocus() instanceof android.widget.EditText ? root.findFocus() : firstField(root);
                if (field == null) throw new IllegalArgumentException("no text field to type into");
                ((TextView) field).setText(p[1]);
                break;
            }
            case "wait": {
                // background threads (scheduled tasks) run on the real clock, the main looper on the idled one
                long ms = Long.parseLong(p[1]);
                try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
                idle(ms);
                break;
            }
            case "back": activity.onBackPressed(); break;
            case "menu": shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(p[1], "id", activity.getPackageName())); break;
            case "newintent": {
                Intent intent = new Intent(activity.getIntent());
                extras(intent, p[1]);
                controller.newIntent(intent);
                break;
            }
            case "next": {
                org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                if (started == null) throw new IllegalArgumentException("no activity was started");
                open(started.intent, started.requestCode);
                break;
            }
            case "return": {
                if (screens.size() < 2) throw new IllegalArgumentException("no screen to return to");
                printScreen(activity);
                Screen done = screens.pop(), back = screens.peek();
                if (!activity.isFinishing()) activity.finish();
                controller.pause();
                if (back.stopped) back.controller.restart();
                if (done.requestCode >= 0) {
                    shadowOf(back.controller.get()).callOnActivityResult(done.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                back.controller.resume();
                back.stopped = false;
                controller.stop().destroy();
                System.out.println("== back on " + back.controller.get().getClass().getName());
                break;
            }
            case "broadcast": {
                // to the manifest's receiver, as the system delivers it
                String[] target = p[1].split(" ", 2), names = target[0].split(":");
                Intent intent = new Intent(names.length > 1 ? names[1] : null).setClassName(activity.getPackageName(), names[0]);
                extras(intent, target.length > 1 ? target[1].replace(' ', ';') : System.getProperty("extras", ""));
                activity.sendBroadcast(intent);
                break;
            }
            case "tap": {
                // the latest notification's content intent, sent as a tap sends it; an auto-cancel one goes away
                android.app.NotificationManager manager = activity.getSystemService(android.app.NotificationManager.class);
                java.util.List<android.app.Notification> posted = shadowOf(manager).getAllNotifications();
                if (posted.isEmpty()) throw new IllegalArgumentException("no notification posted");
                android.app.Notification n = posted.get(posted.size() - 1);
                System.out.println("== notification tapped: " + describe(n));
                if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    for (android.service.notification.StatusBarNotification sbn : manager.getActiveNotifications()) {
                        if (sbn.getNotification() == n) manager.cancel(sbn.getTag(), sbn.getId());
                    }
                }
                n.contentIntent.send();
                open(shadowOf(activity).getNextStartedActivityForResult().intent, -1);
                break;
            }
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        idle(0);
    }

    /**
     * Opens the intent's activity in this process as Android would: an instance of it in the stack gets the intent as a
     * new one when it is single-task (or single-top and on top, or the intent clears the top), and the screens above it
     * end; else a new one starts over the current screen, which stops.
     */
    private void open(Intent intent, int requestCode) throws Exception {
        Activity current = screens.peek().controller.get();
        printScreen(current);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int mode = current.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        Screen same = null;
        for (Screen s : screens) if (same == null && s.controller.get().getClass() == type) same = s;
        boolean top = same == screens.peek();
        if (same != null && (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && top) || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            screens.peek().controller.pause();
            while (screens.peek() != same) screens.pop().controller.stop().destroy();
            same.controller.newIntent(intent);
            if (same.stopped) same.controller.restart();
            same.controller.resume();
            same.stopped = false;
        } else {
            screens.peek().controller.pause();
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
            if (requestCode >= 0) shadowOf(next.get()).setCallingActivity(current.getComponentName());
            next.setup();
            // a screen stays paused, not stopped, under a translucent one
            android.content.res.TypedArray theme = next.get().getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
            screens.peek().stopped = !theme.getBoolean(0, false);
            theme.recycle();
            if (screens.peek().stopped) screens.peek().controller.stop();
            // a screen that finished as it started this one ends
            if (current.isFinishing()) screens.pop().controller.destroy();
            screens.push(new Screen(next, requestCode));
        }
        System.out.println("== on " + type.getName() + " with " + describe(intent.getExtras()));
    }

    /** The manifest's content providers, which Android creates as the process starts. */
    private static void providers() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        Matcher m = Pattern.compile("<provider[^>]*android:name=\"([^\"]+)\"[^>]*android:authorities=\"([^\"]+)\"").matcher(manifest);
        while (m.find()) {
            Robolectric.setupContentProvider(Class.forName(m.group(1)).asSubclass(android.content.ContentProvider.class), m.group(2));
        }
    }

    /** The latest dialog, while it shows over this screen. */
    private static android.app.Dialog dialog(Activity activity) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && owner != activity) owner = ((android.content.ContextWrapper) owner).getBaseContext();
        return owner == activity && dialog.isShowing() ? dialog : null;
    }

    private static void printScreen(Activity activity) {
        System.out.println("== view tree of " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        if (dialog(activity) != null) {
            System.out.println("== dialog showing");
            print(dialog(activity).getWindow().getDecorView(), "");
        }
    }

    /** The view with that id name in the showing dialog, else in the screen; the app's ids, then the framework's. */
    private static View view(Activity activity, String id) {
        for (View root : new View[] {dialog(activity) == null ? null : dialog(activity).getWindow().getDecorView(), activity.getWindow().getDecorView()}) {
            for (String pkg : new String[] {activity.getPackageName(), "android"}) {
                int res = root == null ? 0 : activity.getResources().getIdentifier(id, "id", pkg);
                View v = res == 0 ? null : root.findViewById(res);
                if (v != null) return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + id);
    }

    private static android.widget.AdapterView<?> adapterView(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof android.widget.AdapterView) return (android.widget.AdapterView<?>) p;
        }
        return null;
    }

    private static View firstField(View v) {
        if (v instanceof android.widget.EditText) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstField(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void print(View v, String indent) {
        String id = v.getId() > 0 ? idName(v) : "-";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + id + " " + v.getClass().getName() + text + shown);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    private static String describe(android.app.Notification n) {
        return n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
    }

    private static String describe(Bundle extras) {
        if (extras == null) return "{}";
        StringBuilder s = new StringBuilder("{");
        for (String key : extras.keySet()) s.append(key).append('=').append(extras.get(key)).append(' ');
        return s.toString().trim() + "}";
    }
}
