package com.velmeria.addlogoandsignatureongalleryphotos.services;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velmeria.addlogoandsignatureongalleryphotos.database.WatermarkonGalleryPhotosDBHandler;

import java.io.File;

/**
 * Watches the MediaStore images. Each photo added while it runs, except the app's own output, is
 * recorded in tbl_image and stamped by StampGalleryImageAsync. A path already recorded is skipped,
 * so a photo is stamped once.
 */
public class ImageStampingService extends Service {

    private static final String TAG = "ImageStampingService";
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED};

    private ContentObserver mImageObserver;
    private WatermarkonGalleryPhotosDBHandler mDBHandler = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();
    /**
     * The highest image id seen so far; only rows above it are new. A deleted or edited photo
     * leaves it as it is.
     */
    private long mLastImageId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDBHandler.openConnection(this);
        mLastImageId = newestImageId();

        mImageObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImagesChanged(uri);
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mImageObserver);
    }

    @Override
    public void onDestroy() {
        if (mImageObserver != null) {
            getContentResolver().unregisterContentObserver(mImageObserver);
            mImageObserver = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the image the Uri names, or the newest image when the Uri names none, and starts
     * stamping it when it is a new photo that the app did not write itself.
     */
    private void onImagesChanged(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = queryImage(uri);
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long id = cursor.getLong(1);
            long dateAdded = cursor.getLong(2);
            cursor.close();
            cursor = null;

            if (id <= mLastImageId) {
                return;
            }
            mLastImageId = id;
            if (path == null || isOwnOutput(path)) {
                return;
            }
            int date = (int) (dateAdded > 0 ? dateAdded : System.currentTimeMillis() / 1000);
            if (!mDBHandler.addImage(path, 1, 0, 1, date, 0, 0)) {
                return;
            }
            Intent intent = new Intent();
            intent.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            new StampGalleryImageAsync(this).execute(intent);
        } catch (Exception e) {
            Log.e(TAG, "onImagesChanged: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Cursor queryImage(Uri uri) {
        String lastSegment = uri == null ? null : uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastSegment) && TextUtils.isDigitsOnly(lastSegment)) {
            return getContentResolver().query(uri, PROJECTION, null, null, null);
        }
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
    }

    private long newestImageId() {
        Cursor cursor = null;
        try {
            cursor = queryImage(null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(1);
            }
        } catch (Exception e) {
            Log.e(TAG, "newestImageId: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * The stamped copies go to Pictures/WatermarkGalleryPhotos and the work files to
     * .WatermarkonGalleryStamp at the storage root (see StampGalleryImageAsync).
     */
    private boolean isOwnOutput(String path) {
        String output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WatermarkGalleryPhotos").getAbsolutePath();
        String temp = Environment.getExternalStorageDirectory() + "/.WatermarkonGalleryStamp";
        return path.startsWith(output + "/") || path.startsWith(temp + "/");
    }
}
