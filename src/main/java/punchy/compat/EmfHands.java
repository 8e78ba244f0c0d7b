/*
 * Marks the stretch in which Punchy draws the vanilla first-person arm itself, for Entity Model
 * Features' hand rendering.
 */
package punchy.compat;

public final class EmfHands {
	private static final ThreadLocal<Boolean> DRAWING = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private EmfHands() {
	}

	public static void drawing(boolean drawing) {
		DRAWING.set(drawing);
	}
}
