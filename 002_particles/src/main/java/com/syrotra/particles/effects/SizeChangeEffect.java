/*
 * Ramps a particle's size linearly, across the effect's window, from the value it had when the
 * window began to the target.
 */
package com.syrotra.particles.effects;

import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class SizeChangeEffect implements ParticleEffect {
	private final double target;
	
	public SizeChangeEffect(double target) {
		this.target = target;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		Double start = p.getAttribute(this);
		if (start == null) {
			start = p.size;
			p.setAttribute(this, start);
		}
		p.size = start + (target - start) * alpha;
	}
}
