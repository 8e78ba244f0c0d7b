/*
 * Turns the local player's falling into a per-channel "open" amount and a Matrix4f for one bone.
 * Spec.fromJson reads a JSON block into a Spec on top of per-mode defaults. Each frame, sample is
 * called with that Spec, a channel key and a hand. It finds or resets the State for that pair in
 * the shared STATES map and advances it through step. step reads fallTarget, plays fall and land
 * sounds, and integrates a spring toward the target while airborne, or gravity toward zero
 * otherwise. sample then adds wobble and passes the value to Spec.transform, or returns null at
 * rest.
 */
package punchy.client.bedrockitems;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;

import punchy.client.api.PhysicsSounds;

/**
 * Gravity model for fall-driven animations. It samples the player's fall state each frame and
 * drives an "open" value that the caller turns into an animation transform (a hinge rotation for
 * door/lid, a translation for piston/slide).
 *
 * <p>How it behaves:</p>
 * <ul>
 *   <li>While the player is airborne, {@code open} is driven by a damped spring that follows a
 *       target computed from fall speed + current fall distance (normalised, tuned by
 *       {@code intensity} and capped at {@code max_open}).</li>
 *   <li>When the player lands, a downward velocity impulse is injected (scaled by {@code slam_strength})
 *       so the door slams shut with momentum instead of easing, then gravity makes it settle.</li>
 *   <li>An optional {@code wobble} adds rattle while airborne.</li>
 * </ul>
 *
 * <p>State is kept per channel key + hand, so each door/bone is independent.</p>
 */
final class BoneFallPhysics {
    // =====================================================================================
    // State + config
    // =====================================================================================

    enum Mode { HINGE, SLIDE }

    /**
     * Parsed animation parameters.
     *
     * @param mode           hinge rotates about a pivot, slide translates along an axis
     * @param rotX, rotY, rotZ rotation reference in degrees for a fully open HINGE. The applied
     *                       transform negates X and Y (see {@link #transform}); pass the opposite
     *                       sign if the door opens the wrong way
     * @param offX, offY, offZ translation reference in blocks for a fully open SLIDE
     * @param intensity      overall responsiveness in percent
     * @param maxOpen        cap on the analytic fall-driven target (0..1.5)
     * @param openSpeed      spring stiffness; responsiveness of the rise
     * @param openDamping    spring damping (1 = critically damped); lower allows more bounce on rise
     * @param closeGravity   gravity pulling down while closing after the player lands
     * @param slamStrength   landing downward velocity impulse scale (0 = no slam, 100 = hard)
     * @param bounce         fraction of impact velocity bounced back at floor
     * @param minFallDistance blocks fallen before any open happens
     * @param fallSpeedMax   fall speed (blocks/tick) mapped to full speed factor
     * @param fallDistanceMax accumulated fall distance (blocks) that pushes toward max_open
     * @param wobble         0..1 rattle while airborne
     * @param wobbleSpeed    rattle speed multiplier
     */
    record Spec(Mode mode, float rotX, float rotY, float rotZ, float offX, float offY, float offZ,
                float intensity, float maxOpen, float openSpeed, float openDamping,
                float closeGravity, float slamStrength, float bounce, float minFallDistance,
                float fallSpeedMax, float fallDistanceMax, float wobble, float wobbleSpeed,
                PhysicsSounds.Spec sounds) {

        /** Parses the per-target physics block; returns null when it is absent or not recognised. */
        static Spec fromJson(JsonElement element) {
            // A missing or JSON-null block yields null, so the caller gets no physics for that
            // target.
            if (element == null || element.isJsonNull()) return null;

            // A bare string such as "piston" picks the mode and takes every other value from
            // defaults. An unknown word gives null rather than a guessed mode.
            if (element.isJsonPrimitive()) {
                String type = safeString(element);
                Mode mode = parseMode(type);
                if (mode == null) return null;
                return defaults(mode);
            }

            if (!element.isJsonObject()) return null;
            JsonObject object = element.getAsJsonObject();
            // Each setting accepts several alias keys. first returns the first one that is present
            // and not null, so earlier names win when a block has two of them.
            String type = safeString(first(object, "type", "mode", "kind"));
            JsonElement rotation = first(object, "rotation", "angle", "open_rotation", "openRotation", "open_angle", "openAngle");
            JsonElement offset = first(object, "offset", "height", "translation", "position", "open_offset", "openOffset");
            Mode mode = parseMode(type);
            // Without a recognised type, the mode is inferred. Only an offset-like key with no
            // rotation-like key gives SLIDE, and anything else gives HINGE, so {"height": 3}
            // becomes a slide.
            if (mode == null) mode = rotation == null && offset != null ? Mode.SLIDE : Mode.HINGE;
            Spec defaults = defaults(mode);

            // A scalar fills one axis and zeroes the others. A rotation number lands on X and an
            // offset number on Y, so "height": 3 reads as (0, 3, 0) rather than keeping the
            // default offX and offZ.
            float[] rot = readVec(rotation, 0, new float[]{defaults.rotX, defaults.rotY, defaults.rotZ});
            float[] off = readVec(offset, 1, new float[]{defaults.offX, defaults.offY, defaults.offZ});
            // fallSpeedMax and fallDistanceMax are held at 0.01 or more by Math.max, so the
            // divisions in fallTarget never divide by zero.
            return new Spec(
                    mode,
                    rot[0], rot[1], rot[2],
                    off[0], off[1], off[2],
                    Mth.m_14036_(readFloat(object, defaults.intensity, "intensity", "intensity_percent", "intensityPercent"), 0.0F, 400.0F),
                    Mth.m_14036_(readFloat(object, defaults.maxOpen, "max_open", "maxOpen"), 0.0F, 1.5F),
                    Mth.m_14036_(readFloat(object, defaults.openSpeed, "open_speed", "openSpeed", "rise_speed", "riseSpeed"), 0.5F, 400.0F),
                    Mth.m_14036_(readFloat(object, defaults.openDamping, "open_damping", "openDamping", "damping"), 0.05F, 2.0F),
                    Mth.m_14036_(readFloat(object, defaults.closeGravity, "close_gravity", "closeGravity", "gravity", "close_speed", "closeSpeed"), 0.5F, 400.0F),
                    Mth.m_14036_(readFloat(object, defaults.slamStrength, "slam_strength", "slamStrength", "slam", "impact", "impact_strength", "impactStrength"), 0.0F, 400.0F),
                    Mth.m_14036_(readFloat(object, defaults.bounce, "bounce", "restitution"), 0.0F, 0.95F),
                    Math.max(0.0F, readFloat(object, defaults.minFallDistance, "min_fall_distance", "minFallDistance")),
                    Math.max(0.01F, readFloat(object, defaults.fallSpeedMax, "fall_speed_max", "fallSpeedMax")),
                    Math.max(0.01F, readFloat(object, defaults.fallDistanceMax, "fall_distance_max", "fallDistanceMax")),
                    Mth.m_14036_(readFloat(object, defaults.wobble, "wobble", "rattle", "flutter"), 0.0F, 1.0F),
                    Mth.m_14036_(readFloat(object, defaults.wobbleSpeed, "wobble_speed", "wobbleSpeed", "rattle_speed", "rattleSpeed"), 0.1F, 60.0F),
                    PhysicsSounds.read(object, MOVE_SOUND_SPEED, IMPACT_SOUND_SPEED)
            );
        }

        /**
         * HINGE opens to -70 degrees on X and SLIDE rises 4 blocks on Y. The spring has stiffness
         * 25 and damping 0.6, closing gravity is 30, the slam is 100 with 0.35 bounce, and 0.3
         * blocks/tick or 2 blocks fallen give the full factors. Wobble is off at speed 9, and
         * there are no sounds.
         */
        static Spec defaults(Mode mode) {
            // rot_y/rot_z default to 0 and can be set in the JSON.
            return new Spec(mode,
                    mode == Mode.HINGE ? -70.0F : 0.0F, 0.0F, 0.0F, // default open direction
                    0.0F, mode == Mode.SLIDE ? 4.0F : 0.0F, 0.0F, // default rise height blocks
                    100.0F, 1.0F,
                    25.0F, 0.6F, 30.0F,
                    100.0F, 0.35F, 0.0F,
                    0.3F, 2.0F, 0.0F,
                    9.0F,
                    null);
        }

        /** Builds the transform from already-computed, gravity-driven values. */
        Matrix4f transform(float total) {
            // total scales the whole pose linearly: 0 gives identity, 1 the full rotation or
            // offset, and values above 1 overshoot it. For example, SLIDE with offY 4 and total
            // 0.5 lifts the piece 2 blocks.
            Matrix4f transform = new Matrix4f();
            // JOML post-multiplies, so in the HINGE branch the matrix is Rz·Ry·Rx and a vertex is
            // turned about X first, then Y, then Z.
            if (mode == Mode.SLIDE) {
                transform.translate(-offX * total, offY * total, offZ * total);
            } else {
                // The piece rotates about the pivot to open, using -rot_x / -rot_y / +rot_z, so the
                // spec's default negative rot_x gives a positive X rotation.
                transform.rotateZ((float) Math.toRadians(rotZ * total))
                         .rotateY((float) Math.toRadians(-rotY * total))
                         .rotateX((float) Math.toRadians(-rotX * total));
            }
            return transform;
        }
    }

    /**
     * Owned by STATES and changed only by sample and step. open is the current amount and vel its
     * rate per second. lastNanos is the last sample time, 0 until first sampled. wasOnGround is
     * the previous frame's ground flag, used to detect landing. fallSounded records whether this
     * airborne stretch already played its fall sound.
     */
    private static final class State {
        float open;
        float vel;
        long lastNanos;
        boolean wasOnGround = true;
        boolean fallSounded;
        float wobblePhase;
    }

    /**
     * Fixed physics substep: a 1/60 s frame runs two substeps.
     */
    private static final float STEP = 1.0F / 120.0F;
    /**
     * Caps the simulated frame time, so one sample runs at most 12 substeps.
     */
    private static final float MAX_FRAME_DT = 0.1F;
    /**
     * A channel left unsampled for more than 0.3 s is reset closed on its next sample instead of
     * being resumed.
     */
    private static final long STALE_NANOS = 300_000_000L;
    private static final float MOVE_SOUND_SPEED = 1.5F;
    private static final float IMPACT_SOUND_SPEED = 0.6F;
    /**
     * The fall target or open value must exceed this before fall or landing sounds play.
     */
    private static final float SOUND_OPEN = 0.25F;
    /**
     * Keyed by "<hand>|<key>", so the same key held in the main and off hand simulates separately.
     */
    private static final Map<String, State> STATES = new HashMap<>();

    // =====================================================================================
    // Sampling
    // =====================================================================================

    /**
     * Drives a spec from the player's fall state and returns the matching transform, or null when
     * the animation is in its rest pose (so the model renders untransformed). The caller passes a
     * per-channel {@code key} so each door/bone keeps its own state.
     */
    static Matrix4f sample(Spec spec, String key, InteractionHand hand) {
        if (spec == null) return null;

        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft == null ? null : minecraft.f_91074_;
        if (player == null) return null;

        // A null hand maps to "main", which differs from "MAIN_HAND", so passing null and
        // MAIN_HAND for the same key gives two states.
        String ownerKey = (hand == null ? "main" : hand.name()) + "|" + key;
        State state = STATES.computeIfAbsent(ownerKey, ignored -> new State());
        long now = System.nanoTime();
        // Reset a new state, or one that hasn't been sampled for a while, instead of fast-forwarding
        // through the stale time.
        if (state.lastNanos == 0L || now - state.lastNanos > STALE_NANOS) {
            state.open = 0.0F;
            state.vel = 0.0F;
            // Taking the current ground flag means a reset while standing cannot look like a
            // landing and inject a slam on the next step.
            state.wasOnGround = player.m_20096_();
            state.lastNanos = now;
        }
        // Right after a reset, lastNanos equals now, so dt is 0 and step is skipped this frame.
        // Otherwise, for example, 250 ms since the last sample is cut to 0.1 s.
        float dt = Math.min(MAX_FRAME_DT, (now - state.lastNanos) / 1_000_000_000.0F);
        state.lastNanos = now;
        if (dt > 0.0F) step(spec, state, player, dt, ownerKey);

        float total = state.open;
        // Wobble scales with total and applies only while airborne, so it fades as the piece
        // closes. With wobble 1 and total 0.8, it moves the drawn value by up to ±0.12 without
        // touching state.open.
        if (spec.wobble > 0.0F && total > 0.001F && !player.m_20096_()) {
            total += (float) Math.sin(state.wobblePhase) * spec.wobble * 0.15F * total;
        }
        // abs with a 0.0001 threshold lets the tiny residue of a closing piece count as rest.
        if (Math.abs(total) < 0.0001F) return null;
        return spec.transform(total);
    }

    private static void step(Spec spec, State state, Player player, float dt, String key) {
        // Landing and sound logic runs once per frame before the substeps, so the slam impulse is
        // applied once however many substeps follow.
        boolean onGround = player.m_20096_();
        float fallTarget = fallTarget(spec, player);
        // A landing is a grounded frame after an airborne one. wasOnGround is overwritten only
        // after this comparison.
        boolean justLanded = onGround && !state.wasOnGround;
        if (justLanded) {
            // A landing impulse slams the state closed with momentum.
            // slam_strength is a 0..100 percentage like intensity; scale to a downward velocity kick.
            state.vel -= state.open * 6.0F * (spec.slamStrength / 100.0F);
            // For example, the kick above with open 0.8 and slam 100 subtracts 0.8·6·1 = 4.8 from
            // vel. The land sound plays if a fall sound played or the piece is over a quarter
            // open, with strength 0.4 + open capped at 1.
            if (state.fallSounded || state.open > SOUND_OPEN) {
                PhysicsSounds.land(spec.sounds, key, Math.min(1.0F, 0.4F + state.open));
            }
            // Clearing the flag on every landing lets the next fall play its sound again.
            state.fallSounded = false;
        }
        // Keyed on the target, not on open, so the sound starts as soon as the fall asks for more
        // than 0.25, even while the spring is still catching up.
        if (!onGround && !state.fallSounded && fallTarget > SOUND_OPEN) {
            PhysicsSounds.fall(spec.sounds, key, Math.min(1.0F, 0.4F + fallTarget));
            state.fallSounded = true;
        }
        state.wasOnGround = onGround;

        // The phase advances wobbleSpeed full cycles per second, so the default 9 rattles nine
        // times a second.
        state.wobblePhase += dt * spec.wobbleSpeed * (float) (Math.PI * 2.0);
        // 2000π is 1000 whole turns, so subtracting it leaves sin unchanged and keeps the float
        // small enough to stay precise.
        if (state.wobblePhase > (float) (Math.PI * 2000.0)) state.wobblePhase -= (float) (Math.PI * 2000.0);

        float k = spec.openSpeed;
        // Damping is scaled from the critical value 2·sqrt(k). With k = 25 and damping 0.6, d =
        // 2·5·0.6 = 6, an underdamped spring that overshoots a little on the rise.
        float d = 2.0F * (float) Math.sqrt(k) * spec.openDamping;
        float g = spec.closeGravity;

        // Integrate in fixed substeps so the motion doesn't depend on frame rate; dt itself is
        // capped so a long stall is not fast-forwarded.
        float remaining = dt;
        while (remaining > 1.0e-6F) {
            float stepDt = Math.min(STEP, remaining);
            remaining -= stepDt;
            // With a positive target, the spring pulls toward it. With a zero target (grounded,
            // short fall, in water, flying or gliding), constant acceleration -g applies, so
            // closing speeds up like a falling lid rather than easing out.
            float accel = fallTarget > 0.0001F ? k * (fallTarget - state.open) - d * state.vel : -g;
            state.vel += accel * stepDt;
            // Velocity is updated first and the new velocity moves open, which keeps the stiff
            // spring stable at this step size.
            state.open += state.vel * stepDt;
            // open never stays below 0. Downward speed at the floor becomes a bounce or stops.
            if (state.open < 0.0F) {
                state.open = 0.0F;
                if (state.vel < 0.0F) {
                    // Small rebounds are dropped so the piece settles instead of jittering.
                    float rebound = -state.vel * spec.bounce;
                    // For example, hitting the floor at -4.8 with bounce 0.35 rebounds at 1.68. A
                    // later hit at -0.9 would give 0.315, under 0.35, so the piece rests.
                    state.vel = rebound > 0.35F ? rebound : 0.0F;
                }
            }
            // The hard stop sits 15% above maxOpen so the spring can overshoot the capped target
            // slightly. With maxOpen 1 it is 1.15, and any upward velocity is dropped there.
            float hardMax = Math.max(spec.maxOpen * 1.15F, 0.0F);
            if (state.open > hardMax) {
                state.open = hardMax;
                if (state.vel > 0.0F) state.vel = 0.0F;
            }
        }
    }

    /**
     * Computes the open target from the player's fall state, capped at {@code maxOpen}.
     */
    private static float fallTarget(Spec spec, Player player) {
        // Open only while airborne; grounded, in water, flying or gliding keep it closed.
        boolean inAir = !player.m_20096_() && !player.m_20069_()
                && !player.m_150110_().f_35935_ && !player.m_21255_();
        if (!inAir) return 0.0F;
        float fallDistance = player.f_19789_;
        // Short drops below minFallDistance give 0, so small hops never open the piece.
        if (fallDistance < spec.minFallDistance) return 0.0F;
        float vy = Mth.m_14036_((float) -player.m_20184_().f_82480_, 0.0F, spec.fallSpeedMax);
        float speedFactor = vy / spec.fallSpeedMax;
        // Example with the defaults: falling at 0.15 blocks/tick gives speedFactor 0.5, and 1
        // block fallen gives distanceFactor (1 - 0) / 2 = 0.5. The sum below is then 0.5 +
        // 0.5·0.75 = 0.875.
        float distanceFactor = Mth.m_14036_((fallDistance - spec.minFallDistance) / spec.fallDistanceMax, 0.0F, 1.0F);
        // The speed and distance factors add up rather than taking only the larger one.
        float raw = Mth.m_14036_(speedFactor + distanceFactor * 0.75F, 0.0F, 1.0F);
        // intensity scales after the sum and before the maxOpen cap. At 200, raw 0.875 gives 1.75,
        // which the default cap brings down to 1.
        return Math.min(spec.maxOpen, raw * spec.intensity / 100.0F);
    }

    // =====================================================================================
    // Parsing helpers
    // =====================================================================================

    private static Mode parseMode(String value) {
        if (value == null) return null;
        // Trimming and Locale.ROOT lower-casing make " Piston " read as SLIDE under any default
        // locale.
        return switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "hinge", "lid", "rotate", "rotation", "tilt", "inclination", "chest" -> Mode.HINGE;
            case "slide", "piston", "translate", "translation", "lift", "rise", "barrel" -> Mode.SLIDE;
            default -> null;
        };
    }

    private static JsonElement first(JsonObject object, String... names) {
        for (String name : names) {
            JsonElement element = object.get(name);
            // JSON null counts as absent, so an explicit null falls through to the next alias.
            if (element != null && !element.isJsonNull()) return element;
        }
        return null;
    }

    private static String safeString(JsonElement element) {
        // Objects and arrays give null instead of throwing, so a malformed type key just means no
        // explicit mode.
        if (element == null || !element.isJsonPrimitive()) return null;
        try {
            return element.getAsString();
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static float readFloat(JsonObject object, float fallback, String... names) {
        JsonElement element = first(object, names);
        if (element == null || !element.isJsonPrimitive()) return fallback;
        try {
            float value = element.getAsFloat();
            // NaN and infinities fall back to the default, keeping them out of the spring maths.
            return Float.isFinite(value) ? value : fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static float[] readVec(JsonElement element, int scalarAxis, float[] fallback) {
        if (element == null) return fallback;
        try {
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                float[] out = new float[3];
                // Short arrays pad with 0 and extra elements are ignored, so [45] becomes (45, 0,
                // 0). A non-number element throws, and the whole vector falls back.
                for (int i = 0; i < 3; i++) out[i] = i < array.size() ? array.get(i).getAsFloat() : 0.0F;
                return out;
            }
            if (element.isJsonPrimitive()) {
                float[] out = new float[3];
                out[scalarAxis] = element.getAsFloat();
                return out;
            }
        } catch (RuntimeException ignored) {
        }
        return fallback;
    }

    private BoneFallPhysics() {}
}
