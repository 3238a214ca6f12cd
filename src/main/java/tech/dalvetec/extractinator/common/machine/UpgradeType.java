/*
 * Lists each upgrade with its string id and maximum level, and sorts them by kind. It says which
 * machine kind accepts each one, which carry an item list or smelt, and which show as grey cards.
 * itemName joins the id and a level into a name.
 */
package tech.dalvetec.extractinator.common.machine;

public enum UpgradeType {

    INVENTORY("inventory", 3),
    SPEED("speed", 3),
    YIELD("yield", 5),
    EFFICIENCY("efficiency", 3),
    ICE("ice", 1),
    SOLAR("solar", 5),
    SILENCE("silence", 1),
    FILTER("filter", 1),
    CAPACITY("capacity", 4),
    FURNACE("furnace", 1),
    ELECTRIC_FURNACE("electric_furnace", 1),
    COMPACTOR("compactor", 1),
    HYDRAULIC_PUMP("hydraulic_pump", 1),
    GEOTHERMAL_PUMP("geothermal_pump", 1),
    DISSIPATOR("dissipator", 4);

    private final String id;
    /**
     * For each type it matches the highest level that the UpgradeStats table or yieldFactor clamp
     * for that upgrade accepts.
     */
    private final int maxLevel;

    UpgradeType(String id, int maxLevel) {
        this.id = id;
        this.maxLevel = maxLevel;
    }

    public String id() {
        return this.id;
    }

    public int maxLevel() {
        return this.maxLevel;
    }

    /** Solar, capacity and electric furnace only fit the electric machine; furnace only the industrial one. */
    public boolean worksOn(MachineKind kind) {
        return switch (this) {
            case SOLAR, CAPACITY, ELECTRIC_FURNACE -> kind == MachineKind.ELECTRIC;
            case FURNACE -> kind == MachineKind.INDUSTRIAL;
            // Any type not named above, such as SPEED or FILTER, fits both kinds.
            default -> true;
        };
    }

    /** Filter, furnace and electric furnace carry an item list. */
    public boolean hasItemList() {
        return this == FILTER || this == FURNACE || this == ELECTRIC_FURNACE;
    }

    /** The two furnace upgrades. */
    public boolean smelts() {
        return this == FURNACE || this == ELECTRIC_FURNACE;
    }

    /** Upgrades shown as grey cards. */
    public boolean isGreyCard() {
        return switch (this) {
            case SILENCE, FILTER, FURNACE, ELECTRIC_FURNACE, COMPACTOR, HYDRAULIC_PUMP, GEOTHERMAL_PUMP -> true;
            default -> false;
        };
    }

    public String itemName(int level) {
        // The level is not checked against maxLevel; for example, SPEED at level 2 gives
        // "speed_upgrade_2".
        return this.id + "_upgrade_" + level;
    }
}
