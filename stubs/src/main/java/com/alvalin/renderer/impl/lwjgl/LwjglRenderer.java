/*
 * STAND-IN for the OpenGL back end's fixed-function renderer: each render call transforms the set
 * vertices by projection times modelview and fills every quad or triangle flat with the mean of its
 * vertex colours and alpha, or plain grey where no colours are set. Blending follows the blend
 * mode (additive when the destination factor is ONE, else source-over); textures, lighting and
 * depth testing are skipped, so primitives cover each other in drawing order.
 */
package com.alvalin.renderer.impl.lwjgl;

import com.alvalin.math.Matrix4;
import com.alvalin.math.Vector4;
import com.alvalin.renderer.FixedFunctionRenderer;
import com.alvalin.resource.Texture;
import com.alvalin.resource.VertexAttribute;
import com.alvalin.resource.VertexBufferObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.reflect.Array;
import java.util.function.IntUnaryOperator;

/**
 * Draws into an AWT image with Java2D rather than through OpenGL; each set call only stores a
 * value that the next render call reads.
 */
class LwjglRenderer implements FixedFunctionRenderer {
    /** Adds the source colour, weighted by its alpha, to the destination. */
    private static final Composite ADDITIVE = (srcModel, dstModel, hints) -> new CompositeContext() {
        @Override
        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
            Object s = null;
            Object d = null;
            for (int y = 0; y < dstOut.getHeight(); y++) {
                for (int x = 0; x < dstOut.getWidth(); x++) {
                    int sp = srcModel.getRGB(s = src.getDataElements(src.getMinX() + x, src.getMinY() + y, s));
                    int dp = dstModel.getRGB(d = dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, d));
                    double alpha = (sp >>> 24) / 255.0;
                    int out = 0xFF000000;
                    for (int shift = 0; shift <= 16; shift += 8)
                        out |= Math.min(255, ((dp >> shift) & 255) + (int) (((sp >> shift) & 255) * alpha)) << shift;
                    dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstModel.getDataElements(out, d));
                }
            }
        }

        @Override
        public void dispose() {
        }
    };

    private final LwjglFramework framework;
    private final Graphics2D graphics;
    private final int width;
    private final int height;

    private Matrix4 projection = new Matrix4().setIdentity();
    private Matrix4 modelView = new Matrix4().setIdentity();
    private VertexAttribute vertices;
    private VertexAttribute colors;
    private boolean blending;
    private boolean additive;

    LwjglRenderer(LwjglFramework framework, BufferedImage target) {
        this.framework = framework;
        graphics = target.createGraphics();
        width = target.getWidth();
        height = target.getHeight();
    }

    /**
     * Forgets the attributes and blending set by the task that just ended.
     */
    void reset() {
        vertices = null;
        colors = null;
        blending = false;
    }

    @Override
    public void clear(boolean clearColor, boolean clearDepth, boolean clearStencil) {
        // The depth and stencil flags are ignored, unlike OpenGL's glClear, which clears those
        // buffers when asked.
        if (clearColor) {
            graphics.setComposite(AlphaComposite.Src);
            graphics.setColor(Color.BLACK);
            graphics.fillRect(0, 0, width, height);
        }
    }

    @Override
    public void setBlendingEnabled(boolean enable) {
        blending = enable;
    }

    @Override
    public void setBlendMode(BlendFunction function, BlendFactor source, BlendFactor destination) {
        // Only the destination factor is read; the blend function and source factor are ignored,
        // whereas OpenGL applies all three.
        additive = (destination == BlendFactor.ONE);
    }

    @Override
    public void setDepthWriteMask(boolean mask) {
        // no depth buffer in this stand-in
    }

    @Override
    public void render(PolygonType polyType, int offset, int count) {
        draw(polyType, i -> offset + i, count);
    }

    @Override
    public void render(PolygonType polyType, VertexBufferObject indices, int offset, int count) {
        Object data = framework.readData(indices);
        if (data != null)
            draw(polyType, i -> ((Number) Array.get(data, offset + i)).intValue(), count);
    }

    private void draw(PolygonType polyType, IntUnaryOperator vertexOf, int count) {
        float[] pos = (float[]) framework.readData(vertices.getVbo());
        float[] col = (colors == null ? null : (float[]) framework.readData(colors.getVbo()));
        if (pos == null)
            return;
        graphics.setComposite(!blending ? AlphaComposite.Src : additive ? ADDITIVE : AlphaComposite.SrcOver);

        Matrix4 mvp = new Matrix4().mul(projection, modelView);
        Vector4 v = new Vector4();
        int n = polyType.getVertexCount();
        int[] xs = new int[n];
        int[] ys = new int[n];
        for (int first = 0; first + n <= count; first += n) {
            boolean inFront = true;
            float[] rgba = new float[4];
            for (int c = 0; c < n; c++) {
                int vertex = vertexOf.applyAsInt(first + c);
                int at = vertices.getIndex(vertex);
                v.set(pos[at], pos[at + 1], pos[at + 2], 1.0).mul(mvp, v);
                inFront &= v.w > 0.0;
                xs[c] = (int) Math.round((v.x / v.w + 1.0) / 2.0 * width);
                ys[c] = (int) Math.round((1.0 - v.y / v.w) / 2.0 * height);
                if (col != null) {
                    int ci = colors.getIndex(vertex);
                    for (int k = 0; k < 4; k++)
                        rgba[k] += (k < colors.getElementSize() ? col[ci + k] : 1.0f) / n;
                }
            }
            if (!inFront)
                continue;
            for (int k = 0; k < 4; k++)
                rgba[k] = Math.max(0.0f, Math.min(1.0f, rgba[k]));
            graphics.setColor(col == null ? Color.GRAY : new Color(rgba[0], rgba[1], rgba[2], rgba[3]));
            graphics.fillPolygon(xs, ys, n);
        }
    }

    @Override
    public void setProjectionMatrix(Matrix4 projection) {
        this.projection = projection;
    }

    @Override
    public void setModelViewMatrix(Matrix4 modelView) {
        this.modelView = modelView;
    }

    @Override
    public void setVertices(VertexAttribute vertices) {
        this.vertices = vertices;
    }

    @Override
    public void setColors(VertexAttribute colors) {
        this.colors = colors;
    }

    // Lighting, materials, normals and textures are not drawn by this stand-in.

    @Override
    public void setLightingEnabled(boolean enable) {
    }

    @Override
    public void setLightEnabled(int light, boolean enable) {
    }

    @Override
    public void setLightPosition(int light, Vector4 pos) {
    }

    @Override
    public void setMaterial(Vector4 ambient, Vector4 diffuse, Vector4 specular, Vector4 emissive) {
    }

    @Override
    public void setTexture(int unit, Texture texture) {
    }

    @Override
    public void setNormals(VertexAttribute normals) {
    }

    @Override
    public void setTextureCoordinates(int unit, VertexAttribute texCoords) {
    }
}
