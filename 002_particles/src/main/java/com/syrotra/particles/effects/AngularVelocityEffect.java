/*
 * Gives a particle a random rotational velocity, in radians per second, between min and max.
 */
package com.syrotra.particles.effects;

import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class AngularVelocityEffect implements ParticleEffect {
	private final double min;
	private final double max;
	
	public AngularVelocityEffect(double min, double max) {
		this.min = min;
		this.max = max;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		p.rotationalVelocity = min + Math.random() * (max - min);
	}
}
