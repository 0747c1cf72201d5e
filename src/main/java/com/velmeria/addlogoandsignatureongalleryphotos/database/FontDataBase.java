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
 * One shared handle to the "fontstore" database. openConnection must run before any other method,
 * because db starts null and every query uses it directly.
 */
public class FontDataBase {

    // All Static variables
    private static final int DATABASE_MODE = 1;
    // Database Name
    private static final String DATABASE_NAME = "fontstore";
    // Table name
    private static final String TABLE_CONTACTS = "tbl_font_name";
    // Table column names
    private static final String KEY_FONT_NAME = "fontnames";

    private SQLiteDatabase db;
    private static FontDataBase FDB = null;

    private FontDataBase() {

    }

    /**
     * Lazy and unsynchronized. The first caller creates the instance and every later call returns
     * that same object.
     */
    public static FontDataBase getDatabaseConn() {
        if (FDB == null) {
            FDB = new FontDataBase();
        }
        return FDB;
    }

    /**
     * Opens while db is null or closed, so a call after close() opens it again.
     */
    public void openConnection(Context context) {
        if (db == null || !db.isOpen())
            db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

    }

    public void open() {
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    // Closing database
    public void close() {
        db.close();
    }

    /**
     * Drops the table first, so every call erases all stored font names and leaves the table
     * empty.
     */
    public void createTable() {
        final String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_FONT_NAME + " TEXT PRIMARY KEY NOT NULL" + ")";

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create table
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    // Adding new font name
    public boolean addFontName(String img_path) {
        // Any exception, including one from the existence check, is logged and reported as false.
        boolean added = false;
        try {
            ContentValues values = new ContentValues();

            values.put(KEY_FONT_NAME, img_path);
            // The name is the primary key. Checking first keeps duplicates out and makes this
            // return false for a name already present.
            if (!checkImage(img_path)) {
                Log.e("HomeFragment", "addFontName: Ineserted" + img_path);
                db.insert(TABLE_CONTACTS, null, values);
                added = true;
            } else {

                Log.e("HomeFragment", "addFontName: Not Ineserted" + img_path);
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "addFontName: " + e.getMessage());

        }
        return added;
    }

    /**
     * Exact match under SQLite's default binary collation, so "Arial.ttf" and "arial.ttf" count as
     * different names.
     */
    private boolean checkImage(String imagePath) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_CONTACTS, new String[]{
                            KEY_FONT_NAME,}, KEY_FONT_NAME + " =?",
                    new String[]{imagePath}, null, null, null);

            if (cursor.getCount() > 0)
                result = true;

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    // Getting font count
    public int getImageCount() {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_CONTACTS, new String[]{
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
                int jk = 0;

                // before the first row, so the loop's first moveToNext reads it: with stored rows
                // A, B, C the list holds A, B and C
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    SingleItemListModel singleItemListModel = new SingleItemListModel();

                    // Concatenating with "" turns a null cell into the text "null" rather than
                    // null.
                    singleItemListModel.setItemData(""
                            + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                    Log.e("HomeFragment", "getFontNameList: ---- " + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                    singleItemListModel.setSelected(false);
                    singleItemListModels.add(singleItemListModel);

                    jk++;
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "getFontName: " + e.getMessage());
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return singleItemListModels;
    }

    // Getting all font names, from the first row on
    public ArrayList<String> getFontName() {
        ArrayList<String> f_url = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_CONTACTS, null, null, null,
                    null, null, null);
            if (cursor != null) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    f_url.add("" + cursor.getString(cursor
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
        return f_url;
    }

    // Getting all fonts except the built-in ones, from the first row on
    public ArrayList<FontData> getFontList() {
        ArrayList<FontData> f_url = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "Select * from tbl_font_name";

            cursor = db.rawQuery(selectQuery, null);

            if (cursor == null)
                return f_url;
            if (cursor.getCount() > 0) {
                int jk = 0;
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    FontData img = new FontData();

                    Log.e("HomeFragment", "getFontNameList: ---- " + cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME)));
                    String imagePath = cursor.getString(cursor
                            .getColumnIndex(KEY_FONT_NAME));
                    // Built-in names are matched case-insensitively, so "tracer.ttf" or
                    // "PRECIOUS.ttf" is left out as well.
                    if (!imagePath.equalsIgnoreCase("PRECIOUS.TTF") && !imagePath.equalsIgnoreCase("Halida_Sans.TTF") && !imagePath.equalsIgnoreCase("Dancing_Script.TTF") && !imagePath.equalsIgnoreCase("Tracer.TTF") && !imagePath.equalsIgnoreCase("Yellowtail_Regular.ttf") && !imagePath.equalsIgnoreCase("Reenie_Beanie.ttf")) {
                        img.setFontName(imagePath);
                        f_url.add(img);
                    }
                    jk++;
                }
                cursor.close();
            }
        } finally {
            if(cursor!=null)
                cursor.close();
        }

        return f_url;
    }
}
