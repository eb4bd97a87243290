// Stand-in for Minecraft: a screen over a container menu, with slots drawn and clicked.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final Component INVENTORY_TITLE = Component.translatable("container.inventory");
    protected final T menu;
    protected int imageWidth;
    protected int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int inventoryLabelY;
    protected @Nullable Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    // Closed on the client: the server closes its menu too.
    @Override
    public void removed() {
        // Minecraft sends the close to the server from onClose, through the player, and only calls
        // menu.removed here. This stub does both here, and it skips them once the menu is no
        // longer the player's open one.
        if (minecraft.player.containerMenu != menu) return;
        minecraft.gameMode.handleContainerClose(menu.containerId);
        menu.removed(minecraft.player);
        minecraft.player.containerMenu = minecraft.player.inventoryMenu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractContents(graphics, mouseX, mouseY, partialTick);
        extractCarriedItem(graphics, mouseX, mouseY);
        extractTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = findSlot(mouseX, mouseY);
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        extractSlots(graphics, mouseX, mouseY);
        graphics.translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
    }

    protected void extractSlots(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            if (!slot.hasItem() && slot.getNoItemIcon() != null) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, slot.getNoItemIcon(), x, y, 16, 16);
            graphics.item(slot.getItem(), x, y);
            if (slot == hoveredSlot) graphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, titleLabelX, 6, 0xFF404040, false);
        graphics.text(font, INVENTORY_TITLE, 8, inventoryLabelY, 0xFF404040, false);
    }

    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.hasItem() && menu.getCarried().isEmpty()) {
            // Always the normal flag here; Minecraft uses the advanced flag when advanced tooltips
            // are switched on.
            graphics.setComponentTooltipForNextFrame(font, hoveredSlot.getItem().getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL), mouseX, mouseY);
        }
    }

    protected void extractCarriedItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.item(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    private @Nullable Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int leftPos, int topPos) {
        return mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
    }

    protected void slotClicked(@Nullable Slot slot, int slotId, int button, ContainerInput input) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot != null ? slot.index : slotId, button, input, minecraft.player);
    }

    // Widgets first, then slots; a click outside the window throws the carried stack (one item with the right button).
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Minecraft also spreads a carried stack over dragged slots and clones with the middle
        // button; this stub does neither.
        if (super.mouseClicked(event, doubleClick)) return true;
        Slot slot = hoveredSlot = findSlot(event.x(), event.y());
        if (slot != null) {
            slotClicked(slot, slot.index, event.button(), doubleClick && event.button() == 0 && !menu.getCarried().isEmpty() ? ContainerInput.PICKUP_ALL
                    : event.hasShiftDown() ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
        } else if (hasClickedOutside(event.x(), event.y(), leftPos, topPos) && !menu.getCarried().isEmpty()) {
            slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, event.button(), ContainerInput.PICKUP);
        }
        return true;
    }

    // Escape and the inventory key close; over a slot, 1-9 swap with the hotbar and Q throws one.
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) return true;
        // Fixed to E here, where Minecraft checks the player's inventory key binding and reads the
        // hotbar bindings rather than fixed 1-9.
        if (event.key() == GLFW.GLFW_KEY_E) {
            onClose();
        } else if (hoveredSlot != null && event.key() >= GLFW.GLFW_KEY_1 && event.key() <= GLFW.GLFW_KEY_9) {
            slotClicked(hoveredSlot, hoveredSlot.index, event.key() - GLFW.GLFW_KEY_1, ContainerInput.SWAP);
        } else if (hoveredSlot != null && event.key() == GLFW.GLFW_KEY_Q) {
            // Always one item here, where Minecraft throws the whole stack when Control is held.
            slotClicked(hoveredSlot, hoveredSlot.index, 0, ContainerInput.THROW);
        } else {
            return false;
        }
        return true;
    }
}
