/*
 * The pixel layout of a texture's data.
 */
package com.alvalin.resource;

public enum TextureFormat {
    /** Four bytes a pixel in R, G, B, A order. */
    RGBA
}
