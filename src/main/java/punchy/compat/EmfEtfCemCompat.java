/*
 * Entity Model Features / Entity Texture Features / CEM support: their custom entity models
 * animate the parts Punchy would otherwise move with its proxy physics.
 */
package punchy.compat;

import punchy.platform.Services;

public final class EmfEtfCemCompat {
	private static final String EMF_MOD_ID = "entity_model_features";

	public enum ProxyPhysicsTarget {
		CHEST
	}

	private EmfEtfCemCompat() {
	}

	/** True when Entity Model Features is loaded, which animates the target's model itself. */
	public static boolean disableProxyPhysics(ProxyPhysicsTarget target) {
		return target != null && Services.PLATFORM != null && Services.PLATFORM.isModLoaded(EMF_MOD_ID);
	}
}
