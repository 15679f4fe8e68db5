/*
 * Keeps a stack of activity controllers whose top is the screen on view. launch pushes a new
 * activity after pausing and stopping the one beneath it. Each step is applied to the top
 * activity, or to its dialog while one is showing. After each step the main looper is advanced
 * frame by frame, and a GLGame draws once per frame. Any activity started during the step is then
 * launched, and a finishing activity is popped so that the one below resumes. After the last step,
 * start prints the screen and saves it as an image.
 */
package oops.lottomachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import oops.framework.impl.GL10StandIn;
import oops.framework.impl.GLGame;

/**
 * The app's start: Robolectric hosts it as a device would. It launches the launcher activity from
 * the manifest, then takes the steps in -Dsteps, comma separated: a view's id name to click
 * (drawButton, or button1 for a dialog's first button), x:y to tap at those pixels of the window,
 * type:TEXT into a dialog's text field, keys:TEXT as a hardware keyboard's key events, back, or
 * wait:SECONDS; each other step takes half a second.
 * It starts each activity that the app starts and acts as the GL thread of a GLGame, 60 frames a
 * second, with the GL10 stand-in.
 * At the end it prints what the screen shows and saves it as target/screen.png.
 * Not part of the test run: mvn test -Dtest=Start [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Pushes and pops happen at the head, so peek() always gives the foreground activity.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("oops.lottomachine"));
        // With no steps property, split gives one empty string, which the isEmpty check skips.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty())
                take(step);
        }
        Activity activity = activities.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        // A dialog that has been dismissed is still returned as the latest dialog, so isShowing
        // keeps it out of the output.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void launch(Intent intent) throws Exception {
        // An intent without a component, such as one that opens a link, starts no activity here.
        // Only its data is printed.
        if (intent.getComponent() == null) {
            System.out.println("Opens " + intent.getData());
            return;
        }
        // The covered activity is paused and then stopped, the order a device uses.
        if (!activities.isEmpty())
            activities.peek().pause().stop();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.push(controller);
        // Runs one 16 ms frame of main-looper work so the new activity settles before its GL
        // surface is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (controller.get() instanceof GLGame) {
            GLGame game = (GLGame) controller.get();
            GL10 gl = GL10StandIn.create();
            game.onSurfaceCreated(gl, null);
            // The surface is given the size reported by the game's GLGraphics, just as a GL thread
            // would call onSurfaceCreated and then onSurfaceChanged.
            game.onSurfaceChanged(gl, game.getGLGraphics().getWidth(), game.getGLGraphics().getHeight());
        }
    }

    private void take(String step) throws Exception {
        Activity activity = activities.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // The default is 30 frames of 16 ms each, about half a second.
        int frames = 30;
        if (step.equals("back")) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("type:")) {
            ((EditText) find(window, EditText.class)).setText(step.substring(5));
        } else if (step.startsWith("keys:")) {
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(step.substring(5).toCharArray()))
                window.dispatchKeyEvent(key);
        } else if (step.startsWith("wait:")) {
            // For example, wait:2 gives 120 frames, about 1.9 s.
            frames = 60 * Integer.parseInt(step.substring(5));
        } else if (step.contains(":")) {
            String[] xy = step.split(":");
            long time = SystemClock.uptimeMillis();
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event comes 50 ms after the down event at the same point, which completes a
            // click.
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            // The id is looked up in the app's package first and then in android's, where dialog
            // buttons such as button1 are found.
            int id = activity.getResources().getIdentifier(step, "id", "oops.lottomachine");
            if (id == 0)
                id = activity.getResources().getIdentifier(step, "id", "android");
            window.findViewById(id).performClick();
        }
        for (int i = 0; i < frames; i++) {
            // Each frame draws the game once before the looper moves on by the same 16 ms.
            if (activity instanceof GLGame)
                ((GLGame) activity).onDrawFrame(((GLGame) activity).getGLGraphics().getGL());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The step's frames run before any newly started activity is launched, so the old screen
        // finishes its frames first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null)
            launch(started);
        if (activity.isFinishing()) {
            // The finished activity is destroyed, and the one below it is restarted and resumed.
            activities.pop().pause().stop().destroy();
            activities.peek().restart().resume();
        }
    }

    /**
     * Searches depth-first and returns the first view of the given type, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        // A hidden view's subtree is skipped along with it.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // CheckBox is tested before Button, and Button before TextView, because each of these
        // extends the next one, so the order picks the most specific label.
        if (view instanceof Spinner) {
            System.out.println("  spinner " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((Spinner) view).getSelectedItem());
        } else if (view instanceof CheckBox) {
            System.out.println("  [" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        } else if (view instanceof Button) {
            System.out.println("  (" + ((Button) view).getText() + ")");
        } else if (view instanceof TextView) {
            // Empty texts are left out, and line breaks are shown as " / " so each view prints on
            // one line.
            if (((TextView) view).getText().length() > 0)
                System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
