/*
 * Builds one water-fountain particle system whose sprite texture is generated in code: a 128x128
 * white RGBA image whose alpha fades from full at the centre to zero at 0.9 of the half-width.
 * Particles spawn from a disc, get an upward push, fall under gravity and bounce. Staged size,
 * alpha and colour effects move each particle from dark blue through light blue to white before it
 * fades out and a DeathEffect ends it.
 */
package com.syrotra.particles.examples;

import com.alvalin.math.ColorRGB;
import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.alvalin.resource.BufferData;
import com.alvalin.resource.Mipmap;
import com.alvalin.resource.Texture;
import com.alvalin.resource.TextureFormat;
import com.syrotra.particles.ParticleSystem;
import com.syrotra.particles.effects.AlphaChangeEffect;
import com.syrotra.particles.effects.BounceEffect;
import com.syrotra.particles.effects.ColorChangeEffect;
import com.syrotra.particles.effects.DeathEffect;
import com.syrotra.particles.effects.DiscParticleSpawner;
import com.syrotra.particles.effects.GravityEffect;
import com.syrotra.particles.effects.LinearVelocityEffect;
import com.syrotra.particles.effects.SizeChangeEffect;

import java.util.Collections;
import java.util.List;

public class WaterExample implements Example {

	@Override
	public List<ParticleSystem> createSystem() {
		int width = 128;
		int height = 128;
		double maxR = .9;
		
		byte[] data = new byte[width * height * 4];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double dx = width / 2.0 - x;
				double dy = height / 2.0 - y;
				// The distance is normalised by the half-width, so it is 1.0 at the middle of each
				// edge. For example, a pixel 28.8 pixels from the centre has dist .45, giving r =
				// .5 and alpha 127; any pixel beyond .9 gets alpha 0.
				double dist = Math.sqrt(dx * dx + dy * dy) / (width / 2.0);
				double r;
				if (dist > maxR)
					r = 0;
				else
					r = (maxR - dist) / maxR;
				
				// The layout is row-major with four bytes per pixel in R, G, B, A order, matching
				// the RGBA format used below.
				int offset = y * width * 4 + x * 4;
				data[offset + 0] = (byte) 0xFF;
				data[offset + 1] = (byte) 0xFF;
				data[offset + 2] = (byte) 0xFF;
				// r stays within [0, 1], so r * 255 fits in an unsigned byte; values above 127
				// wrap negative in Java's signed byte but keep the same bits.
				data[offset + 3] = (byte) (r * 255);
			}
		}
		
		Texture sprite = new Texture(Texture.Target.T_2D, new Mipmap(new BufferData(data), width, height, 1, TextureFormat.RGBA));
		
		ParticleSystem system = new ParticleSystem(false, sprite);
		system.addEffect(new DiscParticleSpawner(500, .1, false));
		system.addEffect(new GravityEffect(new Vector3(0, -1.5, 0)));
		system.addEffect(new BounceEffect(new Vector4(0, 1, 0, -.1), .3));
		system.addEffect(new LinearVelocityEffect(new Vector3(0, 3, 0), .1), 0);
		system.addEffect(new SizeChangeEffect(.1), 0);
		system.addEffect(new AlphaChangeEffect(.5), 0, .2);
		system.addEffect(new ColorChangeEffect(new ColorRGB(.2, .2, .7)), 0);
		
		// The later groups carry larger range arguments: size grows .1 to .2 to .3, colour shifts
		// (.2,.2,.7) to (.6,.6,1) to white, and alpha runs .5, .2, .8, then 0 before the
		// DeathEffect at 6.
		system.addEffect(new SizeChangeEffect(.2), 1.5, 3.6);
		system.addEffect(new AlphaChangeEffect(.2), 1, 3);
		system.addEffect(new ColorChangeEffect(new ColorRGB(.6, .6, 1)), 1, 3);
		
		system.addEffect(new SizeChangeEffect(.3), 4, 6);
		system.addEffect(new ColorChangeEffect(new ColorRGB(1, 1, 1)), 4, 5);
		system.addEffect(new AlphaChangeEffect(.8), 4, 5);
		system.addEffect(new AlphaChangeEffect(0), 5.6, 6);
		system.addEffect(new DeathEffect(), 6);
		
		return Collections.singletonList(system);
	}

}
