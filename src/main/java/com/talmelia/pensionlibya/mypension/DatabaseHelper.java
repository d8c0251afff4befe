/*
 * Keeps a local SQLite table of five text fields per row: PenNo, NatNo, PasswordPen, BrchName and
 * OfficeName. Each row also gets an auto-assigned ID, and the table lives in its own database
 * file. onCreate builds the table on first open and onUpgrade rebuilds it empty. addData, delData,
 * delData2 and getListContents add a row, clear the table, remove the rows with a given PenNo, and
 * read all rows.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME =  "mylist_pen.db";
    public static final String TABLE_NAME =  "PenDataReg";
    public static final String COL1 =  "ID";
    public static final String COL2 =  "PenNo";
    public static final String COL3 =  "NatNo";
    public static final String COL4 =  "PasswordPen";
    public static final String COL5 =  "BrchName";
    public static final String COL6 =  "OfficeName";
    public DatabaseHelper(Context context) {
        // When version 1 is raised, onUpgrade drops this table on devices that already have it.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // These names must match COL1 to COL6. No column is unique, so adding the same PenNo twice
        // stores two rows.
        String createTableStmt = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " PenNo TEXT,NatNo TEXT,PasswordPen TEXT,BrchName TEXT,OfficeName TEXT)" ;

        sqLiteDatabase.execSQL(createTableStmt);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
    /**
     * The third argument is stored in PasswordPen exactly as given. The return value is false only
     * when insert reports -1. There is no try block, so an exception from the database call
     * reaches the caller.
     */
    public boolean addData(String PenNo ,String NatNo ,String myidpass,String Brchn,String officename){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COL2,PenNo);
        contentValues.put(COL3,NatNo);
        contentValues.put(COL4,myidpass);
        contentValues.put(COL5,Brchn);
        contentValues.put(COL6,officename);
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
        // A null where clause removes every row. The result is true even when the table was
        // already empty.
        long result = db.delete(TABLE_NAME,  null, null);
        if (result == -1L) {
            return false;
        }else{
            return true;
        }
    }
    public boolean delData2(String dAddr){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Matching is exact text equality on PenNo. A null argument becomes the text "null".
        long result = db.delete(TABLE_NAME,"PenNo=?", new String[]{String.valueOf(dAddr)});
        if (result == -1L) {
            return false;
        }else{
            return true;
        }
    }
    public Cursor getListContents(){
        // ID comes first, then PenNo through OfficeName. There is no ORDER BY, so row order is not
        // fixed, and the caller must close the cursor.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery("SELECT * FROM " +  TABLE_NAME,null);
        return data ;
    }
}
