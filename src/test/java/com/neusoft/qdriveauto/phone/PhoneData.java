/*
 * Fakes the contacts and call-log providers over one in-memory SQLite database. register() builds
 * the data and calls tables and creates one provider for each authority. Both providers take the
 * static current database in onCreate, so rows inserted through either are seen by both. contact()
 * and call() insert through the application's content resolver, which routes by authority to
 * insert(). query() picks the table and filter from the URI. register() must run before contact(),
 * call() and the app's first query.
 */
package com.neusoft.qdriveauto.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's own contacts and call log, as the device's providers hold them: phone rows (names
 * and numbers), the phone lookup by number, and the calls. Registered for the contacts and call-log
 * authorities before the app starts.
 */
public class PhoneData extends ContentProvider {

    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    /**
     * Taken from current in onCreate, so every instance made by one register() shares the same
     * database.
     */
    private SQLiteDatabase db;

    /**
     * Hands the database from register() to the instances it creates; a later register() gives new
     * instances a new empty database.
     */
    private static SQLiteDatabase current;

    /** Registers the provider, with no rows yet, for both authorities. */
    public static void register() {
        // A null path makes the database live in memory only, so it is empty on each register().
        current = SQLiteDatabase.create(null);
        // The columns use the names of the contacts Data table (data1 holds the number, data2 the
        // type, data3 the label), so projections built from ContactsContract constants resolve.
        current.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " display_name TEXT, sort_key TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data15 BLOB,"
                + " photo_id INTEGER)");
        current.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, date INTEGER, type INTEGER, name TEXT,"
                + " number TEXT, numbertype INTEGER, numberlabel TEXT)");
        for (String authority : new String[]{ContactsContract.AUTHORITY, CallLog.AUTHORITY}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            Robolectric.buildContentProvider(PhoneData.class).create(info);
        }
    }

    /** Adds a contact with one phone number; name may be null. */
    public static void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, PHONE);
        values.put(ContactsContract.Data.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        add(ContactsContract.Data.CONTENT_URI, values);
    }

    /** Adds a call of the given type (CallLog.Calls.*_TYPE) made daysAgo days back. */
    public static void call(String number, int type, double daysAgo) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        // daysAgo may be fractional and is turned into milliseconds before now: 0.1 gives
        // 8,640,000 ms (2.4 hours), and 2 gives 172,800,000 ms.
        values.put(CallLog.Calls.DATE, System.currentTimeMillis() - (long) (daysAgo * 86400000L));
        add(CallLog.Calls.CONTENT_URI, values);
    }

    private static void add(Uri uri, ContentValues values) {
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        db = current;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        // Any call-log URI reads the calls table with the caller's projection, selection and
        // order.
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }
        // The lookup takes the number from the last path segment and matches data1 exactly,
        // renaming columns to the lookup's names; a number stored in another format finds nothing.
        if (path.startsWith("/phone_lookup/")) {
            return db.rawQuery("SELECT contact_id AS _id, data1 AS number, display_name, data2 AS type,"
                    + " data3 AS label FROM data WHERE mimetype = ? AND data1 = ?",
                    new String[]{PHONE, uri.getLastPathSegment()});
        }
        // Other contacts URIs see only phone rows, with the caller's selection ANDed in brackets;
        // a null selection leaves just the mimetype filter.
        String where = "mimetype = '" + PHONE + "'" + (selection == null ? "" : " AND (" + selection + ")");
        // The plain /data path gets the caller's selection alone, so it can reach rows of any
        // mimetype.
        if (path.equals("/data")) {
            where = selection;
        }
        return db.query("data", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            id = db.insert("calls", null, values);
        } else {
            // The new row's own id becomes its contact_id, so each added contact stands alone with
            // one number.
            id = db.insert("data", null, values);
            values.clear();
            values.put(ContactsContract.Data.CONTACT_ID, id);
            db.update("data", values, "_id = ?", new String[]{String.valueOf(id)});
        }
        // Observers of the inserted URI are notified, so pages watching contacts or calls can
        // reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
