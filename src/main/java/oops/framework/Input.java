/*
 * Buffers touch and key events delivered to a view's listeners, and reads the accelerometer.
 * onTouch and onKey turn each platform event into a small event object and append it to
 * touchBuffer or keyBuffer under the instance lock. getTouchEvents and getKeyEvents take the same
 * lock, move the buffer's contents into a second list and empty the buffer, so each event is
 * returned by exactly one call. The sensor callback writes x and y acceleration to volatile fields
 * that are read without locking.
 */
package oops.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch and key events from a view, and the accelerometer. Events arrive on the UI thread and are
 * handed out, each once, to the thread that asks for them.
 */
public class Input implements View.OnTouchListener, View.OnKeyListener, SensorEventListener {

    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        /** In view pixels, from the top left. */
        public float x, y;
    }

    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    /**
     * Each kind of event has two lists: the buffer fills between calls, and the other is what a
     * get method returns; all four are guarded by this.
     */
    private final List<TouchEvent> touchBuffer = new ArrayList<>();
    private final List<TouchEvent> touchEvents = new ArrayList<>();
    private final List<KeyEvent> keyBuffer = new ArrayList<>();
    private final List<KeyEvent> keyEvents = new ArrayList<>();
    /**
     * volatile so that a reader on another thread sees the latest sensor values without taking the
     * lock.
     */
    private volatile float accelX;
    private volatile float accelY;

    public Input(Context context, View view) {
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // A view receives key events only while focused, so making it focusable in touch mode and
        // requesting focus lets onKey fire on a touch-only device.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Without an accelerometer both values stay 0.
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null)
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TouchEvent touchEvent = new TouchEvent();
        int action = event.getActionMasked();
        // Pointer-down, move and any other masked action fall to TOUCH_DRAGGED, while CANCEL
        // counts as an up so a screen still sees the touch end.
        if (action == MotionEvent.ACTION_DOWN)
            touchEvent.type = TouchEvent.TOUCH_DOWN;
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            touchEvent.type = TouchEvent.TOUCH_UP;
        else
            touchEvent.type = TouchEvent.TOUCH_DRAGGED;
        touchEvent.x = event.getX();
        touchEvent.y = event.getY();
        synchronized (this) {
            touchBuffer.add(touchEvent);
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Records the key and returns false, so that Back still reaches the activity.
     */
    @Override
    public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
        KeyEvent keyEvent = new KeyEvent();
        keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
        keyEvent.keyCode = keyCode;
        synchronized (this) {
            keyBuffer.add(keyEvent);
        }
        return false;
    }

    /**
     * The touch events since the last call. The list is reused by the next call.
     */
    public synchronized List<TouchEvent> getTouchEvents() {
        // Clearing first drops the previous call's events, so a caller must be done with the
        // returned list before calling again.
        touchEvents.clear();
        touchEvents.addAll(touchBuffer);
        touchBuffer.clear();
        return touchEvents;
    }

    public synchronized List<KeyEvent> getKeyEvents() {
        keyEvents.clear();
        keyEvents.addAll(keyBuffer);
        keyBuffer.clear();
        return keyEvents;
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] and values[1] are the device's x and y acceleration in m/s²; z is not read.
        accelX = event.values[0];
        accelY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
