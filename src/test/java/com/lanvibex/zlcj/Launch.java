/*
 * Runs the app as a console session under Robolectric: it starts MainActivity, shows each of the
 * three tabs once, then reads commands from the LAUNCH variable (semicolons for new lines)
 * followed by standard input. After every command settle() runs the main looper, builds any screen
 * MainActivity started as a real activity, hands its result back when it finishes, and prints the
 * visible texts, dialogs and new toasts. Only one started screen is tracked at a time. main() runs
 * the class through JUnit and exits with its outcome.
 */
package com.lanvibex.zlcj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.time.Duration;
import java.util.Arrays;

/** The start (not a test: surefire's includes do not match it), with the commands that the README lists. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private ActivityController<MainActivity> main;
    /**
     * The started screen now shown over the tabs, or null when none is.
     */
    private Activity screen;
    /**
     * Kept to hand the result back under the intent that started the screen.
     */
    private Intent screenIntent;
    /**
     * The last toast printed, compared by identity so each toast prints once.
     */
    private Toast lastToast;

    @Test
    public void launch() throws Exception {
        main = AppHost.start();
        // Each tab is shown and settled once, so its fragment and first answers are loaded before
        // any command.
        for (int tab = 0; tab < 3; tab++) {
            MainActivity.mTabHost.setCurrentTab(tab);
            settle();
        }
        // An unset LAUNCH gives an empty script, so input comes from stdin alone; e.g. LAUNCH="tab
        // 1;steps 5" runs two commands first.
        String script = System.getenv("LAUNCH") == null ? "" : System.getenv("LAUNCH").replace(';', '\n');
        BufferedReader in = new BufferedReader(new InputStreamReader(
                new SequenceInputStream(new ByteArrayInputStream(script.getBytes()), System.in)));
        // Ends at end of input, so closing stdin ends the session.
        for (String line; (line = in.readLine()) != null; ) {
            // An empty line splits to a single "", which reaches the default branch and prints the
            // usage.
            String[] cmd = line.trim().split("\\s+");
            System.out.println("> " + line.trim());
            try {
                run(cmd);
            } catch (Exception e) {
                // Any exception is printed and the session goes on, so one bad command, e.g. one
                // with a missing argument, does not end the run.
                System.out.println("! " + e);
            }
            // Settles even after a failed command, so the printout shows the current state.
            settle();
        }
    }

    private void run(String[] cmd) throws Exception {
        switch (cmd[0]) {
            case "tab" -> MainActivity.mTabHost.setCurrentTab(Integer.parseInt(cmd[1]));
            // Clicks go to the top dialog first, then the started screen, then the current tab's
            // fragment.
            case "click" -> AppHost.click(AppHost.dialog() != null ? AppHost.dialog().getWindow().getDecorView()
                    : screen != null ? screen.getWindow().getDecorView() : tab(), cmd[1]);
            case "ok" -> AppHost.tap(AlertDialog.BUTTON_POSITIVE);
            case "no" -> AppHost.tap(AlertDialog.BUTTON_NEGATIVE);
            case "pull" -> AppHost.pull(tab().findViewById(R.id.iRecyclerView));
            case "steps" -> AppHost.steps(Integer.parseInt(cmd[1]));
            // Throws NullPointerException when no screen is open; the catch in launch prints it.
            case "back" -> screen.finish();
            // Words after the method name go to the bridge as arguments, e.g. "js f 3 x".
            case "js" -> AppHost.page(main.get(), cmd[1], Arrays.copyOfRange(cmd, 2, cmd.length));
            case "usertype" -> AppHost.userType(Integer.parseInt(cmd[1]));
            // Dismissing first keeps old dialogs out of dialog() after the restart.
            case "restart" -> {
                ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
                main.pause().stop().destroy();
                main = AppHost.start();
            }
            default -> System.out.println("? tab click ok no pull steps back js usertype restart");
        }
    }

    private View tab() {
        // Picks the fragment by the current tab index, so fragments must be held in tab order.
        return main.get().getSupportFragmentManager().getFragments().get(MainActivity.mTabHost.getCurrentTab()).getView();
    }

    /** Runs the main thread while the server answers, plays the screens the app starts, then prints what shows. */
    private void settle() throws Exception {
        // Forty rounds of 15 ms real sleep and 50 ms of looper time: about 0.6 s real and 2 s of
        // looper time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A finished screen's result code goes back to MainActivity under the saved intent, as
            // the system delivers onActivityResult.
            if (screen != null && screen.isFinishing()) {
                int result = shadowOf(screen).getResultCode();
                shadowOf(main.get()).receiveResult(screenIntent, result, null);
                System.out.println("[closed " + screen.getTitle() + ", result " + result + "]");
                screen = null;
            }
            // Only screens started by MainActivity are built, so a screen started by another
            // screen is not followed, and a second start replaces the tracked screen.
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            if (started != null) {
                screenIntent = started;
                // Builds the named class through setup with the same intent, so it reads the same
                // extras.
                screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
            }
        }
        // The status line names the open screen by its title, or the tab index when no screen is
        // open.
        System.out.println((main.get().isFinishing() ? "[MainActivity finished] " : "") + (screen != null ? "[screen " + screen.getTitle() + "]" : "[tab " + MainActivity.mTabHost.getCurrentTab() + "]"));
        print(screen != null ? screen.getWindow().getDecorView() : tab());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("[dialog]");
                print(dialog.getWindow().getDecorView());
            }
        }
        // Compared by identity, so the same text in a new toast still prints.
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // A hidden view and all its children are left out.
        if (!view.isShown()) {
            return;
        }
        String id = AppHost.idName(view);
        // Text views print their id name and text with line breaks shown as " | "; WebViews print
        // their last loaded URL; other leaf views print only when they have an id name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + id + (id.isEmpty() ? "" : ": ") + ((TextView) view).getText().toString().replace("\n", " | "));
        } else if (view instanceof WebView) {
            System.out.println("  " + id + ": " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (!id.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println("  " + id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    public static void main(String[] args) {
        // JUnitCore lets the Robolectric runner set up the Android environment before launch runs.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits with 1 on any failure, so a calling script can check the status.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
