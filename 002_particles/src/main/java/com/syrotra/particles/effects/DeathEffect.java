/*
 * Kills the particle; ParticleSystem removes it at the end of the step.
 */
package com.syrotra.particles.effects;

import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class DeathEffect implements ParticleEffect {
	@Override
	public void update(Particle p, double alpha, double dt) {
		p.system.killParticle(p);
	}
}
