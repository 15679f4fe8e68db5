/*
 * Packs interleaved vertex floats into direct, native-order buffers and hands them to GL10's
 * client-side array pointers. Each vertex is x and y, then four colour floats if hasColor, then u
 * and v if hasTexCoords. Callers fill the buffers with setVertices and setIndices, then call bind,
 * draw and unbind in that order.
 */
package oops.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import oops.framework.impl.GLGraphics;

/**
 * 2D vertices, each optionally with an RGBA colour and texture coordinates, and optional indices.
 */
public class Vertices {
    private final GLGraphics glGraphics;
    private final boolean hasColor;
    private final boolean hasTexCoords;
    private final int vertexSize;
    private final FloatBuffer vertices;
    private final ShortBuffer indices;

    public Vertices(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
        this.glGraphics = glGraphics;
        this.hasColor = hasColor;
        this.hasTexCoords = hasTexCoords;
        // Stride in bytes: position plus texture coordinates, as SpriteBatcher uses, is (2 + 0 +
        // 2) * 4 = 16 bytes.
        this.vertexSize = (2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0)) * 4;
        // GL10's pointer calls read from direct buffers in the platform's native byte order.
        this.vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // With a maxIndices of 0 the index buffer is null, so draw takes the glDrawArrays path.
        this.indices = maxIndices > 0 ? ByteBuffer.allocateDirect(maxIndices * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer() : null;
    }

    public void setVertices(float[] vertices, int offset, int length) {
        this.vertices.clear();
        this.vertices.put(vertices, offset, length);
        // flip sets the limit to the number of floats written, so GL reads only those.
        this.vertices.flip();
    }

    public void setIndices(short[] indices, int offset, int length) {
        this.indices.clear();
        this.indices.put(indices, offset, length);
        this.indices.flip();
    }

    public void bind() {
        GL10 gl = glGraphics.getGL();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
        if (hasColor) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            // Positions count floats, not bytes: colour starts after x and y at 2, and texture
            // coordinates start at 6 with colour or at 2 without.
            vertices.position(2);
            gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
        }
        if (hasTexCoords) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            vertices.position(hasColor ? 6 : 2);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
        }
    }

    /**
     * Draws numVertices vertices from offset, through the indices when there are any.
     */
    public void draw(int primitiveType, int offset, int numVertices) {
        GL10 gl = glGraphics.getGL();
        if (indices != null) {
            // With indices, offset counts indices, while glDrawArrays takes it as a count of
            // vertices.
            indices.position(offset);
            gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indices);
        } else {
            gl.glDrawArrays(primitiveType, offset, numVertices);
        }
    }

    public void unbind() {
        GL10 gl = glGraphics.getGL();
        // Only the colour and texture coordinate arrays are turned off here; the vertex array
        // stays enabled.
        if (hasTexCoords)
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        if (hasColor)
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }
}
