/*
 * Spawns particles inside a sphere of radius size around the origin, or on its surface.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;

public class SphereParticleSpawner extends ParticleSpawner {
	public SphereParticleSpawner(int particlesPerSecond, double size, boolean onEdge) {
		super(particlesPerSecond, size, onEdge);
	}
	
	@Override
	protected void place(Vector3 position) {
		// Rejection sampling from the enclosing cube keeps the points uniform in the ball.
		do {
			position.set(2.0 * Math.random() - 1.0, 2.0 * Math.random() - 1.0, 2.0 * Math.random() - 1.0);
		} while (position.length() > 1.0 || position.length() == 0.0);
		if (onEdge)
			position.normalize();
		position.scale(size);
	}
}
