/*
 * Stand-in for Minecraft 1.20.1's AbstractContainerScreen, not the product. A click a control does
 * not take picks up or puts down on the slot under the mouse; pressing with a stack on the cursor
 * starts a drag instead, which collects each slot the mouse moves over, and releasing a drag that
 * covered at most one slot clicks it.
 */
package net.minecraft.client.gui.screens.inventory;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Set<Slot> f_97737_ = new HashSet<>();
    private boolean dragging;

    public AbstractContainerScreen(T menu) {
        this.f_97732_ = menu;
    }

    public T m_6262_() {
        return f_97732_;
    }

    protected Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.slots) {
            if (mouseX >= slot.x && mouseX < slot.x + 16 && mouseY >= slot.y && mouseY < slot.y + 16) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = findSlot(mouseX, mouseY);
        if (slot == null) {
            return false;
        }
        if (f_97732_.m_142621_().m_41619_()) {
            slotClicked(slot, slot.index, button, ClickType.PICKUP);
        } else {
            dragging = true;
            f_97737_.clear();
        }
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        Slot slot = findSlot(mouseX, mouseY);
        if (dragging && slot != null) {
            f_97737_.add(slot);
        }
        return dragging;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (!dragging) {
            return false;
        }
        dragging = false;
        Slot slot = findSlot(mouseX, mouseY);
        if (f_97737_.size() <= 1 && slot != null) {
            slotClicked(slot, slot.index, button, ClickType.PICKUP);
        }
        f_97737_.clear();
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        f_97732_.clicked(slotId, button, type);
    }
}
