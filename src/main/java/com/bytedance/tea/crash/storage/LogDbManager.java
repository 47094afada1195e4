/*
 * Process-wide holder of the writable log database and of the LogWriter that inserts and deletes
 * records in it. open must run, as InitTask does, before insertLog or deleteLog do anything.
 */
package com.bytedance.tea.crash.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.ErrorLogger;
import unnamed.LogRecord;
import unnamed.LogWriter;

public class LogDbManager {

    private static volatile LogDbManager instance;

    private SQLiteDatabase database;
    private LogWriter logWriter;

    private LogDbManager() {}

    /**
     * Double-checked locking on a volatile field makes a single instance.
     */
    public static LogDbManager getInstance() {
        if (instance == null) {
            synchronized (LogDbManager.class) {
                if (instance == null) {
                    instance = new LogDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * A failure to open is reported and swallowed, leaving database as it was, while logWriter is
     * still created.
     */
    public void open(Context appContext) {
        try {
            database = new LogDbHelper(appContext).getWritableDatabase();
        } catch (Throwable e) {
            ErrorLogger.report(e);
        }
        logWriter = new LogWriter();
    }

    /**
     * Does nothing until open has set logWriter; synchronized so writes do not interleave.
     */
    public synchronized void insertLog(LogRecord record) {
        if (logWriter != null) logWriter.insert(database, record);
    }

    /**
     * Returns false before open, and otherwise whatever the writer reports for the id.
     */
    public synchronized boolean deleteLog(String logId) {
        return logWriter != null && logWriter.delete(database, logId);
    }
}
