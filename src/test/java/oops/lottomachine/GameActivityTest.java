/*
 * Drives GameActivity end to end under Robolectric. Each test builds the activity from an intent,
 * calls the renderer callbacks itself with a GL10 from GL10StandIn.create, taps the screen's
 * buttons through the GL view's touch listener and runs frames until the machine stops. Results
 * are read from the text view laid over the GL view and from the RESULT_LIST table of
 * ResultList.db, covering each draw case, a reset and a new GL context.
 */
package oops.lottomachine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oops.framework.impl.GL10StandIn;
import oops.framework.impl.GLGame;
import oops.framework.math.Rectangle;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final GL10 gl = GL10StandIn.create();
    private GameActivity game;
    /**
     * Read by reflection from GLGame's private screen field, which stays null until the first
     * surface is created.
     */
    private GameActivity.newLottoMachineScreen screen;
    private View glView;
    private TextView resultView;

    /** Starts the game screen as the device does: the activity, then its first GL surface. */
    private void start(Intent intent) throws Exception {
        // setup runs create, start and resume; idling the main looper lets posted work run before
        // the views are read.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // GLGame's content is a FrameLayout holding the GL view first and the result text view
        // second, and these indices follow that order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        glView = layout.getChildAt(0);
        resultView = (TextView) layout.getChildAt(1);
        // The test calls the renderer on its own thread, and onSurfaceCreated is what builds the
        // screen from the intent's extras, so the screen can only be read after it.
        game.onSurfaceCreated(gl, null);
        game.onSurfaceChanged(gl, glView.getWidth(), glView.getHeight());
        Field field = GLGame.class.getDeclaredField("screen");
        field.setAccessible(true);
        screen = (GameActivity.newLottoMachineScreen) field.get(game);
    }

    private void start(int sel1, int fr1, int bon, int sel2, int fr2, int drawCase, String title, boolean zero1, boolean zero2) throws Exception {
        start(new Intent().putExtra("sel1", sel1).putExtra("fr1", fr1).putExtra("bon", bon)
                .putExtra("sel2", sel2).putExtra("fr2", fr2).putExtra("drawcase", drawCase).putExtra("tit", title)
                .putExtra("phazero1", zero1).putExtra("phazero2", zero2));
    }

    /** Taps the middle of a button of the screen, from world units to the GL view's pixels. */
    private void tap(Rectangle button) {
        // This reverses Camera2D.touchToWorld: world x over WORLD_WIDTH, times the view width, and
        // y flipped because view pixels grow downward. For example, a button centred at world y =
        // WORLD_HEIGHT / 4 is tapped at three quarters of the view's height.
        float x = (button.lowerLeft.x + button.width / 2) / screen.WORLD_WIDTH * glView.getWidth();
        float y = (1 - (button.lowerLeft.y + button.height / 2) / screen.WORLD_HEIGHT) * glView.getHeight();
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, which a screen sees as one tap.
        glView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the handle and runs frames until the machine stops, and returns the text over the game. */
    private String draw() {
        tap(screen.drawRectangle);
        int frames = 0;
        // A do-while, so at least one frame handles the tap. The loop stops when shakeON clears,
        // or after 60 * 600 = 36000 frames, so a machine that never stops cannot hang the test.
        do {
            game.onDrawFrame(gl);
            // Idling runs the messages the screen posted to mHandler, so resultView holds the
            // latest text when the loop ends.
            shadowOf(getMainLooper()).idle();
        } while (screen.shakeON && ++frames < 60 * 600);
        return resultView.getText().toString();
    }

    /** Checks count different numbers, sorted, from low to high, and returns them. */
    private static int[] numbers(String text, int count, int low, int high) {
        // The text holds numbers separated by single spaces; trim drops any space at either end
        // before splitting.
        int[] numbers = Arrays.stream(text.trim().split(" ")).mapToInt(Integer::parseInt).toArray();
        assertEquals(text, count, numbers.length);
        for (int i = 0; i < numbers.length; i++) {
            assertTrue(text, low <= numbers[i] && numbers[i] <= high);
            // Requiring strictly increasing values checks both that the numbers are sorted and
            // that none repeats.
            assertTrue(text, i == 0 || numbers[i - 1] < numbers[i]);
        }
        return numbers;
    }

    private String[] savedRow() {
        DBManager2 dbManager = new DBManager2(game, "ResultList.db", null, 1);
        Cursor cursor = dbManager.getReadableDatabase().rawQuery("select title, phase1, phase2, drawcase from RESULT_LIST", null);
        // Each test starts with an empty database, so exactly one row means exactly one finished
        // draw was saved.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String[] row = {cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)};
        cursor.close();
        dbManager.close();
        return row;
    }

    @Test
    public void drawFromSettingsPicksDifferentNumbersAndSavesThemSorted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CheckBox) main.findViewById(R.id.checkBox3)).setChecked(true);
        main.findViewById(R.id.drawButton).performClick();
        start(shadowOf(main).getNextStartedActivity());

        String result = draw();
        numbers(result, 6, 0, 44);
        // checkBox3 makes numbers start at 0, so six of 45 range from 0 to 44; a one-phase draw
        // saves an empty phase2 and draw case 1.
        assertEquals(Arrays.asList("6/45(0~44)", result, "", "1"), Arrays.asList(savedRow()));
    }

    @Test
    public void bonusDrawAddsTheBonusBallsAfterThePhase() throws Exception {
        start(5, 12, 2, 1, 26, 2, "5/12(1~12)+2", false, false);

        // With a bonus, the first pull ends with no text shown, and the second shows the phase and
        // the bonus joined by " + ".
        assertEquals("", draw());
        String result = draw();
        String[] parts = result.split(" \\+ ");
        int[] first = numbers(parts[0], 5, 1, 12);
        int[] bonus = Arrays.stream(parts[1].split(" ")).mapToInt(Integer::parseInt).toArray();
        assertEquals(2, bonus.length);
        for (int number : bonus)
            assertTrue(result, Arrays.binarySearch(first, number) < 0 && 1 <= number && number <= 12);
        assertEquals(Arrays.asList("5/12(1~12)+2", result, "", "2"), Arrays.asList(savedRow()));
    }

    @Test
    public void twoPhaseDrawShowsTheFirstPhaseThenSavesBoth() throws Exception {
        start(3, 10, 1, 2, 5, 3, "3/10(1~10), 2/5(0~4)", false, true);

        String first = draw();
        numbers(first, 3, 1, 10);
        String both = draw();
        // Draw case 3 shows the first phase alone, then both phases on two lines, with the first
        // line unchanged.
        assertEquals(first, both.split("\n")[0]);
        String second = both.split("\n")[1];
        numbers(second, 2, 0, 4);
        assertEquals(Arrays.asList("3/10(1~10), 2/5(0~4)", first, second, "3"), Arrays.asList(savedRow()));
    }

    @Test
    public void twoPhaseDrawWithBonusShowsThePhaseAndBonusFirst() throws Exception {
        start(3, 10, 1, 1, 4, 4, "3/10(1~10)+1, 1/4(1~4)", false, false);

        // Draw case 4 needs three pulls: one with no text, one for the phase and bonus, and one
        // that adds the second phase below them.
        assertEquals("", draw());
        String first = draw();
        numbers(first.split(" \\+ ")[0], 3, 1, 10);
        String both = draw();
        assertEquals(first, both.split("\n")[0]);
        numbers(both.split("\n")[1], 1, 1, 4);
        assertEquals(Arrays.asList("3/10(1~10)+1, 1/4(1~4)", first, both.split("\n")[1], "4"), Arrays.asList(savedRow()));
    }

    @Test
    public void resetClearsTheResultAndStartsOver() throws Exception {
        start(2, 5, 1, 1, 26, 1, "2/5(1~5)", false, false);
        draw();

        // The reset tap is only handled on the next frame, and the cleared text reaches resultView
        // only after the looper idles.
        tap(screen.resetRectangle);
        game.onDrawFrame(gl);
        shadowOf(getMainLooper()).idle();
        assertEquals("", resultView.getText().toString());
        numbers(draw(), 2, 1, 5);
    }

    @Test
    public void aNewGlContextKeepsTheDrawAndLoadsTheTextureAgain() throws Exception {
        start(2, 5, 1, 1, 26, 1, "2/5(1~5)", false, false);
        String result = draw();
        Object texture = screen.texture;

        // A new GL10 simulates a new context: the screen is kept and resumed, and it loads a new
        // texture object.
        game.onSurfaceCreated(GL10StandIn.create(), null);
        assertTrue(screen.texture != texture);
        game.onDrawFrame(gl);
        // One frame on the new context still shows the earlier result, and the saved row keeps it,
        // so nothing was drawn again.
        assertEquals(result, resultView.getText().toString());
        assertEquals(result, savedRow()[1]);
    }
}
