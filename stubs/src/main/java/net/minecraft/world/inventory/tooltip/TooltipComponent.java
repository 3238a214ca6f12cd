// Stand-in for net.minecraft.world.inventory.tooltip.TooltipComponent (Minecraft 1.21.1): marker for an image part of a tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
