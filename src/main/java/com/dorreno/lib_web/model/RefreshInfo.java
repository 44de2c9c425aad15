/*
 * Serializable pair of a previous page id and a refresh type; the no-argument constructor leaves
 * both at 0.
 */
package com.dorreno.lib_web.model;

import java.io.Serializable;

public class RefreshInfo implements Serializable {

    public int prevPageId;
    public int refreshType;

    public RefreshInfo() {
    }

    public RefreshInfo(int prevPageId, int refreshType) {
        this.prevPageId = prevPageId;
        this.refreshType = refreshType;
    }

}
