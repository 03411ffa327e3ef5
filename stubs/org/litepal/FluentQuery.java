// Stand-in for LitePal (org.litepal): a query built step by step, then run by find or findFirst.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String[] columns;
    private String[] conditions;
    private String orderBy;
    private String limit;

    /**
     * Reads only these columns (and id); the model's other fields keep their initial values.
     */
    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    /**
     * A where clause with ? marks, then one argument for each.
     */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            List<String> list = new ArrayList<>(Arrays.asList(columns));
            list.add("id");
            selected = list.toArray(new String[0]);
        }
        Cursor cursor = LitePal.getDatabase().query(ModelTable.name(modelClass), selected, LitePal.clause(conditions),
                LitePal.args(conditions), null, null, orderBy, limit);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(ModelTable.read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The first row, or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
