// Stand-in for mezz.jei.api.recipe.IFocusGroup (JEI 19): what the viewer is looking up; always empty here.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
