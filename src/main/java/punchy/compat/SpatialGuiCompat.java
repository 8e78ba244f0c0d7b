/*
 * Spatial GUI support: passes the screen interactions Punchy's mixins see on to Spatial GUI's
 * report receiver, found once by reflection. Does nothing when Spatial GUI is absent.
 */
package punchy.compat;

import java.lang.reflect.Method;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import punchy.platform.Services;

public final class SpatialGuiCompat {
	private static final String MOD_ID = "spatialgui";
	private static final String RECEIVER = "spatialgui.api.SpatialGuiReports";

	/**
	 * Set before the lookup runs, so the lookup happens at most once, even when the mod is absent
	 * or the lookup fails; later calls return the cached result.
	 */
	private static boolean checked;
	private static Method interfaceControlClicked;
	private static Method dragSlotAdded;
	private static Method cursorChanged;
	private static Method tabClicked;

	private SpatialGuiCompat() {
	}

	public static void onInterfaceControlClicked() {
		if (ensureLoaded()) {
			report(interfaceControlClicked);
		}
	}

	public static void onDragSlotAdded(AbstractContainerScreen<?> screen, ItemStack carried) {
		if (ensureLoaded()) {
			report(dragSlotAdded, screen, carried);
		}
	}

	public static void onCursorChanged(AbstractContainerScreen<?> screen, Slot slot, ItemStack before, ItemStack after, ClickType type) {
		if (ensureLoaded()) {
			report(cursorChanged, screen, slot, before, after, type);
		}
	}

	public static void onTabClicked(CreativeModeInventoryScreen screen) {
		if (ensureLoaded()) {
			report(tabClicked, screen);
		}
	}

	/**
	 * Each method is static and invoked with a null receiver; any throwable from the lookup or
	 * from Spatial GUI's handler is swallowed here.
	 */
	private static void report(Method method, Object... args) {
		try {
			method.invoke(null, args);
		} catch (Throwable ignored) {
			// A failing report must not break the screen.
		}
	}

	private static boolean ensureLoaded() {
		if (checked) {
			// interfaceControlClicked is looked up last, so a non-null value means all four
			// methods were found and any of them can be reported through.
			return interfaceControlClicked != null;
		}

		checked = true;
		if (Services.PLATFORM == null || !Services.PLATFORM.isModLoaded(MOD_ID)) {
			return false;
		}
		try {
			// Loaded without initializing, so the receiver's static initializer does not run until
			// the first report is invoked.
			Class<?> receiver = Class.forName(RECEIVER, false, SpatialGuiCompat.class.getClassLoader());
			dragSlotAdded = receiver.getMethod("onDragSlotAdded", AbstractContainerScreen.class, ItemStack.class);
			cursorChanged = receiver.getMethod("onCursorChanged", AbstractContainerScreen.class, Slot.class,
				ItemStack.class, ItemStack.class, ClickType.class);
			tabClicked = receiver.getMethod("onTabClicked", CreativeModeInventoryScreen.class);
			interfaceControlClicked = receiver.getMethod("onInterfaceControlClicked");
		} catch (Throwable ignored) {
			// An earlier getMethod may already have set other fields, but clearing this one makes
			// every later ensureLoaded return false, so none of them is ever used.
			interfaceControlClicked = null;
		}
		return interfaceControlClicked != null;
	}
}
