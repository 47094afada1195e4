/*
 * Opens the SQLite file npth_log.db at schema version 1 and hands table creation to LogWriter the
 * first time the file is created.
 */
package com.bytedance.tea.crash.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import unnamed.LogWriter;

public class LogDbHelper extends SQLiteOpenHelper {
    public LogDbHelper(@Nullable Context context) {
        super(context, "npth_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new LogWriter().createTable(db);
    }

    /**
     * SQLiteOpenHelper calls this only when the version given to the constructor exceeds the
     * stored one, which does not happen at version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
