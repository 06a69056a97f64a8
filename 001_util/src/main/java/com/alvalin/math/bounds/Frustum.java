/*
 * A perspective camera: the projection comes from the vertical field of view in degrees, the
 * aspect ratio and the near and far distances; the view matrix from the camera's position,
 * direction and up vector, looking down its own negative z axis.
 */
package com.alvalin.math.bounds;

import com.alvalin.math.Const;
import com.alvalin.math.Matrix4;
import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;

public class Frustum {
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 view = new Matrix4().setIdentity();

    public Frustum(double fov, double aspect, double near, double far) {
        double f = 1.0 / Math.tan(Math.toRadians(fov) / 2.0);
        projection.setCol(0, new Vector4(f / aspect, 0.0, 0.0, 0.0))
                  .setCol(1, new Vector4(0.0, f, 0.0, 0.0))
                  .setCol(2, new Vector4(0.0, 0.0, (far + near) / (near - far), -1.0))
                  .setCol(3, new Vector4(0.0, 0.0, 2.0 * far * near / (near - far), 0.0));
    }

    public void setOrientation(@Const Vector3 pos, @Const Vector3 dir, @Const Vector3 up) {
        Vector3 d = new Vector3().set(dir).normalize();
        Vector3 right = cross(d, up).normalize();
        Vector3 u = cross(right, d);
        view.setCol(0, new Vector4(right.x, u.x, -d.x, 0.0))
            .setCol(1, new Vector4(right.y, u.y, -d.y, 0.0))
            .setCol(2, new Vector4(right.z, u.z, -d.z, 0.0))
            .setCol(3, new Vector4(-dot(right, pos), -dot(u, pos), dot(d, pos), 1.0));
    }

    public Matrix4 getProjectionMatrix() {
        return projection;
    }

    public Matrix4 getViewMatrix() {
        return view;
    }

    private static Vector3 cross(Vector3 a, Vector3 b) {
        return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    private static double dot(Vector3 a, Vector3 b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }
}
