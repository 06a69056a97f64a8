/*
 * Builds a two-system campfire scene, a fire system and a smoke system, from one texture atlas,
 * and sets up each system only by registering effects. The constructor loads the atlas image and
 * defines four sprite regions once. createSystem then builds new systems on every call, and both
 * systems share that texture and the same sprite array. Fire particles get a random sprite,
 * velocity, size and alpha from a custom initializer, then timed color, size and alpha ramps and a
 * randomized kill. Smoke particles start transparent and gray above the fire, drift up, get pushed
 * outward above y = 4.5, fade and expand, then die.
 */
package com.syrotra.particles.examples;

import com.alvalin.math.ColorRGB;
import com.alvalin.math.Vector3;
import com.alvalin.resource.Texture;
import com.alvalin.util.texture.TextureLoader;
import com.syrotra.particles.Particle;
import com.syrotra.particles.ParticleEffect;
import com.syrotra.particles.ParticleSystem;
import com.syrotra.particles.Sprite;
import com.syrotra.particles.effects.AlphaChangeEffect;
import com.syrotra.particles.effects.AngularVelocityEffect;
import com.syrotra.particles.effects.ColorChangeEffect;
import com.syrotra.particles.effects.DeathEffect;
import com.syrotra.particles.effects.DiscParticleSpawner;
import com.syrotra.particles.effects.LinearVelocityEffect;
import com.syrotra.particles.effects.SizeChangeEffect;
import com.syrotra.particles.effects.SphereParticleSpawner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class FireExample implements Example {
    private final Texture fire;
    private final Sprite[] sprites;

    public FireExample() {
        // Load the fire texture for the particle systems
        try {
            // The path is relative, so java.io.File resolves it against the process working
            // directory; running from another directory makes the read fail.
            fire = TextureLoader.readTexture(new File("src/main/resources/fire.png"));
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so a missing image makes the
            // constructor itself fail. ParticleDemo builds every example in a field initializer,
            // so this aborts the whole demo.
            throw new RuntimeException(e);
        }

        // Create the four sprites available in the texture atlas
        sprites = new Sprite[4];
        // Each sprite pairs one of the two half ranges 0.0-0.5 and 0.5-1.0 with another, giving
        // the four combinations; indices 0 to 3 here are the values the effects store in p.sprite.
        sprites[0] = new Sprite(0.0, 0.5, 0.5, 1.0);
        sprites[1] = new Sprite(0.0, 0.5, 0.0, 0.5);
        sprites[2] = new Sprite(0.5, 1.0, 0.5, 1.0);
        sprites[3] = new Sprite(0.5, 1.0, 0.0, 0.5);
    }

    @Override
    public List<ParticleSystem> createSystem() {
        // The same sprite array object is passed to both systems, so changing one of its elements
        // would affect fire and smoke alike.
        ParticleSystem fire = new ParticleSystem(true, this.fire, sprites);

        // Now we set up particle spawning
        double radius = 0.5;
        // We spawn particles within a sphere of the given radius
        fire.addEffect(new SphereParticleSpawner(200, radius, false));

        // With spawning up and running, we need to give the particles their
        // initial sprites, velocities, sizes and alphas. This runs once per particle,
        // at the start of its lifetime.
        fire.addEffect(new ParticleEffect() {

            @Override
            public void update(Particle p, double alpha, double dt) {
                // Quick roll to determine if the particle should be a big red
                // blob or not.
                double choice = Math.random();
                // Use the distance from the center to make the particles closer to
                // the edge smaller and more transparent.
                double dist = p.position.length();
                // Roughly 30% of particles take this branch. Example: dist 0.5 gives alpha 0.06 -
                // 0.015 = 0.045, a size from 0.6 up to 2.0, an upward speed below 1.2 and
                // horizontal drift within plus or minus 0.15.
                if (choice < 0.3) {
                    // Giant red blob particle
                    p.sprite = 1;
                    // Instead of a unified rotation effect, which makes all the sprites synchronous in
                    // their rotation, we use a random angular velocity so every particle rotates differently.
                    p.rotationalVelocity = Math.random() * Math.PI / 6.0;
                    p.velocity.set(0.3 * Math.random() - 0.15, 1.2 * Math.random(), 0.3 * Math.random() - 0.15);
                    p.size = 1.4 * Math.random() + 0.6;
                    p.alpha = 0.06 - 0.03 * dist;
                } else {
                    // Select from the four sprites with the given probabilities
                    choice = Math.random();
                    // Cumulative thresholds give sprite 0 a 10% share, sprite 1 60%, sprite 2 10%
                    // and sprite 3 20%. Sprite 1 therefore also occurs outside the blob branch,
                    // and the death effect below treats every sprite-1 particle alike.
                    if (choice < 0.1)
                        p.sprite = 0;
                    else if (choice < 0.7)
                        p.sprite = 1;
                    else if (choice < 0.8)
                        p.sprite = 2;
                    else
                        p.sprite = 3;

                    // Apply standard velocity, size, and alpha
                    p.velocity.set(Math.random() * 0.1 - 0.05,
                                   (1.0 - dist) / (2.0 * dist + 0.4) * Math.random(),
                                   Math.random() * 0.1 - 0.05);
                    // The upward bound set above, (1 - dist) / (2 dist + 0.4), is 2.5 at the
                    // center and about 0.36 at dist 0.5, so inner particles can rise much faster;
                    // the 0.4 keeps the denominator nonzero at dist 0. Size here grows with dist:
                    // 0.55 to 0.65 at dist 0.5.
                    p.size = dist + 0.1 * Math.random() + 0.05;
                    // At dist 0.5 this gives 0.09, twice the blob alpha at the same distance.
                    p.alpha = 0.12 - 0.06 * dist;
                    // Only non-blob particles get a random starting rotation; blobs get their own
                    // rotational velocity instead.
                    p.rotation = Math.random() * 2.0 * Math.PI;
                }
            }

        }, 0.0);

        // Give the fire particles an angular velocity of 60 degrees per second
        fire.addEffect(new AngularVelocityEffect(0.0, 60.0 * Math.PI / 180.0), 0.0);

        // Initially the particles are a light orange, which becomes a red
        // between 0.5 and 1.4 seconds, then a yellow color by the time the fire
        // is gone.
        fire.addEffect(new ColorChangeEffect(new ColorRGB(0.95, 0.63, 0.2)), 0.0);
        // The windows 0.5-1.4 and 4.0-5.5 do not overlap, so the red and yellow targets never
        // compete at the same moment.
        fire.addEffect(new ColorChangeEffect(new ColorRGB(0.95, 0.35, 0.0)), 0.5, 1.4);
        fire.addEffect(new ColorChangeEffect(new ColorRGB(0.95, 0.9, 0.0)), 4.0, 5.5);

        // The particles ramp toward a size of 0.2 until t = 4, while from t = 3
        // the second effect shrinks them down to 0.1
        fire.addEffect(new SizeChangeEffect(0.2), 0.0, 4.0);
        // Between t = 3 and t = 4 both size effects are registered at once, one aiming for 0.2 and
        // the other for 0.1.
        fire.addEffect(new SizeChangeEffect(0.1), 3.0, 5.0);

        // The alpha moves toward 0.2 from t = 3.5, and from t = 4 it fades
        // out to full transparency.
        fire.addEffect(new AlphaChangeEffect(0.2), 3.5, 5.0);
        // As with size, these two alpha windows overlap, here from 4.0 to 5.0.
        fire.addEffect(new AlphaChangeEffect(0.0), 4.0, 6.0);

        // Finally, we add a death effect to the fire. We do it by hand and randomly
        // in order to provide some variation in the transition from fire to empty.
        fire.addEffect(new ParticleEffect() {

            @Override
            public void update(Particle p, double alpha, double dt) {
                // Sprite-1 particles die on any call where alpha exceeds 0.5, and otherwise with a
                // 40% chance per call, so most of them go early in the window.
                if (p.sprite == 1) {
                    // If it was the red blob, we're in a hurry to get rid of it
                    if (alpha > 0.50)
                        p.system.killParticle(p);
                    else if (Math.random() < 0.4)
                        p.system.killParticle(p);
                } else {
                    // Other sprites are never killed while alpha is at most 0.5. Past that they
                    // die with a 40% chance per call, and surely once alpha passes 0.9.
                    if (alpha > 0.90)
                        p.system.killParticle(p);
                    else if (alpha > 0.50 && Math.random() < 0.4)
                        p.system.killParticle(p);
                }
            }
        }, 5.0, 6.0); // Since we finish for a whole second, the particle delays will be mixed

        // The smoke system reuses the fire texture and sprite array but passes false as the first
        // constructor argument, where the fire system passes true.
        ParticleSystem smoke = new ParticleSystem(false, this.fire, sprites);

        // This is much like the particle spawner above, although we use a disc instead
        // of a sphere.
        smoke.addEffect(new DiscParticleSpawner(50, 0.2, false));

        // Now we have to manage the alpha/size of the smoke to mimic expanding
        // clouds of it.
        smoke.addEffect(new AlphaChangeEffect(0.06), 0.0, 1.0); // Thin and becomes visible quickly
        // No alpha effect is registered for 1-4 or 8-11, so the smoke keeps its alpha through
        // those gaps.
        smoke.addEffect(new AlphaChangeEffect(0.03), 4.0, 8.0); // Slowly diffuses after fire
        smoke.addEffect(new SizeChangeEffect(2.0), 5.0, 8.0); // Slow expansion over time
        smoke.addEffect(new AlphaChangeEffect(0.0), 11.0, 15.0); // Disappear after time elapsed
        // Death at 15.0 coincides with the end of the fade to 0.0, so particles are removed once
        // fully transparent.
        smoke.addEffect(new DeathEffect(), 15.0);

        // Now we initialize it as a cloud of gray smoke.
        smoke.addEffect(new ParticleEffect() {

            @Override
            public void update(Particle p, double alpha, double dt) {
                // Gray blob for all particles
                p.sprite = 1;
                p.size = 0.5;
                // Color the smoke with a random shade of gray
                double c = Math.random() * .8 + 0.1;
                // c falls between 0.1 and 0.9, and putting the same value on all three channels
                // keeps the color gray.
                p.color.set(c, c, c);
                // Start fully transparent
                p.alpha = 0.0;

                // Start the smoke above the fire, at a random height between
                // 1.0 and 2.5
                p.position.y = Math.random() * 1.5 + 1.0;

                // And randomize its starting rotation so they're not in sync
                p.rotation = Math.random() * 2 * Math.PI;
            }
        }, 0.0);

        // Once the smoke rises above y = 4.5, it is pushed outward from the
        // center and slightly downward.
        smoke.addEffect(new ParticleEffect() {

            @Override
            public void update(Particle p, double alpha, double dt) {
                // This effect is registered without a time argument, unlike the others, and it
                // adds to the velocity on every call while the particle is above 4.5, acting as an
                // acceleration of magnitude 0.5. Example: at x = 1, z = 0 the direction (1, -0.5,
                // 0) normalizes to about (0.894, -0.447, 0), then is scaled by 0.5 dt. At x = z =
                // 0 it points straight down.
                if (p.position.y > 4.5) {
                    // Direction (x, -0.5, z), scaled by the time step
                    Vector3 a = new Vector3(p.position.x, -0.5, p.position.z).normalize().scale(0.5 * dt);
                    // Now we cheat by directly modifying the particle's
                    // velocity (which gets applied after dt, so this is mostly ok)
                    p.velocity.add(a);
                }
            }
        });

        // Make the smoke drift upwards
        smoke.addEffect(new LinearVelocityEffect(new Vector3(0.0, 0.5, 0.0), 0.5), 0.0);

        // Slowly rotate the smoke sprites at 15 degrees per second
        smoke.addEffect(new AngularVelocityEffect(0.0, 15.0 * Math.PI / 180.0), 0.0);

        // Arrays.asList returns a fixed-size list; ParticleDemo updates and renders the systems in
        // this order, fire before smoke.
        return Arrays.asList(fire, smoke);
    }
}
