/*
 * Holds one particle's mutable state, which ParticleSystem moves each step and effects change,
 * plus an untyped attribute map where effects can keep their own per-particle data.
 */
package com.syrotra.particles;

import com.alvalin.math.ColorRGB;
import com.alvalin.math.Vector3;

import java.util.HashMap;
import java.util.Map;

public class Particle {
	public double lifetime;
	
	public double size;
	
	// animated
	public double rotation;
	
	public final Vector3 position;
	public final Vector3 velocity;
	
	public double rotationalVelocity;
	public final ColorRGB color;
	public double alpha;
	public int sprite;
	public int generation;
	
	public final ParticleSystem system;
	
	/**
	 * Set by ParticleSystem to this particle's slot in its list, and to -1 once the particle is
	 * removed.
	 */
	int index;
	private final Map<Object, Object> userAttrs;
	
	public Particle(ParticleSystem system) {
		this.system = system;
		
		userAttrs = new HashMap<Object, Object>();
		
		color = new ColorRGB(1.0, 1.0, 1.0);
		position = new Vector3();
		velocity = new Vector3();
		
		lifetime = 0.0;
		rotation = 0.0;
		alpha = 0.0;
		size = 0.0;
		sprite = 0;
		generation = 0;
	}

	@SuppressWarnings("unchecked")
	public <V> V getAttribute(Object key) {
		return (V) userAttrs.get(key);
	}

	public <V> void setAttribute(Object key, V value) {
		userAttrs.put(key, value);
	}
}
