/*
 * A shape ready to draw: its vertex attributes, how its vertices form polygons, and the range of
 * them to draw; indices are null when the vertices are drawn in order.
 */
package com.alvalin.util.geom;

import com.alvalin.renderer.Renderer.PolygonType;
import com.alvalin.resource.VertexAttribute;
import com.alvalin.resource.VertexBufferObject;

public class Geometry {
    private final VertexAttribute vertices;
    private final VertexAttribute normals;
    private final VertexBufferObject indices;
    private final PolygonType polygonType;
    private final int indexOffset;
    private final int indexCount;

    public Geometry(VertexAttribute vertices, VertexAttribute normals, VertexBufferObject indices,
                    PolygonType polygonType, int indexOffset, int indexCount) {
        this.vertices = vertices;
        this.normals = normals;
        this.indices = indices;
        this.polygonType = polygonType;
        this.indexOffset = indexOffset;
        this.indexCount = indexCount;
    }

    public VertexAttribute getVertices() {
        return vertices;
    }

    public VertexAttribute getNormals() {
        return normals;
    }

    public VertexBufferObject getIndices() {
        return indices;
    }

    public PolygonType getPolygonType() {
        return polygonType;
    }

    public int getIndexOffset() {
        return indexOffset;
    }

    public int getIndexCount() {
        return indexCount;
    }
}
