// Stand-in for LitePal (org.litepal): the ORM calls of the chat SDK, done on Android's SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The database is the one that assets/litepal.xml names (dbname), with one table for each class
 * of its mapping list: the class name in lower case, an id primary key, and a column for each
 * field of a plain type (lower-case field name), less those marked @Column(ignore = true).
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Opens the database on first use and makes the tables that are missing.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            List<String> classes = new ArrayList<>();
            String name = readConfig(classes);
            database = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
            for (String className : classes) {
                try {
                    database.execSQL(ModelTable.createSql(Class.forName(className)));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
                }
            }
        }
        return database;
    }

    /**
     * Reads dbname and the mapped class names from assets/litepal.xml.
     */
    private static String readConfig(List<String> classes) {
        String name = null;
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (name == null) {
            throw new IllegalStateException("litepal.xml names no dbname");
        }
        return name;
    }

    /**
     * Closes and deletes the database of that name; the next use makes it anew.
     */
    public static synchronized boolean deleteDatabase(String dbName) {
        if (database != null) {
            database.close();
            database = null;
        }
        return context.deleteDatabase(dbName + ".db");
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /**
     * Saves each model, all or none.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                if (!model.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the rows that match conditions (a where clause, then its arguments), or all rows.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(ModelTable.name(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return getDatabase().update(ModelTable.name(modelClass), values, clause(conditions), args(conditions));
    }

    /**
     * Runs sql[0] with the arguments after it.
     */
    public static Cursor findBySQL(String... sql) {
        return getDatabase().rawQuery(sql[0], args(sql));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
