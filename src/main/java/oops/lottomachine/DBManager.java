/*
 * Opens the database of saved draw settings and creates the OWN_LIST2 table on first use. Each
 * write method opens a writable connection, runs one statement and closes it, so callers need no
 * setup or teardown. The methods that take a string run whatever SQL they are given, while the
 * typed insert builds a row from separate values.
 */
package oops.lottomachine;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper{

    public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // _id is a plain INTEGER with no key or uniqueness constraint, so rows with the same id
        // can coexist, and a delete by id removes all of them.
        db.execSQL("CREATE TABLE OWN_LIST2( _id INTEGER, " +
                "title TEXT, " +
                "sel1 INTEGER, " +
                "from1 INTEGER, " +
                "bonus INTEGER, " +
                "sel2 INTEGER, " +
                "from2 INTEGER, " +
                "drawcase INTEGER, " +
                "include1 INTEGER, " +
                "include2 INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * The insert, update and delete methods that take a query all just execute it; the name only
     * signals intent.
     */
    public void insert(String query){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    public void insert(long id, String title, int phasenum1, int max1, int bonusnum, int phasenum2, int max2, int drawcase, boolean include1, boolean include2){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("_id", id);
        values.put("title", title);
        values.put("sel1", phasenum1);
        values.put("from1", max1);
        values.put("bonus", bonusnum);
        values.put("sel2", phasenum2);
        values.put("from2", max2);
        values.put("drawcase", drawcase);
        // Booleans are stored as 1 or 0, which matches CustomAdapter treating 1 as a pool that
        // starts at zero.
        if (include1)
            values.put("include1", 1);
        else
            values.put("include1", 0);
        if (include2)
            values.put("include2", 1);
        else
            values.put("include2", 0);

        db.insert("OWN_LIST2", null, values);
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
        // A null where clause deletes every row but keeps the table.
        db.delete("OWN_LIST2", null, null);
        db.close();
    }
}
