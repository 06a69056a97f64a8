/*
 * Owns a list of particles, advances them each step under timed particle and system effects, and
 * draws them as view-facing textured quads. Callers add particles and effects, call update with a
 * time step, then call render with the current model-view matrix. Update runs system effects, then
 * particle effects, moves each particle, applies queued kills and ages the system. Render rebuilds
 * one interleaved vertex buffer from the live particles before drawing it. Effects are kept sorted
 * by start time and each gets an alpha from alpha(), measured against particle age or system age.
 */
package com.syrotra.particles;

import com.alvalin.math.Const;
import com.alvalin.math.Matrix3;
import com.alvalin.math.Matrix4;
import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.alvalin.renderer.FixedFunctionRenderer;
import com.alvalin.renderer.HardwareAccessLayer;
import com.alvalin.renderer.Renderer;
import com.alvalin.resource.BufferData;
import com.alvalin.resource.Resource;
import com.alvalin.resource.Texture;
import com.alvalin.resource.VertexAttribute;
import com.alvalin.resource.VertexBufferObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ParticleSystem {
	/**
	 * Live particles; each one's index field must equal its slot here, which addParticle sets and
	 * the swap-removal in update maintains.
	 */
	private final List<Particle> particles;
	/**
	 * Particles queued by killParticle, taken out only at the end of update.
	 */
	private final List<Particle> killList;
	
	private final List<TimedParticleEffect> particleEffects;
	private final List<TimedSystemEffect> systemEffects;
	
	private double lifetime;
	private final boolean emitsLight;
	
	private final Texture spriteSheet;
	private final Sprite[] sprites;
	private final VertexBufferObject geometry;
	
	/**
	 * Pairs a particle effect with an age window; its alpha comes from the particle's own
	 * lifetime, not the system's.
	 */
	private static class TimedParticleEffect implements Comparable<TimedParticleEffect> {
		final ParticleEffect effect;
		final double start;
		final double end;
		
		public TimedParticleEffect(ParticleEffect effect, double start, double end) {
			this.effect = effect;
			this.start = start;
			this.end = end;
		}
		
		public void update(Particle p, double dt) {
			double alpha = ParticleSystem.alpha(start, end, p.lifetime, dt);
			if (alpha >= 0.0)
				effect.update(p, alpha, dt);
		}
		
		@Override
		public int compareTo(TimedParticleEffect o) {
			// Sorting by start makes update run effects in start order; Collections.sort is
			// stable, so equal starts keep insertion order.
			return Double.compare(start, o.start);
		}
	}
	
	private static class TimedSystemEffect implements Comparable<TimedSystemEffect> {
		final SystemEffect effect;
		final double start;
		final double end;
		
		public TimedSystemEffect(SystemEffect effect, double start, double end) {
			this.effect = effect;
			this.start = start;
			this.end = end;
		}
		
		public void update(ParticleSystem system, double dt) {
			// Measured against system age, so the window is the same span for every particle.
			double alpha = ParticleSystem.alpha(start, end, system.lifetime, dt);
			if (alpha >= 0.0)
				effect.update(system, alpha, dt);
		}
		
		@Override
		public int compareTo(TimedSystemEffect o) {
			return Double.compare(start, o.start);
		}
	}
	
	public ParticleSystem(boolean emitsLight) {
		this(emitsLight, null);
	}
	
	public ParticleSystem(boolean emitsLight, Texture sprite) {
		// The default table is one sprite spanning the whole texture, so every particle's sprite
		// index must be 0.
		this(emitsLight, sprite, new Sprite[] { new Sprite(0.0, 1.0, 0.0, 1.0) });
	}
	
	public ParticleSystem(boolean emitsLight, Texture spriteSheet, Sprite[] sprites) {
		particles = new ArrayList<Particle>();
		killList = new ArrayList<Particle>();
		particleEffects = new ArrayList<TimedParticleEffect>();
		systemEffects = new ArrayList<TimedSystemEffect>();
		
		this.spriteSheet = spriteSheet;
		// Copies the array but not the Sprite objects, so later changes to the caller's array
		// don't affect rendering.
		this.sprites = Arrays.copyOf(sprites, sprites.length);
		this.emitsLight = emitsLight;

		// Starts with a one-float placeholder; updateGeometry swaps in a large enough array the
		// first time it has particles to write.
		geometry = new VertexBufferObject(new BufferData(new float[1]), VertexBufferObject.StorageMode.IN_MEMORY);
		// Under the manual policy, changes reach the hardware only through the explicit
		// layer.update in updateGeometry.
		geometry.setUpdatePolicy(Resource.UpdatePolicy.MANUAL);
	}
	
	public double getLifetime() {
		return lifetime;
	}
	
	public int size() {
		return particles.size();
	}
	
	public Collection<Particle> getParticles() {
		// Read-only live view: it reflects later adds and removals, and its order changes when
		// update swaps out killed particles.
		return Collections.unmodifiableList(particles);
	}
	
	public void addEffect(ParticleEffect effect) {
		// Active from age 0 with no end; since alpha is the midpoint divided by Double.MAX_VALUE,
		// the effect sees an alpha of practically 0.
		addEffect(effect, 0, Double.MAX_VALUE);
	}
	
	public void addEffect(ParticleEffect effect, double time) {
		// One-shot: alpha returns 1 on each step whose window [age, age+dt] contains time; both
		// ends are inclusive, so a time exactly on a step boundary matches two consecutive steps.
		addEffect(effect, time, time);
	}
	
	public void addEffect(ParticleEffect effect, double start, double end) {
		particleEffects.add(new TimedParticleEffect(effect, start, end));
		Collections.sort(particleEffects);
	}
	
	public void removeEffect(ParticleEffect effect) {
		for (Iterator<TimedParticleEffect> it = particleEffects.iterator(); it.hasNext(); ) {
			// Matches by identity and drops every registration of that instance, whatever its
			// window.
			if (it.next().effect == effect)
				it.remove();
		}
	}
	
	public void addEffect(SystemEffect effect) {
		addEffect(effect, 0, Double.MAX_VALUE);
	}
	
	public void addEffect(SystemEffect effect, double time) {
		addEffect(effect, time, time);
	}
	
	public void addEffect(SystemEffect effect, double start, double end) {
		systemEffects.add(new TimedSystemEffect(effect, start, end));
		Collections.sort(systemEffects);
	}
	
	public void removeEffect(SystemEffect effect) {
		for (Iterator<TimedSystemEffect> it = systemEffects.iterator(); it.hasNext(); ) {
			if (it.next().effect == effect)
				it.remove();
		}
	}
	
	public Particle addParticle() {
		Particle newP = new Particle(this);
		particles.add(newP);
		// The slot just appended; killParticle and update rely on it.
		newP.index = particles.size() - 1;
		return newP;
	}
	
	public void killParticle(Particle p) {
		if (p.system != this)
			throw new IllegalArgumentException("Wrong system");
		// A particle removed by an earlier update has index -1 and fails the first check; the last
		// check catches an index that no longer points at this particle.
		if (p.index < 0 || p.index >= particles.size() || particles.get(p.index) != p)
			throw new IllegalArgumentException("Particle already removed");
		// Removal is deferred, so the particle is still updated and drawn until update ends;
		// killing it twice before then queues it twice.
		killList.add(p);
	}
	
	public void update(double dt) {
		// System effects run first, so whatever they change on the system or its particles is seen
		// by the particle pass in the same step.
		for (int i = 0; i < systemEffects.size(); i++) {
			systemEffects.get(i).update(this, dt);
		}

		Vector3 dv = new Vector3();
		// size() is read again on each pass, so particles added by effects during this loop are
		// also advanced this step.
		for (int i = 0; i < particles.size(); i++) {
			Particle p = particles.get(i);
			for (int j = 0; j < particleEffects.size(); j++) {
				particleEffects.get(j).update(p, dt);
			}

			// Euler step using the velocity after this step's effects ran; for example velocity
			// (2,0,0) and dt 0.5 move the particle by (1,0,0).
			dv.scale(p.velocity, dt);
			p.position.add(dv);
			p.rotation += p.rotationalVelocity * dt;
			p.lifetime += dt;
		}

		// A particle queued twice has index -1 after its first removal, so the check below skips
		// the duplicate.
		for (int i = 0; i < killList.size(); i++) {
			Particle p = killList.get(i);
			if (p.index >= 0) {
				// Remove in constant time by swapping in the last element.
				Particle toSwap = particles.remove(particles.size() - 1);
				if (toSwap != p) {
					// p was not the last element, so move the last one into its slot
					toSwap.index = p.index;
					particles.set(p.index, toSwap);
				}
				// Marks it removed so killParticle rejects it and any duplicate queue entry is
				// ignored.
				p.index = -1;
			}
		}
		killList.clear();

		// System age advances last, so this step's system effects saw the age at the start of the
		// step.
		lifetime += dt;
	}
	
	/**
	 * Returns a copy ordered by ascending eye-space z; the comparator reuses two vectors instead
	 * of allocating on each comparison.
	 */
	private List<Particle> sortParticles(@Const Matrix4 modelView) {
		List<Particle> sorted = new ArrayList<Particle>(particles);
		Collections.sort(sorted, new Comparator<Particle>() {
			final Vector4 p1 = new Vector4();
			final Vector4 p2 = new Vector4();
			
			@Override
			public int compare(Particle o1, Particle o2) {
				p1.set(o1.position.x, o1.position.y, o1.position.z, 1.0);
				p2.set(o2.position.x, o2.position.y, o2.position.z, 1.0);
				p1.mul(modelView, p1);
				p2.mul(modelView, p2);
				return Double.compare(p1.z, p2.z);
			}
		});
		return sorted;
	}
	
	private void updateGeometry(HardwareAccessLayer layer, @Const Matrix4 modelView) {
		// Additive blending (emitsLight) does not depend on draw order, so only alpha-blended
		// systems are sorted.
		List<Particle> particles = (emitsLight ? this.particles : sortParticles(modelView));
		Matrix3 billboard = modelView.getUpperMatrix();
		
		// 4 vertices of 9 floats per particle (position 3, texture 2, color 4); for example 10
		// particles need 360 floats.
		int numFloats = particles.size() * 4 * 9;
		float[] data = (float[]) geometry.getData().getArray();
		// The array only grows; a larger one from an earlier frame is reused, and floats past
		// numFloats keep old values that are not drawn.
		if (data.length < numFloats)
			data = new float[numFloats];

		Vector3 pos = new Vector3();
		Vector3 x = new Vector3();
		Vector3 y = new Vector3();

		for (int i = 0; i < particles.size(); i++) {
			Particle p = particles.get(i);
			// p.sprite must be a valid index into sprites.
			Sprite s = sprites[p.sprite];
			int offset = i * 4 * 9;
			double cos = Math.cos(p.rotation);
			double sin = Math.sin(p.rotation);
			// Half-size axes rotated by p.rotation in the view plane; for example size 2 and
			// rotation 0 give x=(1,0,0) and y=(0,1,0).
			x.set(p.size / 2.0 * cos, p.size / 2.0 * sin, 0.0);
			y.set(-p.size / 2.0 * sin, p.size / 2.0 * cos, 0.0);

			// Left top
			pos.set(0, 0, 0).sub(x).add(y);
			// The corner offset is transformed by the model-view's upper 3x3 before the particle
			// position is added, which orients the quad to the view.
			pos.mul(pos, billboard).add(p.position);
			data[offset++] = (float) pos.x;
			data[offset++] = (float) pos.y;
			data[offset++] = (float) pos.z;
			data[offset++] = (float) s.left;
			data[offset++] = (float) s.top;
			data[offset++] = (float) p.color.red();
			data[offset++] = (float) p.color.green();
			data[offset++] = (float) p.color.blue();
			data[offset++] = (float) p.alpha;
			
			// Left bottom
			pos.set(0, 0, 0).sub(x).sub(y);
			pos.mul(pos, billboard).add(p.position);
			data[offset++] = (float) pos.x;
			data[offset++] = (float) pos.y;
			data[offset++] = (float) pos.z;
			data[offset++] = (float) s.left;
			data[offset++] = (float) s.bottom;
			data[offset++] = (float) p.color.red();
			data[offset++] = (float) p.color.green();
			data[offset++] = (float) p.color.blue();
			data[offset++] = (float) p.alpha;
			
			// right bottom
			pos.set(0, 0, 0).add(x).sub(y);
			pos.mul(pos, billboard).add(p.position);
			data[offset++] = (float) pos.x;
			data[offset++] = (float) pos.y;
			data[offset++] = (float) pos.z;
			data[offset++] = (float) s.right;
			data[offset++] = (float) s.bottom;
			data[offset++] = (float) p.color.red();
			data[offset++] = (float) p.color.green();
			data[offset++] = (float) p.color.blue();
			data[offset++] = (float) p.alpha;
			
			// right top
			pos.set(0, 0, 0).add(x).add(y);
			pos.mul(pos, billboard).add(p.position);
			data[offset++] = (float) pos.x;
			data[offset++] = (float) pos.y;
			data[offset++] = (float) pos.z;
			data[offset++] = (float) s.right;
			data[offset++] = (float) s.top;
			data[offset++] = (float) p.color.red();
			data[offset++] = (float) p.color.green();
			data[offset++] = (float) p.color.blue();
			data[offset++] = (float) p.alpha;
		}
		
		// A new array has to be wrapped in new BufferData; otherwise only the range just written
		// is marked dirty.
		if (data != geometry.getData().getArray())
			geometry.setData(new BufferData(data));
		else
			geometry.markDirty(0, numFloats);
		
		// Needed because the buffer's update policy is manual.
		layer.update(geometry);
	}
	
	public void render(HardwareAccessLayer layer, FixedFunctionRenderer r, @Const Matrix4 modelView) {
		updateGeometry(layer, modelView);
		
		r.setModelViewMatrix(modelView);
		r.setTexture(0, spriteSheet);
		r.setBlendingEnabled(true);
		// emitsLight gives additive blending (ONE); otherwise it is standard alpha blending, which
		// relies on the back-to-front sort.
		r.setBlendMode(Renderer.BlendFunction.ADD, Renderer.BlendFactor.SRC_ALPHA, emitsLight ? Renderer.BlendFactor.ONE : Renderer.BlendFactor.ONE_MINUS_SRC_ALPHA);
		// With depth writes off, overlapping translucent quads don't hide each other; depth
		// testing is left as it was.
		r.setDepthWriteMask(false);
		// In each attribute, element size plus the last argument is 9 (3+6, 2+7, 4+5), matching
		// the interleaved vertex; offsets 0, 3 and 5 pick out position, texture coordinates and
		// color.
		r.setVertices(new VertexAttribute(geometry, 3, 0, 6));
		r.setTextureCoordinates(0, new VertexAttribute(geometry, 2, 3, 7));
		r.setColors(new VertexAttribute(geometry, 4, 5, 5));
		// Four vertices per particle, one quad each.
		r.render(Renderer.PolygonType.QUADS, 0, particles.size() * 4);
	}
	
	/**
	 * Returns -1 when [cur, cur+dt] misses [start, end]; otherwise the window midpoint's fraction
	 * through the effect, clamped to 0..1, or 1 for a zero-length effect. For example start 2, end
	 * 4, cur 2.5 and dt 1 give midpoint 3 and alpha 0.5.
	 */
	private static double alpha(double start, double end, double cur, double dt) {
		double min = cur;
		double max = cur + dt;
		
		if (!(min <= end && max >= start))
			return -1;
		
		double pos = (min + max) / 2.0;
		if (start == end)
			return 1;
		else
			return Math.min(1, Math.max((pos - start) / (end - start), 0.0));
	}
}
