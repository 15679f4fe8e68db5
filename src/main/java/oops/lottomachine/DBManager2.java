/*
 * Stores draw results in the RESULT_LIST table, creating it on first open. Each method opens a
 * writable connection, runs one statement and closes it again. CustomAdapter2 reads the _id of
 * these rows as a timestamp.
 */
package oops.lottomachine;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager2 extends SQLiteOpenHelper{

    public DBManager2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // phase1 and phase2 hold result text as strings; drawcase decides in CustomAdapter2
        // whether phase2 is shown.
        db.execSQL("CREATE TABLE RESULT_LIST( _id INTEGER, " +
                "title TEXT, " +
                "phase1 TEXT, " +
                "phase2 TEXT, " +
                "drawcase INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * Runs the given SQL unchanged, as update and delete also do.
     */
    public void insert(String query){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void insert(long id, String title, String phase1, String phase2, int drawcase){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("_id", id);
        values.put("title", title);
        values.put("phase1", phase1);
        values.put("phase2", phase2);
        values.put("drawcase", drawcase);

        db.insert("RESULT_LIST", null, values);
        db.close();
    }

    public void update(String query){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void delete(String query){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes all stored results.
        db.delete("RESULT_LIST", null, null);
        db.close();
    }
}
