/*
 * Runs the four examples without a real window. First, each example's systems are stepped for 3 s
 * and must hold some particles. Then ParticleDemo is driven through a proxy surface and synthetic
 * key events to check scene switching, window titles and pausing.
 */
package com.syrotra.particles.examples;

import com.alvalin.input.KeyEvent;
import com.alvalin.input.KeyEvent.KeyCode;
import com.alvalin.input.logic.InputManager;
import com.alvalin.renderer.Framework;
import com.alvalin.renderer.OnscreenSurface;
import com.syrotra.particles.ParticleSystem;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ExamplesTest {
    @Test
    void everyExampleProducesParticles() {
        // 150 steps of 0.02 s simulate 3 seconds for each example.
        for (Example example : List.of(new WaterExample(), new FireExample(), new SnowExample(), new MagicExample())) {
            int count = 0;
            for (ParticleSystem system : example.createSystem()) {
                for (int i = 0; i < 150; i++)
                    system.update(0.02);
                // The count is summed over all of an example's systems, so one system may be empty
                // as long as another is not.
                count += system.size();
            }
            assertTrue(count > 0, example.getClass().getSimpleName());
        }
    }

    @Test
    void demoKeysSwitchScenesAndSpacePauses() throws InterruptedException {
        List<String> titles = new ArrayList<String>();
        // A window-less surface whose framework drops the drawing tasks.
        Framework framework = (Framework) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Framework.class }, (proxy, method, args) -> null);
        OnscreenSurface surface = (OnscreenSurface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { OnscreenSurface.class }, (proxy, method, args) -> {
                    // Width and height are answered so the demo can size its view; any other
                    // method returns null.
                    switch (method.getName()) {
                    case "getWidth": return 800;
                    case "getHeight": return 600;
                    case "getFramework": return framework;
                    // Recording the titles lets the test see which scene the demo switched to.
                    case "setTitle": titles.add((String) args[0]);
                    }
                    return null;
                });

        ParticleDemo demo = new ParticleDemo();
        demo.init(surface);
        InputManager io = new InputManager(System.nanoTime());
        demo.installInputHandlers(io);
        assertEquals("MagicExample [4]", demo.getExtraProfilingMessages()[3]);

        press(io, KeyCode.N2);
        // The list holds only FireExample, so init set no title through the surface; the first
        // title comes from the N2 key.
        assertEquals(List.of("FireExample"), titles);
        demo.renderFrame(surface);
        // Sleeping between two frames lets wall-clock time pass, so the second frame advances the
        // simulation and spawns particles.
        Thread.sleep(100);
        demo.renderFrame(surface);
        String running = demo.getExtraFPSMessages()[0];
        assertNotEquals("# Particles: 0", running);

        // After SPACE, a frame drawn 100 ms later must leave the particle count unchanged, which
        // shows the simulation stopped.
        press(io, KeyCode.SPACE);
        Thread.sleep(100);
        demo.renderFrame(surface);
        assertEquals(running, demo.getExtraFPSMessages()[0]);

        press(io, KeyCode.N3);
        assertEquals("SnowExample", titles.get(1));
        // The new scene reports zero particles at once, before any frame is drawn.
        assertEquals("# Particles: 0", demo.getExtraFPSMessages()[0]);
    }

    private static void press(InputManager io, KeyCode key) {
        // Sends a press and its release in one batch, both stamped with the current time.
        io.process(List.of(new KeyEvent(KeyEvent.Type.PRESS, key), new KeyEvent(KeyEvent.Type.RELEASE, key)), System.nanoTime());
    }
}
