/*
 * The shell of a windowed application: run() opens the surface, lets the subclass set itself up
 * and install its input handlers, then renders frames until the window is closed, feeding the
 * surface's key events to the InputManager before each frame. Every few seconds it prints the
 * frame rate and the subclass's extra lines to standard output.
 */
package com.alvalin.util;

import com.alvalin.input.logic.InputManager;
import com.alvalin.renderer.Framework;
import com.alvalin.renderer.OnscreenSurface;
import com.alvalin.renderer.OnscreenSurfaceOptions;

public abstract class ApplicationStub {
    private static final long REPORT_INTERVAL = 5000000000L;

    private final Framework framework;
    private final OnscreenSurfaceOptions options;

    public ApplicationStub(Framework framework, OnscreenSurfaceOptions options) {
        this.framework = framework;
        this.options = options;
    }

    public void run() {
        OnscreenSurface surface = framework.createSurface(options);
        init(surface);
        InputManager io = new InputManager(System.nanoTime());
        installInputHandlers(io);

        long reportStart = System.nanoTime();
        int frames = 0;
        while (!surface.isClosed()) {
            io.process(surface.pollKeyEvents(), System.nanoTime());
            renderFrame(surface);
            frames++;

            long now = System.nanoTime();
            if (now - reportStart >= REPORT_INTERVAL) {
                System.out.printf("FPS: %.2f%n", frames / ((now - reportStart) / 1e9));
                for (String msg : getExtraFPSMessages())
                    System.out.println(msg);
                for (String msg : getExtraProfilingMessages())
                    System.out.println(msg);
                reportStart = now;
                frames = 0;
            }
        }
        framework.destroy();
    }

    protected abstract void installInputHandlers(InputManager io);

    protected abstract void init(OnscreenSurface surface);

    protected abstract void renderFrame(OnscreenSurface surface);

    protected String[] getExtraFPSMessages() {
        return new String[0];
    }

    protected String[] getExtraProfilingMessages() {
        return new String[0];
    }
}
