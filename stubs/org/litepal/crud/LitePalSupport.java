// Stand-in for LitePal (org.litepal): base class of the models that are kept in a table.
package org.litepal.crud;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.util.Arrays;

public class LitePalSupport {
    /**
     * Row id once saved or read, 0 before; never part of the model's JSON.
     */
    transient long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the model, or writes all its columns to its row when it is saved already; false
     * when the database refuses it (e.g. a unique value taken).
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = ModelTable.name(getClass());
        try {
            if (isSaved()) {
                db.update(table, ModelTable.values(this), "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                ModelTable.setId(this, db.insertOrThrow(table, null, ModelTable.values(this)));
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Writes the model to every row that matches conditions and takes the last one's id; saves
     * it as a new row when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        SQLiteDatabase db = LitePal.getDatabase();
        String table = ModelTable.name(getClass());
        Cursor cursor = db.query(table, new String[]{"id"}, conditions[0],
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null, null, null, null);
        long lastId = 0;
        try {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                db.update(table, ModelTable.values(this), "id = ?", new String[]{String.valueOf(lastId)});
            }
        } catch (SQLException e) {
            return false;
        } finally {
            cursor.close();
        }
        if (lastId == 0) {
            baseObjId = 0;
            return save();
        }
        ModelTable.setId(this, lastId);
        return true;
    }

    /**
     * Writes all the model's columns to the row of that id; the number of rows changed.
     */
    public int update(long id) {
        return LitePal.getDatabase().update(ModelTable.name(getClass()), ModelTable.values(this), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the model's row; afterwards it counts as not saved.
     */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(ModelTable.name(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
