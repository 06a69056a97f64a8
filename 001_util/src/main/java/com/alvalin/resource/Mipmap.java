/*
 * One image level of a texture: its pixel data, size and format.
 */
package com.alvalin.resource;

public class Mipmap {
    private final BufferData data;
    private final int width;
    private final int height;
    private final int depth;
    private final TextureFormat format;

    public Mipmap(BufferData data, int width, int height, int depth, TextureFormat format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.format = format;
    }

    public BufferData getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }
}
