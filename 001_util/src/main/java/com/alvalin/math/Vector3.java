/*
 * A mutable three-component vector; every mutator returns this so calls chain.
 */
package com.alvalin.math;

public class Vector3 {
    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        set(x, y, z);
    }

    public Vector3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 set(@Const Vector3 v) {
        return set(v.x, v.y, v.z);
    }

    public Vector3 add(@Const Vector3 v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3 sub(@Const Vector3 v) {
        return set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3 scale(double s) {
        return set(x * s, y * s, z * s);
    }

    /**
     * Sets this to v * s.
     */
    public Vector3 scale(@Const Vector3 v, double s) {
        return set(v.x * s, v.y * s, v.z * s);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vector3 normalize() {
        return scale(1.0 / length());
    }

    /**
     * Sets this to the row vector v times m; v may be this.
     */
    public Vector3 mul(@Const Vector3 v, @Const Matrix3 m) {
        return set(v.x * m.get(0, 0) + v.y * m.get(1, 0) + v.z * m.get(2, 0),
                   v.x * m.get(0, 1) + v.y * m.get(1, 1) + v.z * m.get(2, 1),
                   v.x * m.get(0, 2) + v.y * m.get(1, 2) + v.z * m.get(2, 2));
    }
}
