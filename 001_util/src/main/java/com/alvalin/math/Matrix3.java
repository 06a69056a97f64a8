/*
 * A 3x3 matrix, here the rotation part of a Matrix4.
 */
package com.alvalin.math;

public class Matrix3 {
    private final double[] m = new double[9];

    double get(int row, int col) {
        return m[row * 3 + col];
    }

    void set(int row, int col, double value) {
        m[row * 3 + col] = value;
    }
}
