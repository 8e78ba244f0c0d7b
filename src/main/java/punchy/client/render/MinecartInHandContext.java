/*
 * Holds per-thread state for an in-hand minecart draw: a nesting depth plus a vertical speed, a
 * TNT offset and a minecart type. Callers push, set values and pop in a finally block, and other
 * code can check isActive and read the values while a draw is running.
 */
package punchy.client.render;

import net.minecraft.world.entity.vehicle.AbstractMinecart;

public final class MinecartInHandContext {
    private MinecartInHandContext() {
    }

    private static final class State {
        int depth;
        double vy;
        float tntOffset;
        AbstractMinecart.Type type;
    }

    private static final ThreadLocal<State> STATE = ThreadLocal.withInitial(State::new);

    public static void push() {
        State state = STATE.get();
        state.depth++;
    }

    public static void pop() {
        State state = STATE.get();
        // Depth is clamped at zero so an unmatched pop cannot go negative; the values are cleared
        // only when the outermost pop finishes.
        state.depth = Math.max(0, state.depth - 1);
        if (state.depth == 0) {
            state.vy = 0.0;
            state.tntOffset = 0.0f;
            state.type = null;
        }
    }

    public static boolean isActive() {
        return STATE.get().depth > 0;
    }

    public static void setVy(double vy) {
        STATE.get().vy = vy;
    }

    public static double getVy() {
        return STATE.get().vy;
    }

    public static void setTntOffset(float offset) {
        STATE.get().tntOffset = offset;
    }

    public static float getTntOffset() {
        return STATE.get().tntOffset;
    }

    public static void setType(AbstractMinecart.Type type) {
        STATE.get().type = type;
    }

    public static AbstractMinecart.Type getType() {
        return STATE.get().type;
    }
}
