/*
 * STAND-IN for the engine's OpenGL back end, which is not part of this project: it opens plain AWT
 * windows and draws each frame's primitives flat with Java2D (see LwjglSurface and LwjglRenderer).
 * Tasks run at once on the calling thread; the surface a task made active is shown when it ends.
 * Resources under the MANUAL policy are drawn from the copy that update(resource) last took.
 */
package com.alvalin.renderer.impl.lwjgl;

import com.alvalin.renderer.Context;
import com.alvalin.renderer.Framework;
import com.alvalin.renderer.HardwareAccessLayer;
import com.alvalin.renderer.OnscreenSurface;
import com.alvalin.renderer.OnscreenSurfaceOptions;
import com.alvalin.renderer.Task;
import com.alvalin.resource.Resource;
import com.alvalin.resource.VertexBufferObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class LwjglFramework implements Framework, HardwareAccessLayer {
    private final List<LwjglSurface> surfaces = new ArrayList<LwjglSurface>();
    /** The "hardware" copies of the buffers that update() was given. */
    private final Map<Resource, Object> uploaded = new HashMap<Resource, Object>();
    private LwjglSurface active;

    public static LwjglFramework create() {
        return new LwjglFramework();
    }

    @Override
    public <T> Future<T> queue(Task<T> task) {
        active = null;
        T result = task.run(this);
        if (active != null)
            active.present();
        return CompletableFuture.completedFuture(result);
    }

    @Override
    public OnscreenSurface createSurface(OnscreenSurfaceOptions options) {
        LwjglSurface surface = new LwjglSurface(this, options);
        surfaces.add(surface);
        return surface;
    }

    @Override
    public void destroy() {
        for (LwjglSurface s : surfaces)
            s.dispose();
        surfaces.clear();
    }

    @Override
    public Context setActiveSurface(OnscreenSurface surface) {
        active = (LwjglSurface) surface;
        return active;
    }

    @Override
    public void update(Resource resource) {
        Object data = ((VertexBufferObject) resource).getData().getArray();
        int[] dirty = resource.clearDirty();
        Object copy = uploaded.get(resource);
        int length = Array.getLength(data);
        if (copy == null || Array.getLength(copy) != length) {
            copy = Array.newInstance(data.getClass().getComponentType(), length);
            uploaded.put(resource, copy);
            dirty = new int[] { 0, length };
        }
        System.arraycopy(data, dirty[0], copy, dirty[0], dirty[1]);
    }

    /**
     * Returns the array the renderer reads for the buffer, or null for a MANUAL buffer that was
     * never updated.
     */
    Object readData(VertexBufferObject vbo) {
        if (vbo.getUpdatePolicy() == Resource.UpdatePolicy.MANUAL)
            return uploaded.get(vbo);
        return vbo.getData().getArray();
    }
}
