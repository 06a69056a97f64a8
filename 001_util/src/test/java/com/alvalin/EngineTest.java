package com.alvalin;

import com.alvalin.input.KeyEvent;
import com.alvalin.input.KeyEvent.KeyCode;
import com.alvalin.input.logic.InputManager;
import com.alvalin.input.logic.Predicates;
import com.alvalin.math.Matrix4;
import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.alvalin.math.bounds.Frustum;
import com.alvalin.resource.Texture;
import com.alvalin.util.texture.TextureLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EngineTest {
    @Test
    void matricesAndFrustum() {
        // a * b with aliasing: translate then scale, applied to a point
        Matrix4 scale = new Matrix4().setIdentity().setCol(0, new Vector4(2, 0, 0, 0));
        Matrix4 m = new Matrix4().setIdentity().setCol(3, new Vector4(1, 0, 0, 1));
        m.mul(scale, m);
        Vector4 p = new Vector4(1, 1, 1, 1).mul(m, new Vector4(1, 1, 1, 1));
        assertEquals(4.0, p.x, 1e-9);
        assertEquals(1.0, p.y, 1e-9);

        // the camera at (0,0,10) looking down -z: the origin is 10 in front, on the axis
        Frustum f = new Frustum(90.0, 2.0, 1.0, 100.0);
        f.setOrientation(new Vector3(0, 0, 10), new Vector3(0, 0, -1), new Vector3(0, 1, 0));
        Vector4 eye = new Vector4().mul(f.getViewMatrix(), new Vector4(1, 0, 0, 1));
        assertEquals(-10.0, eye.z, 1e-9);
        assertEquals(1.0, eye.x, 1e-9);
        // the near plane maps to depth -1, the far plane to 1; fov 90 puts y = z at the top edge
        Vector4 near = new Vector4().mul(f.getProjectionMatrix(), new Vector4(0, 1, -1, 1));
        Vector4 far = new Vector4().mul(f.getProjectionMatrix(), new Vector4(0, 0, -100, 1));
        assertEquals(-1.0, near.z / near.w, 1e-9);
        assertEquals(1.0, near.y / near.w, 1e-9);
        assertEquals(1.0, far.z / far.w, 1e-9);

        // the upper matrix of a view turns eye-space offsets back into world space as a row vector
        f.setOrientation(new Vector3(10, 0, 0), new Vector3(-1, 0, 0), new Vector3(0, 1, 0));
        Vector3 right = new Vector3(1, 0, 0).mul(new Vector3(1, 0, 0), f.getViewMatrix().getUpperMatrix());
        assertEquals(-1.0, right.z, 1e-9);
    }

    @Test
    void keyPressFiresOnceAndHeldKeyGetsElapsedNanoseconds() {
        InputManager io = new InputManager(0L);
        int[] presses = new int[1];
        List<Long> held = new ArrayList<Long>();
        io.on(Predicates.keyPress(KeyCode.SPACE)).trigger((prev, next) -> presses[0]++);
        io.on(Predicates.keyHeld(KeyCode.W)).trigger((prev, next) -> held.add(next.getTimestamp() - prev.getTimestamp()));

        io.process(List.of(new KeyEvent(KeyEvent.Type.PRESS, KeyCode.SPACE), new KeyEvent(KeyEvent.Type.PRESS, KeyCode.W)), 1000L);
        io.process(List.of(), 17000000L);
        io.process(List.of(new KeyEvent(KeyEvent.Type.RELEASE, KeyCode.W)), 33000000L);
        io.process(List.of(), 50000000L);

        assertEquals(1, presses[0]);
        // W was down from 1000 ns to 33 ms, so its actions saw exactly that much time
        assertEquals(33000000L - 1000L, held.stream().mapToLong(Long::longValue).sum());
    }

    @Test
    void textureLoaderReadsRgbaAndRefusesMissingFile(@TempDir File dir) throws IOException {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0x80FF0000);
        image.setRGB(1, 0, 0xFF0000FF);
        File png = new File(dir, "t.png");
        ImageIO.write(image, "png", png);

        Texture t = TextureLoader.readTexture(png);
        assertEquals(2, t.getMipmap().getWidth());
        assertArrayEquals(new byte[] { (byte) 0xFF, 0, 0, (byte) 0x80, 0, 0, (byte) 0xFF, (byte) 0xFF },
                          (byte[]) t.getMipmap().getData().getArray());

        assertThrows(IOException.class, () -> TextureLoader.readTexture(new File(dir, "missing.png")));
    }
}
