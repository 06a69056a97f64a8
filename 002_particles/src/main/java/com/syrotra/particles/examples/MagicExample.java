/*
 * Builds a looping firework scene in one particle system, where particles are told apart by their
 * generation number. A system-level effect adds a particle every five seconds. The generation-0
 * initializer turns it into a shooter flying right, and a second generation-0 effect makes it emit
 * small trail bursts and finally one large burst before killing it. produceExplosion adds that
 * debris to the same system, tagged with generation 1 or 2 to match the GenerationRestrictEffect
 * wrappers that use those numbers. Gravity and bounce wrappers shape the large burst, and timed
 * alpha, size and death wrappers shape both kinds of debris.
 */
package com.syrotra.particles.examples;

import com.alvalin.math.ColorRGB;
import com.alvalin.math.Vector3;
import com.alvalin.math.Vector4;
import com.alvalin.resource.Texture;
import com.alvalin.util.texture.TextureLoader;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;
import com.syrotra.particles.ParticleSystem;
import com.syrotra.particles.Sprite;
import com.syrotra.particles.SystemEffect;
import com.syrotra.particles.effects.AlphaChangeEffect;
import com.syrotra.particles.effects.BounceEffect;
import com.syrotra.particles.effects.DeathEffect;
import com.syrotra.particles.effects.GenerationRestrictEffect;
import com.syrotra.particles.effects.GravityEffect;
import com.syrotra.particles.effects.SizeChangeEffect;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MagicExample implements Example {
    private final Texture magic;
    private final Sprite[] sprites;

    public MagicExample() {

        try {
            magic = TextureLoader.readTexture(new File("src/main/resources/magic.png"));
        } catch (IOException e) {
            // As in FireExample, a failed read aborts construction, and with it the demo's
            // examples list.
            throw new RuntimeException(e);
        }

        // Create four sprites available in the magic texture atlas
        sprites = new Sprite[4];
        sprites[0] = new Sprite(0.0, 0.5, 0.5, 1.0);
        sprites[1] = new Sprite(0.0, 0.5, 0.0, 0.5);
        sprites[2] = new Sprite(0.5, 1.0, 0.5, 1.0);
        sprites[3] = new Sprite(0.5, 1.0, 0.0, 0.5);
    }

    // this is a static helper function to produce an explosion of particles with the given
    // sprite, generation, color, and speed. The parent is the particle responsible
    // for this explosion, which is used as the source of the explosion's position and
    // velocity.
    private static void produceExplosion(Particle parent, int sprite, int generation, ColorRGB color, double colorChange, double speed, int num) {
        // We reuse the same vector for each direction to minimize object allocations
        Vector3 v = new Vector3();

        // Each pass adds one particle, so num sets the burst size: 10 for a trail puff, 1000 for
        // the final burst.
        for (int i = 0; i < num; i++) {
            Particle e = parent.system.addParticle();

            // Copy the position exactly, but slow down the particle's movement
            e.position.set(parent.position);
            // The debris inherits 60% of the parent's velocity; a shooter moving at x = 8 passes
            // on 4.8 before the random push is added at the end of the loop.
            e.velocity.set(parent.velocity).scale(0.6);

            // Set the requested debris properties
            e.sprite = sprite;
            e.generation = generation;
            e.color.set(color);

            // But add some fuzz to the color for a more lively explosion
            double c = Math.random() * colorChange - (colorChange / 2.0);
            // The same offset goes to all three channels and stays within plus or minus
            // colorChange / 2. For the large burst, 0.5 gives plus or minus 0.25, so (1.0, 0.5,
            // 0.0) ranges from (0.75, 0.25, -0.25) up to (1.25, 0.75, 0.25).
            e.color.set(e.color.red() + c, e.color.green() + c, e.color.blue() + c);

            // Generate a velocity in a random direction + speed
            double theta = Math.random() * 2.0 * Math.PI;
            // theta covers a full turn and phi runs from -pi/2 to pi/2. The vector below has
            // length 1, since cos(phi) squared times (cos(theta) squared + sin(theta) squared)
            // plus sin(phi) squared is 1.
            double phi = Math.random() * Math.PI - Math.PI / 2.0;
            v.set(Math.cos(phi) * Math.cos(theta),
                  Math.sin(phi),
                  Math.cos(phi) * Math.sin(theta));
            // The magnitude falls between speed / 2 and speed: 2.5 to 5 for the large burst, 0.1
            // to 0.2 for trail puffs.
            v.scale(speed * Math.random() / 2.0 + speed / 2.0);
            e.velocity.add(v);
        }
    }

    @Override
    public List<ParticleSystem> createSystem() {
        ParticleSystem system = new ParticleSystem(true, magic, sprites);

        // Launch a new root particle every 5 seconds.
        system.addEffect(new SystemEffect() {
            // A negative value means nothing has launched yet. It lives in this anonymous
            // instance, so each createSystem call starts its own timer.
            double lastSent = -1;

            @Override
            public void update(ParticleSystem system, double alpha, double dt) {
                // The first update always launches. Later updates launch once more than 5.0 has
                // passed on the system's lifetime clock. lastSent takes the actual launch time, so
                // frame overshoot accumulates: with 0.02 steps from 0.0, launches fall at 0.0,
                // 5.02 and 10.04.
                if (lastSent < 0 || system.getLifetime() - lastSent > 5.0) {
                    lastSent = system.getLifetime();
                    // The new particle's fields are left to the generation-0 initializer below.
                    system.addParticle();
                }
            }
        });

        // The first generation is the shooter. (generation == 0)
        system.addEffect(new GenerationRestrictEffect(new ParticleEffect() {

            @Override
            public void update(Particle p, double alpha, double dt) {
                p.sprite = 3;
                // We start on the left
                p.position.x = -5.0;
                // Only x and y are set here, so position z and velocity y and z keep whatever
                // addParticle gave the particle.
                p.position.y = 5.0;
                // We're rocketing to the right
                p.velocity.x = 8.0;
                // Vary the size slightly so all shooters don't look the same
                p.size = 0.5 + 0.3 * Math.random();
                // Gold/yellow color
                p.color.set(0.8, 0.8, 0.1);
                // Solid
                p.alpha = 1.0;
            }
        }, 0, false), 0.0);

        // The shooter leaves a trail of small debris (generation 1) while it flies,
        // and bursts into a large explosion of debris (generation 2) at the end of
        // its lifetime.
        system.addEffect(new GenerationRestrictEffect(new ParticleEffect() {
            // Use an object to ensure attribute key uniqueness
            final Object LAST_EXPLOSION = new Object();

            // Registered over the window 0.0-1.0. Once alpha reaches 0.95, the particle bursts
            // into 1000 generation-2 particles and is killed in the same call.
            @Override
            public void update(Particle p, double alpha, double dt) {
                // Bullet should totally explode near the end. The last 5% of its lifetime
                // is used for this effect.
                if (alpha >= 0.95) {
                    produceExplosion(p, 0, 2, new ColorRGB(1.0, 0.5, 0.0), 0.5, 5.0, 1000);
                    p.system.killParticle(p);
                } else {
                    // The attribute holds the alpha of the last trail burst as a boxed Double. It
                    // is null on the first call, and the -1.0 sentinel turns that into an
                    // immediate burst.
                    Double lastTime = p.getAttribute(LAST_EXPLOSION);
                    if (lastTime == null)
                        lastTime = -1.0;

                    // emit a small burst every 0.05 in alpha space
                    if (lastTime < 0 || alpha - lastTime >= 0.05) {
                        // Green fades with alpha: 0.8 at alpha 0, 0.4 at 0.5 and 0.04 at 0.95,
                        // shifting the trail from gold toward red. Bursts need at least 0.05 of
                        // alpha between them, so there are about 19 bursts, at most about 190
                        // particles, before 0.95.
                        produceExplosion(p, 1, 1, new ColorRGB(0.8, 0.8 - 0.8 * alpha, 0.0), 0.05, 0.2, 10);
                        // LAST_EXPLOSION is a fresh object per effect instance, so its identity
                        // cannot collide with any other attribute key.
                        p.setAttribute(LAST_EXPLOSION, alpha);
                    }
                }
            }
        }, 0, false), 0.0, 1.0);

        // Debris from the large explosion falls under gravity
        system.addEffect(new GenerationRestrictEffect(new GravityEffect(new Vector3(0.0, -2.0, 0.0)),
                                                      2, false));

        // and bounces off of the floor
        system.addEffect(new GenerationRestrictEffect(new BounceEffect(new Vector4(0.0, 1.0, 0.0, -0.2), 0.3),
                                                      2, false));

        // Debris 1 draws a small explosion with a flash of alpha
        system.addEffect(new GenerationRestrictEffect(new AlphaChangeEffect(0.2), 1, false), 0.0, 0.2);
        system.addEffect(new GenerationRestrictEffect(new SizeChangeEffect(0.3), 1, false), 0.0, 0.2);
        // No generation-1 alpha or size effect is registered between 0.2 and 0.4, so puffs keep
        // their values there; the fade ends exactly at the death time 1.0.
        system.addEffect(new GenerationRestrictEffect(new AlphaChangeEffect(0.0), 1, false), 0.4, 1.0);
        system.addEffect(new GenerationRestrictEffect(new DeathEffect(), 1, false), 1.0);

        // Debris 2 draws a huge orange explosion for a few seconds.
        system.addEffect(new GenerationRestrictEffect(new AlphaChangeEffect(0.4), 2, false), 0.0, 0.4);
        system.addEffect(new GenerationRestrictEffect(new SizeChangeEffect(0.5), 2, false), 0.0, 0.4);
        // Generation 2 keeps its values from 0.4 to 2.5, then fades during the last half second
        // before death at 3.0.
        system.addEffect(new GenerationRestrictEffect(new AlphaChangeEffect(0.0), 2, false), 2.5, 3.0);
        system.addEffect(new GenerationRestrictEffect(new DeathEffect(), 2, false), 3.0);

        // An immutable single-element list, which the demo loops over just like the two-system
        // fire list.
        return Collections.singletonList(system);
    }
}
