/*
 * A window that is rendered into; it also collects the key events typed into it.
 */
package com.alvalin.renderer;

import com.alvalin.input.KeyEvent;

import java.util.List;

public interface OnscreenSurface {
    public int getWidth();

    public int getHeight();

    public void setTitle(String title);

    /**
     * When enabled, each presented frame waits for the display's refresh.
     */
    public void setVSyncEnabled(boolean enable);

    public Framework getFramework();

    /**
     * True once the user closed the window.
     */
    public boolean isClosed();

    /**
     * Returns the key events since the last call, oldest first.
     */
    public List<KeyEvent> pollKeyEvents();
}
