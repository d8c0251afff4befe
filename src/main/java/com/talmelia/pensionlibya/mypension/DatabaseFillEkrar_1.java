/*
 * Stores rows of nineteen text fields, beginning with PenNo, in one SQLite table kept in its own
 * database file, and gives each row an auto-assigned ID. The platform calls onCreate to build the
 * table the first time the file is opened, and calls onUpgrade when the version passed to the
 * constructor is higher than the stored one. addData appends one row, getListContents reads all
 * rows back, and delData and delData2 remove every row or only the rows with a given PenNo. Each
 * method gets the database itself through getWritableDatabase, so callers make no set-up call
 * first.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseFillEkrar_1 extends SQLiteOpenHelper {
    public static final String DATABASE_NAME =  "mydataregEkrrfill_11.db";
    public static final String TABLE_NAME =  "RegDataLibyaEkrrfill_11";
    /**
     * The column names appear twice, here and in the CREATE TABLE text. If a name changes in one
     * place and not the other, insert fails on the unknown column and addData returns false.
     */
    public static final String COL1 =  "ID";
    public static final String COL2 =  "PenNo";
    public static final String COL3 =  "PenFirstName";
    public static final String COL4 =  "PenSecondName";
    public static final String COL5 =  "PenThirdName";
    public static final String COL6 =  "PenSurName";
    public static final String COL7 =  "PenNatNo";
    public static final String COL8 =  "PenKaidNo";
    public static final String COL9 =  "PenPhoneNo";
    public static final String COL10 =  "PenCardNo";
    public static final String COL11 =  "PenAddress";
    public static final String COL12 =  "PenCity";
    public static final String COL13 =  "PenHaiName";
    public static final String COL14 =  "PenStreetName";
    public static final String COL15 =  "PenHomeNo";
    public static final String COL16 =  "PenGrade";
    public static final String COL17 =  "PenGradeSuldger";
    public static final String COL18 =  "PenNameMother";
    public static final String COL19 =  "BrchName";
    public static final String COL20 =  "OfficeName";
    public DatabaseFillEkrar_1(Context context) {
        // Version 1 is the schema version. Raising it makes the platform run onUpgrade on devices
        // that already have this file.
        super(context, DATABASE_NAME, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // AUTOINCREMENT means an ID is never handed out again: if rows 1 to 3 are inserted and
        // then all deleted, the next insert gets ID 4. The other columns are plain TEXT with no
        // constraints, so duplicate PenNo values and nulls are both stored.
        String createTableStmt = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " PenNo TEXT,PenFirstName TEXT,PenSecondName TEXT,PenThirdName TEXT,PenSurName TEXT,PenNatNo TEXT,PenKaidNo TEXT,PenPhoneNo TEXT,PenCardNo TEXT,PenAddress TEXT,PenCity " +
                "TEXT,PenHaiName TEXT,PenStreetName TEXT,PenHomeNo TEXT,PenGrade TEXT,PenGradeSuldger TEXT,PenNameMother TEXT," +
                "BrchName TEXT,OfficeName TEXT)" ;
        sqLiteDatabase.execSQL(createTableStmt);
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Dropping and recreating the table discards every stored row, and no old data is carried
        // over.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
    /**
     * The arguments are put into COL2 to COL20 strictly by position. If two arguments are swapped
     * at a call site, they are stored in the wrong columns and no error is raised.
     */
    public boolean addData(String PenNo ,String PenFirstName ,String PenSecondName ,String PenThirdName ,String PenSurName ,String PenNatNo
            ,String PenKaidNo ,String PenPhoneNo ,String PenCardNo ,String PenAddress ,String PenCity ,
                           String PenHaiName ,String PenStreetName ,String PenHomeNo ,String PenGrade ,String PenGradeSuldger,String PenNameMother,String BrchName,String OfficeName){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        Long insert = null;
        boolean Donn ;
        contentValues.put(COL2,PenNo);
        contentValues.put(COL3,PenFirstName);
        contentValues.put(COL4,PenSecondName);
        contentValues.put(COL5,PenThirdName);
        contentValues.put(COL6,PenSurName);
        contentValues.put(COL7,PenNatNo);
        contentValues.put(COL8,PenKaidNo);
        contentValues.put(COL9,PenPhoneNo);
        contentValues.put(COL10,PenCardNo);
        contentValues.put(COL11,PenAddress);
        contentValues.put(COL12,PenCity);
        contentValues.put(COL13,PenHaiName);
        contentValues.put(COL14,PenStreetName);
        contentValues.put(COL15,PenHomeNo);
        contentValues.put(COL16,PenGrade);
        contentValues.put(COL17,PenGradeSuldger);
        contentValues.put(COL18,PenNameMother);
        contentValues.put(COL19,BrchName);
        contentValues.put(COL20,OfficeName);
        try {
            // insert returns the new row ID, or -1 when SQLite rejects the row. An exception
            // thrown here is logged and the result is set to 0. Below, only -1 maps to false.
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
        // A null where clause removes every row. The count that comes back is never compared with
        // anything but -1, so an already empty table, which gives 0, still yields true.
        insert = db.delete(TABLE_NAME,  null, null);
        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
    /**
     * Each row has ID in column 0, followed by the columns in CREATE TABLE order. There is no
     * ORDER BY, so row order is not guaranteed. The caller owns the returned cursor and must close
     * it.
     */
    public Cursor getListContents(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor data = db.rawQuery("SELECT * FROM " +  TABLE_NAME,null);
        return data ;
    }
    public boolean delData2(String dAddr){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long insert;
        boolean Donn ;
        // The value is bound as a parameter, not spliced into the SQL text. String.valueOf turns a
        // null argument into the text "null", which matches only rows whose PenNo holds that text.
        // If no row matches, the count is 0 and the method still returns true.
        insert = db.delete(TABLE_NAME,"PenNo=?", new String[]{String.valueOf(dAddr)});
        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
}
