package tech.dalvetec.extractinator.common.block;

/**
 * The six showcase themes. Each has its own placeable block.
 */
public enum ShowcaseTheme {
	/**
	 * Arguments are id, light, outline height in pixels, and glow. The id feeds blockName, so
	 * changing it renames that theme's block.
	 */
	STEAM("steam", 6, 25, true),
	ARCANE("arcane", 10, 32, true),
	MAGMA("magma", 13, 23, true),
	VOID("void", 5, 32, true),
	HYDRO("hydro", 4, 22, false),
	CRYO("cryo", 8, 25, true);

	private final String id;
	private final int light;
	private final int outlineHeight;
	private final boolean glow;

	ShowcaseTheme(String id, int light, int outlineHeight, boolean glow) {
		this.id = id;
		this.light = light;
		this.outlineHeight = outlineHeight;
		this.glow = glow;
	}

	public String id() {
		return id;
	}

	/** Registry name of this theme's placeable block ({@code showcase_*}). */
	public String blockName() {
		return "showcase_" + id;
	}

	public int light() {
		return light;
	}

	/** Outline height in pixels (16 = one full block). */
	public int outlineHeight() {
		return outlineHeight;
	}

	/** Whether the showcase glows. */
	public boolean hasGlow() {
		return glow;
	}
}
