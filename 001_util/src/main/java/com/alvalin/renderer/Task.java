/*
 * Work that the Framework runs with access to the hardware.
 */
package com.alvalin.renderer;

public interface Task<T> {
    public T run(HardwareAccessLayer access);
}
