// Stand-in for LitePal 2.x's org.litepal.LitePal (the library is served by no registry). Rows of
// LitePalSupport classes are kept in SQLite: one table per class (its simple name), an "id" key and
// one column per field (see LitePalSupport). initialize must be called once with a context.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /** Every row of the class's table, in the order they were saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        String table = LitePalSupport.prepareTable(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(table, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the rows matching the conditions: conditions[0] is a where clause with ? marks, the
     * rest are its arguments. Without conditions every row goes. Returns the number deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = LitePalSupport.prepareTable(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(table, where, args);
    }
}
