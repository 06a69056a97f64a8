/*
 * The shared part of the spawners: adds particlesPerSecond particles a second to the system,
 * carrying the fractional particle over to the next step, and places each new one at a random
 * point of the subclass's shape of the given size (on its edge when onEdge).
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;
import com.syrotra.particles.ParticleSystem;
import com.syrotra.particles.SystemEffect;

public abstract class ParticleSpawner implements SystemEffect {
	protected final double size;
	protected final boolean onEdge;
	private final int particlesPerSecond;
	private double pending;
	
	protected ParticleSpawner(int particlesPerSecond, double size, boolean onEdge) {
		this.particlesPerSecond = particlesPerSecond;
		this.size = size;
		this.onEdge = onEdge;
	}
	
	@Override
	public void update(ParticleSystem system, double alpha, double dt) {
		pending += particlesPerSecond * dt;
		int count = (int) pending;
		pending -= count;
		for (int i = 0; i < count; i++)
			place(system.addParticle().position);
	}
	
	/**
	 * Sets position to a random point of the shape.
	 */
	protected abstract void place(Vector3 position);
}
