/*
 * Keeps a single-column SQLite table of MyID text values, each row with an auto-assigned ID, in
 * its own database file. onCreate makes the table on first open, and onUpgrade rebuilds it empty.
 * addData appends a value, getListContents returns all rows, and delData clears the table. Nothing
 * stops the same MyID from being stored more than once, so a caller that wants one value must
 * clear the table before adding.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {
    public static final String DATABASE_NAME =  "mydatareg.db";
    public static final String TABLE_NAME =  "RegDataLibya";
    public static final String COL1 =  "ID";
    public static final String COL2 =  "MyID";
    public DatabaseHelper2(Context context) {
        // Raising this version from 1 makes onUpgrade wipe the table on devices that already have
        // it.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createTableStmt = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " MyID TEXT)" ;

        sqLiteDatabase.execSQL(createTableStmt);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
    public boolean addData(String myid ){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL2,myid);
        // The result is false only for a -1 result from insert. A null myid is stored as SQL NULL.
        long result = db.insert(TABLE_NAME, null, contentValues );
        if (result == -1L) {
            return false;
        }else{
            return true;
        }
    }
    public boolean delData(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // With a null where clause, delete removes all rows and still returns true on an empty
        // table.
        long result = db.delete(TABLE_NAME,  null, null);
        if (result == -1L) {
            return false;
        }else{
            return true;
        }
    }
    public Cursor getListContents(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Column 0 is ID and column 1 is MyID. With no ORDER BY, row order is not guaranteed. The
        // caller closes the cursor.
        Cursor data = db.rawQuery("SELECT * FROM " +  TABLE_NAME,null);
        return data ;
    }
}
