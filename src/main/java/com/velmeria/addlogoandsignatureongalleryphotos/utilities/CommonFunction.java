package com.velmeria.addlogoandsignatureongalleryphotos.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.velmeria.addlogoandsignatureongalleryphotos.R;

import java.io.File;

/**
 * Helpers shared by the screens and the stamping task: snackbars, the support e-mail, the
 * watermark bitmap and the stamp fonts.
 */
public class CommonFunction {

    private static final String TAG = "CommonFunction";

    /**
     * Presses counted between two interstitials; the screens cycle it 0, 1, 2.
     */
    public static int ad_count = 0;

    public void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Opens an e-mail to recipient with subject and message through a chooser. The float the
     * callers pass is not part of the e-mail.
     */
    public void reportBug(Context context, String recipient, String subject, String message, float value) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        Intent chooser = Intent.createChooser(emailIntent, subject);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Decodes file (the placeholder logo when it is missing or unreadable) and returns a copy whose
     * larger side is size * percent / 100 px, aspect kept, drawn with alpha (0..255) on a
     * transparent ARGB_8888 bitmap. Example: a 400 x 200 logo, size 1000 and percent 20 give
     * 200 x 100.
     */
    public Bitmap setWaterMarkImage(Context context, File file, int alpha, int size, int percent) {
        int target = Math.max(1, size * percent / 100);

        Bitmap source = file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (source == null) {
            source = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_gallery_logo);
        }

        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth, newHeight;
        if (width >= height) {
            newWidth = target;
            newHeight = Math.max(1, Math.round((float) height * target / width));
        } else {
            newHeight = target;
            newWidth = Math.max(1, Math.round((float) width * target / height));
        }

        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        canvas.drawBitmap(source, null, new Rect(0, 0, newWidth, newHeight), paint);
        result.setHasAlpha(true);
        source.recycle();
        return result;
    }

    /**
     * A built-in font from assets/fonts, or null when it cannot be loaded.
     */
    public Typeface getTypefaceFromAssets(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (Exception e) {
            Log.e(TAG, "getTypefaceFromAssets: " + e.getMessage());
            return null;
        }
    }

    /**
     * A downloaded font from the app's files/font folder, or null when it is missing or
     * unreadable.
     */
    public Typeface setTypefaceFontStyle(Context context, String name) {
        try {
            File fontFile = new File(context.getFilesDir(), "font/" + name);
            if (!fontFile.isFile() || !fontFile.canRead()) {
                return null;
            }
            return Typeface.createFromFile(fontFile);
        } catch (Exception e) {
            Log.e(TAG, "setTypefaceFontStyle: " + e.getMessage());
            return null;
        }
    }
}
