/*
 * Builds one snowfall particle system from a texture split into four sprite regions. The
 * constructor loads the image and defines the regions once, and every createSystem call builds a
 * new system that shares them. The system spawns particles from a square, then an anonymous effect
 * places each one near height 10, gives it a downward speed and picks its sprite and size. Alpha,
 * spin and noise-driven drift effects follow, and a final effect removes particles that fall below
 * height 0.1.
 */
package com.syrotra.particles.examples;

import com.alvalin.math.Vector3;
import com.alvalin.resource.Texture;
import com.alvalin.util.texture.TextureLoader;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;
import com.syrotra.particles.ParticleSystem;
import com.syrotra.particles.Sprite;
import com.syrotra.particles.effects.AlphaChangeEffect;
import com.syrotra.particles.effects.AngularVelocityEffect;
import com.syrotra.particles.effects.PerlinNoiseAccelerationField;
import com.syrotra.particles.effects.SquareParticleSpawner;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SnowExample implements Example {

	private final Texture snow;
	private final Sprite[] sprites;
	
	public SnowExample() {
		try {
			// The path is relative to the working directory; an IOException is rethrown unchecked,
			// so either the final field is set or construction fails.
			snow = TextureLoader.readTexture(new File("src/main/resources/snow.png"));
		}  catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		// The four regions, indexed 0 to 3 by Particle.sprite below, each use coordinates of 0, .5
		// or 1, splitting the image into halves on both axes.
		sprites = new Sprite[4];
		sprites[0] = new Sprite(0, .5, .5, 1);
		sprites[1] = new Sprite(0, .5, 0, .5);
		sprites[2] = new Sprite(.5, 1, .5, 1);
		sprites[3] = new Sprite(.5, 1, 0, .5);
	}
	
	@Override
	public List<ParticleSystem> createSystem() {
		ParticleSystem system = new ParticleSystem(false, snow, sprites);
		system.addEffect(new SquareParticleSpawner(400, 10, false));
		system.addEffect(new ParticleEffect() {
			@Override
			public void update(Particle p, double alpha, double dt) {
				// The start height falls in [10, 11) and the vertical speed in [-1, -0.5).
				p.position.y = 10 + Math.random();
				p.velocity.y = -1 + Math.random() / 2.0;
				// The thresholds give sprite 0 (size .05) 10%, sprite 1 (size .1) 40%, sprite 2
				// (size .1) 10% and sprite 3 (size .2) 40%; for example, choice .55 selects sprite
				// 2.
				double choice = Math.random();
				if (choice < .1) {
					p.sprite = 0;
					p.size = .05;
				} else if (choice < .5) {
					p.sprite = 1;
					p.size = .1;
				} else if (choice < .6) {
					p.sprite = 2;
					p.size = .1;
				} else {
					p.sprite = 3;
					p.size = .2;
				}
			}
		}, 0);
		system.addEffect(new AlphaChangeEffect(.8), 0, .3);
		system.addEffect(new AlphaChangeEffect(.4), 4, 8);
		system.addEffect(new AlphaChangeEffect(.1), 9, 11);
		system.addEffect(new AngularVelocityEffect(0, Math.PI), 0);
		system.addEffect(new PerlinNoiseAccelerationField(new Vector3(1, 0, 1)));
		system.addEffect(new ParticleEffect() {
			@Override
			public void update(Particle p, double alpha, double dt) {
				// Particles are removed just above y = 0, so none ever drop below the ground.
				if (p.position.y < .1)
					p.system.killParticle(p);
			}
		});
		return Collections.singletonList(system);
	}

}
