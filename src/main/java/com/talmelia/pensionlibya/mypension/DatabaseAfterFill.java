/*
 * Keeps a small local SQLite table of text values in a Year column with an auto-numbered ID,
 * offering insert, delete-all and read-all; each method opens the writable database through the
 * helper, which creates the table on first use.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAfterFill extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mydataregAfterFill.db";
    public static final String TABLE_NAME = "RegDataLibyaAfterFill";
    public static final String COL1 = "ID";
    public static final String COL2 = "Year";

    public DatabaseAfterFill(Context context) {
        // Version 1; raising it triggers onUpgrade, which drops the table and all its rows.
        super(context, DATABASE_NAME, null, 1);}

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,  Year TEXT)";
        db.execSQL(createTable);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        String dropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(dropTable);
        onCreate(db);}

    public boolean addData(String item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2, item);
        long result = db.insert(TABLE_NAME, null, contentValues);
        // insert returns -1 on failure, otherwise the new row ID.
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }
    public boolean delData() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // A null where clause removes every row; delete returns how many were removed.
        long result = db.delete(TABLE_NAME, null, null);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Returns a cursor over all rows, which the caller must close.
     */
    public Cursor getListContents() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME;
        Cursor data = db.rawQuery(query, null);
        return data;
    }

}
