/*
 * Builds axis-aligned cubes centred on the origin.
 */
package com.alvalin.util.geom;

import com.alvalin.renderer.Renderer.PolygonType;
import com.alvalin.resource.BufferData;
import com.alvalin.resource.VertexAttribute;
import com.alvalin.resource.VertexBufferObject;

public final class Box {
    /** Corner offsets along a face's two in-plane axes, counter-clockwise seen from outside. */
    private static final int[][] CORNERS = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };

    private Box() {
    }

    /**
     * Returns a cube of the given side as 6 quads of 4 vertices, each vertex a position and its
     * face's outward normal, interleaved in one buffer and drawn without indices.
     */
    public static Geometry create(double side) {
        float half = (float) (side / 2.0);
        float[] data = new float[6 * 4 * 6];
        int offset = 0;
        for (int axis = 0; axis < 3; axis++) {
            for (int sign = -1; sign <= 1; sign += 2) {
                for (int c = 0; c < 4; c++) {
                    int[] corner = CORNERS[sign > 0 ? c : 3 - c];
                    data[offset + axis] = sign * half;
                    data[offset + (axis + 1) % 3] = corner[0] * half;
                    data[offset + (axis + 2) % 3] = corner[1] * half;
                    data[offset + 3 + axis] = sign;
                    offset += 6;
                }
            }
        }

        VertexBufferObject vbo = new VertexBufferObject(new BufferData(data), VertexBufferObject.StorageMode.IN_MEMORY);
        return new Geometry(new VertexAttribute(vbo, 3, 0, 3), new VertexAttribute(vbo, 3, 3, 3), null,
                            PolygonType.QUADS, 0, 24);
    }
}
