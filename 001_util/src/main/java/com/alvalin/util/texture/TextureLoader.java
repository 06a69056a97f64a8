/*
 * Reads image files into RGBA textures.
 */
package com.alvalin.util.texture;

import com.alvalin.resource.BufferData;
import com.alvalin.resource.Mipmap;
import com.alvalin.resource.Texture;
import com.alvalin.resource.TextureFormat;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public final class TextureLoader {
    private TextureLoader() {
    }

    /**
     * Reads any image format that ImageIO knows into a 2D texture, rows from the top, four bytes a
     * pixel in R, G, B, A order. A missing or unreadable file throws IOException.
     */
    public static Texture readTexture(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null)
            throw new IOException("Unsupported image format: " + file);

        int width = image.getWidth();
        int height = image.getHeight();
        byte[] data = new byte[width * height * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = image.getRGB(x, y);
                int offset = (y * width + x) * 4;
                data[offset] = (byte) (argb >> 16);
                data[offset + 1] = (byte) (argb >> 8);
                data[offset + 2] = (byte) argb;
                data[offset + 3] = (byte) (argb >>> 24);
            }
        }
        return new Texture(Texture.Target.T_2D, new Mipmap(new BufferData(data), width, height, 1, TextureFormat.RGBA));
    }
}
