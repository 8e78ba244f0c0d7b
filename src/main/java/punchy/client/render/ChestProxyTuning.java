/*
 * Where a chest drawn as a stand-in block entity sits inside what carries it: offset in blocks,
 * rotation in degrees and scale, per kind of carrier.
 */
package punchy.client.render;

import java.util.EnumMap;

public final class ChestProxyTuning {
    public enum Kind {
        MINECART
    }

    public static final class Profile {
        public final float offX;
        public final float offY;
        public final float offZ;
        public final float rotX;
        public final float rotY;
        public final float rotZ;
        public final float scale;

        Profile(float offX, float offY, float offZ, float rotX, float rotY, float rotZ, float scale) {
            this.offX = offX;
            this.offY = offY;
            this.offZ = offZ;
            this.rotX = rotX;
            this.rotY = rotY;
            this.rotZ = rotZ;
            this.scale = scale;
        }
    }

    private static final EnumMap<Kind, Profile> PROFILES = new EnumMap<>(Kind.class);

    static {
        // The minecart draws its contents at three quarters of a block, centred, resting on its floor.
        PROFILES.put(Kind.MINECART, new Profile(-0.375F, 0.1875F, 0.375F, 0.0F, 90.0F, 0.0F, 0.75F));
    }

    private ChestProxyTuning() {
    }

    public static Profile get(Kind kind) {
        return kind == null ? null : PROFILES.get(kind);
    }
}
