/*
 * STAND-IN for the OpenGL back end's window: a plain AWT frame of the asked size, drawn from a
 * back-buffer image. Multisampling is ignored. Key presses and releases of the keys the engine
 * knows are queued for pollKeyEvents; closing the window marks the surface closed.
 */
package com.alvalin.renderer.impl.lwjgl;

import com.alvalin.input.KeyEvent;
import com.alvalin.renderer.Context;
import com.alvalin.renderer.FixedFunctionRenderer;
import com.alvalin.renderer.Framework;
import com.alvalin.renderer.OnscreenSurface;
import com.alvalin.renderer.OnscreenSurfaceOptions;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

class LwjglSurface implements OnscreenSurface, Context {
    private static final long FRAME_NANOS = 1000000000L / 60;

    private final LwjglFramework framework;
    private final int width;
    private final int height;
    private final BufferedImage image;
    private final Frame frame;
    private final Canvas canvas;
    private final LwjglRenderer renderer;
    private final ConcurrentLinkedQueue<KeyEvent> keyEvents = new ConcurrentLinkedQueue<KeyEvent>();
    private volatile boolean closed;
    private boolean vsync;
    private long lastPresent = System.nanoTime();

    LwjglSurface(LwjglFramework framework, OnscreenSurfaceOptions options) {
        this.framework = framework;
        width = options.getWidth();
        height = options.getHeight();
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        renderer = new LwjglRenderer(framework, image);

        canvas = new Canvas() {
            @Override
            public void paint(Graphics g) {
                g.drawImage(image, 0, 0, null);
            }

            @Override
            public void update(Graphics g) {
                paint(g);
            }
        };
        canvas.setPreferredSize(new Dimension(width, height));
        canvas.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                queueKey(KeyEvent.Type.PRESS, e);
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent e) {
                queueKey(KeyEvent.Type.RELEASE, e);
            }
        });

        frame = new Frame();
        frame.add(canvas);
        frame.setResizable(false);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closed = true;
            }
        });
        frame.pack();
        frame.setVisible(true);
        canvas.requestFocus();
    }

    private void queueKey(KeyEvent.Type type, java.awt.event.KeyEvent e) {
        String text = java.awt.event.KeyEvent.getKeyText(e.getKeyCode());
        for (KeyEvent.KeyCode code : KeyEvent.KeyCode.values()) {
            // A key reaches the engine only if its AWT key text matches a KeyCode description,
            // ignoring case; any other key is dropped.
            if (code.getDescription().equalsIgnoreCase(text))
                keyEvents.add(new KeyEvent(type, code));
        }
    }

    /**
     * Shows the back buffer, first waiting out the rest of a 60 Hz frame when vsync is on.
     */
    void present() {
        // Vsync is imitated by sleeping until 1/60 s after the last present, not by waiting for
        // the display's refresh as an OpenGL swap interval does.
        renderer.reset();
        if (vsync) {
            long wait = lastPresent + FRAME_NANOS - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        lastPresent = System.nanoTime();
        Graphics g = canvas.getGraphics();
        if (g != null) {
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
    }

    void dispose() {
        frame.dispose();
    }

    @Override
    public FixedFunctionRenderer getFixedFunctionRenderer() {
        return renderer;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setTitle(String title) {
        frame.setTitle(title);
    }

    @Override
    public void setVSyncEnabled(boolean enable) {
        vsync = enable;
    }

    @Override
    public Framework getFramework() {
        return framework;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public List<KeyEvent> pollKeyEvents() {
        List<KeyEvent> events = new ArrayList<KeyEvent>();
        for (KeyEvent e; (e = keyEvents.poll()) != null; )
            events.add(e);
        return events;
    }
}
