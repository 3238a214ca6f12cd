/*
 * Holds every tunable value of the mod in one NeoForge config spec, built once in the static
 * initializer. The values fall into two sections: "extractinator" for the core machine, and
 * "advanced" for the Industrial and Electric models and their upgrades. Callers use the typed
 * static getters. Each getter reads the current value from SPEC, so it reflects the loaded config
 * file rather than a cached copy, and it can only be used once that config is loaded.
 */
package tech.dalvetec.extractinator.common.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All the numbers we care to keep tweakable, in one typed spec.
 */
public final class ExtractinatorConfig {

    /**
     * The built spec that NeoForge loads values into; it is assigned last in the static block,
     * after every value is defined.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Private handles to the defined entries, exposed only through the getters below so that
     * callers never touch the raw spec types.
     */
    private static final ModConfigSpec.IntValue EXTRACT_TICKS;
    private static final ModConfigSpec.DoubleValue LOOT_MULTIPLIER;
    private static final ModConfigSpec.IntValue EXTRACTINATOR_DURABILITY;
    private static final ModConfigSpec.BooleanValue SILENT;
    private static final ModConfigSpec.DoubleValue CLASSIC_DROP_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue INDUSTRIAL_TIME_MULTIPLIER;
    private static final ModConfigSpec.IntValue ELECTRIC_ENERGY_PER_EXTRACTION;
    private static final ModConfigSpec.IntValue ELECTRIC_ENERGY_CAPACITY;
    private static final ModConfigSpec.IntValue ELECTRIC_MAX_RECEIVE;
    private static final ModConfigSpec.IntValue FURNACE_ENERGY_PER_ITEM;
    private static final ModConfigSpec.IntValue HYDRAULIC_PUMP_MB;
    private static final ModConfigSpec.IntValue GEOTHERMAL_FE;
    private static final ModConfigSpec.IntValue GEOTHERMAL_BURN;
    private static final ModConfigSpec.IntValue FURNACE_BURN_TICKS_PER_ITEM;
    private static final ModConfigSpec.DoubleValue SOLAR_OUTPUT_MULTIPLIER;
    private static final ModConfigSpec.IntValue WATER_PER_COOLING_POINT;

    static {
        // A single builder is reused for both sections; each push must be matched by a pop so that
        // later keys do not nest under the wrong section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Keys defined until the next pop live under this section, for example
        // "extractinator.extractTicks".
        b.push("extractinator");
        EXTRACT_TICKS = b.comment("Ticks between automatic extraction attempts.")
                .defineInRange("extractTicks", 8, 1, 1200);
        LOOT_MULTIPLIER = b.comment("Multiplies generated loot counts.")
                .defineInRange("lootMultiplier", 1.0, 0.0, 1000.0);
        // The minimum of -1 exists only to allow the unlimited sentinel; 0 is also inside the
        // range.
        EXTRACTINATOR_DURABILITY = b.comment("Uses before the classic machine breaks. Use -1 for unlimited durability.")
                .defineInRange("extractinatorDurability", -1, -1, Integer.MAX_VALUE);
        SILENT = b.comment("Suppress block breaking sounds while extracting.")
                .define("silent", false);
        // The upper bound of 1.0 means this setting can only lower classic drop chances, never
        // raise them.
        CLASSIC_DROP_MULTIPLIER = b.comment("Multiplier applied to every drop chance of the CLASSIC Extractinator only "
                        + "(the Electric and Industrial models always use the full chances).")
                .defineInRange("classicDropMultiplier", 0.25, 0.0, 1.0);
        b.pop();

        b.push("advanced");
        // The minimum of 1.0 keeps the Industrial model at least as slow as extractTicks; for
        // example, 8 ticks × 1.5 = 12 ticks per extraction.
        INDUSTRIAL_TIME_MULTIPLIER = b.comment("The Industrial model needs extractTicks multiplied by this value "
                        + "per extraction (slower than the Electric one).")
                .defineInRange("industrialTimeMultiplier", 1.5, 1.0, 20.0);
        ELECTRIC_ENERGY_PER_EXTRACTION = b.comment("FE used by the Electric model for one extraction (before the Efficiency upgrade).")
                .defineInRange("electricEnergyPerExtraction", 200, 1, 1_000_000);
        // The lower bound of 1,000 FE keeps the buffer from being configured to almost nothing.
        ELECTRIC_ENERGY_CAPACITY = b.comment("FE buffer of the Electric model.")
                .defineInRange("electricEnergyCapacity", 50_000, 1_000, 100_000_000);
        ELECTRIC_MAX_RECEIVE = b.comment("Maximum FE per tick the Electric model accepts from cables.")
                .defineInRange("electricMaxReceive", 1_000, 1, 1_000_000);
        SOLAR_OUTPUT_MULTIPLIER = b.comment("Multiplier for the FE/t produced by the Solar Panel upgrade.")
                .defineInRange("solarOutputMultiplier", 1.0, 0.0, 1000.0);
        FURNACE_ENERGY_PER_ITEM = b.comment("Extra FE used by the Electric Furnace upgrade for every item it smelts (before the Efficiency upgrade).")
                .defineInRange("electricFurnaceEnergyPerItem", 100, 1, 1_000_000);
        FURNACE_BURN_TICKS_PER_ITEM = b.comment("Extra burn time (ticks) used by the Furnace upgrade of the Industrial model "
                        + "for every item it smelts (before the Efficiency upgrade).")
                .defineInRange("furnaceBurnTicksPerItem", 40, 1, 100_000);
        HYDRAULIC_PUMP_MB = b.comment("Millibuckets of water per tick that the Hydraulic Pump upgrade adds to the tank "
                        + "(the source block is not consumed).")
                .defineInRange("hydraulicPumpMbPerTick", 10, 1, 4_000);
        GEOTHERMAL_FE = b.comment("FE per tick that the Geothermal Pump upgrade produces in the Electric model "
                        + "(the lava source is not consumed).")
                .defineInRange("geothermalFePerTick", 40, 1, 1_000_000);
        GEOTHERMAL_BURN = b.comment("Burn ticks per tick that the Geothermal Pump upgrade adds in the Industrial model "
                        + "(the lava source is not consumed).")
                .defineInRange("geothermalBurnTicksPerTick", 2, 1, 1_000);
        WATER_PER_COOLING_POINT = b.comment("Millibuckets of water used to remove one point of heat.")
                .defineInRange("waterPerCoolingPoint", 10, 1, 1_000);
        // Closes the "advanced" section before build, so the builder is back at the root.
        b.pop();

        // Must run after every define call; entries added to the builder after this point would
        // not be part of SPEC.
        SPEC = b.build();
    }

    /**
     * Static holder only; it is never instantiated.
     */
    private ExtractinatorConfig() {}

    public static int extractTicks() {
        return EXTRACT_TICKS.get();
    }

    public static double lootMultiplier() {
        return LOOT_MULTIPLIER.get();
    }

    /**
     * -1 means unlimited uses, per the entry's config comment; any other value is a use count of 0
     * or more.
     */
    public static int durability() {
        return EXTRACTINATOR_DURABILITY.get();
    }

    public static boolean silent() {
        return SILENT.get();
    }

    /**
     * Stays within 0.0–1.0 because of the defined range, so multiplying a chance by it cannot
     * exceed the original chance.
     */
    public static double classicDropMultiplier() {
        return CLASSIC_DROP_MULTIPLIER.get();
    }

    public static double industrialTimeMultiplier() {
        return INDUSTRIAL_TIME_MULTIPLIER.get();
    }

    public static int electricEnergyPerExtraction() {
        return ELECTRIC_ENERGY_PER_EXTRACTION.get();
    }

    public static int electricEnergyCapacity() {
        return ELECTRIC_ENERGY_CAPACITY.get();
    }

    public static int electricMaxReceive() {
        return ELECTRIC_MAX_RECEIVE.get();
    }

    public static int electricFurnaceEnergyPerItem() {
        return FURNACE_ENERGY_PER_ITEM.get();
    }

    public static int hydraulicPumpMbPerTick() {
        return HYDRAULIC_PUMP_MB.get();
    }

    public static int geothermalFePerTick() {
        return GEOTHERMAL_FE.get();
    }

    public static int geothermalBurnTicksPerTick() {
        return GEOTHERMAL_BURN.get();
    }

    public static int furnaceBurnTicksPerItem() {
        return FURNACE_BURN_TICKS_PER_ITEM.get();
    }

    public static double solarOutputMultiplier() {
        return SOLAR_OUTPUT_MULTIPLIER.get();
    }

    /**
     * Cooling cost scales linearly: with the default of 10 mB, removing 5 heat points costs 50 mB
     * of water.
     */
    public static int waterPerCoolingPoint() {
        return WATER_PER_COOLING_POINT.get();
    }
}
