package oops.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import oops.framework.impl.GLGraphics;
import oops.framework.math.Vector2;

/**
 * A 2D orthographic view of the world from (0, 0) at the bottom left to (frustumWidth,
 * frustumHeight) at the top right, over the whole view.
 */
public class Camera2D {
    private final GLGraphics glGraphics;
    private final float frustumWidth;
    private final float frustumHeight;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, frustumWidth, 0, frustumHeight, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Maps a point in view pixels, y pointing down, to world units, y pointing up.
     */
    public void touchToWorld(Vector2 touch) {
        touch.set(touch.x / glGraphics.getWidth() * frustumWidth,
                (1 - touch.y / glGraphics.getHeight()) * frustumHeight);
    }
}
