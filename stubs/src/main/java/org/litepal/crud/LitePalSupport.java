// Stand-in for LitePal (org.litepal), written for this project: superclass of the app's records;
// save() inserts a new row or updates the row this object was loaded from or saved to.
package org.litepal.crud;

import android.util.Log;

import org.litepal.LitePalDb;

public class LitePalSupport {

    /** Row id, 0 until saved or loaded. LitePalDb sets it by reflection. */
    private long baseObjId;

    /** Returns false (and logs) when the database rejects the write. */
    public boolean save() {
        try {
            return LitePalDb.save(this);
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
