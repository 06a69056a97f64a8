/*
 * A Renderer with the classic fixed pipeline state: matrices, lights, material, texture and vertex
 * attributes.
 */
package com.alvalin.renderer;

import com.alvalin.math.Const;
import com.alvalin.math.Matrix4;
import com.alvalin.math.Vector4;
import com.alvalin.resource.Texture;
import com.alvalin.resource.VertexAttribute;

/**
 * State set here applies to the later render calls of the inherited Renderer, which draw from the
 * vertex attributes given below.
 */
public interface FixedFunctionRenderer extends Renderer {
    public void setProjectionMatrix(@Const Matrix4 projection);

    public void setModelViewMatrix(@Const Matrix4 modelView);

    public void setLightingEnabled(boolean enable);

    /**
     * light is an index number; setLightPosition names the same light by that number.
     */
    public void setLightEnabled(int light, boolean enable);

    public void setLightPosition(int light, @Const Vector4 pos);

    public void setMaterial(@Const Vector4 ambient, @Const Vector4 diffuse, @Const Vector4 specular, @Const Vector4 emissive);

    public void setTexture(int unit, Texture texture);

    /**
     * Each attribute reads elementSize values per vertex from VertexAttribute.getIndex, so
     * positions and normals can share one interleaved buffer, as Box builds them.
     */
    public void setVertices(VertexAttribute vertices);

    public void setNormals(VertexAttribute normals);

    public void setTextureCoordinates(int unit, VertexAttribute texCoords);

    public void setColors(VertexAttribute colors);
}
