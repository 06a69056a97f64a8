/*
 * A mutable four-component vector; every mutator returns this so calls chain.
 */
package com.alvalin.math;

public class Vector4 {
    public double x;
    public double y;
    public double z;
    public double w;

    public Vector4() {
    }

    public Vector4(double x, double y, double z, double w) {
        set(x, y, z, w);
    }

    public Vector4 set(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    /**
     * Sets this to the column vector m times v; v may be this.
     */
    public Vector4 mul(@Const Matrix4 m, @Const Vector4 v) {
        double[] r = new double[4];
        for (int i = 0; i < 4; i++)
            r[i] = m.get(i, 0) * v.x + m.get(i, 1) * v.y + m.get(i, 2) * v.z + m.get(i, 3) * v.w;
        return set(r[0], r[1], r[2], r[3]);
    }
}
