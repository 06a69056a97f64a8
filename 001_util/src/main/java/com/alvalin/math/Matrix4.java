/*
 * A 4x4 matrix that transforms column vectors; new matrices are all zero.
 */
package com.alvalin.math;

public class Matrix4 {
    /**
     * Row-major storage: element (row, col) lives at index row * 4 + col, so row 1, column 2 is
     * m[6].
     */
    private final double[] m = new double[16];

    double get(int row, int col) {
        return m[row * 4 + col];
    }

    public Matrix4 setIdentity() {
        for (int i = 0; i < 16; i++)
            m[i] = (i % 5 == 0 ? 1.0 : 0.0);
        return this;
    }

    public Matrix4 setCol(int col, @Const Vector4 v) {
        // A column is spread across the rows, four apart in the array: column 3 fills indices 3,
        // 7, 11 and 15.
        m[col] = v.x;
        m[4 + col] = v.y;
        m[8 + col] = v.z;
        m[12 + col] = v.w;
        return this;
    }

    /**
     * Sets this to a * b; either may be this.
     */
    public Matrix4 mul(@Const Matrix4 a, @Const Matrix4 b) {
        // Results go into a fresh array that starts at zero; only when all 16 are done are they
        // copied in, so a or b being this still reads its old values.
        double[] r = new double[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++)
                    r[row * 4 + col] += a.get(row, k) * b.get(k, col);
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
        return this;
    }

    /**
     * Copies the top-left 3x3 block, leaving out column 3 and row 3.
     */
    public Matrix3 getUpperMatrix() {
        Matrix3 upper = new Matrix3();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++)
                upper.set(row, col, get(row, col));
        }
        return upper;
    }
}
