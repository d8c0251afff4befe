/*
 * Keeps rows of twelve text fields, a PenNo followed by eleven Wikil fields, in one SQLite table
 * inside a separate database file, with an auto-assigned ID for each row. onCreate builds the
 * table when the file is first opened, and onUpgrade drops and rebuilds it when the constructor's
 * version rises. addData adds a row, getListContents returns every row, delData empties the table,
 * and delData2 removes the rows with a given PenNo. Any number of rows may share one PenNo,
 * because nothing in the schema makes it unique.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseFillEkrar_2 extends SQLiteOpenHelper {
    public static final String DATABASE_NAME =  "mydataregEkrrfill_2222.db";
    public static final String TABLE_NAME =  "RegDataLibyaEkrrfill_2222";
    public static final String COL1 =  "ID";
    public static final String COL2 =  "PenNo";
    public static final String COL3 =  "WikilName";
    public static final String COL4 =  "WikilAddress";
    public static final String COL5 =  "WikilCity";
    public static final String COL6 =  "WikilHaiName";
    public static final String COL7 =  "WikilStreetName";
    public static final String COL8 =  "WikilHomeNo";
    public static final String COL9 =  "WikilBank";
    public static final String COL10 =  "WikilAccountNo";
    public static final String COL11 =  "WikilNatNo";
    public static final String COL12 =  "WikilPhoneNo";
    public static final String COL13 =  "WikilMotherName";
    public DatabaseFillEkrar_2(Context context) {
        // Only a higher number than this version causes onUpgrade to run, which wipes the table on
        // devices that already have it.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // This statement must list the same names as COL1 to COL13. With AUTOINCREMENT, IDs keep
        // rising even after rows are deleted, so ID values are not reused.
        String createTableStmt = "CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " PenNo TEXT,WikilName TEXT,WikilAddress TEXT,WikilCity TEXT,WikilHaiName TEXT,WikilStreetName TEXT," +
                "WikilHomeNo TEXT,WikilBank TEXT,WikilAccountNo TEXT,WikilNatNo TEXT,WikilPhoneNo TEXT,WikilMotherName TEXT)" ;

        sqLiteDatabase.execSQL(createTableStmt);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Every stored row is lost here, and the new table starts empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
    /**
     * Each argument goes to the column at the same position in COL2 to COL13, with PenNo first. A
     * null argument is stored as SQL NULL, because the columns allow it.
     */
    public boolean addData(String PenNo ,String WikilName ,String WikilAddress ,String WikilCity ,String WikilHaiName ,String WikilStreetName
            ,String WikilHomeNo ,String WikilBank ,String WikilAccountNo ,String WikilNatNo ,String WikilPhoneNo ,
                           String WikilMotherName ){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        Long insert = null;
        boolean Donn ;
        contentValues.put(COL2,PenNo);
        contentValues.put(COL3,WikilName);
        contentValues.put(COL4,WikilAddress);
        contentValues.put(COL5,WikilCity);
        contentValues.put(COL6,WikilHaiName);
        contentValues.put(COL7,WikilStreetName);
        contentValues.put(COL8,WikilHomeNo);
        contentValues.put(COL9,WikilBank);
        contentValues.put(COL10,WikilAccountNo);
        contentValues.put(COL11,WikilNatNo);
        contentValues.put(COL12,WikilPhoneNo);
        contentValues.put(COL13,WikilMotherName);
        try {
            // A rejected row gives -1 and so false. An exception is logged and turned into 0, so
            // only a -1 result reports failure.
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
        // Passing no where clause clears the whole table. The result is true whenever delete
        // returns, including when there were no rows.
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
        // Columns come back with ID first and then in CREATE TABLE order, and rows come in no
        // fixed order. The caller must close the cursor.
        Cursor data = db.rawQuery("SELECT * FROM " +  TABLE_NAME,null);
        return data ;
    }
    public boolean delData2(String dAddr){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long insert;
        boolean Donn ;
        // Matching is exact text equality on PenNo. A null argument becomes the string "null"
        // through String.valueOf. If no row is removed, the count is 0 and the method still
        // returns true.
        insert = db.delete(TABLE_NAME,"PenNo=?", new String[]{String.valueOf(dAddr)});
        if (insert == -1L) {
            Donn = false;
        }else{
            Donn = true;
        }
        return Donn;
    }
}
