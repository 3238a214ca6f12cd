// Stand-in for net.minecraft.world.inventory.ContainerData (Minecraft 1.21.1): indexed int values a menu syncs.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
