/*
 * Runs an interactive window that shows one example scene at a time, built from particle systems.
 * Key handlers change the camera's theta, phi and zoom, toggle a pause flag, or replace the active
 * list of systems by calling an example's createSystem. Each frame, renderFrame advances every
 * system by the real time since the last frame unless paused. It then queues a task that draws a
 * lit ground box and the unlit particles through the current camera. init sets the camera, the
 * empty system list and the frame clock, which the handlers and renderFrame read, so it must run
 * before them.
 */
package com.syrotra.particles.examples;

import com.alvalin.input.KeyEvent;
import com.alvalin.input.logic.Action;
import com.alvalin.input.logic.InputManager;
import com.alvalin.input.logic.InputState;
import com.alvalin.input.logic.Predicates;
import com.alvalin.math.Matrix4;
import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.alvalin.math.bounds.Frustum;
import com.alvalin.renderer.Context;
import com.alvalin.renderer.FixedFunctionRenderer;
import com.alvalin.renderer.HardwareAccessLayer;
import com.alvalin.renderer.OnscreenSurface;
import com.alvalin.renderer.OnscreenSurfaceOptions;
import com.alvalin.renderer.Task;
import com.alvalin.renderer.impl.lwjgl.LwjglFramework;
import com.alvalin.util.ApplicationStub;
import com.alvalin.util.geom.Box;
import com.alvalin.util.geom.Geometry;
import com.syrotra.particles.ParticleSystem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ParticleDemo extends ApplicationStub {
    /**
     * These bounds clamp the camera: theta stays in [0, pi], phi in [pi/12, pi/2] so the camera
     * stays above the horizontal, and zoom between 1 and 30.
     */
    private static final double MAX_THETA = Math.PI;
    private static final double MIN_THETA = 0.0;
    private static final double MAX_PHI = Math.PI / 2.0;
    private static final double MIN_PHI = Math.PI / 12.0;
    private static final double MIN_ZOOM = 1.0;
    private static final double MAX_ZOOM = 30.0;

    /**
     * Rates per second of a held key: pi/4 radians for the angles, 10 units for zoom.
     */
    private static final double ANGLE_RATE = Math.PI / 4.0;
    private static final double ZOOM_RATE = 10.0;

    private Frustum camera;
    private List<ParticleSystem> system;
    /**
     * Nanosecond timestamp of the previous frame, used to compute dt.
     */
    private long lastTime;
    /**
     * False pauses the simulation while rendering continues; the space key toggles it.
     */
    private boolean updateSystem;

    // Polar coordinates for the camera
    private double theta;
    private double phi;
    private double zoom;

    /**
     * Kept from init so the example key actions can set the window title.
     */
    private OnscreenSurface surface;

    /**
     * The examples are built when the demo is constructed, so every texture loads up front. Index
     * i pairs with exampleKeys index i: N1 water, N2 fire, N3 snow, N4 magic. The two lists must
     * stay the same length, because the loop in installInputHandlers indexes both by
     * examples.size().
     */
    private final List<Example> examples = Arrays.asList(new WaterExample(), new FireExample(), new SnowExample(), new MagicExample());
    private final List<KeyEvent.KeyCode> exampleKeys = Arrays.asList(KeyEvent.KeyCode.N1, KeyEvent.KeyCode.N2, KeyEvent.KeyCode.N3, KeyEvent.KeyCode.N4);

    public ParticleDemo() {
        super(LwjglFramework.create(),
              new OnscreenSurfaceOptions()
                      .setWidth(800)
                      .setHeight(600)
                      .setMultiSampling(OnscreenSurfaceOptions.MultiSampling.EIGHT_X));
    }

    @Override
    protected void installInputHandlers(InputManager io) {
        io.on(Predicates.keyPress(KeyEvent.KeyCode.SPACE)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                updateSystem = !updateSystem;
            }
        });

        // Code for orienting the camera
        io.on(Predicates.keyHeld(KeyEvent.KeyCode.W)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                // Timestamps are in nanoseconds, so dividing by 1e9 gives the seconds held.
                // Example: 16 ms between states raises phi by pi/4 * 0.016, about 0.0126 rad.
                phi += ANGLE_RATE * ((next.getTimestamp() - prev.getTimestamp()) / 1e9);
                if (phi > MAX_PHI) phi = MAX_PHI;
                updateCameraOrientation();
            }
        });

        io.on(Predicates.keyHeld(KeyEvent.KeyCode.S)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                phi -= ANGLE_RATE * ((next.getTimestamp() - prev.getTimestamp()) / 1e9);
                if (phi < MIN_PHI) phi = MIN_PHI;
                updateCameraOrientation();
            }
        });

        io.on(Predicates.keyHeld(KeyEvent.KeyCode.D)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                theta -= ANGLE_RATE * ((next.getTimestamp() - prev.getTimestamp()) / 1e9);
                if (theta < MIN_THETA) theta = MIN_THETA;
                updateCameraOrientation();
            }
        });

        io.on(Predicates.keyHeld(KeyEvent.KeyCode.A)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                theta += ANGLE_RATE * ((next.getTimestamp() - prev.getTimestamp()) / 1e9);
                if (theta > MAX_THETA) theta = MAX_THETA;
                updateCameraOrientation();
            }
        });

        io.on(Predicates.keyHeld(KeyEvent.KeyCode.X)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                // X moves the camera away and Z moves it closer. Each handler clamps after
                // stepping, so a long frame cannot push the value past its bound.
                zoom += ZOOM_RATE * ((next.getTimestamp() - prev.getTimestamp()) / 1e9);
                if (zoom > MAX_ZOOM) zoom = MAX_ZOOM;
                updateCameraOrientation();
            }
        });

        io.on(Predicates.keyHeld(KeyEvent.KeyCode.Z)).trigger(new Action() {
            @Override
            public void perform(InputState prev, InputState next) {
                zoom -= ZOOM_RATE * ((next.getTimestamp() - prev.getTimestamp()) / 1e9);
                if (zoom < MIN_ZOOM) zoom = MIN_ZOOM;
                updateCameraOrientation();
            }
        });

        // Hook up the examples
        for (int i = 0; i < examples.size(); i++) {
            // Copied into a final local so each anonymous action captures its own example rather
            // than the loop index.
            final Example example = examples.get(i);
            io.on(Predicates.keyPress(exampleKeys.get(i))).trigger(new Action() {
                @Override
                public void perform(InputState prev, InputState next) {
                    // Each press builds fresh systems and replaces the previous list, so the old
                    // particles are discarded and the scene restarts, even for the same key.
                    system = example.createSystem();
                    surface.setTitle(example.getClass().getSimpleName());
                }
            });
        }
    }

    @Override
    protected void init(OnscreenSurface surface) {
        this.surface = surface;
        surface.setVSyncEnabled(true);

        // Initialize the camera
        theta = Math.PI / 2.0;
        // With theta pi/2, this start puts the camera at x near 0, y about 12.30 and z about 9.43,
        // since r = 15.5 cos(0.9163), about 9.43.
        phi = 0.916297857297023;
        zoom = 15.5;

        // The aspect ratio is taken once from the surface size: 800 / 600, about 1.33, for the
        // requested window.
        camera = new Frustum(60.0, (double) surface.getWidth() / surface.getHeight(), 0.1, 100.0);
        // Must follow the Frustum creation, because updateCameraOrientation writes into camera.
        updateCameraOrientation();

        // The list stays empty until a number key is pressed, so update, render and the particle
        // count loop over nothing.
        system = Collections.emptyList();

        // Seeding the clock here makes the first dt measure from init rather than from zero
        // nanoseconds, which would give an enormous step.
        lastTime = System.nanoTime();
        updateSystem = true;
    }

    @Override
    protected String[] getExtraFPSMessages() {
        // The sum of size() over the active systems, shown in the FPS overlay.
        int nump = 0;
        for (ParticleSystem ps : system)
            nump += ps.size();
        return new String[] { String.format("# Particles: %d", nump) };
    }

    @Override
    protected String[] getExtraProfilingMessages() {
        String[] msg = new String[examples.size()];
        // One line per example: its class name and the description of its key.
        for (int i = 0; i < examples.size(); i++)
            msg[i] = String.format("%s [%s]", examples.get(i).getClass().getSimpleName(), exampleKeys.get(i).getDescription());
        return msg;
    }

    private void updateCameraOrientation() {
        Vector3 pos = new Vector3();
        // Spherical to Cartesian conversion: r is the horizontal distance from the y axis, pos.y
        // is the height, and theta picks the direction around y.
        double r = zoom * Math.cos(phi);
        pos.x = r * Math.cos(theta);
        pos.y = zoom * Math.sin(phi);
        pos.z = r * Math.sin(theta);

        // Pointing from pos back through the origin keeps the origin centered in view. zoom is at
        // least 1, so pos is never the zero vector and normalize has a nonzero length.
        Vector3 dir = new Vector3().scale(pos, -1.0).normalize();
        Vector3 up = new Vector3(0.0, 1.0, 0.0);

        camera.setOrientation(pos, dir, up);
    }

    @Override
    protected void renderFrame(final OnscreenSurface surface) {
        // Update systems
        long now = System.nanoTime();
        // dt and lastTime update even while paused, so resuming does not apply the paused time as
        // one large step.
        double dt = (now - lastTime) / 1e9;
        lastTime = now;
        if (updateSystem) {
            for (ParticleSystem ps : system)
                ps.update(dt);
        }

        // Here's a ground box so that we have some reference point to the particles
        // that keeps it from looking like the particles are all floating in space
        final double side = 10.0;
        // A new box with side 10 is created on every frame.
        final Geometry ground = Box.create(side);

        // Now we can render all particles in the system
        surface.getFramework().queue(new Task<Void>() {
            @Override
            public Void run(HardwareAccessLayer access) {
                // Drawing goes through a queued Task; the active surface yields the Context whose
                // fixed-function renderer draws everything below.
                Context ctx = access.setActiveSurface(surface);
                FixedFunctionRenderer ffp = ctx.getFixedFunctionRenderer();

                ffp.clear(true, true, true);
                ffp.setProjectionMatrix(camera.getProjectionMatrix());
                ffp.setModelViewMatrix(camera.getViewMatrix());

                // Lighting is on only for the ground and is turned off again before the particles
                // are drawn.
                ffp.setLightingEnabled(true);
                ffp.setLightEnabled(0, true);
                ffp.setLightPosition(0, new Vector4(15.0, 25.0, 15.0, 1.0));
                ffp.setMaterial(new Vector4(), new Vector4(0.4, 0.4, 0.4, 1.0),
                                new Vector4(), new Vector4());

                // Column 3 holds the translation, which moves the ground down 5 units. mul(view,
                // g) stores view * g back into g, so the translation applies first and the view
                // after it.
                Matrix4 g = new Matrix4().setIdentity()
                                         .setCol(3, new Vector4(0.0, -5.0, 0.0, 1.0));
                g.mul(camera.getViewMatrix(), g);
                ffp.setModelViewMatrix(g);
                ffp.setVertices(ground.getVertices());
                ffp.setNormals(ground.getNormals());
                // Geometry without an index buffer is drawn as a plain vertex range; otherwise it
                // is drawn through its indices.
                if (ground.getIndices() == null)
                    ffp.render(ground.getPolygonType(), ground.getIndexOffset(), ground.getIndexCount());
                else
                    ffp.render(ground.getPolygonType(), ground.getIndices(), ground.getIndexOffset(), ground.getIndexCount());

                ffp.setLightingEnabled(false);
                // Each system renders itself from the access layer, the renderer and the view
                // matrix, in list order.
                for (ParticleSystem ps : system)
                    ps.render(access, ffp, camera.getViewMatrix());

                return null;
            }
        });
    }

    public static void main(String[] args) {
        new ParticleDemo().run();
    }
}
