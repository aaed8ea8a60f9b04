/*
 * Tracks whether the device lies face down by attaching an accelerometer listener from a
 * background task and storing a flag from each reading. register returns before the listener
 * exists, so isDeviceFaceDown reports false until registration completes, and also when no
 * accelerometer is found. Two locks guard the two shared static flags, written on the sensor side
 * and read by callers.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;

import app.strings.StringDecoder;

/**
 * Detects whether the device is face-down using the accelerometer.
 */
public class FaceDownDetector {
    /**
     * Guards deviceFaceDown between the sensor callback and readers.
     */
    private static final Object deviceFaceDownLock = new Object();
    private static final Object isRegisteredLock = new Object();
    private static SensorManager sensorManager;
    private static Sensor accelerometer;
    private static SensorEventListener listener;
    public static boolean deviceFaceDown = false;
    public static boolean isRegistered = false;

    /**
     * Registers for accelerometer events in the background.
     */
    public static void register(Context context) {
        // The service lookup and listener registration run off the calling thread; the context
        // passed in is handed to the task as its only parameter.
        AsyncTask<Context, Void, Void> task = new AsyncTask<Context, Void, Void>() {
            @Override
            protected Void doInBackground(Context... params) {
                Context appContext = params[0];
                FaceDownDetector.sensorManager =
                        (SensorManager) appContext.getSystemService(StringDecoder.decrypt("vwgC"));
                FaceDownDetector.accelerometer =
                        FaceDownDetector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                // Without an accelerometer nothing is registered and isRegistered stays false.
                if (FaceDownDetector.accelerometer != null) {
                    FaceDownDetector.listener = new SensorEventListener() {
                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            synchronized (FaceDownDetector.deviceFaceDownLock) {
                                // values[2] is acceleration along the z axis in m/s²; resting face
                                // down reads about -9.8, which is below -9 and sets the flag,
                                // while face up reads about +9.8 and clears it.
                                float zAccel = event.values[2];
                                //FaceDown
                                FaceDownDetector.deviceFaceDown = !(zAccel >= -9);
                            }
                        }

                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                            // not used
                        }
                    };

                    FaceDownDetector.sensorManager.registerListener(
                            FaceDownDetector.listener,
                            FaceDownDetector.accelerometer,
                            SensorManager.SENSOR_DELAY_NORMAL
                    );

                    // Set only after registerListener, so readers never see true before the
                    // listener is attached.
                    synchronized (FaceDownDetector.isRegisteredLock) {
                        FaceDownDetector.isRegistered = true;
                    }
                }
                return null;
            }
        };
        task.execute(context);
    }

    public static boolean isDeviceFaceDown() {
        synchronized (isRegisteredLock) {
            if (!isRegistered) {
                return false;
            }
        }

        synchronized (deviceFaceDownLock) {
            return deviceFaceDown;
        }
    }

}
