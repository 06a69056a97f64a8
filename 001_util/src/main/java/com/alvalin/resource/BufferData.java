/*
 * Wraps one primitive array (float[] or byte[]) that a resource holds.
 */
package com.alvalin.resource;

public class BufferData {
    private final Object array;

    public BufferData(float[] array) {
        this.array = array;
    }

    public BufferData(byte[] array) {
        this.array = array;
    }

    public Object getArray() {
        return array;
    }
}
