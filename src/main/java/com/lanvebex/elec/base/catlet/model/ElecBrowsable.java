package com.lanvebex.elec.base.catlet.model;

/**
 * Implemented by items that can be switched into and out of browse state.
 */
public interface ElecBrowsable {

    /**
     * Set the object in browse state
     * @param v the browse state.
     */
    void setBrowseMode(boolean v);

    /**
     * Tells if the object is in browse state
     */
    boolean isBrowse();
}
