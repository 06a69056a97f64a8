/*
 * What a queued Task is given: access to a surface's renderer and to the hardware copies of
 * resources.
 */
package com.alvalin.renderer;

import com.alvalin.resource.Resource;

public interface HardwareAccessLayer {
    /**
     * Makes the surface the target of rendering and returns its context.
     */
    public Context setActiveSurface(OnscreenSurface surface);

    /**
     * Brings the hardware copy of the resource up to date with its dirty data.
     */
    public void update(Resource resource);
}
