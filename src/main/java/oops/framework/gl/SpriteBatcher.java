package oops.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import oops.framework.impl.GLGraphics;

/**
 * Collects up to maxSprites sprites of one texture between beginBatch and endBatch and draws them
 * in one call.
 */
public class SpriteBatcher {
    private final float[] verticesBuffer;
    private final Vertices vertices;
    private int bufferIndex;
    private int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.verticesBuffer = new float[maxSprites * 4 * 4];
        this.vertices = new Vertices(glGraphics, maxSprites * 4, maxSprites * 6, false, true);
        // Two triangles a sprite, over its four corners.
        short[] indices = new short[maxSprites * 6];
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        vertices.setIndices(indices, 0, indices.length);
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        vertices.setVertices(verticesBuffer, 0, bufferIndex);
        vertices.bind();
        vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
        vertices.unbind();
    }

    /**
     * Draws the region centred on (x, y), width by height in world units.
     */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        drawSprite(x, y, width, height, 0, region);
    }

    /**
     * The same, turned counter-clockwise by angle degrees about its centre.
     */
    public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // The bitmap's rows run downwards, so the sprite's bottom takes v2 and its top v1.
        addCorner(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2);
        addCorner(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2);
        addCorner(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1);
        addCorner(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1);
        numSprites++;
    }

    private void addCorner(float x, float y, float dx, float dy, float cos, float sin, float u, float v) {
        verticesBuffer[bufferIndex++] = x + dx * cos - dy * sin;
        verticesBuffer[bufferIndex++] = y + dx * sin + dy * cos;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
