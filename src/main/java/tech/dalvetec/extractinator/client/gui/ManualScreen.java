/*
 * Builds a paged manual from the client level's loaded recipes and draws it as a two-page book
 * that is scaled to fit the window. The constructor runs build once, which appends pages in
 * reading order: the index, the wrapped intro, crafting pages grouped into chapters, and then
 * extraction drop tables. Text that does not fit on a page spills onto continuation pages. Each
 * frame, render computes a scale and an origin, maps the mouse into book space, draws the current
 * spread and refills the item and chapter hit lists. mouseClicked reads that same scale, origin
 * and those lists, so a click acts on what the last frame drew. Every page change goes through
 * goTo, which clamps the spread and stores it in a static field that survives closing the screen.
 */
package tech.dalvetec.extractinator.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import tech.dalvetec.extractinator.common.item.UpgradeItem;
import tech.dalvetec.extractinator.common.machine.MachineKind;
import tech.dalvetec.extractinator.common.recipe.ExtractinatorRecipe;
import tech.dalvetec.extractinator.common.recipe.MachineTierRecipe;
import tech.dalvetec.extractinator.common.registry.ModRegistry;

/**
 * The in-game manual.
 *
 * <p>A fixed-size book, scaled as a whole to fit the window. Pages are a range of
 * kinds ({@link IndexPage}, {@link TextPage}, {@link CraftPage}, {@link DropsPage}) and the book
 * always shows a two-page spread.
 *
 * <p>The index, recipe pages and drop tables are all built in code from the loaded recipes.
 */
public final class ManualScreen extends Screen {

    // --- Geometry, in book-space units ----------------------------------------------------------
    private static final int W = 300;
    /**
     * Book height in book-space units; render shrinks the W by H book so it fits inside the window
     * with a small margin.
     */
    private static final int H = 190;
    /**
     * Width of each page's column; centred titles, rules, icon rows and page numbers are all laid
     * out across it.
     */
    private static final int PAGE_W = 124;
    /**
     * x of the left page; renderPage draws the even-numbered page of each spread here.
     */
    private static final int LEFT_X = 17;
    /** {@link #LEFT_X} plus a page and a gutter. */
    private static final int RIGHT_X = 159;
    /**
     * y of every page's header line; rules and bodies are placed relative to it or at fixed
     * offsets below it.
     */
    private static final int TOP = 15;

    // --- Palette ---------------------------------------------------------------------------------
    /** ARGB, fully opaque. */
    private static final int INK = 0xFF3B2A18;

    /**
     * Secondary ink, used for page numbers, description text, the recipe arrow and idle navigation
     * arrows.
     */
    private static final int INK_SOFT = 0xFF5B4630;
    /**
     * Used for hovered chapter rows and arrows, and for the note line that opens a recipe's text.
     */
    private static final int LINK = 0xFF7A3E12;

    /** Text scale of the drop-table lines. */
    private static final float DROP_SCALE = 0.85f;

    /** The lowest a page may reach. The nav arrows sit at 168, the page number at 168. */
    private static final int PAGE_BOTTOM = 164;

    /**
     * y where the text under a crafting grid starts; paginate and renderCraft must both use it so
     * measured and drawn lines line up.
     */
    private static final int CRAFT_BODY_Y = 109;
    /**
     * Body top on continuation pages; drop tables start 28 below it, at y 73.
     */
    private static final int CONTINUED_BODY_Y = 45;

    /** The spread kept across open and close, so reopening lands where you left off. */
    private static int lastSpread = 0;

    /**
     * Base of the four page kinds. chapter holds the key of the chapter the page belongs to and
     * stays empty for the index and intro pages.
     */
    private abstract static class Page {
        String chapter = "";
    }

    /**
     * Carries no data; renderIndex draws it from the chapters list.
     */
    private static final class IndexPage extends Page {
    }

    /** A pre-wrapped prose line with its own colour, scale and the gap above it. */
    private record Body(FormattedCharSequence seq, int color, float scale, int gap) {
    }

    /**
     * A header, a rule and prose. The intro uses rule 29 and body 39; recipe continuations use
     * rule 39 and body CONTINUED_BODY_Y.
     */
    private static final class TextPage extends Page {
        final Component header;
        final int ruleY;
        final int bodyY;
        final List<Body> lines;

        TextPage(Component header, int ruleY, int bodyY, List<Body> lines) {
            this.header = header;
            this.ruleY = ruleY;
            this.bodyY = bodyY;
            this.lines = lines;
        }
    }

    /** A crafting recipe as a 3x3 grid, with the item's own text beneath it. */
    private static final class CraftPage extends Page {
        /**
         * Drawn in the output slot; build also uses its item as the key in pageOfItem.
         */
        final ItemStack result;
        /**
         * Always nine cells in row-major order, with Ingredient.EMPTY in unused cells, so cell
         * (row, col) is at row * 3 + col.
         */
        final List<Ingredient> grid;
        final Component title;
        /**
         * May be null. When it is set, it is wrapped ahead of the description and changes the gap
         * before the first description line.
         */
        final Component note;
        /** The item's tooltip lines, cached after the first lookup. */
        List<String> description;
        /** Everything below the grid, wrapped and paginated when the screen is built. */
        List<Body> body = List.of();

        CraftPage(ItemStack result, List<Ingredient> grid, Component title, Component note) {
            this.result = result;
            this.grid = grid;
            this.title = title;
            this.note = note;
        }
    }

    /** One output row: its drop percentage as wrapped text and the icons that can appear. */
    private record DropEntry(List<ItemStack> icons, List<FormattedCharSequence> lines) {
        /** Measured in the same scaled units the page is drawn in. */
        int height() {
            // 21 covers the 18-unit slot row plus 3, then the text lines at 9 * DROP_SCALE each,
            // rounded, and then a 7-unit gap. Two lines give 21 + round(15.3) + 7 = 43.
            return 21 + Math.round(lines.size() * 9 * DROP_SCALE) + 7;
        }
    }

    /**
     * One page of a single extraction recipe's outputs. A recipe with many outputs spans several
     * of these, all with the same input.
     */
    private static final class DropsPage extends Page {
        /** What this extraction pass consumes, as one ingredient so its inputs cycle live. */
        final Ingredient input;

        /**
         * Filled by build in drawing order; renderDrops stacks them downward from y 73, using each
         * entry's height.
         */
        final List<DropEntry> entries = new ArrayList<>();

        DropsPage(Ingredient input) {
            this.input = input;
        }
    }

    /** One row of the index; {@code key} names the {@code manual.extractinator.chapter.<key>} lang entry. */
    private record Chapter(String key, int page) {
    }

    /** An item drawn this frame, for tooltips and links. */
    private record Hit(int x, int y, ItemStack stack, int target) {
    }

    /**
     * Every page in reading order. Page i sits on spread i / 2, with even indices on the left.
     */
    private final List<Page> pages = new ArrayList<>();
    /**
     * Index rows in the order the chapters were opened; page is an index into pages.
     */
    private final List<Chapter> chapters = new ArrayList<>();
    /** First page on which each resulting item appears, so recipes can link to their ingredients. */
    private final Map<Item, Integer> pageOfItem = new HashMap<>();
    /** Rebuilt each frame so a stale click can never fire. */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Each entry is {x, y, width, height, target page} for one index row, refilled by renderIndex
     * every frame.
     */
    private final List<int[]> chapterHits = new ArrayList<>();

    /**
     * Index of the spread on show; pages 2 * spread and 2 * spread + 1.
     */
    private int spread;
    /**
     * scale, originX and originY are written by render and read back by mouseClicked to map screen
     * coordinates into book space.
     */
    private float scale = 1f;
    private int originX;
    private int originY;

    /**
     * Pages reflect the recipes loaded when the screen is created. The saved spread is clamped
     * because the page count may have changed: with lastSpread 7 and nine pages, the spread
     * becomes 4.
     */
    public ManualScreen() {
        super(Component.translatable("item.extractinator.manual"));
        build();
        spread = Math.max(0, Math.min(lastSpread, spreadCount() - 1));
    }

    /**
     * Rounds up, so nine pages give five spreads, and the last right page is blank.
     */
    private int spreadCount() {
        return (pages.size() + 1) / 2;
    }

    /** Starts a new chapter at the current page and indexes it. */
    private void chapter(String key, Page first) {
        // pages.size() taken before the add is the index the new page is about to receive.
        chapters.add(new Chapter(key, pages.size()));
        first.chapter = key;
        pages.add(first);
    }

    /**
     * The order of the appends below fixes every page number, the chapter order in the index, and
     * the pages the links point to.
     */
    private void build() {
        pages.add(new IndexPage());

        Component introTitle = Component.translatable("manual.extractinator.title");
        List<Body> intro = new ArrayList<>();
        // Intro prose is drawn at 0.9 scale.
        wrap(intro, Component.translatable("manual.extractinator.intro").getString(), INK, 0.9f, 0);
        // Both the first and the later tops are 39, so every intro page shares the same layout.
        for (List<Body> part : paginate(intro, 39, 39)) {
            pages.add(new TextPage(introTitle, 29, 39, part));
        }

        ClientLevel level = Minecraft.getInstance().level;
        // Without a loaded level there are no recipes, so the manual holds only the index and the
        // intro.
        if (level == null) {
            return;
        }

        List<RecipeHolder<CraftingRecipe>> crafts = new ArrayList<>(level.getRecipeManager()
                .getAllRecipesFor(RecipeType.CRAFTING));
        // Keeps only this mod's namespace and drops MachineTierRecipe instances; tier recipes are
        // shown through displayRecipes in the reinforce chapter.
        crafts.removeIf(h -> !h.id().getNamespace().equals("extractinator")
                || h.value() instanceof MachineTierRecipe);
        List<String> machineOrder = List.of("extractinator", "electric_extractinator", "industrial_extractinator");
        // Keys put the three machines first (0 to 2), the cartridge at 1000, upgrades by type and
        // then level, and everything else at 9000. List.sort is stable, so equal keys keep the
        // recipe manager's order.
        crafts.sort(Comparator.comparingLong(h -> sortKey(h, machineOrder, level)));

        // In each loop, only the first page opens a chapter and gets an index row; later pages
        // just take the chapter key.
        boolean first = true;
        for (RecipeHolder<CraftingRecipe> holder : crafts) {
            String path = holder.id().getPath();
            // Only exact path matches go into the machines chapter, in the order set by the sort.
            if (!machineOrder.contains(path)) {
                continue;
            }
            addCraft("machines", first, craftPage(holder.value(), level, null));
            first = false;
        }

        first = true;
        for (RecipeHolder<CraftingRecipe> holder : MachineTierRecipe.displayRecipes()) {
            ItemStack result = holder.value().getResultItem(level.registryAccess());
            // The tier comes from the result's MACHINE_TIER component. When it is absent, 0 is
            // passed, which craftPage treats like an ordinary recipe with no tier title or note.
            Integer tier = result.get(ModRegistry.MACHINE_TIER.get());
            addCraft("reinforce", first, craftPage(holder.value(), level, tier == null ? 0 : tier));
            first = false;
        }

        first = true;
        for (RecipeHolder<CraftingRecipe> holder : crafts) {
            String path = holder.id().getPath();
            ItemStack result = holder.value().getResultItem(level.registryAccess());
            // Every remaining recipe from this namespace lands here, whatever it makes, except the
            // manual's own recipe.
            if (!machineOrder.contains(path) && !result.is(ModRegistry.MANUAL.get())) {
                addCraft("upgrades", first, craftPage(holder.value(), level, null));
                first = false;
            }
        }

        for (RecipeHolder<CraftingRecipe> holder : crafts) {
            if (holder.value().getResultItem(level.registryAccess()).is(ModRegistry.MANUAL.get())) {
                // first is passed as true on every pass, so each recipe for the manual opens its
                // own "other" index row.
                addCraft("other", true, craftPage(holder.value(), level, null));
            }
        }

        first = true;
        // Each extraction recipe yields one or more DropsPages. Only the first page of the first
        // recipe opens the "drops" chapter.
        for (RecipeHolder<ExtractinatorRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(ModRegistry.EXTRACTINATING_TYPE.get())) {
            DropsPage page = new DropsPage(holder.value().input());
            // y mirrors the layout renderDrops uses, so page breaks here fall where the drawn
            // entries would overflow.
            int y = CONTINUED_BODY_Y + 28;
            for (ExtractinatorRecipe.Drop drop : holder.value().outputs()) {
                List<ItemStack> stacks = new ArrayList<>();
                int total = 0;
                for (Holder<Item> item : drop.drops()) {
                    total++;
                    // At most six icons are kept, which is 108 units and fits in the 124-wide
                    // column. The rest are only counted: nine possible drops show six icons and
                    // the suffix "  (+3)".
                    if (stacks.size() < 6) {
                        stacks.add(new ItemStack(item.value()));
                    }
                }
                int extra = Math.max(0, total - stacks.size());
                String line = Component.translatable("manual.extractinator.drop",
                        percent(drop.dropChance()), drop.minDropCount(), drop.maxDropCount()).getString()
                        + (extra > 0 ? "  (+" + extra + ")" : "");
                DropEntry entry = new DropEntry(stacks, clientFont().split(
                        Component.literal(line), Math.round(116 / DROP_SCALE)));
                // The trailing 7-unit gap is not counted against the page bottom. The non-empty
                // check means an entry too tall for any page still goes on a page of its own. For
                // example, y 150 with height 43 reaches 186 after the gap is removed, which is
                // past 164, so a new page starts.
                if (!page.entries.isEmpty() && y + entry.height() - 7 > PAGE_BOTTOM) {
                    addPage("drops", first, page);
                    first = false;
                    page = new DropsPage(holder.value().input());
                    y = CONTINUED_BODY_Y + 28;
                }
                page.entries.add(entry);
                y += entry.height();
            }
            // The last page is always added, so a recipe with no outputs still gets a page showing
            // its input.
            addPage("drops", first, page);
            first = false;
        }

        for (int i = 0; i < pages.size(); i++) {
            // Reinforce pages are skipped so an item links to its plain recipe, and putIfAbsent
            // keeps the earliest page when several recipes make the same item.
            if (pages.get(i) instanceof CraftPage cp && !"reinforce".equals(cp.chapter)) {
                pageOfItem.putIfAbsent(cp.result.getItem(), i);
            }
        }
    }

    /**
     * build runs in the constructor and uses static helpers, so wrapping reads the client font
     * from Minecraft rather than through the screen's own font field.
     */
    private static Font clientFont() {
        return Minecraft.getInstance().font;
    }

    /**
     * Either opens an indexed chapter with this page or just tags the page with the chapter key
     * and appends it.
     */
    private void addPage(String key, boolean first, Page page) {
        if (first) {
            chapter(key, page);
        } else {
            page.chapter = key;
            pages.add(page);
        }
    }

    /**
     * Wraps the note and then the tooltip lines at 0.8 scale. The first part goes under the grid,
     * and each further part becomes a TextPage titled with the continued header, with its rule at
     * 39.
     */
    private void addCraft(String key, boolean first, CraftPage page) {
        List<Body> all = new ArrayList<>();
        if (page.note != null) {
            wrap(all, page.note.getString(), LINK, 0.8f, 0);
        }
        boolean firstLine = true;
        for (String line : describe(page)) {
            // A gap of 3 separates the note from the description; otherwise each tooltip line gets
            // a gap of 1. Only the first wrapped line of each text carries the gap.
            wrap(all, line, INK_SOFT, 0.8f, firstLine && page.note != null ? 3 : 1);
            firstLine = false;
        }
        List<List<Body>> parts = paginate(all, CRAFT_BODY_Y, CONTINUED_BODY_Y);
        // parts is never empty, since paginate always returns at least one list, though that list
        // may hold no lines.
        page.body = parts.get(0);
        addPage(key, first, page);
        Component cont = Component.translatable("manual.extractinator.continued", page.title);
        for (int i = 1; i < parts.size(); i++) {
            TextPage next = new TextPage(cont, 39, CONTINUED_BODY_Y, parts.get(i));
            next.chapter = key;
            pages.add(next);
        }
    }

    /** Wraps {@code text} into {@link Body} lines that fill a page width. */
    private static void wrap(List<Body> out, String text, int color, float scale, int gap) {
        // Dividing by the scale keeps the drawn line about 116 units wide: at 0.8 the font wraps
        // at 145.
        List<FormattedCharSequence> lines = clientFont().split(Component.literal(text), Math.round(116 / scale));
        for (int i = 0; i < lines.size(); i++) {
            out.add(new Body(lines.get(i), color, scale, i == 0 ? gap : 0));
        }
    }

    /** Splits wrapped lines across pages, pushing a line to the next page rather than clipping it. */
    private static List<List<Body>> paginate(List<Body> all, int firstTop, int nextTop) {
        // Greedy fill: each line costs 9 * scale plus its gap. At 0.8 scale with gap 1 from top
        // 109, the first line brings y to 116.2 and each later line adds 8.2, so six lines fit
        // before 164 would be passed.
        List<List<Body>> out = new ArrayList<>();
        List<Body> current = new ArrayList<>();
        float y = firstTop;
        for (Body line : all) {
            // The gap is dropped at the top of a page, matching drawBody, which skips the gap of
            // the first line it draws.
            float cost = (current.isEmpty() ? 0 : line.gap()) + 9 * line.scale();
            // The non-empty test puts at least one line on every page, so a line taller than the
            // free space cannot loop forever.
            if (!current.isEmpty() && y + cost > PAGE_BOTTOM) {
                out.add(current);
                current = new ArrayList<>();
                y = nextTop;
                cost = 9 * line.scale();
            }
            current.add(line);
            y += cost;
        }
        // The final list is always added, so an empty input still yields one empty page part.
        out.add(current);
        return out;
    }

    private static String percent(double chance) {
        double value = chance * 100;
        // Whole percentages print without a decimal: 0.25 gives "25", and 0.1 gives "10" despite
        // floating-point drift, while 0.125 gives "12.5". Locale.ROOT keeps the decimal point a
        // dot.
        return Math.abs(value - Math.rint(value)) < 0.001
                ? String.valueOf((int) Math.rint(value))
                : String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * The upgrade key is 2000 + ordinal * 10 + level, so type ordinal 1 at level 2 sorts at 2012.
     */
    private static long sortKey(RecipeHolder<CraftingRecipe> holder, List<String> machineOrder, ClientLevel level) {
        String path = holder.id().getPath();
        int machine = machineOrder.indexOf(path);
        if (machine >= 0) {
            return machine;
        }
        ItemStack result = holder.value().getResultItem(level.registryAccess());
        if (path.equals("upgrade_cartridge")) {
            return 1000;
        }
        if (result.getItem() instanceof UpgradeItem upgrade) {
            return 2000 + upgrade.type().ordinal() * 10L + upgrade.level();
        }
        return 9000;
    }

    /**
     * tier is null for machine, upgrade and other pages and is set only for reinforce pages.
     */
    private CraftPage craftPage(CraftingRecipe recipe, ClientLevel level, Integer tier) {
        ItemStack result = recipe.getResultItem(level.registryAccess());
        List<Ingredient> grid = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            grid.add(Ingredient.EMPTY);
        }
        if (recipe instanceof ShapedRecipe shaped) {
            List<Ingredient> list = shaped.getIngredients();
            for (int row = 0; row < shaped.getHeight(); row++) {
                for (int col = 0; col < shaped.getWidth(); col++) {
                    // Shaped ingredients are re-indexed from the recipe's width to three columns,
                    // top-left aligned. In a 2-wide recipe, list index 3 is row 1, column 1, which
                    // is grid cell 4.
                    grid.set(row * 3 + col, list.get(row * shaped.getWidth() + col));
                }
            }
        } else if (recipe instanceof ShapelessRecipe shapeless) {
            List<Ingredient> list = shapeless.getIngredients();
            // Shapeless ingredients fill cells in list order, and any beyond nine are not shown.
            for (int i = 0; i < Math.min(9, list.size()); i++) {
                grid.set(i, list.get(i));
            }
        }
        Component title = result.getHoverName();
        Component note = null;
        if (tier != null && tier > 0) {
            // The ingot named in the note is the first item matching the top-left cell, or an
            // empty component if that cell matches nothing.
            ItemStack[] ingots = grid.get(0).getItems();
            Component ingot = ingots.length > 0 ? ingots[0].getHoverName() : Component.empty();
            title = Component.translatable("manual.extractinator.tier", result.getHoverName(), tier);
            // The note gets the previous tier, the ingot name and the slot count that MachineKind
            // reports for this tier.
            note = Component.translatable("manual.extractinator.tier.text", tier - 1, ingot,
                    MachineKind.upgradeSlots(tier));
        } else if (recipe instanceof ShapelessRecipe) {
            note = Component.translatable("manual.extractinator.shapeless");
        }
        return new CraftPage(result, grid, title, note);
    }

    /** Collects an item's tooltip, minus its name line, as plain non-blank lines. */
    private List<String> describe(CraftPage page) {
        // The description is computed once per page and reused from the cache afterwards.
        if (page.description != null) {
            return page.description;
        }
        List<String> lines = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        try {
            List<Component> tooltip = page.result.getTooltipLines(
                    Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL);
            // Starts at 1 to skip the tooltip's first line, the item name that already forms the
            // title.
            for (int i = 1; i < tooltip.size(); i++) {
                String text = tooltip.get(i).getString();
                if (!text.isBlank()) {
                    lines.add(text);
                }
            }
        } catch (RuntimeException ignored) {
            // A failing tooltip leaves the page without a description.
        }
        // The result is cached even when it is empty or the lookup threw, so a failed tooltip is
        // not retried.
        page.description = lines;
        return lines;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game from pausing while the manual is open.
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        // Fits the 300 by 190 book with a 4-unit margin on each side and never enlarges it. A 250
        // by 170 window gives min(242 / 300, 162 / 190), about 0.807.
        scale = Math.min(1f, Math.min((width - 8) / (float) W, (height - 8) / (float) H));
        // The origin is in scaled units so the translate after the scale centres the book. In the
        // example above, (250 / 0.807 - 300) / 2 rounds to 5.
        originX = Math.round((width / scale - W) / 2);
        originY = Math.round((height / scale - H) / 2);
        /* Hit tests run in book-space; convert once rather than per page. */
        int mx = Math.round(mouseX / scale) - originX;
        int my = Math.round(mouseY / scale) - originY;

        // Both hit lists are emptied before drawing, so only boxes drawn this frame can match.
        hits.clear();
        chapterHits.clear();

        g.pose().pushPose();
        g.pose().scale(scale, scale, 1);
        g.pose().translate(originX, originY, 0);

        drawBook(g);
        renderPage(g, 2 * spread, LEFT_X, mx, my);
        renderPage(g, 2 * spread + 1, RIGHT_X, mx, my);
        drawNav(g, mx, my);

        g.pose().popPose();

        /* After popPose. Tooltips are drawn in screen space. */
        for (Hit hit : hits) {
            if (mx >= hit.x && mx < hit.x + 18 && my >= hit.y && my < hit.y + 18) {
                g.renderTooltip(font, hit.stack, mouseX, mouseY);
                break;
            }
        }
    }

    /** The book: a dark leather cover, a stiff rim of card and the two pages between. */
    private void drawBook(GuiGraphics g) {
        // Nested fills from the outside in; each later fill paints over the middle of the one
        // before it.
        g.fill(-2, 0, W + 2, H, 0xFF2A180C);
        g.fill(0, 2, W, H - 2, 0xFF4A2C16);
        g.fill(3, 5, W - 3, H - 5, 0xFF8A5A2A);
        g.fill(4, 6, W - 4, H - 6, 0xFF3C2412);

        int mid = W / 2;
        g.fill(8, 8, mid, H - 8, 0xFFEBDAB0);
        g.fill(mid, 8, W - 8, H - 8, 0xFFEBDAB0);
        g.fill(8, H - 10, mid, H - 8, 0xFFD2BD8A);
        g.fill(mid, H - 10, W - 8, H - 8, 0xFFD2BD8A);

        /* The gutter: a short shelf of shade. */
        for (int i = 0; i < 12; i++) {
            // Shadow alpha falls linearly from 0x58 at the spine toward zero; at i = 6 it is 0x2C.
            int a = (int) (0x58 * (1 - (float) i / 12));
            g.fill(mid - 1 - i, 8, mid - i, H - 8, (a << 24) | 0x3B2A18);
            g.fill(mid + i, 8, mid + i + 1, H - 8, (a << 24) | 0x3B2A18);
        }
        // The spine strip is drawn last so it covers the inner edge of the shading.
        g.fill(mid - 1, 6, mid + 1, H - 6, 0xFF2A180C);
    }

    private void renderPage(GuiGraphics g, int index, int x, int mx, int my) {
        // A missing right page, when the page count is odd, draws nothing, including no page
        // number.
        if (index >= pages.size()) {
            return;
        }
        Page page = pages.get(index);
        if (page instanceof IndexPage) {
            renderIndex(g, x, mx, my);
        } else if (page instanceof TextPage text) {
            renderText(g, text, x);
        } else if (page instanceof CraftPage craft) {
            renderCraft(g, craft, x, mx, my);
        } else if (page instanceof DropsPage drops) {
            renderDrops(g, drops, x, mx, my);
        }

        String number = String.valueOf(index + 1);
        // Page numbers are 1-based and centred under the column at y 168.
        g.drawString(font, number, x + PAGE_W / 2 - font.width(number) / 2, 168, INK_SOFT, false);
    }

    /** Draws pre-wrapped prose, scaled per line. */
    private void drawBody(GuiGraphics g, List<Body> lines, int x, int y) {
        // The float cursor lets fractional line heights add up exactly as paginate measured them.
        float cursor = y;
        for (int i = 0; i < lines.size(); i++) {
            Body line = lines.get(i);
            if (i > 0) {
                cursor += line.gap();
            }
            g.pose().pushPose();
            g.pose().translate(x, cursor, 0);
            g.pose().scale(line.scale(), line.scale(), 1);
            g.drawString(font, line.seq(), 0, 0, line.color(), false);
            g.pose().popPose();
            cursor += 9 * line.scale();
        }
    }

    /** Up to two lines, centred: any longer title wraps rather than running off the page. */
    private void centered(GuiGraphics g, Component text, int x, int y, int color) {
        // Lines past the second are not drawn.
        List<FormattedCharSequence> lines = font.split(text, PAGE_W);
        for (int i = 0; i < Math.min(2, lines.size()); i++) {
            g.drawString(font, lines.get(i), x + (PAGE_W - font.width(lines.get(i))) / 2,
                    y + i * 10, color, false);
        }
    }

    /** A small printed rule with a fleuron: the book's section break. */
    private void rule(GuiGraphics g, int x, int y) {
        // A thin line inset 14 units from each side, with a 4 by 3 block over its centre.
        g.fill(x + 14, y, x + PAGE_W - 14, y + 1, 0xFFB59A62);
        g.fill(x + PAGE_W / 2 - 2, y - 1, x + PAGE_W / 2 + 2, y + 2, 0xFFB59A62);
    }

    private void renderIndex(GuiGraphics g, int x, int mx, int my) {
        centered(g, Component.translatable("manual.extractinator.index"), x, TOP, INK);
        rule(g, x, TOP + 14);

        // First row y; each row then advances by its height plus 6.
        int y = 41;
        for (Chapter chapter : chapters) {
            String number = String.valueOf(chapter.page + 1);
            int numberX = x + PAGE_W - 8 - font.width(number);
            List<FormattedCharSequence> lines = font.split(
                    Component.translatable("manual.extractinator.chapter." + chapter.key),
                    numberX - (x + 6) - 8);
            // Titles show in one or two rows of 10 units each.
            int rows = Math.max(1, Math.min(2, lines.size()));
            int rowH = rows * 10;
            // The hover box spans the full page width, from 2 above the row to 1 below it.
            boolean hover = mx >= x && mx < x + PAGE_W && my >= y - 2 && my < y + rowH + 1;
            int last = 0;
            for (int i = 0; i < rows; i++) {
                g.drawString(font, lines.get(i), x + 6, y + i * 10, hover ? LINK : INK, false);
                last = font.width(lines.get(i));
            }

            /* Dot-leaders run from the end of the last title line out to the page number. */
            int ly = y + (rows - 1) * 10;
            // Dots every 4 units, starting 4 past the last title line and stopping 2 short of the
            // number.
            for (int dx = x + 6 + last + 4; dx < numberX - 2; dx += 4) {
                g.fill(dx, ly + 8, dx + 1, ly + 9, 0xFF9C8458);
            }
            g.drawString(font, number, numberX, ly, hover ? LINK : INK_SOFT, false);
            // Same box as the hover test; mouseClicked turns the stored page index into spread
            // page / 2.
            chapterHits.add(new int[]{x, y - 2, PAGE_W, rowH + 3, chapter.page});
            y += rowH + 6;
        }
    }

    private void renderText(GuiGraphics g, TextPage page, int x) {
        centered(g, page.header, x, TOP, INK);
        rule(g, x, page.ruleY);
        drawBody(g, page.lines, x + 4, page.bodyY);
    }

    /** A slot: dark to the top-left, light to the bottom-right. */
    private void slot(GuiGraphics g, int x, int y) {
        // The later fills are inset so that a 1-unit edge of each earlier colour shows on the
        // top-left and bottom-right.
        g.fill(x, y, x + 18, y + 18, 0xFF7B6240);
        g.fill(x + 1, y + 1, x + 18, y + 18, 0xFFFFF2CF);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFFC9B07F);
    }

    /** What a slot holds right now. Cycles once a second. */
    private ItemStack cycle(ItemStack[] stacks) {
        if (stacks.length == 0) {
            return ItemStack.EMPTY;
        }
        // Driven by wall-clock seconds, so every cycling slot changes at the same moment. With
        // three items at 7500 ms, it shows index 7 % 3 = 1.
        return stacks[(int) ((Util.getMillis() / 1000) % stacks.length)];
    }

    /**
     * Only grid cells pass link as true. A target of -1 means no link, and a link back to the page
     * being drawn is dropped, so clicking it does nothing.
     */
    private void drawStack(GuiGraphics g, ItemStack stack, int x, int y, boolean link, int current) {
        if (stack.isEmpty()) {
            return;
        }
        g.renderItem(stack, x + 1, y + 1);
        g.renderItemDecorations(font, stack, x + 1, y + 1);
        // Items with no crafting page get -1.
        int target = link ? pageOfItem.getOrDefault(stack.getItem(), -1) : -1;
        if (target == current) {
            target = -1;
        }
        // A Hit is recorded even without a link so that the tooltip still shows.
        hits.add(new Hit(x, y, stack, target));
    }

    private void renderCraft(GuiGraphics g, CraftPage page, int x, int mx, int my) {
        // CraftPage keeps Object equality, so indexOf finds this exact page.
        int current = pages.indexOf(page);
        centered(g, page.title, x, TOP, INK);
        rule(g, x, TOP + 24);

        final int gx = x + 6;
        // The grid spans 54 units from y 49, and the result sits in its middle row.
        final int gy = 49;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int sx = gx + col * 18;
                int sy = gy + row * 18;
                slot(g, sx, sy);
                drawStack(g, cycle(page.grid.get(row * 3 + col).getItems()), sx, sy, true, current);
            }
        }

        /* The arrow: a tail and a head. */
        int ax = gx + 58;
        // The tail sits level with the middle row of the grid.
        int ay = gy + 24;
        g.fill(ax, ay + 3, ax + 12, ay + 5, INK_SOFT);
        for (int i = 0; i < 4; i++) {
            // Column i is 2i + 3 tall, growing leftward from the tip at ax + 11, which draws a
            // head pointing right.
            g.fill(ax + 11 - i, ay + 4 - i - 1, ax + 11 - i + 1, ay + 4 + i + 2, INK_SOFT);
        }
        // The result slot sits 18 past the arrow's start, in line with the grid's middle row.
        int rx = ax + 18;
        slot(g, rx, gy + 18);
        drawStack(g, page.result, rx, gy + 18, false, current);

        drawBody(g, page.body, x + 4, CRAFT_BODY_Y);
    }

    private void renderDrops(GuiGraphics g, DropsPage page, int x, int mx, int my) {
        int current = pages.indexOf(page);
        centered(g, Component.translatable("manual.extractinator.extraction"), x, TOP, INK);
        rule(g, x, TOP + 14);

        // PAGE_W / 2 - 9 centres the 18-unit slot.
        int sx = x + PAGE_W / 2 - 9;
        slot(g, sx, 37);
        ItemStack input = cycle(page.input.getItems());
        drawStack(g, input, sx, 37, false, current);
        if (!input.isEmpty()) {
            /* The scale must be applied to the wrap as well as the draw, or the line hard-breaks early. */
            List<FormattedCharSequence> name = font.split(input.getHoverName(), Math.round(116 / 0.9f));
            if (!name.isEmpty()) {
                drawBody(g, List.of(new Body(name.get(0), INK_SOFT, 0.9f, 0)),
                        x + 4, 58);
            }
        }

        // Must start where build started and step by the same heights, or entries would overflow
        // the page that build measured.
        int y = CONTINUED_BODY_Y + 28;
        for (DropEntry entry : page.entries) {
            List<ItemStack> stacks = entry.icons();
            int total = stacks.size();
            // The icon row is centred: six icons leave (124 - 108) / 2 = 8 units on each side.
            int ix = x + (PAGE_W - total * 18) / 2;
            for (int k = 0; k < total; k++) {
                slot(g, ix + k * 18, y);
                drawStack(g, stacks.get(k), ix + k * 18, y, false, current);
            }
            List<Body> lines = new ArrayList<>();
            for (FormattedCharSequence seq : entry.lines()) {
                lines.add(new Body(seq, INK, DROP_SCALE, 0));
            }
            // Text starts 21 below the top of the icon row, the same offset that height() assumes.
            drawBody(g, lines, x + 4, y + 21);
            y += entry.height();
        }
    }

    private void drawNav(GuiGraphics g, int mx, int my) {
        if (spread > 0) {
            // Arrows show only when there is a spread to move to. Their 16 by 14 hover boxes match
            // the boxes tested in mouseClicked.
            arrow(g, 19, 168, -1, hover(mx, my, 15, 164, 16, 14));
        }
        if (spread < spreadCount() - 1) {
            arrow(g, 275, 168, 1, hover(mx, my, 271, 164, 16, 14));
        }
    }

    private static boolean hover(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private static void arrow(GuiGraphics g, int x, int y, int dir, boolean hover) {
        int color = hover ? LINK : INK_SOFT;
        for (int i = 0; i < 5; i++) {
            // Five columns with heights 10, 8, 6, 4 and 2 narrow toward the tip; dir decides which
            // side the tip is on.
            int col = dir > 0 ? x + i : x + 4 - i;
            g.fill(col, y + i, col + 1, y + 10 - i, color);
        }
    }

    private void goTo(int spreadIndex) {
        // Every navigation path comes through here, so the spread stays within range and is
        // remembered for the next opening.
        spread = Math.max(0, Math.min(spreadCount() - 1, spreadIndex));
        lastSpread = spread;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Uses the scale and origin left by the last render; before the first render these are 1
        // and 0.
        int mx = (int) Math.round(mouseX / scale) - originX;
        int my = (int) Math.round(mouseY / scale) - originY;

        if (button == 0) {
            for (Hit hit : hits) {
                // Item links are tested first, then index rows, then the arrow boxes. goTo clamps,
                // so clicking an arrow box at either end leaves the spread as it is.
                if (hit.target >= 0 && hover(mx, my, hit.x, hit.y, 18, 18)) {
                    goTo(hit.target / 2);
                    return true;
                }
            }
            for (int[] c : chapterHits) {
                if (hover(mx, my, c[0], c[1], c[2], c[3])) {
                    goTo(c[4] / 2);
                    return true;
                }
            }
            if (hover(mx, my, 15, 164, 16, 14)) {
                goTo(spread - 1);
                return true;
            }
            if (hover(mx, my, 271, 164, 16, 14)) {
                goTo(spread + 1);
                return true;
            }
        } else if (button == 1 && spread != 0) {
            goTo(0);
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Scrolling down (a negative scrollY) moves forward one spread.
            goTo(spread + (scrollY < 0 ? 1 : -1));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Arrow keys, A and D, and Page Up and Down step one spread; Home jumps to the index.
        switch (keyCode) {
            case org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT, org.lwjgl.glfw.GLFW.GLFW_KEY_D,
                    org.lwjgl.glfw.GLFW.GLFW_KEY_PAGE_DOWN -> {
                goTo(spread + 1);
                return true;
            }
            case org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT, org.lwjgl.glfw.GLFW.GLFW_KEY_A,
                    org.lwjgl.glfw.GLFW.GLFW_KEY_PAGE_UP -> {
                goTo(spread - 1);
                return true;
            }
            case org.lwjgl.glfw.GLFW.GLFW_KEY_HOME -> {
                goTo(0);
                return true;
            }
        }
        /* The inventory key closes the manual too. */
        if (minecraft != null && minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        // Any other key, such as Escape, is handled by the base Screen.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
