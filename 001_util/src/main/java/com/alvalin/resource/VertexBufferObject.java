/*
 * A resource holding vertex or index data.
 */
package com.alvalin.resource;

import java.lang.reflect.Array;

public class VertexBufferObject extends Resource {
    public enum StorageMode {
        IN_MEMORY
    }

    private final StorageMode storageMode;
    private BufferData data;

    public VertexBufferObject(BufferData data, StorageMode storageMode) {
        this.storageMode = storageMode;
        setData(data);
    }

    public BufferData getData() {
        return data;
    }

    /**
     * Replaces the data and marks all of it dirty.
     */
    public void setData(BufferData data) {
        this.data = data;
        markDirty(0, Array.getLength(data.getArray()));
    }
}
