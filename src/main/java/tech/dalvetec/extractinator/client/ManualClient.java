package tech.dalvetec.extractinator.client;

import net.minecraft.client.Minecraft;

import tech.dalvetec.extractinator.client.gui.ManualScreen;

/** Client-side helper for the in-game manual. */
public final class ManualClient {

    private ManualClient() {
    }

    /** Opens the in-game manual on the client's screen. */
    public static void open() {
        // Replaces any open screen; call only on the client thread.
        Minecraft.getInstance().setScreen(new ManualScreen());
    }
}
