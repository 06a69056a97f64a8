/*
 * Spawns particles on a horizontal square of side size centred on the origin, or on its border.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;

public class SquareParticleSpawner extends ParticleSpawner {
	public SquareParticleSpawner(int particlesPerSecond, double size, boolean onEdge) {
		super(particlesPerSecond, size, onEdge);
	}
	
	@Override
	protected void place(Vector3 position) {
		double half = size / 2.0;
		double a = (2.0 * Math.random() - 1.0) * half;
		double b = (2.0 * Math.random() - 1.0) * half;
		if (onEdge) {
			// Pin one coordinate to a random side.
			b = (Math.random() < 0.5 ? -half : half);
			if (Math.random() < 0.5) {
				double t = a;
				a = b;
				b = t;
			}
		}
		position.set(a, 0.0, b);
	}
}
