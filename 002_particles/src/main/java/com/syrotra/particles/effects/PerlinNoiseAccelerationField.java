/*
 * Accelerates particles by a smooth random field: each component of the acceleration is 3-D
 * Perlin gradient noise (about -1..1) at the particle's position, times that component of scale.
 * The three components sample the noise at far-apart offsets so they vary independently.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

import java.util.Random;

public class PerlinNoiseAccelerationField implements ParticleEffect {
	private final Vector3 scale;
	/** A random permutation of 0..255, written twice so lookups need no wrapping. */
	private final int[] perm = new int[512];
	
	public PerlinNoiseAccelerationField(Vector3 scale) {
		this.scale = scale;
		Random random = new Random();
		for (int i = 0; i < 256; i++)
			perm[i] = i;
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = perm[i];
			perm[i] = perm[j];
			perm[j] = t;
		}
		System.arraycopy(perm, 0, perm, 256, 256);
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		Vector3 pos = p.position;
		p.velocity.add(new Vector3(noise(pos.x, pos.y, pos.z) * scale.x,
		                           noise(pos.x + 71.3, pos.y + 13.7, pos.z) * scale.y,
		                           noise(pos.x, pos.y + 37.1, pos.z + 53.9) * scale.z).scale(dt));
	}
	
	private double noise(double x, double y, double z) {
		int cx = (int) Math.floor(x) & 255;
		int cy = (int) Math.floor(y) & 255;
		int cz = (int) Math.floor(z) & 255;
		x -= Math.floor(x);
		y -= Math.floor(y);
		z -= Math.floor(z);
		double u = fade(x);
		double v = fade(y);
		double w = fade(z);
		
		// Blend the gradients of the cell's eight corners, first along x, then y, then z.
		double[] alongY = new double[2];
		for (int k = 0; k < 2; k++) {
			double[] alongX = new double[2];
			for (int j = 0; j < 2; j++) {
				alongX[j] = lerp(u, grad(hash(cx, cy + j, cz + k), x, y - j, z - k),
				                 grad(hash(cx + 1, cy + j, cz + k), x - 1, y - j, z - k));
			}
			alongY[k] = lerp(v, alongX[0], alongX[1]);
		}
		return lerp(w, alongY[0], alongY[1]);
	}
	
	/** The hash of a lattice corner, the same from every cell that shares it. */
	private int hash(int x, int y, int z) {
		return perm[perm[perm[x] + y] + z];
	}
	
	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}
	
	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}
	
	/** Dot product of the offset with one of twelve edge gradients picked by the hash. */
	private static double grad(int hash, double x, double y, double z) {
		int h = hash & 15;
		double a = (h < 8 ? x : y);
		double b = (h < 4 ? y : (h == 12 || h == 14 ? x : z));
		return ((h & 1) == 0 ? a : -a) + ((h & 2) == 0 ? b : -b);
	}
}
