/*
 * An image that the renderer samples, made of its target kind and its image data.
 */
package com.alvalin.resource;

public class Texture {
    public enum Target {
        T_2D
    }

    private final Target target;
    private final Mipmap mipmap;

    public Texture(Target target, Mipmap mipmap) {
        this.target = target;
        this.mipmap = mipmap;
    }

    public Mipmap getMipmap() {
        return mipmap;
    }
}
