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
 * (';' between: click:ID, key:KEYCODE, touch:ID@X,Y, wait:MS, back, newintent:NAME=VALUE, menu:ID); then prints
 * the view tree (and a dialog's, if one shows), the log, the activities started with their extras and the result set,
 * and saves the window as -Dpng (target/start.png). -Dbefore names an activity started first, in the same process;
 * -Dserver=DIR serves DIR's files as the content server (loops, kits, lessons).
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
        if (!System.getProperty("server", "").isEmpty()) {
            // the content server's stand-in on a folder of files; the app's settings point at it
            String address = new server.ContentServer(new java.io.File(System.getProperty("server"))).address();
            app.lesson.AppSettings settings = app.lesson.AppSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
            settings.getPreferences().edit().putString(settings.getPrefix() + ".contentserver", address)
                    .putString(settings.getPrefix() + ".lessonserver", address).commit();
            System.out.println("== content server " + address);
        }
        String before = System.getProperty("before", "");
        if (!before.isEmpty()) Robolectric.buildActivity(Class.forName(before).asSubclass(Activity.class)).setup();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("br.com.dalvelio.tabla", name);
        extras(intent, System.getProperty("extras", ""));
        if (!System.getProperty("data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("data")));
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        idle(0);
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.isEmpty()) perform(controller, activity, action.trim());
        }
        System.out.println("== view tree of " + name);
        print(activity.getWindow().getDecorView(), "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog showing");
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("== activities started");
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            System.out.println(next.getComponent() + " data=" + next.getData() + " extras=" + describe(next.getExtras()));
        }
        System.out.println("== result: code=" + shadowOf(activity).getResultCode() + " intent="
                + (shadowOf(activity).getResultIntent() == null ? null : describe(shadowOf(activity).getResultIntent().getExtras()))
                + " finishing=" + activity.isFinishing());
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

    private static void perform(ActivityController<? extends Activity> controller, Activity activity, String action) {
        System.out.println("== " + action);
        String[] p = action.split(":", 2);
        switch (p[0]) {
            case "click": view(activity, p[1]).performClick(); break;
            case "key": {
                int code = KeyEvent.keyCodeFromString(p[1]);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            }
            case "touch": {
                String[] at = p[1].split("@"), xy = at[1].split(",");
                View v = view(activity, at[0]);
                long t = SystemClock.uptimeMillis();
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        idle(0);
    }

    private static View view(Activity activity, String id) {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View v = res == 0 ? null : activity.findViewById(res);
        if (v == null) throw new IllegalArgumentException("no view with id " + id);
        return v;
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

    private static String describe(Bundle extras) {
        if (extras == null) return "{}";
        StringBuilder s = new StringBuilder("{");
        for (String key : extras.keySet()) s.append(key).append('=').append(extras.get(key)).append(' ');
        return s.toString().trim() + "}";
    }
}
