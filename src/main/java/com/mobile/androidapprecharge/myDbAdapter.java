/*
 * A SQLiteOpenHelper creates one table whose only column, Id, is a TEXT primary key. getData2
 * returns a cursor over every row, and the caller must close it. delete removes the row with a
 * matching Id and returns the number of rows removed, which can only be 0 or 1 because Id is the
 * key. Raising DATABASE_VERSION runs onUpgrade, which drops the table and recreates it empty, so
 * every stored Id is lost.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's local SQLite store: rows keyed by "Id", read all at once and deleted one by one
// (a logout clears them).
public class myDbAdapter {

    private final myDbHelper myhelper;

    public myDbAdapter(Context context) {
        myhelper = new myDbHelper(context);
    }

    public Cursor getData2() {
        return myhelper.getReadableDatabase().query(myDbHelper.TABLE_NAME, null, null, null, null, null, null);
    }

    public int delete(String id) {
        // The id is bound as a "?" argument, not concatenated, so its text never becomes part of
        // the SQL.
        return myhelper.getWritableDatabase().delete(myDbHelper.TABLE_NAME, "Id = ?", new String[]{id});
    }

    public static class myDbHelper extends SQLiteOpenHelper {
        static final String DATABASE_NAME = "myDatabase";
        static final String TABLE_NAME = "myTable";
        static final int DATABASE_VERSION = 1;

        public myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (Id TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
