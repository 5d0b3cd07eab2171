/*
 * Opens the SQLite file toutoutaxi.db at schema version 1. On first creation it makes
 * ordertime_table, which holds an autoincrement id, a user id and an INT8 time. Upgrades do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OrderTimeDbHelper extends SQLiteOpenHelper {

    public OrderTimeDbHelper(Context context) {
        super(context, "toutoutaxi.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE if not exists ordertime_table(id INTEGER PRIMARY KEY AUTOINCREMENT,userid INTEGER,time INT8)";
        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
