/*
 * SQLite helper that creates a city table on first open, with a name column and a one-character
 * sort column. An upgrade only logs a message.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * t_city表维护
 */
public final class CityDbHelper extends SQLiteOpenHelper {

    public CityDbHelper(Context context, String dbName) {
        // A null cursor factory selects the default; the schema version is 1.
        super(context, dbName, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        System.out.println("创建数据库");
        db.execSQL("create table if not exists T_city(CityName varchar(40), NameSort char(1))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Leaves existing tables unchanged on a version change.
        System.out.println("更新数据库");
    }
}
