/*
 * One first-person arm animation read from JSON: its name, length in seconds, whether it holds on
 * its last frame, the named effects placed on its timeline, and two keyframe tracks of arm offsets
 * from the vanilla rest arm. The "use" track moves the arm that leads the animation; the "other"
 * track, where present, moves the opposite arm, and the clip counts as dual handed while a time
 * lies within that track's keyframes. Offsets are authored for the right arm and mirrored for the
 * left.
 */
package punchy.client.animation.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class AnimationClip {
    private final String name;
    private final float length;
    private final boolean holdOnLastFrame;
    private final Map<Float, Set<String>> timelineEffects;
    private final List<Keyframe> useTrack;
    private final List<Keyframe> otherTrack;

    /** Offsets at one time: position in blocks and rotation in degrees about X, Y and Z. */
    public record Keyframe(float time, float[] pose) {
    }

    private AnimationClip(String name, float length, boolean holdOnLastFrame, Map<Float, Set<String>> timelineEffects,
                          List<Keyframe> useTrack, List<Keyframe> otherTrack) {
        this.name = name;
        this.length = length;
        this.holdOnLastFrame = holdOnLastFrame;
        this.timelineEffects = timelineEffects;
        this.useTrack = useTrack;
        this.otherTrack = otherTrack;
    }

    public static AnimationClip fromJson(String name, JsonObject json) {
        Map<Float, Set<String>> effects = new TreeMap<>();
        if (json.has("effects")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("effects").entrySet()) {
                Set<String> names = new LinkedHashSet<>();
                for (JsonElement effect : entry.getValue().getAsJsonArray()) {
                    names.add(effect.getAsString());
                }
                effects.put(Float.parseFloat(entry.getKey()), Collections.unmodifiableSet(names));
            }
        }
        JsonObject arms = json.has("arms") ? json.getAsJsonObject("arms") : new JsonObject();
        return new AnimationClip(
                json.has("name") ? json.get("name").getAsString() : name,
                json.get("length").getAsFloat(),
                json.has("hold_on_last_frame") && json.get("hold_on_last_frame").getAsBoolean(),
                Collections.unmodifiableMap(effects),
                readTrack(arms.getAsJsonArray("use")),
                readTrack(arms.getAsJsonArray("other")));
    }

    private static List<Keyframe> readTrack(JsonArray array) {
        List<Keyframe> track = new ArrayList<>();
        if (array == null) {
            return track;
        }
        for (JsonElement element : array) {
            JsonObject key = element.getAsJsonObject();
            float[] pose = new float[6];
            readVec(key.getAsJsonArray("position"), pose, 0);
            readVec(key.getAsJsonArray("rotation"), pose, 3);
            track.add(new Keyframe(key.get("time").getAsFloat(), pose));
        }
        track.sort((a, b) -> Float.compare(a.time(), b.time()));
        return track;
    }

    private static void readVec(JsonArray array, float[] into, int offset) {
        for (int i = 0; array != null && i < 3 && i < array.size(); i++) {
            into[offset + i] = array.get(i).getAsFloat();
        }
    }

    public String getName() {
        return name;
    }

    public float getLength() {
        return length;
    }

    public boolean isHoldOnLastFrame() {
        return holdOnLastFrame;
    }

    /** Effect names by time, in time order. */
    public Map<Float, Set<String>> getTimelineEffects() {
        return timelineEffects;
    }

    public boolean isDualHandedAt(float time) {
        return !otherTrack.isEmpty()
                && time >= otherTrack.get(0).time()
                && time <= otherTrack.get(otherTrack.size() - 1).time();
    }

    /** Right-arm offsets of the lead arm (use) or the opposite arm at a time; null without keys. */
    public float[] sample(boolean use, float time) {
        List<Keyframe> track = use ? useTrack : otherTrack;
        if (track.isEmpty()) {
            return null;
        }
        Keyframe previous = track.get(0);
        if (time <= previous.time()) {
            return previous.pose().clone();
        }
        for (Keyframe next : track) {
            if (time <= next.time()) {
                float span = next.time() - previous.time();
                float t = span <= 0.0F ? 1.0F : (time - previous.time()) / span;
                float[] out = new float[6];
                for (int i = 0; i < 6; i++) {
                    out[i] = previous.pose()[i] + (next.pose()[i] - previous.pose()[i]) * t;
                }
                return out;
            }
            previous = next;
        }
        return previous.pose().clone();
    }
}
