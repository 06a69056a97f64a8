/*
 * Data that the renderer keeps a copy of. Changes are recorded as one dirty range of elements.
 * Under ON_DEMAND the renderer reads the current data when it draws; under MANUAL it draws its
 * copy, which only HardwareAccessLayer.update brings up to date.
 */
package com.alvalin.resource;

public abstract class Resource {
    public enum UpdatePolicy {
        ON_DEMAND, MANUAL
    }

    private UpdatePolicy updatePolicy = UpdatePolicy.ON_DEMAND;
    private int dirtyStart;
    private int dirtyEnd;

    public UpdatePolicy getUpdatePolicy() {
        return updatePolicy;
    }

    public void setUpdatePolicy(UpdatePolicy updatePolicy) {
        this.updatePolicy = updatePolicy;
    }

    /**
     * Widens the dirty range to cover length elements from offset.
     */
    public void markDirty(int offset, int length) {
        if (dirtyStart == dirtyEnd) {
            dirtyStart = offset;
            dirtyEnd = offset + length;
        } else {
            dirtyStart = Math.min(dirtyStart, offset);
            dirtyEnd = Math.max(dirtyEnd, offset + length);
        }
    }

    /**
     * Returns the dirty range as {offset, length} and marks the resource clean.
     */
    public int[] clearDirty() {
        int[] range = { dirtyStart, dirtyEnd - dirtyStart };
        dirtyStart = dirtyEnd = 0;
        return range;
    }
}
