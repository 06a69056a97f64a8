/*
 * Ramps a particle's colour linearly, across the effect's window, from the colour it had when the
 * window began to the target.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.ColorRGB;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class ColorChangeEffect implements ParticleEffect {
	private final ColorRGB target;
	
	public ColorChangeEffect(ColorRGB target) {
		this.target = target;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		ColorRGB start = p.getAttribute(this);
		if (start == null) {
			start = new ColorRGB(p.color.red(), p.color.green(), p.color.blue());
			p.setAttribute(this, start);
		}
		p.color.set(start.red() + (target.red() - start.red()) * alpha,
		            start.green() + (target.green() - start.green()) * alpha,
		            start.blue() + (target.blue() - start.blue()) * alpha);
	}
}
