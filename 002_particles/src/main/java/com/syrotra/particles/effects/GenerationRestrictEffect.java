/*
 * Runs the wrapped effect only on particles of one generation, or with invert on all others.
 */
package com.syrotra.particles.effects;

import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class GenerationRestrictEffect implements ParticleEffect {
	private final ParticleEffect effect;
	private final int generation;
	private final boolean invert;
	
	public GenerationRestrictEffect(ParticleEffect effect, int generation, boolean invert) {
		this.effect = effect;
		this.generation = generation;
		this.invert = invert;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		if ((p.generation == generation) != invert)
			effect.update(p, alpha, dt);
	}
}
