/*
 * Keeps particles on the positive side of a plane (x, y, z) . p + w = 0: a particle found below it
 * is put back onto the plane, and if it is moving into the plane its velocity along the normal is
 * reflected and scaled by the restitution.
 */
package com.syrotra.particles.effects;

import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;

public class BounceEffect implements ParticleEffect {
	private final Vector3 normal;
	private final double offset;
	private final double restitution;
	
	public BounceEffect(Vector4 plane, double restitution) {
		Vector3 n = new Vector3(plane.x, plane.y, plane.z);
		double length = n.length();
		this.normal = n.scale(1.0 / length);
		this.offset = plane.w / length;
		this.restitution = restitution;
	}
	
	@Override
	public void update(Particle p, double alpha, double dt) {
		double distance = dot(normal, p.position) + offset;
		if (distance < 0.0) {
			p.position.sub(new Vector3().scale(normal, distance));
			double speed = dot(normal, p.velocity);
			if (speed < 0.0)
				p.velocity.sub(new Vector3().scale(normal, (1.0 + restitution) * speed));
		}
	}
	
	private static double dot(Vector3 a, Vector3 b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
