/*
 * Checks that each of six local SQLite helpers, once upgraded, leaves its table present and empty.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The app's local SQLite files: a raised version (onUpgrade) makes each table anew, empty. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabasesTest {
    @Test
    public void upgradeDropsAndMakesEachTableAnew() {
        Context c = RuntimeEnvironment.getApplication();
        SQLiteOpenHelper[] helpers = {new DatabaseHelper(c), new DatabaseHelper2(c), new DatabaseAfterFill(c),
                new DatabaseFillEkrar_1(c), new DatabaseFillEkrar_2(c), new DatabaseFillEkrar_3(c)};
        for (SQLiteOpenHelper helper : helpers) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // stringForQuery returns only the first matching name, so for each helper only one
            // user table is put through the check.
            String table = DatabaseUtils.stringForQuery(db, "SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            // DEFAULT VALUES needs every column to be nullable or defaulted; the row makes the
            // empty count below meaningful.
            db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
            helper.onUpgrade(db, 1, 2);
            // The table name is the failure message, so a failing helper is named.
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        }
    }
}
