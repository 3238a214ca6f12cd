/*
 * Names the two machine variants by string id and works out how many upgrade slots a given tier
 * gives.
 */
package tech.dalvetec.extractinator.common.machine;

public enum MachineKind {

    ELECTRIC("electric_extractinator"),
    INDUSTRIAL("industrial_extractinator");

    /** Upgrade slots every machine starts with; each tier adds one. */
    public static final int BASE_UPGRADE_SLOTS = 3;
    public static final int MAX_UPGRADE_TIER = 7;
    public static final int MAX_UPGRADE_SLOTS = BASE_UPGRADE_SLOTS + MAX_UPGRADE_TIER;

    public static int upgradeSlots(int tier) {
        // The tier is clamped to 0..7, so the result runs from 3 to 10; for example, tier 2 gives
        // 5.
        return BASE_UPGRADE_SLOTS + Math.max(0, Math.min(MAX_UPGRADE_TIER, tier));
    }

    private final String id;

    MachineKind(String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }
}
