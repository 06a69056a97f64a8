/*
 * System-wide callback, given its timed window's alpha and the step length.
 */
package com.syrotra.particles;

public interface SystemEffect {
	public void update(ParticleSystem system, double alpha, double dt);
}
