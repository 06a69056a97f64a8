/*
 * Spawns particles on a horizontal disc of radius size around the origin, or on its rim.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;

public class DiscParticleSpawner extends ParticleSpawner {
	public DiscParticleSpawner(int particlesPerSecond, double size, boolean onEdge) {
		super(particlesPerSecond, size, onEdge);
	}
	
	@Override
	protected void place(Vector3 position) {
		double angle = Math.random() * 2.0 * Math.PI;
		// The square root spreads the points evenly over the area.
		double r = size * (onEdge ? 1.0 : Math.sqrt(Math.random()));
		position.set(r * Math.cos(angle), 0.0, r * Math.sin(angle));
	}
}
