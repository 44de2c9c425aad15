// Stand-in for LitePal (org.litepal), written for this project: the query object LitePal.where
// returns, supporting find and findFirst.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Matching rows in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDb.query(modelClass, conditions, null);
    }

    /** The matching row with the smallest id, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = LitePalDb.query(modelClass, conditions, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
