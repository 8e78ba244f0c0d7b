/*
 * Stand-in for Forge's IEventBus, not the product: listeners by event type, run in priority order
 * for each event posted.
 */
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Posts to matching listeners by priority; unlike Forge, receiveCancelled is ignored and post
 * always returns false.
 */
public class IEventBus {
    private record Listener<T extends Event>(EventPriority priority, Class<T> type, Consumer<T> action) {
        void offer(Event event) {
            if (type.isInstance(event)) {
                action.accept(type.cast(event));
            }
        }
    }

    private final List<Listener<?>> listeners = new ArrayList<>();

    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
                                              Consumer<T> consumer) {
        listeners.add(new Listener<>(priority, eventType, consumer));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public boolean post(Event event) {
        for (Listener<?> listener : List.copyOf(listeners)) {
            listener.offer(event);
        }
        return false;
    }
}
