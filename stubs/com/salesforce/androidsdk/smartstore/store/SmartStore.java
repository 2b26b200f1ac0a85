/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartstore.store.SmartStore:
 * a store of JSON documents ("entries") grouped in named soups, kept in one SQLite database of
 * Android's own (android.database.sqlite). Each soup is a table of (entry id, entry JSON, last
 * modified time); paths of the entries are read with SQLite's JSON functions.
 */
package com.salesforce.androidsdk.smartstore.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user's local store. Values at a path compare and sort as text: a boolean true reads as
 * 'true', a number as its digits, a missing field or a JSON null as SQL NULL, which matches
 * nothing. A dotted path reads nested objects.
 */
public class SmartStore {

    /**
     * Key of the entry id in every stored and returned entry.
     */
    public static final String SOUP_ENTRY_ID = "_soupEntryId";
    /**
     * Key of the time of the last write (milliseconds) in every stored and returned entry.
     */
    static final String SOUP_LAST_MODIFIED_DATE = "_soupLastModifiedDate";
    /**
     * Path, and column, of the whole entry.
     */
    static final String SOUP = "_soup";

    private static final String SOUP_NAMES = "soup_names";

    /**
     * Type of an indexed path.
     */
    public enum Type {
        string
    }

    private final SQLiteDatabase db;

    /**
     * Opens (or creates) the database databaseName of the app.
     */
    public SmartStore(Context context, String databaseName) {
        db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SOUP_NAMES
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, soupName TEXT NOT NULL UNIQUE, indexSpecs TEXT)");
    }

    public synchronized boolean hasSoup(String soupName) {
        return tableOf(soupName) != null;
    }

    /**
     * Creates the soup; does nothing when it exists already.
     */
    public synchronized void registerSoup(String soupName, IndexSpec[] indexSpecs) {
        if (hasSoup(soupName))
            return;
        JSONArray specs = new JSONArray();
        for (IndexSpec indexSpec : indexSpecs) {
            JSONObject spec = new JSONObject();
            try {
                spec.put("path", indexSpec.path);
                spec.put("type", indexSpec.type.name());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            specs.put(spec);
        }
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("soupName", soupName);
            values.put("indexSpecs", specs.toString());
            long id = db.insertOrThrow(SOUP_NAMES, null, values);
            db.execSQL("CREATE TABLE " + tableName(id) + " (" + SOUP_ENTRY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SOUP + " TEXT NOT NULL, " + SOUP_LAST_MODIFIED_DATE + " INTEGER NOT NULL)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the soup and its entries.
     */
    public synchronized void dropSoup(String soupName) {
        String table = tableOf(soupName);
        if (table == null)
            return;
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE " + table);
            db.delete(SOUP_NAMES, "soupName = ?", new String[]{soupName});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every entry of the soup; the soup stays registered.
     */
    public synchronized void clearSoup(String soupName) {
        db.delete(requireTable(soupName), null, null);
    }

    public synchronized List<String> getAllSoupNames() {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT soupName FROM " + SOUP_NAMES + " ORDER BY soupName", null);
        try {
            while (cursor.moveToNext())
                names.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        return names;
    }

    /**
     * Stores a new entry, whatever entry id soupElt holds. Returns the stored entry, with its new
     * SOUP_ENTRY_ID and SOUP_LAST_MODIFIED_DATE; soupElt itself is left as it is.
     */
    public synchronized JSONObject create(String soupName, JSONObject soupElt) throws JSONException {
        String table = requireTable(soupName);
        JSONObject entry = new JSONObject(soupElt.toString());
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(SOUP, "{}");
            values.put(SOUP_LAST_MODIFIED_DATE, now);
            long id = db.insertOrThrow(table, null, values);
            entry.put(SOUP_ENTRY_ID, id);
            entry.put(SOUP_LAST_MODIFIED_DATE, now);
            values.put(SOUP, entry.toString());
            db.update(table, values, SOUP_ENTRY_ID + " = ?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return entry;
    }

    /**
     * Replaces the entry soupEntryId by soupElt. Returns the stored entry.
     *
     * @throws IllegalArgumentException when the soup holds no entry soupEntryId
     */
    public synchronized JSONObject update(String soupName, JSONObject soupElt, long soupEntryId) throws JSONException {
        String table = requireTable(soupName);
        JSONObject entry = new JSONObject(soupElt.toString());
        long now = System.currentTimeMillis();
        entry.put(SOUP_ENTRY_ID, soupEntryId);
        entry.put(SOUP_LAST_MODIFIED_DATE, now);
        ContentValues values = new ContentValues();
        values.put(SOUP, entry.toString());
        values.put(SOUP_LAST_MODIFIED_DATE, now);
        if (db.update(table, values, SOUP_ENTRY_ID + " = ?", new String[]{String.valueOf(soupEntryId)}) == 0)
            throw new IllegalArgumentException("No entry " + soupEntryId + " in soup " + soupName);
        return entry;
    }

    /**
     * Updates the entry whose SOUP_ENTRY_ID soupElt holds, or creates one when it holds none.
     */
    public synchronized JSONObject upsert(String soupName, JSONObject soupElt) throws JSONException {
        if (soupElt.has(SOUP_ENTRY_ID))
            return update(soupName, soupElt, soupElt.getLong(SOUP_ENTRY_ID));
        return create(soupName, soupElt);
    }

    /**
     * Returns the entries with these ids that exist, in the order given.
     */
    public synchronized JSONArray retrieve(String soupName, Long... soupEntryIds) throws JSONException {
        String table = requireTable(soupName);
        JSONArray entries = new JSONArray();
        for (Long soupEntryId : soupEntryIds) {
            Cursor cursor = db.rawQuery("SELECT " + SOUP + " FROM " + table + " WHERE " + SOUP_ENTRY_ID + " = ?",
                    new String[]{String.valueOf(soupEntryId)});
            try {
                if (cursor.moveToFirst())
                    entries.put(new JSONObject(cursor.getString(0)));
            } finally {
                cursor.close();
            }
        }
        return entries;
    }

    public synchronized void delete(String soupName, Long... soupEntryIds) {
        String table = requireTable(soupName);
        for (Long soupEntryId : soupEntryIds)
            db.delete(table, SOUP_ENTRY_ID + " = ?", new String[]{String.valueOf(soupEntryId)});
    }

    /**
     * Returns the id of the first entry whose value at fieldPath is fieldValue (as text), or -1
     * when none is.
     */
    public synchronized long lookupSoupEntryId(String soupName, String fieldPath, String fieldValue) {
        String table = requireTable(soupName);
        List<String> args = new ArrayList<>();
        String sql = "SELECT " + SOUP_ENTRY_ID + " FROM " + table + " WHERE " + pathExpression(table, fieldPath, args)
                + " = ? ORDER BY " + SOUP_ENTRY_ID + " LIMIT 1";
        args.add(fieldValue);
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs one page (pageIndex from 0) of querySpec. All and exact queries return the entries;
     * smart SQL returns one array per row, of its columns, where a {soup:_soup} column (as in
     * "select *", which gives [entry id, entry, last modified]) is the entry object.
     *
     * @throws SmartSqlHelper.SmartSqlException when the query names a soup that is not registered
     */
    public synchronized JSONArray query(QuerySpec querySpec, int pageIndex) throws JSONException {
        List<String> args = new ArrayList<>();
        String sql;
        if (querySpec.queryType == QuerySpec.QueryType.smart) {
            sql = SmartSqlHelper.convert(this, querySpec.smartSql, args);
        } else {
            String table = tableOf(querySpec.soupName);
            if (table == null)
                throw new SmartSqlHelper.SmartSqlException("Unknown soup " + querySpec.soupName);
            sql = "SELECT " + SOUP + " FROM " + table;
            if (querySpec.queryType == QuerySpec.QueryType.exact) {
                sql += " WHERE " + pathExpression(table, querySpec.path, args) + " = ?";
                args.add(querySpec.matchKey);
            }
            sql += " ORDER BY " + (querySpec.orderPath == null ? "" : pathExpression(table, querySpec.orderPath, args) + ", ")
                    + SOUP_ENTRY_ID;
        }
        sql += " LIMIT ? OFFSET ?";
        args.add(String.valueOf(querySpec.pageSize));
        args.add(String.valueOf((long) pageIndex * querySpec.pageSize));

        JSONArray results = new JSONArray();
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                if (querySpec.queryType != QuerySpec.QueryType.smart) {
                    results.put(new JSONObject(cursor.getString(0)));
                    continue;
                }
                JSONArray row = new JSONArray();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.isNull(i))
                        row.put(JSONObject.NULL);
                    else if (SOUP.equals(cursor.getColumnName(i)))
                        row.put(new JSONObject(cursor.getString(i)));
                    else if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER)
                        row.put(cursor.getLong(i));
                    else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT)
                        row.put(cursor.getDouble(i));
                    else
                        row.put(cursor.getString(i));
                }
                results.put(row);
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * The quoted table name of the soup, or null when it is not registered.
     */
    String tableOf(String soupName) {
        Cursor cursor = db.rawQuery("SELECT id FROM " + SOUP_NAMES + " WHERE soupName = ?", new String[]{soupName});
        try {
            return cursor.moveToFirst() ? tableName(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    private String requireTable(String soupName) {
        String table = tableOf(soupName);
        if (table == null)
            throw new IllegalArgumentException("No soup " + soupName);
        return table;
    }

    private static String tableName(long id) {
        return "\"soup_" + id + "\"";
    }

    /**
     * SQL for the value at path of the entries of table, as text (see the class comment). The
     * JSON path it reads goes into args.
     */
    static String pathExpression(String table, String path, List<String> args) {
        if (SOUP.equals(path) || SOUP_ENTRY_ID.equals(path) || SOUP_LAST_MODIFIED_DATE.equals(path))
            return table + "." + path;
        StringBuilder jsonPath = new StringBuilder("$");
        for (String key : path.split("\\.", -1))
            jsonPath.append(".\"").append(key).append('"');
        args.add(jsonPath.toString());
        args.add(jsonPath.toString());
        return "CAST(CASE json_type(" + table + "." + SOUP + ", ?) WHEN 'true' THEN 'true' WHEN 'false' THEN 'false'"
                + " ELSE json_extract(" + table + "." + SOUP + ", ?) END AS TEXT)";
    }
}
