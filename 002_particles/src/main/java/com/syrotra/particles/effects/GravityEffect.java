/*
 * Accelerates a particle by a constant vector: velocity += gravity * dt.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class GravityEffect implements ParticleEffect {
	private final Vector3 gravity;
	
	public GravityEffect(Vector3 gravity) {
		this.gravity = gravity;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		p.velocity.add(new Vector3().scale(gravity, dt));
	}
}
