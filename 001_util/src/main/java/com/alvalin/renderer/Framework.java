/*
 * Entry point of a renderer back end: creates surfaces and runs tasks against the hardware.
 */
package com.alvalin.renderer;

import java.util.concurrent.Future;

public interface Framework {
    public <T> Future<T> queue(Task<T> task);

    public OnscreenSurface createSurface(OnscreenSurfaceOptions options);

    /**
     * Closes every surface and releases the hardware.
     */
    public void destroy();
}
