/*
 * Ramps a particle's alpha linearly, across the effect's window, from the value it had when the
 * window began to the target.
 */
package com.syrotra.particles.effects;

import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class AlphaChangeEffect implements ParticleEffect {
	private final double target;
	
	public AlphaChangeEffect(double target) {
		this.target = target;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		Double start = p.getAttribute(this);
		if (start == null) {
			start = p.alpha;
			p.setAttribute(this, start);
		}
		p.alpha = start + (target - start) * alpha;
	}
}
