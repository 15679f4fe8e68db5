package oops.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import oops.framework.Game;
import oops.framework.Input;
import oops.framework.Screen;
import oops.lottomachine.DBManager2;

/**
 * An activity that runs one Screen on a GLSurfaceView: the screen is made from the draw settings
 * in the intent when the first surface is created, and then updated and presented every frame on
 * the GL thread. Results are saved in ResultList.db and shown over the GL view through mHandler.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    private GLSurfaceView glView;
    private GLGraphics glGraphics;
    private Input input;
    private Screen screen;
    private DBManager2 dbManager;
    private TextView resultView;
    private int drawCase;
    private long startTime;

    /** The screen's results as text: a phase's numbers, sorted, with " + " and the bonus. */
    protected String numberResult1_1, numberResult2_1, numberResult2_2, numberResultBonus1_1;

    /**
     * Shows the result over the GL view: 3 the first phase's when a second phase follows, 1 the
     * whole result once the draw is over, as it was saved, and 2 clears it.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String first = drawCase == 1 ? numberResult1_1 : drawCase == 3 ? numberResult2_1 : numberResultBonus1_1;
            if (msg.what == 2)
                resultView.setText("");
            else if (msg.what == 3 || drawCase < 3)
                resultView.setText(first);
            else
                resultView.setText(first + "\n" + numberResult2_2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        resultView = new TextView(this);
        resultView.setTextColor(Color.WHITE);
        resultView.setTextSize(24);
        resultView.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(glView);
        layout.addView(resultView);
        setContentView(layout);
        glGraphics = new GLGraphics(glView);
        input = new Input(this, glView);
        dbManager = new DBManager2(getApplicationContext(), "ResultList.db", null, 1);
        drawCase = getIntent().getIntExtra("drawcase", 1);
    }

    public abstract Screen getStartScreen(DBManager2 dbManager, int selectionBalls1, int numberOfBalls1,
                                          int selectionBonusBall, int selectionBalls2, int numberOfBalls2,
                                          int drawCase, String title,
                                          boolean isPhaseIncludeZero1, boolean isPhaseIncludeZero2);

    /**
     * Called on the GL thread for each new GL context: the first makes the screen, and every one
     * resumes it, so that it loads its textures again.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        if (screen == null) {
            Intent intent = getIntent();
            screen = getStartScreen(dbManager, intent.getIntExtra("sel1", 6), intent.getIntExtra("fr1", 45),
                    intent.getIntExtra("bon", 1), intent.getIntExtra("sel2", 1), intent.getIntExtra("fr2", 26),
                    drawCase, intent.getStringExtra("tit"),
                    intent.getBooleanExtra("phazero1", false), intent.getBooleanExtra("phazero2", false));
        }
        screen.resume();
        startTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
        startTime = System.nanoTime();
        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    /**
     * The screen is paused, and disposed of when the activity finishes, on the GL thread; the UI
     * thread does not wait for it.
     */
    @Override
    protected void onPause() {
        final boolean finishing = isFinishing();
        glView.queueEvent(() -> {
            if (screen != null) {
                screen.pause();
                if (finishing)
                    screen.dispose();
            }
        });
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(input);
        super.onDestroy();
    }

    @Override
    public Input getInput() {
        return input;
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }
}
