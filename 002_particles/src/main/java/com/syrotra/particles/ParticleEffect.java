/*
 * Per-particle callback, given its timed window's alpha and the step length.
 */
package com.syrotra.particles;

public interface ParticleEffect {
	public void update(Particle p, double alpha, double dt);
}
