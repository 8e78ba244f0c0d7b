/*
 * Collects the animation starts that the state machines ask for during a client tick and runs them
 * once all machines have ticked. Only the requests of the highest-priority source asked for in
 * that tick run, in the order they came; the others are dropped.
 */
package punchy.client.animation;

import java.util.ArrayList;
import java.util.List;

public final class AnimationIntentCoordinator {
    /** In priority order, highest first. */
    public enum Source {
        TWO_HANDED_USE,
        SUSTAINED_USE,
        ACTION_VARIATION
    }

    private record Request(Source source, Runnable action) {
    }

    private static final List<Request> QUEUE = new ArrayList<>();

    private AnimationIntentCoordinator() {
    }

    public static void request(Source source, Runnable action) {
        if (source != null && action != null) {
            QUEUE.add(new Request(source, action));
        }
    }

    /** Runs this tick's winning requests and empties the queue. */
    public static void runQueued() {
        List<Request> requests = new ArrayList<>(QUEUE);
        QUEUE.clear();
        Source winner = null;
        for (Request request : requests) {
            if (winner == null || request.source().ordinal() < winner.ordinal()) {
                winner = request.source();
            }
        }
        for (Request request : requests) {
            if (request.source() == winner) {
                request.action().run();
            }
        }
    }
}
