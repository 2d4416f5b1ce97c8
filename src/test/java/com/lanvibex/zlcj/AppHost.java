/*
 * Static helpers that drive the real app under Robolectric: they start the server on the port of
 * the app's base URL, fake the step detector, bind StepService by hand and launch MainActivity.
 * Other helpers feed input (steps, pulls, taps, clicks by id name or text, bridge calls into the
 * WebView) and read state (the top dialog, view text). Server answers arrive on other threads and
 * are posted to the main looper, which runs only when these helpers idle it, so waitFor and drain
 * alternate short sleeps with looper runs. AppServerTest and Launch both build on them.
 */
package com.lanvibex.zlcj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvibex.library_base.http.BaseRequest;
import com.lanvibex.library_base.http.RequestBean;
import com.lanvibex.server.AppServer;
import com.lanvibex.zlcj.base.activity.MainActivity;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.widget.step.step.service.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import retrofit2.Call;

/** Plays Android's part for the tests and the launcher: the server stand-in, the step sensor, the service binding. */
public class AppHost {
    /** The server stand-in. */
    public static AppServer server() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the app's base_url string, so the server listens where the app's
        // Retrofit client sends; a URL without an explicit port gives -1.
        return AppServer.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    /** The server's type for this install's user. */
    public static void userType(int userType) throws Exception {
        // Keyed by the same uuid the app sends, so the app's later calls see this type.
        server().setUserType(ADCommon.getUuid(), userType);
    }

    /** After a test: the answers still coming to its screens are let in while the app is there (calls may chain). */
    public static void drain() throws InterruptedException {
        // Each round of sleep and idle lets one more answer in a chain land, so about four linked
        // calls get through.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static ActivityController<MainActivity> start() throws Exception {
        // Starts with the step count at zero.
        return start(0);
    }

    /** MainActivity from the launcher intent, the step detector at the given count and StepService bound for real. */
    public static ActivityController<MainActivity> start(int steps) throws Exception {
        // Called for its side effect, so the server is up before the activity makes its first
        // calls.
        server();
        Application app = RuntimeEnvironment.getApplication();
        // The sensor must exist before StepService.onCreate, or getDefaultSensor returns null and
        // no listener is registered.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        // Set before create, so counting continues from the given value; e.g. start(100) and then
        // one step reports 101.
        StepService.CURRENT_STEP = steps;
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // The service is created directly and its binder handed to Robolectric, so a bindService
        // from the app connects to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                service.onBind(new Intent(app, StepService.class)));
        // The launcher intent comes from the manifest, so the activity starts with the same intent
        // as a launch from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** The step detector reports n steps. */
    public static void steps(int n) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < n; i++) {
            // Each event goes to every registered listener, StepService included once start has
            // run, so n events raise CURRENT_STEP by n.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR))
                    .setValues(new float[] {1f}).setTimestamp(System.nanoTime()).build());
        }
    }

    /** Runs the main thread while the server answers, until the condition holds (fails after 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Checked before any wait, so a condition that already holds returns at once without
        // running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The sleep gives server threads time to answer; idleFor then runs posted work and any
            // delayed posts due within 20 ms.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Pulls the list down from its top. */
    public static void pull(View list) {
        long now = SystemClock.uptimeMillis();
        // Down at y 10 and up at y 600 in one 200 ms gesture make a 590-pixel downward drag with
        // no move events between them.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** The dialog on top: the last shown that still shows, the loading one aside. */
    public static Dialog dialog() {
        // Later dialogs in getShownDialogs replace earlier ones, so the last one still showing
        // wins; the result is null when none shows, and tap needs one to be showing.
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is skipped, so a loading spinner never hides the dialog under it.
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                top = dialog;
            }
        }
        return top;
    }

    /** Taps a button of the dialog on top (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public static void tap(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idles once, so work the click posts runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view shown whose id name is the name given or whose text holds it. */
    public static View find(View view, String name) {
        // Depth-first, parent before children; the text match is a substring, e.g. "Sign" finds a
        // button reading "Sign in".
        if (view.isShown() && (name.equals(idName(view))
                || view instanceof TextView && ((TextView) view).getText().toString().contains(name))) {
            return view;
        }
        // The loop condition ends at once for a leaf view, so one loop handles leaves and groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A dialog that holds the text shows on top. */
    public static boolean showing(String text) {
        // Searches the top dialog's whole decor view, so its title and buttons count as well as
        // its message.
        return dialog() != null && find(dialog().getWindow().getDecorView(), text) != null;
    }

    /** Taps the shown view found by find(), or its nearest tappable parent; a disabled one does nothing. */
    public static void click(View root, String name) {
        // Throws NullPointerException when nothing matches; the climb stops at the first clickable
        // ancestor, e.g. the row around a matched text child.
        View view = find(root, name);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // A disabled target is left untouched, as the UI ignores taps on it.
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** The screen the activity started last, and its answer handed back as a screen that closes does. */
    public static String back(Activity activity, int resultCode) {
        // getNextStartedActivity consumes the intent, so each call pairs with one start; the call
        // fails when nothing was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, null);
        // Strips the package, e.g. com.lanvibex.zlcj.module.scratch.activity.ScratchActivity gives
        // "ScratchActivity".
        return started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** A server call for this install's user, made as the app makes it. */
    public static <T> T call(Function<BaseRequest, Call<T>> api, RequestBean bean) {
        // The uuid is written into the caller's bean, so a reused bean keeps it.
        bean.setUuid(ADCommon.getUuid());
        BaseRequest request = new BaseRequest();
        request.setDataParams(bean);
        try {
            // Makes sure the server is up before execute, which runs on this thread and blocks
            // until the answer; an HTTP error status gives a null body.
            server();
            return api.apply(request).execute().body();
        } catch (IOException e) {
            // Rethrown unchecked, so method references fit Function and callers need not declare
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** The page calls the bridge "AndroidWebView" of the phone tab's WebView; each argument in the type asked for. */
    public static void page(Activity main, String method, String... args) throws Exception {
        // The phone tab's WebView must be in the activity's view tree, with the bridge registered
        // under that name.
        Object bridge = shadowOf((WebView) main.findViewById(R.id.webView)).getJavascriptInterface("AndroidWebView");
        // Every declared method with that name and argument count is invoked, so overloads of
        // equal arity all run.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Only int parameters are converted; any other type gets the raw string, e.g.
                    // page(main, "f", "3", "x") passes 3 and "x" to f(int, String).
                    values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
                }
                // Opened for reflection so non-public bridge methods can be called too.
                m.setAccessible(true);
                m.invoke(bridge, values);
            }
        }
        // Idles once, so work that the bridge posts to the main thread runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name of the view's id, "" for none or a made one. */
    public static String idName(View view) {
        // Ids from generateViewId and other non-resource ids have a zero top byte, so they count
        // as nameless rather than failing the lookup; e.g. id 5 gives "".
        return view.getId() <= 0 || (view.getId() >>> 24) == 0 ? "" : view.getResources().getResourceEntryName(view.getId());
    }

    /** The view's text, "" while it is not there. */
    public static String text(View root, int id) {
        // Null when the id is not in the tree, e.g. before a screen has loaded.
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
