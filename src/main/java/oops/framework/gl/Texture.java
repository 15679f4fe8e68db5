/*
 * Decodes an image from the assets into a bitmap, uploads it under a new GL texture name and keeps
 * that name for bind. The constructor calls GL through the game's GLGraphics, so it needs a
 * current GL context. width and height are the bitmap's size in pixels, which TextureRegion
 * divides by.
 */
package oops.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import oops.framework.impl.GLGame;

/**
 * A PNG from the assets, loaded into a GL texture with linear filtering.
 */
public class Texture {
    private final GL10 gl;
    private final int textureId;
    public final int width;
    public final int height;

    public Texture(GLGame game, String fileName) {
        gl = game.getGLGraphics().getGL();
        try (InputStream in = game.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int[] textureIds = new int[1];
            gl.glGenTextures(1, textureIds, 0);
            textureId = textureIds[0];
            bind();
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Binding texture 0 afterwards leaves the binding as it was before; the upload is
            // complete, so the bitmap can be recycled.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            bitmap.recycle();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture " + fileName, e);
        }
    }

    public void bind() {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
