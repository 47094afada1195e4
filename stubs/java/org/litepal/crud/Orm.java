// Stand-in for LitePal's storage layer: one SQLite database ("litepal.db"), one table per model
// class made on first use from its fields by reflection; values always go in as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Orm {

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    private Orm() {
    }

    public static synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        tables.clear();
    }

    public static <T> List<T> findAll(Class<T> c) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(c);
        try (Cursor cursor = db(c).query(c.getSimpleName(), null, null, null, null, null, "id")) {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(model, read(cursor, i, f.getType()));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static int deleteAll(Class<?> c) {
        return db(c).delete(c.getSimpleName(), "1", null);
    }

    public static int update(Class<?> c, ContentValues values, long id) {
        return db(c).update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static boolean saveAll(Collection<? extends LitePalSupport> models) {
        if (models.isEmpty()) return true;
        SQLiteDatabase db = db(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) if (!save(model)) return false;
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    static boolean save(LitePalSupport model) {
        Class<?> c = model.getClass();
        SQLiteDatabase db = db(c);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(c)) {
                if (f.getName().equals("id")) {
                    idField = f;
                } else {
                    put(values, f.getName(), f.get(model));
                }
            }
            long id = id(model, idField);
            if (id > 0 && db.update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0) return true;
            long row = db.insert(c.getSimpleName(), "id", values);
            if (row == -1) return false;
            if (idField != null) idField.set(model, row);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static int delete(LitePalSupport model) {
        Class<?> c = model.getClass();
        for (Field f : fields(c)) {
            if (!f.getName().equals("id")) continue;
            try {
                long id = id(model, f);
                return id > 0 ? db(c).delete(c.getSimpleName(), "id = ?", new String[]{String.valueOf(id)}) : 0;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return 0;
    }

    private static long id(Object model, Field idField) throws IllegalAccessException {
        Object id = idField == null ? null : idField.get(model);
        return id instanceof Number ? ((Number) id).longValue() : 0;
    }

    private static synchronized SQLiteDatabase db(Class<?> c) {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(c)) {
            // A table is made only the first time this process uses a model class, and onUpgrade
            // is empty, so it is never altered and a field added later gets no column. LitePal
            // instead builds tables from litepal.xml and upgrades them when its version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(c.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                if (!f.getName().equals("id")) sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** Stored fields of the model and its superclasses up to LitePalSupport. */
    private static List<Field> fields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only int, long, their boxed forms and String are stored. LitePal also maps types
                // such as boolean, float, double and Date, which are skipped here without error.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class) return "INTEGER";
        return t == String.class ? "TEXT" : null;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        return cursor.getString(i);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else values.put(key, (String) v);
    }
}
