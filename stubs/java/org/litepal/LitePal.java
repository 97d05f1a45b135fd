// Stand-in for LitePal's org.litepal.LitePal: a small replacement written from the app's calls;
// a table per entity class, made on use from its fields (numbers as INTEGER, strings TEXT, lists JSON text),
// plus an "id" row key. where(...) returns a query holding the clause and its ? arguments.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.json.JSONArray;
import org.litepal.annotation.Column;

/**
 * Queries go straight to SQLite in a file named litepal.db, opened from LitePalApplication.context
 * and opened again whenever that context changes. No litepal.xml, database name or database
 * version from the app is read, as the library would do.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    public final String clause;
    public final String[] args;

    private LitePal(String[] conditions) {
        clause = conditions.length == 0 ? null : conditions[0];
        args = conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static LitePal where(String... conditions) {
        return new LitePal(conditions);
    }

    public int count(Class<?> c) {
        return (int) DatabaseUtils.queryNumEntries(db(c), c.getSimpleName(), clause, args);
    }

    public <T> List<T> find(Class<T> c) {
        List<T> list = new ArrayList<>();
        try (Cursor cur = db(c).query(c.getSimpleName(), null, clause, args, null, null, null)) {
            while (cur.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                for (Field f : fields(c)) {
                    int i = cur.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    Object v = cur.isNull(i) ? null : t == int.class ? cur.getInt(i) : t == long.class ? cur.getLong(i) : cur.getString(i);
                    if (v != null && List.class.isAssignableFrom(t)) {
                        JSONArray a = new JSONArray((String) v);
                        List<Object> l = new ArrayList<>();
                        for (int k = 0; k < a.length(); k++) {
                            l.add(a.get(k));
                        }
                        v = l;
                    }
                    f.set(o, v);
                }
                list.add(o);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public static <T> List<T> findAll(Class<T> c) {
        return where().find(c);
    }

    public static int deleteAll(Class<?> c, String... conditions) {
        LitePal q = where(conditions);
        return db(c).delete(c.getSimpleName(), q.clause, q.args);
    }

    public static SQLiteDatabase db(Class<?> c) {
        if (context != LitePalApplication.context) {
            context = LitePalApplication.context;
            db = context.openOrCreateDatabase("litepal.db", 0, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            Column col = f.getAnnotation(Column.class);
            sql.append(", ").append(f.getName()).append(f.getType().isPrimitive() ? " INTEGER" : " TEXT")
                    .append(col != null && !col.nullable() ? " NOT NULL" : "");
        }
        db.execSQL(sql + ")");
        return db;
    }

    public static ContentValues values(Object o, boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                if (skipDefaults && (v == null || v instanceof Number && ((Number) v).longValue() == 0)) {
                    continue;
                }
                cv.put(f.getName(), v instanceof Collection ? new JSONArray((Collection<?>) v).toString() : v == null ? null : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
