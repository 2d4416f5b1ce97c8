package com.lanvibex.zlcj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.zlcj.base.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The start (not a test: surefire's includes do not match it): the server stand-in and the app under Robolectric.
 * Prints each tab's visible views and any open dialog, then runs the commands of the LAUNCH variable (separated by
 * ";") and of standard input (one a line), printing what shows after each:
 * tab N | click ID-OR-TEXT | ok | no (the dialog's buttons) | pull | steps N | wait SECONDS | back (leave a started
 * screen) | js METHOD ARGS... (the page calls the bridge) | usertype N (the server's type for this user) | restart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class Launch {
    private ActivityController<MainActivity> main;
    private Activity screen;
    private Intent screenIntent;
    private Toast lastToast;

    @Test
    public void launch() throws Exception {
        main = AppHost.start();
        for (int tab = 0; tab < 3; tab++) {
            MainActivity.mTabHost.setCurrentTab(tab);
            settle();
        }
        String script = System.getenv("LAUNCH") == null ? "" : System.getenv("LAUNCH").replace(";", "\n");
        BufferedReader in = new BufferedReader(new InputStreamReader(new SequenceInputStream(
                new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)), System.in), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                try {
                    run(line.trim().split("\\s+"));
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
                settle();
            }
        }
    }

    private void run(String[] cmd) throws Exception {
        switch (cmd[0]) {
            case "tab":
                MainActivity.mTabHost.setCurrentTab(Integer.parseInt(cmd[1]));
                break;
            case "click":
                View view = find(root(), cmd[1]);
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "ok":
            case "no":
                ((AlertDialog) dialog())
                        .getButton(cmd[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            case "pull":
                View list = root().findViewById(R.id.iRecyclerView);
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
                break;
            case "steps":
                AppHost.steps(Integer.parseInt(cmd[1]));
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(cmd[1])));
                break;
            case "back":
                screen.finish();
                break;
            case "js":
                Object bridge = shadowOf((WebView) fragmentView(2).findViewById(R.id.webView)).getJavascriptInterface("AndroidWebView");
                for (Method method : bridge.getClass().getDeclaredMethods()) {
                    if (method.getName().equals(cmd[1]) && method.getParameterCount() == cmd.length - 2) {
                        Object[] args = new Object[cmd.length - 2];
                        for (int i = 0; i < args.length; i++) {
                            args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(cmd[i + 2]) : cmd[i + 2];
                        }
                        method.setAccessible(true);
                        method.invoke(bridge, args);
                    }
                }
                break;
            case "usertype":
                AppHost.userType(Integer.parseInt(cmd[1]));
                break;
            case "restart":
                main.pause().stop().destroy();
                main = AppHost.start();
                break;
            default:
                System.out.println("? tab | click | ok | no | pull | steps | wait | back | js | usertype | restart");
        }
    }

    /** Runs the main thread while the server answers, then prints what shows. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (screen != null && screen.isFinishing()) {
                shadowOf(main.get()).receiveResult(screenIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                System.out.println("[closed " + screen.getTitle() + ", result " + shadowOf(screen).getResultCode() + "]");
                screen = null;
            }
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            if (started != null) {
                screenIntent = started;
                screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            }
        }
        if (main.get().isFinishing()) {
            System.out.println("[MainActivity finished]");
        }
        System.out.println(screen != null ? "[screen " + screen.getTitle() + "]" : "[tab " + MainActivity.mTabHost.getCurrentTab() + "]");
        print(screen != null ? screen.getWindow().getDecorView() : fragmentView(MainActivity.mTabHost.getCurrentTab()), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[dialog]");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return screen != null ? screen.getWindow().getDecorView() : fragmentView(MainActivity.mTabHost.getCurrentTab());
    }

    /** The dialog on top: the last shown that still shows. */
    private static Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    private View fragmentView(int tab) {
        return main.get().getSupportFragmentManager().getFragments().get(tab).getView();
    }

    private static String idName(View view) {
        try {
            return view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static View find(View view, String name) {
        if (view.isShown() && (name.equals(idName(view)) || view instanceof TextView && ((TextView) view).getText().toString().contains(name))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + (id.isEmpty() ? "" : ": ") + ((TextView) view).getText().toString().replace("\n", " | "));
        } else if (view instanceof WebView) {
            System.out.println(indent + id + ": " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (!id.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
