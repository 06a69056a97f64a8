/*
 * Builds a demo scene's particle systems; the demo calls it on every key press.
 */
package com.syrotra.particles.examples;

import com.syrotra.particles.ParticleSystem;

import java.util.List;

public interface Example {
    public List<ParticleSystem> createSystem();
}
