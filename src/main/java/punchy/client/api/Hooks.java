/*
 * Tells other mods when Punchy plays a named moment ("bow_shot", "consume_start", "dry_out"), with
 * the hand (1 main, 2 off, 0 none) and a value of the moment.
 */
package punchy.client.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Hooks {
    @FunctionalInterface
    public interface Listener {
        void played(String name, int hand, double value);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private Hooks() {
    }

    public static void listen(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void played(String name, int hand, double value) {
        for (Listener listener : LISTENERS) {
            listener.played(name, hand, value);
        }
    }
}
