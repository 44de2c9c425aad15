// Stand-in for LitePal (org.litepal), written for this project: the static entry points the app
// calls (initialize, findFirst, findAll, deleteAll, where), backed by LitePalDb.
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    private LitePal() {
    }

    /** Remembers the context; assets/litepal.xml is read and the database opened on first use. */
    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    /** The row with the smallest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = LitePalDb.query(modelClass, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Every row, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDb.query(modelClass, null, null);
    }

    /**
     * conditions[0] is a WHERE clause with ? placeholders, the rest are its arguments; with no
     * conditions every row goes. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDb.delete(modelClass, conditions);
    }

    /** Same condition form as deleteAll; finish with find or findFirst. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
