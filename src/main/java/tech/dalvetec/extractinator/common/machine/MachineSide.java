package tech.dalvetec.extractinator.common.machine;

import java.util.Locale;

public enum MachineSide {

    TOP, BOTTOM, FRONT, BACK, LEFT, RIGHT;

    /**
     * Six, one per constant.
     */
    public static final int COUNT = values().length;

    public String id() {
        // Locale.ROOT keeps the ids the same under locales with different lowercasing rules, such
        // as Turkish for "I".
        return name().toLowerCase(Locale.ROOT);
    }

    /** Input through the top, output on every other side. */
    public SideMode defaultMode() {
        return this == TOP ? SideMode.INPUT : SideMode.OUTPUT;
    }
}
