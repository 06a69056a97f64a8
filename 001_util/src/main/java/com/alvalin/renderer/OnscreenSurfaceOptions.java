/*
 * What a new OnscreenSurface is asked to be; every setter returns this so calls chain.
 */
package com.alvalin.renderer;

/**
 * Setters store requests only; an instance is passed to Framework.createSurface, as
 * ApplicationStub does.
 */
public class OnscreenSurfaceOptions {
    public enum MultiSampling {
        NONE, EIGHT_X
    }

    /**
     * These defaults hold whenever a setter is not called: 640 by 480 with no multisampling.
     */
    private int width = 640;
    private int height = 480;
    private MultiSampling multiSampling = MultiSampling.NONE;

    public int getWidth() {
        return width;
    }

    /**
     * Stored without any check, so a zero or negative width is kept as given.
     */
    public OnscreenSurfaceOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public OnscreenSurfaceOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    public OnscreenSurfaceOptions setMultiSampling(MultiSampling multiSampling) {
        this.multiSampling = multiSampling;
        return this;
    }
}
