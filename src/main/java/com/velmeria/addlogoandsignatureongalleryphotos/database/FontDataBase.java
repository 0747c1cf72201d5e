/*
 * Keeps a list of font file names in a one-column SQLite table, one row per distinct name, and
 * reads it back in three forms: plain strings, SingleItemListModel entries, or FontData objects
 * that leave out six fixed names. getDatabaseConn hands out one shared instance holding a single
 * SQLiteDatabase handle, so openConnection must run before anything else. Until then db is null:
 * most calls throw NullPointerException, while addFontName, getFontNameList and getFontName catch
 * it and return false or an empty list. createTable drops and rebuilds the table, which erases
 * every stored name.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velmeria.addlogoandsignatureongalleryphotos.WebService.FontData;
import com.velmeria.addlogoandsignatureongalleryphotos.model.SingleItemListModel;

import java.util.ArrayList;

/**
 * The constructor is private, so the lazily created sInstance from getDatabaseConn is the only
 * instance and every caller shares its db handle.
 */
public class FontDataBase {

    // All Static variables
    private static final int DATABASE_MODE = 1;
    // Database Name
    private static final String DATABASE_NAME = "fontstore";
    // Table name
    private static final String TABLE_FONT_NAME = "tbl_font_name";
    // Table column names
    private static final String KEY_FONT_NAME = "fontnames";

    /**
     * Null until openConnection runs; none of the query methods checks it for null themselves.
     */
    private SQLiteDatabase db;
    private static FontDataBase sInstance = null;

    private FontDataBase() {

    }

    public static FontDataBase getDatabaseConn() {
        if (sInstance == null) {
            sInstance = new FontDataBase();
        }
        return sInstance;
    }

    /**
     * Opens while db is null or closed, so a call after close() opens it again.
     */
    public void openConnection(Context context) {
        // MODE_PRIVATE keeps the "fontstore" file inside the app's own database directory;
        // openOrCreateDatabase creates it on the first call.
        if (db == null || !db.isOpen())
            db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

    }

    public void open() {
    }

    /**
     * Dereferences db directly, so calling this before openConnection throws NullPointerException
     * instead of returning false.
     */
    public boolean isOpen() {
        return db.isOpen();
    }

    // Closing database
    public void close() {
        // Closes the handle for every user of the shared instance; queries fail until
        // openConnection opens a new one.
        db.close();
    }

    /**
     * Dropping first lets this run again without failing on an existing table, at the cost of all
     * stored names; the PRIMARY KEY on fontnames also makes SQLite refuse a duplicate name.
     */
    public void createTable() {
        final String CREATE_FONT_NAME_TABLE = "CREATE TABLE " + TABLE_FONT_NAME + "("
                + KEY_FONT_NAME + " TEXT PRIMARY KEY NOT NULL" + ")";

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FONT_NAME);

        // Create table
        db.execSQL(CREATE_FONT_NAME_TABLE);
    }

    // Adding new font name
    public boolean addFontName(String fontName) {
        boolean added = false;
        try {
            ContentValues values = new ContentValues();

            values.put(KEY_FONT_NAME, fontName);
            // The lookup runs first, so adding a name already in the table leaves the table
            // unchanged and returns false.
            if (!checkFontName(fontName)) {
                Log.e("HomeFragment", "addFontName: Ineserted" + fontName);
                db.insert(TABLE_FONT_NAME, null, values);
                added = true;
            } else {

                Log.e("HomeFragment", "addFontName: Not Ineserted" + fontName);
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "addFontName: " + e.getMessage());

        }
        return added;
    }

    /**
     * Binds fontName as a parameter and compares with SQLite's default case-sensitive text match,
     * so "Tracer.TTF" and "tracer.ttf" count as different names here.
     */
    private boolean checkFontName(String fontName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_FONT_NAME, new String[]{
                            KEY_FONT_NAME,}, KEY_FONT_NAME + " =?",
                    new String[]{fontName}, null, null, null);

            if (cursor.getCount() > 0)
                result = true;

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // Getting font count
    public int getFontCount() {
        // Fetches every row's name and uses the cursor's size as the count, so an empty table
        // gives 0 and three stored names give 3.
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_FONT_NAME, new String[]{
                            KEY_FONT_NAME,}, null, null,
                    null, null, null);

            // return count
            int cnt = cursor.getCount();
            cursor.close();
            return cnt;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // Getting all font names as list items, from the first row on
    public ArrayList<SingleItemListModel> getFontNameList() {
        ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "Select fontnames from tbl_font_name";

            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                // before the first row, so the loop's first moveToNext reads it: with stored rows
                // A, B, C the list holds A, B and C
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    SingleItemListModel singleItemListModel = new SingleItemListModel();

                    // The "" + prefix turns a null column value into the text "null"; the NOT NULL
                    // column keeps such rows out. Each entry starts unselected.
                    singleItemListModel.setItemData(""
                            + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                    Log.e("HomeFragment", "getFontNameList: ---- " + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                    singleItemListModel.setSelected(false);
                    singleItemListModels.add(singleItemListModel);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure ends up here, including db still being null, and the method returns
            // whatever entries were built before the failure.
            Log.e("HomeFragment", "getFontName: " + e.getMessage());
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return singleItemListModels;
    }

    // Getting all font names, from the first row on
    public ArrayList<String> getFontName() {
        ArrayList<String> fontNames = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Passing null for the columns selects all of them, which in this one-column table is
            // just fontnames.
            cursor = db.query(TABLE_FONT_NAME, null, null, null,
                    null, null, null);
            if (cursor != null) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    fontNames.add("" + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                }
                cursor.close();
            }
        } catch (Exception e) {

            Log.e("HomeFragment", "getFontName: " + e.getMessage());

        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return fontNames;
    }

    // Getting all fonts except the built-in ones, from the first row on
    public ArrayList<FontData> getFontList() {
        // Unlike the other two readers, this method catches nothing, so a failed query or a null
        // db reaches the caller.
        ArrayList<FontData> fontList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "Select * from tbl_font_name";

            cursor = db.rawQuery(selectQuery, null);

            if (cursor == null)
                return fontList;
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    FontData fontData = new FontData();

                    Log.e("HomeFragment", "getFontNameList: ---- " + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                    String fontName = cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME));
                    // Each comparison ignores case but covers the whole name, so "tracer.ttf" and
                    // "TRACER.TTF" are both skipped, while "Tracer.otf" is kept.
                    if (!fontName.equalsIgnoreCase("PRECIOUS.TTF") && !fontName.equalsIgnoreCase("Halida_Sans.TTF") && !fontName.equalsIgnoreCase("Dancing_Script.TTF") && !fontName.equalsIgnoreCase("Tracer.TTF") && !fontName.equalsIgnoreCase("Yellowtail_Regular.ttf") && !fontName.equalsIgnoreCase("Reenie_Beanie.ttf")) {
                        fontData.setFontName(fontName);
                        fontList.add(fontData);
                    }
                }
                cursor.close();
            }
        } finally {
            if(cursor!=null)
                cursor.close();
        }

        return fontList;
    }
}
