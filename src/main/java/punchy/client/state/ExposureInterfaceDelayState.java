/*
 * Holds one process-wide deadline on the nanoTime clock; until it passes, the exposure interface
 * is blocked.
 */
package punchy.client.state;

public final class ExposureInterfaceDelayState {

    private static long delayUntilNanos;

    private ExposureInterfaceDelayState() {
    }

    public static void schedule(float seconds) {
        if (seconds <= 0F) {
            return;
        }
        // Max only lengthens the delay: 0.5s followed by 0.2s keeps the 0.5s deadline.
        delayUntilNanos = Math.max(delayUntilNanos, System.nanoTime() + (long) (seconds * 1_000_000_000F));
    }

    public static boolean shouldBlockExposureInterface() {
        return delayUntilNanos > 0L && System.nanoTime() < delayUntilNanos;
    }

    public static void clear() {
        delayUntilNanos = 0L;
    }
}
