/*
 * Creates the log_record table and adds or removes rows in it, one record at a time. SQLite errors
 * are passed to ErrorLogger.report instead of being thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Owns table log_record in npth_log.db. A null database makes insert a no-op and delete false.
 */
public class LogWriter {

    private static final String TABLE = "log_record";

    public void createTable(SQLiteDatabase db) {
        // log_id is UNIQUE, so the same id can map to only one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "log_id TEXT UNIQUE NOT NULL, log_type TEXT, content TEXT, create_time INTEGER)");
    }

    public void insert(SQLiteDatabase db, LogRecord record) {
        if (db == null) return;
        ContentValues values = new ContentValues();
        values.put("log_id", record.getId());
        values.put("log_type", record.getType());
        values.put("content", record.getContent());
        values.put("create_time", record.getTime());
        try {
            // CONFLICT_REPLACE replaces the row that has the same log_id, so storing a record
            // again keeps one copy.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            ErrorLogger.report(e);
        }
    }

    public boolean delete(SQLiteDatabase db, String logId) {
        if (db == null) return false;
        try {
            // True only when at least one row matched the id. An unknown id gives false.
            return db.delete(TABLE, "log_id=?", new String[]{logId}) > 0;
        } catch (SQLiteException e) {
            ErrorLogger.report(e);
            return false;
        }
    }
}
