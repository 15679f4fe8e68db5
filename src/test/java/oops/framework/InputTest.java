/*
 * Checks Input under Robolectric by dispatching events to a plain View that it listens to and
 * reading them back. One test covers touch types, coordinates and that a fetch empties the buffer,
 * one covers keys being recorded while dispatch reports them unhandled, and one covers the
 * accelerometer with and without a registered sensor.
 */
package oops.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void touchesKeepTheirTypeAndPixelsAndAreHandedOutOnce() {
        View view = new View(context);
        Input input = new Input(context, view);
        long time = SystemClock.uptimeMillis();
        // MOVE has no case of its own in onTouch, so it becomes TOUCH_DRAGGED, between the down
        // and the up.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 11, 21, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 12, 22, 0));

        List<Input.TouchEvent> events = input.getTouchEvents();
        assertEquals(3, events.size());
        assertEquals(Input.TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(Input.TouchEvent.TOUCH_DRAGGED, events.get(1).type);
        assertEquals(Input.TouchEvent.TOUCH_UP, events.get(2).type);
        assertEquals(12, events.get(2).x, 0);
        assertEquals(22, events.get(2).y, 0);
        // A second call returns nothing, since the first moved everything out of the buffer.
        assertEquals(0, input.getTouchEvents().size());
    }

    @Test
    public void keysAreRecordedAndStillReachTheActivity() {
        View view = new View(context);
        Input input = new Input(context, view);
        // dispatchKeyEvent returning false shows that onKey did not consume Back, so it would
        // still reach the activity.
        assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(KeyEvent.KEYCODE_BACK, input.getKeyEvents().get(0).keyCode);
        assertEquals(0, input.getKeyEvents().size());
    }

    @Test
    public void theAccelerometerIsReadAndIsZeroWithoutOne() {
        // Before any sensor is added, the manager has no accelerometer, nothing registers and the
        // value stays 0.
        assertEquals(0, new Input(context, new View(context)).getAccelX(), 0);

        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor must be added before the Input is built, since the constructor looks it up
        // only once.
        shadowOf(manager).addSensor(accelerometer);
        Input input = new Input(context, new View(context));
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -9.5f, 0}).build());
        assertEquals(1.5f, input.getAccelX(), 0);
        assertEquals(-9.5f, input.getAccelY(), 0);
    }
}
