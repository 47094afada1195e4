/*
 * Checks LogWriter against an in-memory SQLite database. createTable makes the log_record table,
 * and insert replaces any row with the same log_id. delete removes only the row whose id equals
 * its argument and reports whether one was removed. With a null database, insert does nothing and
 * delete returns false.
 */
package unnamed;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void insertReplacesByLogIdAndDeleteRemovesOnlyThatRow() {
        // A null path creates a database held in memory, so nothing is left on disk after the
        // test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        LogWriter writer = new LogWriter();
        writer.createTable(db);
        writer.insert(db, new LogRecord("a", "JAVA", "trace 1", 1L));
        writer.insert(db, new LogRecord("b", "JAVA", "trace 2", 2L));
        // A second insert for 'a' replaces the first row rather than adding another.
        writer.insert(db, new LogRecord("a", "JAVA", "trace 3", 3L));
        // Ordering by log_id puts 'a' first. Two rows and the values of the third insert confirm
        // the replacement.
        try (Cursor c = db.rawQuery("SELECT log_id, log_type, content, create_time FROM log_record ORDER BY log_id", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("a JAVA trace 3 3", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getLong(3));
        }
        // The id is matched as a literal value, so this quoted string matches no row and nothing
        // is deleted.
        assertFalse(writer.delete(db, "x' OR '1'='1"));
        assertTrue(writer.delete(db, "a"));
        // Deleting again returns false because the row is already gone.
        assertFalse(writer.delete(db, "a"));
        // Only row 'b' remains.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "log_record"));

        writer.insert(null, new LogRecord("c", "JAVA", "trace 4", 4L)); // database not open: nothing happens
        // With a null database, delete returns false without touching any table.
        assertFalse(writer.delete(null, "b"));
    }
}
