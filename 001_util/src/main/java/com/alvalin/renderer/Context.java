/*
 * The rendering state of one surface.
 */
package com.alvalin.renderer;

public interface Context {
    public FixedFunctionRenderer getFixedFunctionRenderer();
}
