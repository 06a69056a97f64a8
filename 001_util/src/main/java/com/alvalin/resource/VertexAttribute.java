/*
 * Picks one attribute out of a vertex buffer: elementSize values starting at offset, then stride
 * values skipped before the next vertex's, so vertex i starts at offset + i * (elementSize + stride).
 */
package com.alvalin.resource;

public class VertexAttribute {
    private final VertexBufferObject vbo;
    private final int elementSize;
    private final int offset;
    private final int stride;

    public VertexAttribute(VertexBufferObject vbo, int elementSize, int offset, int stride) {
        this.vbo = vbo;
        this.elementSize = elementSize;
        this.offset = offset;
        this.stride = stride;
    }

    public VertexBufferObject getVbo() {
        return vbo;
    }

    public int getElementSize() {
        return elementSize;
    }

    /**
     * Returns the index in the buffer's array of component 0 of the given vertex.
     */
    public int getIndex(int vertex) {
        return offset + vertex * (elementSize + stride);
    }
}
