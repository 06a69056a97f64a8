/*
 * Exercises ParticleSystem through its public calls, each test on a fresh system: the checks on
 * killing particles, the time window of an effect, the spawn rate carried between steps, filtering
 * by generation, and bouncing off a plane. Each test steps update with a fixed dt and then reads
 * sizes, positions or particle fields.
 */
package com.syrotra.particles;

import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.syrotra.particles.effects.BounceEffect;
import com.syrotra.particles.effects.DiscParticleSpawner;
import com.syrotra.particles.effects.GenerationRestrictEffect;
import com.syrotra.particles.effects.GravityEffect;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ParticleSystemTest {
	@Test
	void killRefusesOtherSystemAndRemovedParticle() {
		ParticleSystem system = new ParticleSystem(false);
		Particle p = system.addParticle();
		Particle other = new ParticleSystem(false).addParticle();
		// Killing a particle that another system owns fails at once with the message "Wrong
		// system".
		assertEquals("Wrong system", assertThrows(IllegalArgumentException.class, () -> system.killParticle(other)).getMessage());
		system.killParticle(p);
		// The size is checked only after an update, when the killed particle has left the system;
		// a second kill then fails as already removed.
		system.update(0.1);
		assertEquals(0, system.size());
		assertEquals("Particle already removed", assertThrows(IllegalArgumentException.class, () -> system.killParticle(p)).getMessage());
	}
	
	@Test
	void timedEffectRunsOnlyInsideItsWindow() {
		ParticleSystem system = new ParticleSystem(false);
		Particle p = system.addParticle();
		// The cast makes the lambda a ParticleEffect, so it runs on the particle, and size counts
		// the steps that called it.
		system.addEffect((ParticleEffect) (q, alpha, dt) -> q.size += 1, 0.25, 0.45);
		for (int i = 0; i < 10; i++)
			system.update(0.1);
		// steps [0.2,0.3], [0.3,0.4] and [0.4,0.5] overlap the window
		assertEquals(3.0, p.size, 1e-9);
	}
	
	@Test
	void spawnerCarriesTheFractionBetweenSteps() {
		ParticleSystem system = new ParticleSystem(false);
		system.addEffect(new DiscParticleSpawner(10, 1.0, true));
		// At 10 particles a second, a 0.05 s step adds 0.5, so the first step spawns none and the
		// second reaches 1.0 and spawns one.
		system.update(0.05);
		assertEquals(0, system.size());
		system.update(0.05);
		assertEquals(1, system.size());
		for (int i = 0; i < 8; i++)
			system.update(0.05);
		// Ten steps of 0.5 give exactly 5 particles, with no fraction left over or lost.
		assertEquals(5, system.size());
		for (Particle p : system.getParticles())
			assertEquals(1.0, Math.hypot(p.position.x, p.position.z), 1e-9);
	}
	
	@Test
	void generationRestrictWithAndWithoutInvert() {
		ParticleSystem system = new ParticleSystem(false);
		Particle gen0 = system.addParticle();
		Particle gen1 = system.addParticle();
		gen1.generation = 1;
		// Without invert, only generation 1 (gen1) gets the size increment.
		system.addEffect(new GenerationRestrictEffect((q, alpha, dt) -> q.size += 1, 1, false));
		// With invert, every particle except generation 1 gets the alpha increment, so here only
		// gen0.
		system.addEffect(new GenerationRestrictEffect((q, alpha, dt) -> q.alpha += 1, 1, true));
		system.update(0.1);
		assertEquals(0.0, gen0.size);
		assertEquals(1.0, gen1.size);
		assertEquals(1.0, gen0.alpha);
		assertEquals(0.0, gen1.alpha);
	}
	
	@Test
	void bounceKeepsParticleAbovePlane() {
		ParticleSystem system = new ParticleSystem(false);
		system.addEffect(new GravityEffect(new Vector3(0, -10, 0)));
		// The plane 0x + 1y + 0z - 0.5 = 0 is y = 0.5, and restitution 0.5 halves the upward speed
		// after each bounce.
		system.addEffect(new BounceEffect(new Vector4(0, 1, 0, -0.5), 0.5));
		Particle p = system.addParticle();
		p.position.set(0, 2, 0);
		double lowest = 2;
		boolean wentUp = false;
		for (int i = 0; i < 200; i++) {
			system.update(0.01);
			// a step may end below the plane by one step's travel (at most 5.5 * 0.01), but the
			// next one puts the particle back on it
			lowest = Math.min(lowest, p.position.y);
			// An upward velocity can only come from the bounce reflecting it, since gravity always
			// pulls down.
			wentUp |= p.velocity.y > 0;
		}
		assertTrue(wentUp);
		// The 0.06 margin covers the one-step overshoot of at most 0.055 given above.
		assertTrue(lowest > 0.5 - 0.06, "lowest " + lowest);
	}
}
