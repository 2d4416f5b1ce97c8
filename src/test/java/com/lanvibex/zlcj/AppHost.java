package com.lanvibex.zlcj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import com.lanvibex.server.AppServer;
import com.lanvibex.zlcj.base.activity.MainActivity;
import com.lanvibex.zlcj.common.ADCommon;
import com.lanvibex.zlcj.widget.step.step.service.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays Android's part for the tests and the launcher: the server stand-in, the step sensor, the service binding. */
public class AppHost {
    public static AppServer server() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return AppServer.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    /** The server's user for this install. */
    public static void userType(int userType) throws Exception {
        server().setUserType(ADCommon.getUuid(), userType);
    }

    /** MainActivity from the launcher intent, with the step detector in place and StepService bound for real. */
    public static ActivityController<MainActivity> start() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        StepService.CURRENT_STEP = 0;
        StepService service = Robolectric.buildService(StepService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                service.onBind(new Intent(app, StepService.class)));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** The step detector reports n steps. */
    public static void steps(int n) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        for (int i = 0; i < n; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector)
                    .setValues(new float[] {1f}).setTimestamp(System.nanoTime()).build());
        }
    }

    /** Runs the main thread while the server answers, until the condition holds (fails after 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
