/*
 * Draws primitives into the active surface, with the state that is set beforehand.
 */
package com.alvalin.renderer;

import com.alvalin.resource.VertexBufferObject;

public interface Renderer {
    public enum PolygonType {
        TRIANGLES(3), QUADS(4);

        private final int vertexCount;

        private PolygonType(int vertexCount) {
            this.vertexCount = vertexCount;
        }

        /** Vertices that make one primitive. */
        public int getVertexCount() {
            return vertexCount;
        }
    }

    public enum BlendFunction {
        ADD
    }

    public enum BlendFactor {
        SRC_ALPHA, ONE, ONE_MINUS_SRC_ALPHA
    }

    public void clear(boolean clearColor, boolean clearDepth, boolean clearStencil);

    public void setBlendingEnabled(boolean enable);

    public void setBlendMode(BlendFunction function, BlendFactor source, BlendFactor destination);

    public void setDepthWriteMask(boolean mask);

    /**
     * Draws count vertices from the set attributes, starting at vertex offset.
     */
    public void render(PolygonType polyType, int offset, int count);

    /**
     * Draws count vertices whose numbers are read from indices, starting at index offset.
     */
    public void render(PolygonType polyType, VertexBufferObject indices, int offset, int count);
}
