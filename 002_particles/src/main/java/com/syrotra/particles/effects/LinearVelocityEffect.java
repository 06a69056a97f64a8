/*
 * Sets a particle's velocity to the given one, with each component moved by a random amount of up
 * to spread times the velocity's length either way.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class LinearVelocityEffect implements ParticleEffect {
	private final Vector3 velocity;
	private final double spread;
	
	public LinearVelocityEffect(Vector3 velocity, double spread) {
		this.velocity = velocity;
		this.spread = spread;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		double max = spread * velocity.length();
		p.velocity.set(velocity).add(new Vector3(max * (2.0 * Math.random() - 1.0),
		                                         max * (2.0 * Math.random() - 1.0),
		                                         max * (2.0 * Math.random() - 1.0)));
	}
}
