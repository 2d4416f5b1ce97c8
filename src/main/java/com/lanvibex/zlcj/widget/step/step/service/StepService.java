/*
 * Registers itself for the step detector when created, if the device has one, and unregisters on
 * destroy. Each sensor event adds one to the static CURRENT_STEP, which every instance shares and
 * outside code can preset, then pushes the new total to the single registered callback. Clients
 * reach the service through the StepBinder that onBind returns.
 */
package com.lanvibex.zlcj.widget.step.step.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.lanvibex.zlcj.widget.step.step.UpdateUiCallBack;

/** Counts steps from the step detector (an event a step) and tells the registered callback each new count. */
public class StepService extends Service implements SensorEventListener {
    /**
     * Static and public, so the count outlives a service instance within the process and can be
     * set before the service starts.
     */
    public static int CURRENT_STEP = 0;

    private final StepBinder binder = new StepBinder();
    /**
     * Holds one callback only; registering again replaces the previous one.
     */
    private UpdateUiCallBack callBack;

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // Without a step detector no listener is registered, and the count never moves.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public int getStepCount() {
        return CURRENT_STEP;
    }

    public void registerCallback(UpdateUiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        CURRENT_STEP++;
        // Null until registerCallback is called; events before then still raise the count.
        if (callBack != null) {
            callBack.updateUi(CURRENT_STEP);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
