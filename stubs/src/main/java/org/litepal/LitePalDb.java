// Stand-in for LitePal (org.litepal), written for this project: internal helper that reads
// assets/litepal.xml, keeps one SQLite table per record class and maps rows to fields by reflection.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.crud.LitePalSupport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/** Not part of LitePal's API; public only so that org.litepal.crud can reach it. */
public final class LitePalDb {

    private static final String TAG = "LitePal";
    private static Context context;
    private static SQLiteOpenHelper helper;
    /** Classes whose table has been created / brought up to date since the database was opened. */
    private static final Set<Class<?>> ready = new HashSet<>();

    private LitePalDb() {
    }

    static synchronized void init(Context ctx) {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        ready.clear();
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    // ---- database and schema ----

    private static synchronized SQLiteDatabase db(Class<?> type) {
        if (helper == null) {
            open();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (ready.add(type)) {
            ensureTable(db, type);
        }
        return db;
    }

    private static void open() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        String name;
        int version;
        List<String> mapped = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            name = attr(doc, "dbname", "litepal");
            version = Integer.parseInt(attr(doc, "version", "1").trim());
            NodeList maps = doc.getElementsByTagName("mapping");
            for (int i = 0; i < maps.getLength(); i++) {
                mapped.add(((Element) maps.item(i)).getAttribute("class").trim());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (!name.endsWith(".db")) {
            name += ".db";
        }
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created per class below and on first use
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // missing columns are added by ensureTable
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String className : mapped) {
            try {
                Class<?> type = Class.forName(className, true, LitePalDb.class.getClassLoader());
                if (ready.add(type)) {
                    ensureTable(db, type);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "litepal.xml maps a missing class: " + className);
            }
        }
    }

    private static String attr(Document doc, String tag, String fallback) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? fallback : ((Element) nodes.item(0)).getAttribute("value");
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = table(type);
        Map<String, Field> columns = columns(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", \"").append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + e.getKey() + "\" "
                        + sqlType(e.getValue().getType()));
            }
        }
    }

    private static String table(Class<?> type) {
        return '"' + type.getSimpleName().toLowerCase(Locale.ROOT) + '"';
    }

    /** Lower-cased column name to field, superclass fields first, up to LitePalSupport. */
    private static Map<String, Field> columns(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || name.equals("id")) {
                    continue;
                }
                f.setAccessible(true);
                columns.put(name, f);
            }
        }
        return columns;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Date, char and byte[] fields get no column in this stub and are never stored, unlike
        // LitePal, which persists them.
        return null;
    }

    // ---- rows ----

    static <T> List<T> query(Class<T> type, String[] conditions, String limit) {
        SQLiteDatabase db = db(type);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
        Map<String, Field> columns = columns(type);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(type), null, where, args, null, null, "id", limit)) {
            while (c.moveToNext()) {
                T row = newInstance(type);
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                setId(row, id);
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int i = c.getColumnIndex(e.getKey());
                    if (i >= 0) {
                        read(c, i, row, e.getValue());
                    }
                }
                result.add(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    static int delete(Class<?> type, String[] conditions) {
        SQLiteDatabase db = db(type);
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return db.delete(table(type), null, null);
        }
        return db.delete(table(type), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Inserts, or updates by id when the object was loaded or saved before. */
    public static boolean save(LitePalSupport record) {
        Class<?> type = record.getClass();
        SQLiteDatabase db = db(type);
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(type).entrySet()) {
                put(values, '"' + e.getKey() + '"', e.getValue().get(record));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (record.isSaved()) {
            db.update(table(type), values, "id = ?", new String[]{String.valueOf(record.getBaseObjId())});
            return true;
        }
        // A failed insert throws an SQLException from insertOrThrow here, whereas LitePal's save
        // returns false on failure and only saveThrows throws.
        setId(record, db.insertOrThrow(table(type), "id", values));
        return true;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-arg constructor", e);
        }
    }

    /** Sets LitePalSupport's private id, and an own integral "id" field if the record has one. */
    private static void setId(Object record, long id) {
        try {
            if (record instanceof LitePalSupport) {
                Field base = LitePalSupport.class.getDeclaredField("baseObjId");
                base.setAccessible(true);
                base.setLong(record, id);
            }
            for (Class<?> c = record.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        if (f.getType() == long.class || f.getType() == Long.class) {
                            f.set(record, id);
                        } else if (f.getType() == int.class || f.getType() == Integer.class) {
                            f.set(record, (int) id);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof String) {
            values.put(column, (String) v);
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else {
            values.put(column, ((Number) v).longValue());
        }
    }

    private static void read(Cursor c, int i, Object row, Field f) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(row, null);
            }
        } else if (t == String.class) {
            f.set(row, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(row, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(row, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(row, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(row, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(row, c.getLong(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(row, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(row, c.getDouble(i));
        }
    }
}
