// Stand-in for LitePal 1.x's ClusterQuery (org.litepal.crud): the query DataSupport.where builds; only the members this app calls.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /** Rows of the model's table matching the conditions, in the order they were stored. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.selection(mConditions), DataSupport.selectionArgs(mConditions));
    }
}
