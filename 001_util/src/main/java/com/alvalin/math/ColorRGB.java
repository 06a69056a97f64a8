/*
 * A mutable colour of three double channels, normally in 0..1.
 */
package com.alvalin.math;

/**
 * Mutable holder; set stores each channel exactly as given, with no clamping, so values outside
 * 0..1 are kept and both setters return this so calls chain.
 */
public class ColorRGB {
    private double red;
    private double green;
    private double blue;

    public ColorRGB(double red, double green, double blue) {
        set(red, green, blue);
    }

    public double red() {
        return red;
    }

    public double green() {
        return green;
    }

    public double blue() {
        return blue;
    }

    public ColorRGB set(double red, double green, double blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        return this;
    }

    /**
     * Copies the three channel values, so later changes to color do not reach this one; passing
     * this itself leaves it unchanged.
     */
    public ColorRGB set(@Const ColorRGB color) {
        return set(color.red, color.green, color.blue);
    }
}
