/*
 * Keeps one row per image path in SQLite, with six integer columns that are all set when the row
 * is added, and looks rows up by path only where fired is 1. Like the font store, it is a single
 * lazily made instance around one SQLiteDatabase handle that openConnection must set before any
 * query, and createTable drops and recreates the table. updateImage changes pending and done on a
 * matching fired row, or else adds a new pending row. getDone returns the first row with pending 0
 * and done 1, and getImageCount counts the rows with done 1.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmeria.addlogoandsignatureongalleryphotos.model.ImageGetSet;

public class WatermarkonGalleryPhotosDBHandler{

	// All Static variables
	private static final int DATABASE_MODE = 1;
	// Database Name
	private static final String DATABASE_NAME = "stampon";
	// Table name
	private static final String TABLE_IMAGE = "tbl_image";
	// Table column names
	private static final String KEY_IMG_PATH = "img_path";
	private static final String KEY_PENDING = "pending";
	private static final String KEY_DONE = "done";
	private static final String KEY_FIRED = "fired";
	/**
	 * Holds seconds in an INTEGER column that addImage takes as an int, which is why updateImage
	 * divides currentTimeMillis by 1000; the millisecond count does not fit in an int.
	 */
	private static final String KEY_DATE = "date";
	private static final String KEY_SIGN = "sign";
	private static final String KEY_GPS = "gps";

    private SQLiteDatabase db;
    private static WatermarkonGalleryPhotosDBHandler sInstance = null;
	private WatermarkonGalleryPhotosDBHandler() {

	}

	public static WatermarkonGalleryPhotosDBHandler getDatabaseConn() {
		if(sInstance == null){
			sInstance = new WatermarkonGalleryPhotosDBHandler();
		}
		return sInstance;
	}

	public  void openConnection(Context context) {
		// a closed handle, after close(), is opened again
		if(db == null || !db.isOpen())
			db = context.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);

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
	 * Every column is NOT NULL, so addImage must supply all seven values. Dropping the table first
	 * erases every stored image row.
	 */
	public void createTable() {
		final String CREATE_IMAGE_TABLE = "CREATE TABLE " + TABLE_IMAGE + "("
				+ KEY_IMG_PATH + " TEXT PRIMARY KEY NOT NULL" + ","
				+ KEY_PENDING + " INTEGER NOT NULL" + ","
				+ KEY_DONE + " INTEGER NOT NULL" + ","
				+ KEY_FIRED + " INTEGER NOT NULL" + ","
				+ KEY_DATE + " INTEGER NOT NULL" + ","
				+ KEY_SIGN + " INTEGER NOT NULL" + ","
				+ KEY_GPS + " INTEGER NOT NULL" + ")";

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE);

		// Create table
		db.execSQL(CREATE_IMAGE_TABLE);
	}

	// Adding new image
	public boolean addImage(String img_path, int pending, int done, int fired, int date, int sign, int gps) {
		boolean added = false;
		try {
			ContentValues values = new ContentValues();

			values.put(KEY_IMG_PATH, img_path); // image path
			values.put(KEY_PENDING, pending);
			values.put(KEY_DONE, done);
			values.put(KEY_FIRED, fired);
			values.put(KEY_DATE, date);
			values.put(KEY_SIGN, sign);
			values.put(KEY_GPS, gps);
			if(!checkImage(img_path)){
				// insert answers -1 when the row is refused, e.g. the path stored with fired 0
				added = db.insert(TABLE_IMAGE, null, values) != -1;
			}
		} catch (Exception e) {
			
		}
		return added;
	}
	
	/**
	 * Matches only rows whose fired column is 1, so a row with the same path but fired 0 counts as
	 * absent.
	 */
	private boolean checkImage(String imagePath) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_IMAGE, new String[]{
                            KEY_IMG_PATH,}, KEY_IMG_PATH + " =? AND " + KEY_FIRED + "=1",
					new String[]{imagePath}, null, null, null);

			if (cursor.getCount() > 0)
				result = true;
		}
		finally {
			if(cursor!= null)
				cursor.close();
		}
		return result;
	}

	public ImageGetSet getDone() {
		// There is no ORDER BY, so when several rows qualify, the one returned is whichever SQLite
		// yields first; the result is null when none qualify.
		String sQuery = "SELECT * FROM " + TABLE_IMAGE + " WHERE " + KEY_PENDING + " = 0 AND " + KEY_DONE + " = 1";
		Cursor cursor = db.rawQuery(sQuery, null);
		ImageGetSet image = null;
		try{
			if(cursor.getCount() != 0){
				cursor.moveToFirst();
				// Reads columns by position, which relies on createTable's order: img_path,
				// pending, done, fired, date, sign, gps. Reordering the schema changes what each
				// constructor argument receives.
				image = new ImageGetSet(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
			}
			cursor.close();
		}
		finally {
            if(cursor != null)
                cursor.close();
		}

		return image;
	}

	// Updating image
	public int updateImage(String imgPath, int isPending, int isDone) {
		int result = 0;
		ContentValues values = new ContentValues();
		// This branch reaches only rows with fired 1, and it leaves fired, date, sign and gps as
		// they were stored.
		if(checkImage(imgPath)){
			values.put(KEY_PENDING, isPending);
			values.put(KEY_DONE, isDone);
			// updating row
			result = db.update(TABLE_IMAGE, values, KEY_IMG_PATH + " = ?",
					new String[]{imgPath});
		}else{
			// a new pending row with every NOT NULL column, as the service adds one, dated now
			addImage(imgPath, 1, 0, 1, (int) (System.currentTimeMillis() / 1000), 0, 0);
		}
		// Stays 0 after the add branch, so callers see 0 both for a newly added row and for an
		// insert the primary key refused.
		return result;
	}

	// Getting done image count
	public int getImageCount() {
		// Counts rows with done 1 whatever their pending or fired values. For example, rows with
		// (done 1, pending 0) and (done 1, pending 1) give 2.
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_IMAGE, new String[]{
							KEY_IMG_PATH,}, KEY_DONE + "=1", null,
					null, null, null);

			// return count
			int cnt = cursor.getCount();
			cursor.close();
			return cnt;
		}
		finally {
            if(cursor != null)
                cursor.close();
		}
	}

}
