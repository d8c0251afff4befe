/*
 * Holds rows of thirteen text fields, a PenNo followed by twelve Musthk fields, in one SQLite
 * table kept in its own database file, with an auto-assigned ID per row. onCreate builds the table
 * the first time the file is opened, and onUpgrade drops and recreates it when the version rises.
 * addData appends a row, and getListContents returns all rows. Rows can be removed all at once, by
 * PenNo so that several rows sharing one PenNo go together, or one at a time by ID through
 * delData3.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseFillEkrar_3 extends SQLiteOpenHelper {
    public static final String DATABASE_NAME =  "mydataregEkrrfill_333.db";
    public static final String TABLE_NAME =  "RegDataLibyaEkrrfill_333";
    public static final String COL1 =  "ID";
    public static final String COL2 =  "PenNo";
    public static final String COL3 =  "MusthkName";
    public static final String COL4 =  "MusthkMohtherName";
    public static final String COL5 =  "MusthkSaltKaraba";
    public static final String COL6 =  "MusthkSocialStatus";
    public static final String COL7 =  "MusthkNatNo";
    public static final String COL8 =  "MusthkNat";
    public static final String COL9 =  "MusthkLevelStudy";
    public static final String COL10 =  "MusthkHealthStatus";
    public static final String COL11 =  "MusthkJob";
    public static final String COL12 =  "MusthkCate";
    public static final String COL13 =  "MusthkBirthDate";
    public static final String COL14 =  "MusthkNotes";
    public DatabaseFillEkrar_3(Context context) {
        // When this version number is raised, onUpgrade runs on devices that already have the
        // file, and every stored row is lost.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column names here must match COL1 to COL14, or inserts fail. Because of
        // AUTOINCREMENT, an ID freed by delData3 is never given to a later row, so the ID values
        // left in the table can have gaps.
        String createTableStmt = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " PenNo TEXT,MusthkName TEXT,MusthkMohtherName TEXT,MusthkSaltKaraba TEXT,MusthkSocialStatus TEXT,MusthkNatNo TEXT," +
                "MusthkNat TEXT,MusthkLevelStudy TEXT,MusthkHealthStatus TEXT,MusthkJob TEXT,MusthkCate TEXT,MusthkBirthDate TEXT," +
                "MusthkNotes TEXT)" ;

        sqLiteDatabase.execSQL(createTableStmt);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The table is rebuilt empty and no rows are kept.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
    /**
     * The strings fill COL2 to COL14 in argument order. Because all thirteen are strings, the
     * compiler cannot catch swapped arguments. Any text is accepted, including a MusthkBirthDate
     * in any format, since the column is plain TEXT.
     */
    public boolean addData(String PenNo ,String MusthkName ,String MusthkMohtherName ,String MusthkSaltKaraba ,String MusthkSocialStatus ,String MusthkNatNo
            ,String MusthkNat ,String MusthkLevelStudy ,String MusthkHealthStatus ,String MusthkJob ,String MusthkCate ,
                           String MusthkBirthDate ,String MusthkNotes ){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        Long insert = null;
        boolean Donn ;
        contentValues.put(COL2,PenNo);
        contentValues.put(COL3,MusthkName);
        contentValues.put(COL4,MusthkMohtherName);
        contentValues.put(COL5,MusthkSaltKaraba);
        contentValues.put(COL6,MusthkSocialStatus);
        contentValues.put(COL7,MusthkNatNo);
        contentValues.put(COL8,MusthkNat);
        contentValues.put(COL9,MusthkLevelStudy);
        contentValues.put(COL10,MusthkHealthStatus);
        contentValues.put(COL11,MusthkJob);
        contentValues.put(COL12,MusthkCate);
        contentValues.put(COL13,MusthkBirthDate);
        contentValues.put(COL14,MusthkNotes);
        try {
            // insert gives the new ID, or -1 when SQLite rejects the row. A thrown exception is
            // logged and replaced by 0, and only -1 leads to false.
            insert = db.insert(TABLE_NAME, null, contentValues);

        }
        catch (Exception e){
            Log.e("error here 3 : ",e.getMessage());
            insert = 0L;
        }

        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
    public boolean delData(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long insert;
        boolean Donn ;
        // With no where clause, every row in the table goes. The count is never -1 here, so an
        // empty table still gives true.
        insert = db.delete(TABLE_NAME,  null, null);
        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
    public Cursor getListContents(){
        SQLiteDatabase db = this.getWritableDatabase();
        // ID is column 0, and the rest follow in CREATE TABLE order. ID is the value delData3
        // expects back. Rows have no guaranteed order, and the caller closes the cursor.
        Cursor data = db.rawQuery("SELECT * FROM " +  TABLE_NAME,null);
        return data ;
    }
    public boolean delData2(String dAddr){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long insert;
        boolean Donn ;
        // Removes every row with this PenNo at once. A null argument becomes the text "null"
        // through String.valueOf.
        insert = db.delete(TABLE_NAME,"PenNo=?", new String[]{String.valueOf(dAddr)});
        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
    public boolean delData3(String dAddr){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long insert;
        boolean Donn ;
        // The ID is bound as text, but the INTEGER column applies numeric affinity to the
        // comparison, so "5" matches the row with ID 5. A value that is not numeric, such as
        // "abc", matches nothing. The method still returns true, because the count is then 0.
        insert = db.delete(TABLE_NAME,"ID=?", new String[]{String.valueOf(dAddr)});
        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
}
