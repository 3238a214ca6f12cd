/*
 * Decides whether a listed or unlisted item passes the filter, and flips between the two modes.
 */
package tech.dalvetec.extractinator.common.machine;

public enum FilterMode {
    DESTROY_LISTED, KEEP_LISTED;

    public boolean allows(boolean listed, boolean listEmpty) {
        // An empty list lets everything through, whatever the mode.
        if (listEmpty) {
            return true;
        }
        return this == DESTROY_LISTED ? !listed : listed;
    }

    public FilterMode toggled() {
        return this == DESTROY_LISTED ? KEEP_LISTED : DESTROY_LISTED;
    }
}
