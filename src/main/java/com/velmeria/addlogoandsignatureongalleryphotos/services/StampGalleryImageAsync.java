/*
 * Stamps one gallery photo in the background. The Intent's data URI is resolved to a file path,
 * the photo is decoded and turned upright from its EXIF orientation, one or two text lines and a
 * logo bitmap are drawn onto a mutable copy, and the result is written as a JPEG. convertImage
 * turns it back, restores the original EXIF and XMP with Sanselan, and then either saves a new
 * file under Pictures/WatermarkGalleryPhotos or overwrites the original, directly or through a
 * stored document-tree URI. The steps pass data through fields, so onPreExecute must run first,
 * and onPostExecute reports the outcome flags on the main thread.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.SplashScreenActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.S;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.W;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.X;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.AppPreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.EnvironmentSDCard;
import com.ebizzinfotech.lib_sans.ImageReadException;
import com.ebizzinfotech.lib_sans.ImageWriteException;
import com.ebizzinfotech.lib_sans.Sanselan;
import com.ebizzinfotech.lib_sans.common.IImageMetadata;
import com.ebizzinfotech.lib_sans.formats.jpeg.JpegImageMetadata;
import com.ebizzinfotech.lib_sans.formats.jpeg.exifRewrite.ExifRewriter;
import com.ebizzinfotech.lib_sans.formats.jpeg.xmp.JpegXmpRewriter;
import com.ebizzinfotech.lib_sans.formats.tiff.TiffImageMetadata;
import com.onesignal.OneSignal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * An AsyncTask instance can be executed only once, so each photo needs its own instance. The Void
 * progress and result types mean that every outcome travels through the fields below instead of a
 * return value.
 */
public class StampGalleryImageAsync extends AsyncTask<Intent, Void, Void> {
    private static final String TAG = "StampGalleryImageAsync";
    /**
     * Destination of the first stamped JPEG: the temp folder plus the source file's own name.
     * createNewBitmap sets it and contAfterGps writes it, and it stays empty until then.
     */
    private String tmpImagePath = "";
    /**
     * tempFilesPath stays empty until onPreExecute sets it. line1 and line2 hold the texts
     * actually drawn, after empty values have been replaced with defaults.
     */
    private String line1, line2, tempFilesPath = "";
    private CommonFunction mCommonFunction;
    /**
     * XMP XML of the source photo, read by checkExifData. When it is null or empty, convertImage
     * skips the XMP rewrite and keeps the EXIF-only copy.
     */
    private String XmpStringdata = null;
    /**
     * EXIF of the source photo, set only when Sanselan reports JPEG metadata with an EXIF block.
     * While it is null, convertImage skips both metadata rewrites and saves the stamped pixels
     * without the original tags.
     */
    private TiffImageMetadata exif = null;
    /**
     * Holds the result of LoadClassData.TN(), read in onPreExecute. When it is false, no success
     * toast is shown even if the stamp was added.
     */
    private boolean isStampNotification = false;
    /**
     * Overlay view that showSimpleDialog adds to the WindowManager. It is kept in a field so the
     * click listener can remove the same instance and then clear it.
     */
    private View dialogView;
    /**
     * Used only to build the "count/total" toast text for multi-photo runs. Both stay zero with
     * the one-argument constructor.
     */
    private int count, total;
    private boolean isMultiple;
    /**
     * Path of the file that the final copy step reads. It starts as the original photo and then
     * moves to the stamped temp file or the turned-back IMG_TEMP_0. After the EXIF rewrite it
     * names IMG_TEMP_1, and after the XMP rewrite IMG_TEMP_2.
     */
    private String editedImagePath;
    private AppPreferences appPreferences;
    /**
     * Obtained when the task is created but opened only in onPreExecute; insertImageData writes
     * through it.
     */
    private WatermarkonGalleryPhotosDBHandler shotONDBHandler = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();
    private WindowManager windowManager;
    private Context mContext;
    /**
     * Outcome flags read by onPostExecute. isAddedStamp becomes true only at the end of
     * insertImageData. isSDCardImage is set only when a photo on a removable volume must be
     * overwritten on Lollipop or later while LoadClassData.UH() is false.
     */
    private boolean isAddedStamp = false, isSDCardImage = false;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    /**
     * isRotate and flagRotateangle carry the undo rotation from the forward rotateImage call to
     * the reverse call in convertImage. For ROTATE_90 the pixels are turned 90 degrees and 270 is
     * stored, because 90 plus 270 makes a full turn. The reverse call clears both.
     */
    private boolean isRotate = false;
    private int flagRotateangle = 0;
    public static final String CHANNEL_ONE_ID = "com.velmeria.addlogoandsignatureongalleryphotos";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    /**
     * Its font name list is indexed by LoadClassData.GFT() to choose the stamp typeface; the
     * connection is opened in onPreExecute.
     */
    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();

    static {
        // Runs once when the class is first initialized, before any constructor, so the library is
        // loaded before any instance exists. If loading fails, the error propagates out of class
        // initialization and the class cannot be used.
        System.loadLibrary("Native");
    }

    /**
     * Single-photo form: count, total and isMultiple keep their defaults of 0, 0 and false, so
     * onPostExecute can only show the plain success message.
     */
    public StampGalleryImageAsync(Context c) {
        this.mContext = c;
    }

    /**
     * Batch form: count and length appear in the toast as "count/length", so 3 and 10 give "3/10
     * Stamp added successfully". isMultiple set to true selects that message.
     */
    public StampGalleryImageAsync(Context c, int count, int length, boolean isMultiple) {
        this.total = length;
        this.count = count;
        this.isMultiple = isMultiple;
        this.mContext = c;
    }

    /**
     * Runs on the main thread before doInBackground. It sets up what the background steps read:
     * LoadClassData's context, the notification switch, the temp folder path and both database
     * connections. Any exception is swallowed and isAddedStamp is left false; later steps then run
     * with whatever was set before the failure.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // Gives LoadClassData the context before TN() is read. handleLoadedBitmap repeats the
            // call on the worker thread before it reads the stamp settings.
            LoadClassData.C(mContext);
            mCommonFunction = new CommonFunction();

            isStampNotification = LoadClassData.TN();
            // A folder whose name starts with a dot, on the external storage root. It holds the
            // stamped temp file and the IMG_TEMP_n files, and deletOldFiles empties it after each
            // save.
            tempFilesPath = Environment.getExternalStorageDirectory() + "/.WatermarkonGalleryStamp";

            // Both connections must be open before doInBackground, because handleLoadedBitmap
            // reads font names and insertImageData updates the image table.
            shotONDBHandler.openConnection(mContext);
            this.fontDataBase.openConnection(mContext);
        } catch (Exception e) {
            isAddedStamp = false;
        }
    }

    /**
     * Works on intent[0] only; any extra Intents passed to execute are ignored. Exceptions are
     * swallowed and null is returned, because the results travel in isAddedStamp and isSDCardImage
     * rather than in the Void result.
     */
    @Override
    protected Void doInBackground(Intent... intent) {
        try {
            if (intent[0] != null) {
                createNewBitmap(intent[0]);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground. The removable-storage case takes precedence:
     * it shows the overlay only if overlays may be drawn, and it never shows a toast. Otherwise a
     * toast appears only when isAddedStamp, isStampNotification and LoadClassData.GST() are all
     * true. Batches get the counted text and single photos the plain text.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (isSDCardImage) {
                if (isSystemAlertPermissionGranted(mContext)) {
                    showSimpleDialog(mContext);
                }
            } else {
                if (isAddedStamp) {
                    //region Toast
                    if (isStampNotification && LoadClassData.GST() && isMultiple) {

                        Toast t = Toast.makeText(mContext, count + "/" + total + " Stamp added successfully", Toast.LENGTH_SHORT);

                        t.show();
                    }

                    if (isStampNotification && LoadClassData.GST() && !isMultiple) {
                        Toast t = Toast.makeText(mContext, "Stamp added successfully", Toast.LENGTH_SHORT);
                        t.show();
                    }

                    //endregion
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Before Android M the overlay permission is granted at install time, so true is returned
     * without a check. From M on, Settings.canDrawOverlays decides, and the short-circuit keeps
     * that M-only call from running on older versions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isSystemAlertPermissionGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    //region Create Custom bitmaps and signature and water mark
    private void createNewBitmap(Intent intent) {
        // Entry point of the background work. It needs a resolved path, and at least one of
        // GFTL1() or GFTL2() must be true; otherwise nothing is drawn and isAddedStamp is set
        // false. A null path returns without changing the flag. tmpImagePath and the metadata
        // fields must be set before handleLoadedBitmap runs, because contAfterGps and convertImage
        // read them later in the same chain.
        try {
            if (intent.getData() != null) {
                String imgPath = getRealPathFromURI(mContext, intent.getData());
                if (imgPath != null) {
                    if (LoadClassData.GFTL1() || LoadClassData.GFTL2()) {
                        // Set to the original path first, so it names a real file even when
                        // stamping stops before convertImage moves it along.
                        editedImagePath = imgPath;
                        File direct = new File(tempFilesPath);
                        if (!direct.exists()) {
                            // mkdir creates only the last folder, whose parent, the storage root,
                            // already exists. Its result is not checked; a failure shows up later
                            // when the JPEG cannot be written and contAfterGps cleans up.
                            direct.mkdir();
                        }
                        //getting images name and make new path
                        final String OrigImgPathSplit[] = imgPath.split("/");
                        // Keeps only the last path segment. For example,
                        // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "a.jpg", so tmpImagePath
                        // becomes tempFilesPath + "/a.jpg".
                        final String OrigImgName = OrigImgPathSplit[OrigImgPathSplit.length - 1];
                        tmpImagePath = tempFilesPath + "/" + OrigImgName;

                        // Keeps the original EXIF and XMP in exif and XmpStringdata, so
                        // convertImage can write them onto the stamped copy.
                        checkExifData(imgPath);

                        //getting original bitmap and checking rotation angles and reverse angle
                        Bitmap src = rotateImage(imgPath, false);
                        // rotateImage(imgPath, false) returned the upright, possibly downsampled
                        // bitmap and recorded the undo angle. Null means decoding failed, and the
                        // photo is left unstamped.
                        if (src != null) {
                            // Asks the VM to collect before handleLoadedBitmap allocates a second
                            // full-size ARGB_8888 bitmap. At 4 bytes per pixel, a 4000x3000 photo
                            // needs about 48 MB per copy.
                            System.gc();

                            handleLoadedBitmap(src, intent);
                        } else {
                            isAddedStamp = false;
                        }
                    } else {
                        isAddedStamp = false;
                    }
                }
            } else {
                isAddedStamp = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "createNewBitmap: " + e.getMessage());
        }
    }

    /**
     * Draws the stamp and hands the result to contAfterGps. It copies the decoded photo into a
     * mutable bitmap, picks the typeface and alpha, and loads the logo file. It then branches on
     * GTST(), on which text lines are enabled, on textPosition (0 to 3) and on position (0 to 6).
     * Each leaf calls createStampOnImage once per text line and createWaterMarkOnImage once for
     * the logo, with offsets computed for that layout. Any exception is logged and the photo is
     * left unstamped.
     */
    private void handleLoadedBitmap(Bitmap b, Intent intent) {
        try {

            // Margins in photo pixels: 10 from the anchored edges by default, with the single-line
            // branch narrowing the vertical one to 5. The other values are filled in per branch
            // from the measured text and logo sizes.
            int horizonatalSpace = 10, verticalSpace = 10, extraSpaceText = 0, extraSpaceImageW = 0,
                    imageMax = 0, StringLenght = 0, maxImageTextLenght = 0, maxImage = 0;
            LoadClassData.C(mContext);

            //getting orignal image height width
            int width = b.getWidth();
            int height = b.getHeight();

            //creating mutable bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(b, 0f, 0f, null);

            //scale image and stamp text size
            final float scale = mContext.getResources().getDisplayMetrics().density;

            //get custom font list from db
            List<String> signature_font_list = this.fontDataBase.getFontName();

            //set stamp font style form db
            Typeface typeFace;
            // GFT() indexes the database font list directly. An index at or beyond the list size
            // throws, and the outer catch then leaves the photo unstamped. Indexes above 4 are
            // loaded through setTypefaceFontStyle, the others through getTypefaceFromAssets.
            if (LoadClassData.GFT() > 4) {
                typeFace = mCommonFunction.setTypefaceFontStyle(mContext, signature_font_list.get(LoadClassData.GFT()));
            } else {
                typeFace = mCommonFunction.getTypefaceFromAssets(mContext, signature_font_list.get(LoadClassData.GFT()));
            }

            //setting watermark (alpha level) for image
            int alphaWaterMark = Math.round(Y.P() * 255);
            alphaWaterMark = alphaWaterMark / 100;

            // The logo is a file in the app's private files folder, named "logo" followed by
            // W.P(). It is passed as a File to setWaterMarkImage below.
            File file = new File(mContext.getFilesDir(), "logo" + W.P());

            CommonFunction mCommonFunction = new CommonFunction();

            Bitmap imagecompress;
            Rect bounds_Stamp_line1, bounds_Stamp_line2, bounds;
            // The two draw helpers read position as an anchor: 0, 1 and 2 along the top (left,
            // centre, right), 3 in the middle, and 4, 5 and 6 along the bottom (left, centre,
            // right). Other values draw nothing. textPosition 0 and 1 put text and logo side by
            // side, while 2 and 3 stack them; within each pair the order is reversed.
            int position = LoadClassData.GSONP(), textPosition = LoadClassData.GP();
            // When GTST() is false, nothing is drawn and the final else sets isAddedStamp to
            // false.
            if (LoadClassData.GTST()) {
                //region add both lines and signature
                if (LoadClassData.GFTL1() && LoadClassData.GFTL2()) {
                    line1 = LoadClassData.GFEDTL1();
                    line2 = LoadClassData.GFEDTL2();

                    // An empty text is replaced by a fixed default word, so there is always
                    // something to measure and draw. A non-empty value is drawn unchanged.
                    if (line1.equals("")) {
                        line1 = "Jane";
                    }
                    if (line2.equals("")) {
                        line2 = "Doe";
                    }

                    int maxlineheight1, maxlineHW;

                    // The font size grows by 4 per step of GFS(), and the pixel size multiplies it
                    // by screen density and by 2. For example, GFS() = 2 gives 12, and at density
                    // 3 that is 12 * 3 * 2 = 72 pixels.
                    final float fntSize = 4 + (LoadClassData.GFS() * 4);
                    final float stampTextSize = fntSize * scale * 2;

                    //region line1 and line2 Paint configuration
                    int color = V.A();
                    Paint paint = new Paint();
                    // %08X prints the int as eight unsigned hex digits with alpha first, which
                    // parseColor reads as #AARRGGBB. A negative int such as -1 becomes
                    // "#FFFFFFFF", opaque white, so the sign bit survives as part of the alpha.
                    paint.setColor(Color.parseColor(String.format("#%08X", color)));
                    paint.setTypeface(typeFace);
                    paint.setAntiAlias(true);
                    // A one-pixel black shadow, offset down and to the right, keeps light text
                    // readable over light areas of the photo.
                    paint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
                    paint.setTextSize(stampTextSize);
                    Paint.FontMetrics metric1 = paint.getFontMetrics();

                    // Configured exactly like paint. The branches below use one or the other, and
                    // because the settings match, the drawn text looks the same either way.
                    Paint paint2 = new Paint();
                    paint2.setColor(Color.parseColor(String.format("#%08X", color)));
                    paint2.setTypeface(typeFace);
                    paint2.setAntiAlias(true);
                    paint2.setShadowLayer(1f, 1f, 1f, Color.BLACK);
                    paint2.setTextSize(stampTextSize);
                    Paint.FontMetrics metric2 = paint2.getFontMetrics();
                    //endregion

                    //width of the longer line
                    float textWidth;
                    // The line with more characters is measured, with line1 winning a tie. Its
                    // width serves both lines, so both share one width in the centring and
                    // right-anchor formulas.
                    if (line1.length() >= line2.length()) {

                        textWidth = paint.measureText(line1, 0, line1.length());
                    } else {
                        textWidth = paint.measureText(line2, 0, line2.length());
                    }
                    // top is negative above the baseline, so bottom minus top is the full glyph
                    // extent. For example, top -67, bottom 17 and leading 0 give 84, which is then
                    // rounded to an int.
                    float charlineheight1 = metric1.bottom - metric1.top - metric1.leading;
                    int linewidth1 = Math.round(textWidth);
                    int lineheight1 = Math.round(charlineheight1);

                    // A rectangle of the line's size at the bottom-right corner.
                    // createStampOnImage reads its left edge for right anchors, and its right and
                    // bottom edges as x2 and y2.
                    bounds_Stamp_line1 = new Rect(width - linewidth1, height - lineheight1, width, height);

                    float charlineheight2 = metric2.bottom - metric2.top - metric1.leading;
                    int linewidth2 = Math.round(textWidth);
                    int lineheight2 = Math.round(charlineheight2);

                    // Same width, moved up by one line height, so its bottom is height -
                    // lineheight2. Bottom anchors that use it therefore draw one line higher than
                    // those using bounds_Stamp_line1.
                    bounds_Stamp_line2 = new Rect(width - linewidth2, (height - lineheight1) - lineheight2, width, height - lineheight2);

                    //region Add Watermark(signature) on stamp
                    if (width > height) {
                        imagecompress = mCommonFunction.setWaterMarkImage(mContext, file, alphaWaterMark, height, X.L());
                    } else {
                        imagecompress = mCommonFunction.setWaterMarkImage(mContext, file, alphaWaterMark, width, X.L());
                    }
                    // Marks the bitmap as having transparency, so its transparent pixels blend
                    // with the photo instead of being drawn as opaque.
                    imagecompress.setHasAlpha(true);

                    // maxlineHW and maxlineheight1 are the larger of text and logo in each
                    // direction, and the centre anchors subtract half of them. For example, a
                    // width of 4000 and maxlineHW 600 start the block at 2000 - 300 = 1700 before
                    // the offset is added.
                    if (linewidth1 > imagecompress.getWidth()) {
                        maxlineHW = linewidth1;
                    } else {
                        maxlineHW = imagecompress.getWidth();
                    }
                    if (lineheight1 > imagecompress.getHeight()) {
                        maxlineheight1 = lineheight1;
                    } else {
                        maxlineheight1 = imagecompress.getHeight();
                    }

                    // Extra horizontal room between text and logo. For right anchors 2 and 6, the
                    // logo is pushed left by the wider line plus 40. For the other anchors, the
                    // text is pushed past the logo: a 200-pixel logo gives extraSpaceText = 200 +
                    // 10 + 40 = 250.
                    if (position == 2 || position == 6) {
                        if (linewidth1 > linewidth2) {
                            extraSpaceImageW = linewidth1 + 40;
                        } else {
                            extraSpaceImageW = linewidth2 + 40;
                        }
                        extraSpaceText = 10;
                    } else {
                        extraSpaceImageW = 10;
                        extraSpaceText = imagecompress.getWidth() + extraSpaceImageW + 40;
                    }

                    // The logo's own rectangle at the bottom-right corner. For right anchor 2,
                    // createWaterMarkOnImage starts from its left edge, which is the width minus
                    // the logo width.
                    bounds = new Rect(width - imagecompress.getWidth(), height - imagecompress.getHeight(), width, height);

                    // imageMax is the largest logo side, StringLenght the wider text line,
                    // maxImageTextLenght the wider of text and logo, and maxImage the largest of
                    // all of these. The stacked layouts centre the narrower item within
                    // maxImageTextLenght, and position 6 uses maxImage and StringLenght to keep
                    // the logo clear of the text.
                    if (imagecompress.getWidth() >= imagecompress.getHeight()) {
                        imageMax = imagecompress.getWidth();
                    } else {
                        imageMax = imagecompress.getHeight();
                    }

                    if (linewidth1 >= linewidth2) {
                        StringLenght = linewidth1;
                    } else {
                        StringLenght = linewidth2;
                    }
                    if (StringLenght > imagecompress.getWidth()) {
                        maxImageTextLenght = StringLenght;
                    } else {
                        maxImageTextLenght = imagecompress.getWidth();
                    }

                    if (StringLenght > imageMax) {
                        maxImage = StringLenght;
                    } else {
                        maxImage = imageMax;
                    }
                    //endregion

                    if (textPosition == 0) {
                        if (position == 6) {
                            // For bottom anchors 4, 5 and 6, line1 goes into the row of
                            // bounds_Stamp_line2, one line higher. For the other anchors, line2 is
                            // drawn with baseline lineheight1 + lineheight2, one line lower.
                            // Either way, line1 ends up above line2.
                            canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, verticalSpace + imagecompress.getHeight() / 2);
                        } else if (position == 4 || position == 5) {
                            canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, imagecompress.getHeight() / 2);
                        } else if (position == 3) {
                            canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, imagecompress.getHeight() / 2 + verticalSpace + lineheight1 / 2);
                        } else {
                            canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, imagecompress.getHeight() / 2);
                        }

                        if (position == 6) {
                            canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, verticalSpace + imagecompress.getHeight() / 2);
                        } else if (position == 4 || position == 5) {
                            canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, imagecompress.getHeight() / 2);
                        } else if (position == 3) {
                            canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, imagecompress.getHeight() / 2);
                        } else {
                            canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceText, imagecompress.getHeight() / 2);
                        }

                        // Position 6 measures the logo's x from the right edge, so the offset must
                        // clear both text and logo. For example, width 4000, maxImage 300 and
                        // StringLenght 300 give x = 4000 - (10 + 300 + 300 + 50) = 3340.
                        if (position == 6) {
                            canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                    width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxImage + StringLenght + 50, verticalSpace + lineheight2);
                        } else {
                            // For the other anchors, the logo sits at the margin plus
                            // extraSpaceImageW, moved down by one line height plus the margin.
                            canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                    width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + extraSpaceImageW, verticalSpace + lineheight2);
                        }
                    } else if (textPosition == 1) {
                        if (position == 4 || position == 5) {
                            canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2);
                        } else if (position == 2) {
                            canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2);
                        } else if (position == 3) {
                            canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + imagecompress.getHeight() / 2);
                        } else if (position == 6) {
                            canvas = createStampOnImage(canvas, line1, paint2, lineheight1 + lineheight2, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2);
                        } else {
                            canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                    bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2);
                        }

                        if (position == 4 || position == 5) {
                            canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2);
                        } else if (position == 2) {
                            canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2);
                        } else if (position == 3) {
                            canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 + verticalSpace + lineheight1 / 2);
                        } else if (position == 6) {
                            canvas = createStampOnImage(canvas, line2, paint2, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2);
                        } else {
                            canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                    bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1,
                                    position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2);
                        }

                        if (position == 2) {
                            canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                    width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace,
                                    verticalSpace + lineheight2);
                        } else if (position == 6) {
                            canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                    width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace + lineheight2);
                        } else {
                            canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                    width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + StringLenght + 50, verticalSpace + lineheight2);
                        }
                    } else if (textPosition == 2) {
                        if (StringLenght >= imagecompress.getWidth()) {
                            if (position == 4 || position == 5) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                            } else if (position == 6) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());

                                // Position 6 adds the logo width, because that anchor subtracts
                                // the offset from the full width rather than from the logo's left
                                // edge.
                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2 + imagecompress.getWidth(), verticalSpace);
                            } else if (position == 3) {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + lineheight1 / 2);

                                // Placing the logo three line heights plus the margin down leaves
                                // room for both text rows and a gap before the logo's top edge.
                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2, lineheight1 * 2 + verticalSpace + lineheight1);
                            } else {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2, lineheight1 * 2 + verticalSpace + lineheight1);
                            }
                        } else {
                            if (position == 4 || position == 5) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                            } else if (position == 6) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                            } else if (position == 3) {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + lineheight1 / 2);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, lineheight1 * 2 + verticalSpace + lineheight1);
                            } else {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, lineheight1 * 2 + verticalSpace + lineheight1);
                            }
                        }
                    } else if (textPosition == 3) {
                        if (StringLenght >= imagecompress.getWidth()) {
                            if (position == 4 || position == 5) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2, lineheight1 * 2 + verticalSpace + lineheight1);
                            } else if (position == 6) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2 + imagecompress.getWidth(), lineheight1 * 2 + verticalSpace + lineheight1);
                            } else if (position == 3) {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, imagecompress.getHeight() + verticalSpace + lineheight1 / 2);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                            } else {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace + imagecompress.getHeight());

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        maxImageTextLenght / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                            }
                        } else {
                            if (position == 4 || position == 5) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, lineheight1 * 2 + verticalSpace + lineheight1);
                            } else if (position == 6) {
                                canvas = createStampOnImage(canvas, line1, paint, lineheight1, StringLenght, bounds_Stamp_line2.right,
                                        bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);

                                canvas = createStampOnImage(canvas, line2, paint, lineheight1, StringLenght, bounds_Stamp_line1.right,
                                        bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), lineheight1 * 2 + verticalSpace + lineheight1);
                            } else if (position == 3) {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), imagecompress.getHeight() + verticalSpace + lineheight1 / 2);

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace, verticalSpace);
                            } else {
                                canvas = createStampOnImage(canvas, line1, paint2, lineheight1, StringLenght,
                                        bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());
                                canvas = createStampOnImage(canvas, line2, paint2, lineheight1 + lineheight2, StringLenght,
                                        bounds_Stamp_line2.right, bounds_Stamp_line2.bottom, bounds_Stamp_line2, position, maxlineHW, maxlineheight1,
                                        horizonatalSpace + (maxImageTextLenght / 2 - StringLenght / 2), verticalSpace + imagecompress.getHeight());

                                canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                        width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                            }
                        }
                    }

                    canvas.drawBitmap(bitmap, 0f, 0f, null);

                    // contAfterGps writes this bitmap to tmpImagePath and runs convertImage before
                    // returning, so the whole save finishes inside this call.
                    contAfterGps(intent, bitmap);

                    bitmap.recycle();
                }
                //endregion

                else if (!LoadClassData.GFTL1() && !LoadClassData.GFTL2()) {
                    isAddedStamp = false;
                }

                //region add a single line and signature
                else {
                    int maxlineheight1, maxlineHW;

                    if (LoadClassData.GFTL1()) {
                        line1 = LoadClassData.GFEDTL1();
                        if (line1.equals("")) {
                            line1 = "Jane";
                        }
                    } else if (LoadClassData.GFTL2()) {
                        line2 = LoadClassData.GFEDTL2();
                        if (line2.equals("")) {
                            line2 = "Doe";
                        }
                    }

                    final float fntSize = 4 + (LoadClassData.GFS() * 4);
                    final float stampTextSize = fntSize * scale * 2;

                    //region line1 and line2 Paint configuration
                    int color = V.A();
                    Paint paint = new Paint();
                    paint.setColor(Color.parseColor(String.format("#%08X", color)));
                    paint.setTypeface(typeFace);
                    paint.setAntiAlias(true);
                    paint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
                    paint.setTextSize(stampTextSize);
                    Paint.FontMetrics metric1 = paint.getFontMetrics();

                    Paint paint2 = new Paint();
                    paint2.setColor(Color.parseColor(String.format("#%08X", color)));
                    paint2.setTypeface(typeFace);
                    paint2.setAntiAlias(true);
                    paint2.setShadowLayer(1f, 1f, 1f, Color.BLACK);
                    paint2.setTextSize(stampTextSize);
                    paint2.getFontMetrics();
                    //endregion

                    float textWidth = 0;
                    if (LoadClassData.GFTL1()) {
                        textWidth = paint.measureText(line1, 0, line1.length());
                    } else if (LoadClassData.GFTL2()) {
                        textWidth = paint.measureText(line2, 0, line2.length());
                    }
                    float charlineheight1 = metric1.bottom - metric1.top - metric1.leading;
                    int linewidth1 = Math.round(textWidth);
                    int lineheight1 = Math.round(charlineheight1);

                    // Only one row is needed, so a single rectangle at the bottom-right corner
                    // serves every anchor.
                    bounds_Stamp_line1 = new Rect(width - linewidth1, height - lineheight1, width, height);

                    //region Add Watermark(signature) on stamp
                    if (width > height) {
                        imagecompress = mCommonFunction.setWaterMarkImage(mContext, file, alphaWaterMark, height, X.L());
                    } else {
                        imagecompress = mCommonFunction.setWaterMarkImage(mContext, file, alphaWaterMark, width, X.L());
                    }
                    imagecompress.setHasAlpha(true);

                    if (position == 2 || position == 6) {
                        extraSpaceImageW = linewidth1;
                        extraSpaceText = extraSpaceImageW + 40;
                    } else {
                        extraSpaceImageW = 10;
                        extraSpaceText = imagecompress.getWidth() + extraSpaceImageW + 40;
                    }

                    bounds = new Rect(width - imagecompress.getWidth(), height - imagecompress.getHeight(), width, height);

                    if (linewidth1 > imagecompress.getWidth()) {
                        maxlineHW = linewidth1;
                    } else {
                        maxlineHW = imagecompress.getWidth();
                    }
                    if (lineheight1 > imagecompress.getHeight()) {
                        maxlineheight1 = lineheight1;
                    } else {
                        maxlineheight1 = imagecompress.getHeight();
                    }

                    if (imagecompress.getWidth() >= imagecompress.getHeight()) {
                        imageMax = imagecompress.getWidth();
                    } else {
                        imageMax = imagecompress.getHeight();
                    }
                    // maxlineHW is already at least linewidth1, so StringLenght equals maxlineHW
                    // here. maxImage then becomes the largest of text width, logo width and logo
                    // height.
                    if (linewidth1 >= maxlineHW) {
                        StringLenght = linewidth1;
                    } else {
                        StringLenght = maxlineHW;
                    }
                    if (StringLenght > imageMax) {
                        maxImage = StringLenght;
                    } else {
                        maxImage = imageMax;
                    }
                    //endregion

                    verticalSpace = 5;

                    // textPosition 0 with one line. For right anchor 2, the text sits against the
                    // right margin and the logo is moved left past it. The text's vertical offset
                    // is logoH/2 - lineheight1/2, which puts it near the logo's middle: a
                    // 200-pixel logo and an 80-pixel line give 60.
                    if (textPosition == 0) {
                        if (position == 2) {
                            if (linewidth1 >= imagecompress.getWidth()) {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                            horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxlineHW + 50, verticalSpace);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxlineHW + 50, verticalSpace);
                                }
                            } else {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + linewidth1 + 50, verticalSpace);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + linewidth1 + 50, verticalSpace);
                                }
                            }
                        } else {
                            // Position 6 measures from the full width, so the logo offset also
                            // includes maxImage, the largest text or logo side.
                            if (position == 6) {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxlineHW + 50 + maxImage, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxlineHW + 50 + maxImage, verticalSpace);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + linewidth1 + 50 + maxImage, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                                horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + linewidth1 + 50 + maxImage, verticalSpace);
                                    }
                                }
                            } else {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                    }
                                }
                            }
                        }
                    } else if (textPosition == 1) {
                        if (position == 2) {
                            if (linewidth1 >= imagecompress.getWidth()) {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                }
                            } else {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                }
                            }
                        } else {
                            if (position == 6) {

                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, imagecompress.getWidth() + horizonatalSpace + 50, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                                    }
                                }
                            } else {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxlineHW + 50, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + maxlineHW + 50, verticalSpace);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + linewidth1 + 50, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, imagecompress.getHeight() / 2 - lineheight1 / 2);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + linewidth1 + 50, verticalSpace);
                                    }
                                }
                            }
                        }
                    } else if (textPosition == 2) {
                        if (position != 0 && position != 1 && position != 2 && position != 3) {
                            if (position == 6) {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2 + imagecompress.getWidth(), verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2 + imagecompress.getWidth(), verticalSpace);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                                verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2), verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace);
                                    }
                                }
                            } else {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1,
                                                horizonatalSpace, verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1,
                                                linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1,
                                                linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                                verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2), verticalSpace + maxlineheight1 + 50);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                    }
                                }
                            }
                        } else {
                            if (linewidth1 >= imagecompress.getWidth()) {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace + lineheight1 + 50);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, horizonatalSpace, verticalSpace);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace + lineheight1 + 50);
                                }
                            } else {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                            verticalSpace);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + lineheight1 + 50);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                            verticalSpace);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + lineheight1 + 50);
                                }
                            }
                        }
                    } else if (textPosition == 3) {
                        if (position != 0 && position != 1 && position != 2 && position != 3) {
                            if (position == 6) {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2 + imagecompress.getWidth(), verticalSpace + lineheight1 + 50);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2 + imagecompress.getWidth(), verticalSpace + lineheight1 + 50);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                                verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace + lineheight1 + 50);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                                verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace + imagecompress.getWidth(), verticalSpace + lineheight1 + 50);
                                    }
                                }
                            } else {
                                if (linewidth1 >= imagecompress.getWidth()) {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace + lineheight1 + 50);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace, verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace + lineheight1 + 50);
                                    }
                                } else {
                                    if (LoadClassData.GFTL1()) {
                                        canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                                bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                                verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + lineheight1 + 50);
                                    } else if (LoadClassData.GFTL2()) {
                                        canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                                maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                                verticalSpace);

                                        canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                                width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + lineheight1 + 50);
                                    }
                                }
                            }
                        } else {
                            if (linewidth1 >= imagecompress.getWidth()) {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace + maxlineheight1 + 50);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, horizonatalSpace, verticalSpace + maxlineheight1 + 50);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, linewidth1 / 2 + horizonatalSpace - imagecompress.getWidth() / 2, verticalSpace);
                                }
                            } else {
                                if (LoadClassData.GFTL1()) {
                                    canvas = createStampOnImage(canvas, line1, paint, lineheight1, linewidth1, bounds_Stamp_line1.right,
                                            bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW, maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                            verticalSpace + maxlineheight1 + 50);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                } else if (LoadClassData.GFTL2()) {
                                    canvas = createStampOnImage(canvas, line2, paint, lineheight1, linewidth1, bounds_Stamp_line1.right, bounds_Stamp_line1.bottom, bounds_Stamp_line1, position, maxlineHW,
                                            maxlineheight1, horizonatalSpace + (imagecompress.getWidth() / 2 - linewidth1 / 2),
                                            verticalSpace + maxlineheight1 + 50);

                                    canvas = createWaterMarkOnImage(canvas, imagecompress, null, imagecompress.getHeight(), imagecompress.getWidth(),
                                            width, height, bounds, position, maxlineHW, maxlineheight1, horizonatalSpace, verticalSpace);
                                }
                            }
                        }
                    }

                    canvas.drawBitmap(bitmap, 0f, 0f, null);

                    contAfterGps(intent, bitmap);

                    bitmap.recycle();
                }
                //endregion
            } else {
                // GTST() was false, so the photo is left unstamped and nothing is written.
                isAddedStamp = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "handleLoadedBitmap: " + e.getMessage());
        }
    }

    /**
     * @param canvasMain        canvas of photos
     * @param stringText        String name of stamp
     * @param paint             Text Paint
     * @param lineheight        text line height
     * @param linewidth         text line width
     * @param x2                right edge of the text bounds
     * @param y2                bottom edge of the text bounds
     * @param bounds            text bounds
     * @param pos               position parameter of stamp and signature
     * @param maxWidth          Stamp and signature width
     * @param maxHight          Stamp and signature height
     * @param horizonatalSpace  horizontal space of stamp
     * @param verticalSpace     vertical space of stamp
     * @return                  Return stamp on images canvas
     */
    private Canvas createStampOnImage(Canvas canvasMain, String stringText, Paint paint, int lineheight, int linewidth, int x2, int y2, Rect bounds, int pos, int maxWidth, int maxHight, int horizonatalSpace, int verticalSpace) {

        // drawText takes the baseline, so top anchors add lineheight to keep the glyphs below the
        // margin, and bottom anchors subtract from bounds.bottom. Centre anchors subtract half of
        // maxWidth from half of x2: x2 4000, maxWidth 600 and an offset of 10 give 2000 - 300 + 10
        // = 1710. The canvas passed in is returned so callers can reassign it.
        switch (pos) {
            case 0:
                canvasMain.drawText(stringText, horizonatalSpace, lineheight + verticalSpace, paint);
                break;
            case 1:
                canvasMain.drawText(stringText, (x2 / 2 - maxWidth / 2) + horizonatalSpace, lineheight + verticalSpace, paint);
                break;
            case 2:
                canvasMain.drawText(stringText, bounds.left - horizonatalSpace, lineheight + verticalSpace, paint);
                break;
            case 3:
                // Vertical centring starts from y2, the bottom of the bounds. For example, y2
                // 3000, maxHight 200, lineheight 80 and an offset of 10 give a baseline at 80 + 10
                // + 1400 = 1490.
                canvasMain.drawText(stringText, x2 / 2 - maxWidth / 2 + horizonatalSpace, lineheight + verticalSpace + (y2 / 2 - maxHight / 2), paint);
                break;
            case 4:
                // Bottom anchors put the baseline half a line above bounds.bottom minus the
                // offset, so descenders stay on the photo.
                canvasMain.drawText(stringText, horizonatalSpace, bounds.bottom - verticalSpace - lineheight / 2, paint);
                break;
            case 5:
                canvasMain.drawText(stringText, x2 / 2 - maxWidth / 2 + horizonatalSpace, bounds.bottom - verticalSpace - lineheight / 2, paint);
                break;
            case 6:
                // Right anchors subtract the offset from bounds.left, which is the width minus the
                // measured line width, so the text ends that many pixels short of the right edge.
                canvasMain.drawText(stringText, bounds.left - horizonatalSpace, bounds.bottom - verticalSpace - lineheight / 2, paint);
                break;
            default:
                break;
        }

        return canvasMain;
    }

    /**
     * @param canvasMain        canvas of photos
     * @param bitmap            signature bitmap
     * @param paint             paint used to draw the signature
     * @param lineheight        signature height
     * @param linewidth         signature width
     * @param x2                canvas width
     * @param y2                canvas height
     * @param bounds            signature bounds
     * @param pos               position parameter of signature
     * @param maxWidth          Stamp and signature width
     * @param maxHight          Stamp and signature height
     * @param horizonatalSpace  horizontal space of signature
     * @param verticalSpace     vertical space of signature
     * @return                  Return signature on images canvas
     */
    private Canvas createWaterMarkOnImage(Canvas canvasMain, Bitmap bitmap, Paint paint, int lineheight, int linewidth, int x2, int y2, Rect bounds, int pos, int maxWidth, int maxHight, int horizonatalSpace, int verticalSpace) {

        // drawBitmap takes the top-left corner. Anchors 0 to 3 count the vertical offset down from
        // the top, while 4 to 6 place the logo's bottom that many pixels above y2: y2 3000, logo
        // height 200 and offset 15 give a top of 2785. Anchor 2 starts from bounds.left but anchor
        // 6 from x2 itself, so callers add the logo width to the offset for 6. Every call here
        // passes a null paint, which draws with default settings.
        switch (pos) {
            case 0:
                canvasMain.drawBitmap(bitmap, horizonatalSpace, verticalSpace, paint);
                break;
            case 1:
                canvasMain.drawBitmap(bitmap, (x2 / 2 - maxWidth / 2) + horizonatalSpace, verticalSpace, paint);
                break;
            case 2:
                canvasMain.drawBitmap(bitmap, bounds.left - horizonatalSpace, verticalSpace, paint);
                break;
            case 3:
                canvasMain.drawBitmap(bitmap, (x2 / 2 - maxWidth / 2) + horizonatalSpace, (y2 / 2 - maxHight / 2) + verticalSpace, paint);
                break;
            case 4:
                canvasMain.drawBitmap(bitmap, horizonatalSpace, y2 - lineheight - verticalSpace, paint);
                break;
            case 5:
                canvasMain.drawBitmap(bitmap, (x2 / 2 - maxWidth / 2) + horizonatalSpace, (y2 - lineheight) - verticalSpace, paint);
                break;
            case 6:
                canvasMain.drawBitmap(bitmap, x2 - horizonatalSpace, (y2 - lineheight) - verticalSpace, paint);
                break;
            default:
                break;
        }
        return canvasMain;
    }

    //endregion

    //region compress image and store in sdcard
    private void contAfterGps(Intent intent, Bitmap dest) {
        // Writes the stamped bitmap as a JPEG at quality 96 to tmpImagePath, recycles it, and then
        // runs convertImage on that file. The stream must be closed first, because convertImage
        // reads the file back. On any exception, the temp folder and cache are cleared and nothing
        // is saved.
        try {
            System.gc();

            FileOutputStream tmpOut = new FileOutputStream(new File(tmpImagePath));
            dest.compress(Bitmap.CompressFormat.JPEG, 96, tmpOut);
            tmpOut.close();

            // The pixels are not needed once the JPEG exists; the bitmap must not be drawn on
            // after this call.
            dest.recycle();
            System.gc();
            convertImage(tmpImagePath, intent);
        } catch (Exception e) {
            deletOldFiles();
        }
    }

    /**
     * Looks up the row for the Intent's original URI, not for imgPath. Its _ID decides which
     * thumbnails are removed, while imgPath only names the file in the scan broadcast. So each
     * call clears the source photo's thumbnails and asks the media scanner to index one file.
     * Without a cursor nothing happens, and errors are ignored.
     */
    private void scanMedia(Context mContext, String imgPath, Intent intent) {
        try {
            File file_name = new File(imgPath);

            Cursor cursor = mContext.getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // Deleting the cached thumbnails makes the gallery rebuild them from the new
                // pixels instead of showing the unstamped preview.
                removeThumbnails(mContext.getContentResolver(), imageId);

                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file_name);
                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);

                cursor.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Called after each successful copy; it deletes the temp files and the cache.
     */
    private void FinishProcess() {
        deletOldFiles();
    }

    /**
     * Deletes the entries directly inside the temp folder, then empties the app's cache folder.
     * File.delete does not remove non-empty subfolders, and any exception ends the cleanup
     * silently.
     */
    private void deletOldFiles() {
        try {
            File dir = new File(tempFilesPath);
            if (dir.isDirectory()) {
                String[] childrens = dir.list();
                for (String children : childrens) {
                    new File(dir, children).delete();
                }
            }
            deleteCache(mContext);
        } catch (Exception ignored) {

        }
    }

    /**
     * Decodes the photo and applies a rotation. With ReverseRotation false, the EXIF orientation
     * is applied and its inverse stored; with true, the stored inverse is used and then cleared.
     * It returns null if decoding fails, or the bitmap at whatever stage it reached if a later
     * step throws.
     */
    private Bitmap rotateImage(String imagePath, Boolean ReverseRotation) {
        BitmapFactory.Options bounds;
        int sample = 1;
        Bitmap bm = null;
        try {
            bounds = new BitmapFactory.Options();
            // The first decode with inJustDecodeBounds reads only the size into bounds, without
            // allocating pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bounds);

            // The sample factor depends on width only: 2 above 5000 and 4 above 8000, so a
            // 6000x4000 photo decodes at 3000x2000. A photo that is tall and narrow keeps its full
            // size.
            if (bounds.outWidth > 5000) {
                sample = 2;
            }
            if (bounds.outWidth > 8000) {
                sample = 4;
            }

            BitmapFactory.Options opts;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            bm = BitmapFactory.decodeFile(imagePath, opts);
            ExifInterface ei = null;
            try {
                // An unreadable EXIF block leaves ei null, and the decoded bitmap is returned
                // without rotation.
                ei = new ExifInterface(imagePath);
            } catch (IOException ignored) {

            }
            if (ei != null) {
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                int rotationAngle = 0;

                if (ReverseRotation) {
                    // Reverse mode ignores the file's orientation tag. The stamped temp file was
                    // written by Bitmap.compress, which does not carry the orientation tag over,
                    // so the stored angle is the only source.
                    rotationAngle = flagRotateangle;
                    isRotate = false;
                    flagRotateangle = 0;
                } else {
                    switch (orientation) {
                        // Flips return at once and leave isRotate unchanged, so convertImage
                        // applies no reverse step to them.
                        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                            return flip(bm, true, false);
                        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                            return flip(bm, false, true);
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationAngle = 90;
                            flagRotateangle = 270;
                            isRotate = true;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationAngle = 180;
                            flagRotateangle = 180;
                            isRotate = true;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotationAngle = 270;
                            flagRotateangle = 90;
                            isRotate = true;
                            break;
                    }
                }
                int bm_width = bm.getWidth();
                int bm_height = bm.getHeight();
                Matrix matrix = new Matrix();
                // Rotating about the centre is enough, because createBitmap sizes its output to
                // the rotated rectangle: a 4000x3000 bitmap rotated 90 degrees comes back as
                // 3000x4000. With no orientation, or NORMAL, the angle stays 0 and the bitmap is
                // still copied.
                matrix.setRotate(rotationAngle, (float) bm_width / 2, (float) bm_height / 2);

                System.gc();
                bm = Bitmap.createBitmap(bm, 0, 0, bounds.outWidth / sample, bounds.outHeight / sample, matrix, true);
            }
        } catch (Exception ignored) {

        }
        return bm;
    }

    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A scale of -1 on one axis mirrors the bitmap along that axis, and createBitmap returns a new
     * bitmap of the same size.
     */
    private static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Asks the resolver for the MIME type and accepts only types containing "image", then reads
     * the MediaStore DATA column of the first row. It returns null for non-images, a missing
     * cursor, a missing column or any exception, including a null type.
     */
    private String getRealPathFromURI(Context mContext, Uri contentURI) {
        Cursor cursor = null;
        String result = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver mContentResolver = mContext.getContentResolver();
            String type = mContentResolver.getType(contentURI);
            if (type.contains("image")) {
                cursor = mContentResolver.query(contentURI, proj, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (idx > -1) {

                        result = cursor.getString(idx);
                    }
                    cursor.close();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception ignored) {

            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Completes the save from the stamped temp file. It turns the file back, restores the metadata
     * into IMG_TEMP_1 and IMG_TEMP_2, and copies the newest file to its final place. When S.Q() is
     * 0, a new file is created in the public Pictures folder; otherwise the original path is
     * overwritten. Each successful copy ends with FinishProcess, media scans and insertImageData,
     * which marks the stamp as added.
     */
    private void convertImage(String stampAddedImagePath, Intent intent) {
        try {
            // The path is resolved again from the Intent; if it is null, all saving is skipped and
            // isAddedStamp is cleared.
            String imgPath = getRealPathFromURI(mContext, intent.getData());

            String pathToTemp0 = tempFilesPath + "/IMG_TEMP_0.jpeg";
            final String pathToTemp1 = tempFilesPath + "/IMG_TEMP_1.jpeg";
            final String pathToTemp2 = tempFilesPath + "/IMG_TEMP_2.jpeg";

            // isRotate is set when rotateImage turned the source upright. In that case the stamped
            // file is turned back by the stored inverse angle and written to IMG_TEMP_0, which
            // becomes the file passed on, so the original EXIF orientation applies to it again.
            if (isRotate) {
                try {
                    Bitmap b = rotateImage(stampAddedImagePath, true);
                    FileOutputStream turnedOut = new FileOutputStream(new File(pathToTemp0));
                    b.compress(Bitmap.CompressFormat.JPEG, 96, turnedOut);
                    turnedOut.close();
                    editedImagePath = (pathToTemp0);
                } catch (Exception ignore) {
                    // editedImagePath still names the unstamped original: nothing is saved
                    return;
                }
            } else {
                editedImagePath = stampAddedImagePath;
            }

            // updateExifMetadataLossless copies the JPEG bytes of editedImagePath into IMG_TEMP_1
            // with the original EXIF. The pixel data is not re-encoded, so the stamp quality is
            // unchanged.
            if (exif != null) {
                //region store image temporary
                File stampAddedImage = new File(editedImagePath);
                OutputStream os = null;
                File dst_exif = null;
                try {
                    dst_exif = new File(pathToTemp1);
                    dst_exif.createNewFile();
                    os = new FileOutputStream(dst_exif);
                    os = new BufferedOutputStream(os);
                } catch (IOException ignored) {

                }

                try {
                    new ExifRewriter().updateExifMetadataLossless(stampAddedImage, os, exif);
                } catch (ImageReadException | ImageWriteException | IOException | NullPointerException e) {

                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {

                        }
                    }
                }
                //endregion

                scanMedia(mContext, pathToTemp1, intent);

                //region check whether any xmp data is available
                if (XmpStringdata != null && XmpStringdata.length() > 0) {
                    //region store image if xmp data found

                    try {
                        // The XMP step reads IMG_TEMP_1, the EXIF-restored copy, and writes
                        // IMG_TEMP_2, so the final file carries both kinds of metadata.
                        File dst_xmp = new File(pathToTemp2);
                        dst_xmp.createNewFile();
                        os = new FileOutputStream(dst_xmp);
                        os = new BufferedOutputStream(os);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        new JpegXmpRewriter().updateXmpXml(dst_exif, os, XmpStringdata);
                        os.flush();
                    } catch (ImageReadException | ImageWriteException | IOException e) {
                    } finally {
                        if (os != null) {
                            try {
                                os.flush();
                                os.close();
                            } catch (IOException ignored) {

                            }
                        }
                    }
                    //endregion

                    scanMedia(mContext, pathToTemp2, intent);

                    editedImagePath = pathToTemp2;
                    System.gc();
                } else {
                    editedImagePath = pathToTemp1;
                    System.gc();
                }
                //endregion
            }

            // The last file produced: the stamped or turned file when exif is null, IMG_TEMP_1
            // after the EXIF rewrite, or IMG_TEMP_2 after the XMP rewrite.
            File sourcePath = new File(editedImagePath);
            File outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WatermarkGalleryPhotos");

            // mkdirs also creates the Pictures folder itself if it is missing.
            if (!outputDir.exists() && !outputDir.isDirectory()) {
                outputDir.mkdirs();
            }

            // hh is the 12-hour hour, so the formatted time alone can repeat within a day. The
            // appended millisecond count keeps file names distinct.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
            String currentDateandTime = sdf.format(new Date());
            long time = System.currentTimeMillis();

            LoadClassData.SR(false);
            if (imgPath != null) {
                // When S.Q() is 0, the original stays untouched and a new file named "WGP_" + time
                // + "_" + millis + ".jpeg" is written. Any other value overwrites imgPath.
                if (S.Q() == 0) {
                    //save a stamped copy in the Pictures folder
                    String fileName = outputDir.getAbsolutePath() + java.io.File.separator
                            + "WGP_" + currentDateandTime + "_" + time + ".jpeg";
                    File destinationPath = new File(fileName);

                    // transferFrom copies the whole source starting at position 0. A new
                    // FileOutputStream truncates an existing destination before the copy.
                    FileChannel source = new FileInputStream(sourcePath).getChannel();
                    FileChannel destination = new FileOutputStream(destinationPath).getChannel();

                    if (source != null) {
                        destination.transferFrom(source, 0, source.size());
                        source.close();
                    }

                    destination.close();

                    // The temp files are deleted before the scans, which only broadcast names and
                    // query the original URI.
                    FinishProcess();
                    scanMedia(mContext, fileName, intent);
                    scanMedia(mContext, editedImagePath, intent);
                    // In both save modes, the database row is keyed by the original path, not by
                    // the new file name.
                    insertImageData(imgPath);
                } else {

                    //overwrite the original image
                    String fileName = imgPath;
                    File destinationPath;
                    FileChannel source, destination;

                    // checkSdCardPermission is true only for paths on an available removable
                    // volume. On Lollipop and later, such files are written through the document
                    // tree when UH() is true.
                    if (checkSdCardPermission(imgPath)) {
                        if (LoadClassData.UH()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                // getDocumentContractPermission replaces the document by name
                                // under the granted tree instead of writing to the file path.
                                getDocumentContractPermission(sourcePath, imgPath, intent);
                                insertImageData(imgPath);

                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                // Below KitKat, the removable volume is written with plain file
                                // I/O, as on internal storage.
                                destinationPath = new File(fileName);

                                source = new FileInputStream(sourcePath).getChannel();
                                destination = new FileOutputStream(destinationPath).getChannel();

                                if (source != null) {
                                    destination.transferFrom(source, 0, source.size());
                                    source.close();
                                }

                                destination.close();

                                FinishProcess();
                                scanMedia(mContext, imgPath, intent);
                                scanMedia(mContext, editedImagePath, intent);
                                insertImageData(imgPath);
                            }
                        } else {
                            // With UH() false on Lollipop and later, nothing is written.
                            // isSDCardImage makes onPostExecute show the overlay that opens
                            // SplashScreenActivity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                isSDCardImage = true;
                                isAddedStamp = false;
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                destinationPath = new File(fileName);

                                source = new FileInputStream(sourcePath).getChannel();
                                destination = new FileOutputStream(destinationPath).getChannel();

                                if (source != null) {
                                    destination.transferFrom(source, 0, source.size());
                                    source.close();
                                }

                                destination.close();

                                FinishProcess();
                                scanMedia(mContext, imgPath, intent);
                                scanMedia(mContext, editedImagePath, intent);
                                insertImageData(imgPath);
                            }
                        }
                    } else {
                        // Paths outside removable volumes are overwritten in place; the truncating
                        // FileOutputStream replaces the old bytes.
                        destinationPath = new File(fileName);

                        source = new FileInputStream(sourcePath).getChannel();
                        destination = new FileOutputStream(destinationPath).getChannel();

                        if (source != null) {
                            destination.transferFrom(source, 0, source.size());
                            source.close();
                        }

                        destination.close();

                        FinishProcess();
                        scanMedia(mContext, fileName, intent);
                        scanMedia(mContext, editedImagePath, intent);
                        insertImageData(imgPath);
                    }
                }
                //endregion
            } else {
                System.gc();
                isAddedStamp = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "convertImage: " + e.getMessage());
        }
    }

    /**
     * Records the stamp and sets isAddedStamp, the only place where it becomes true. The database
     * row for imgPath is updated first, then the image count is read and sent to OneSignal under
     * the tag "ShotOnCount". An exception in any step skips the flag, so onPostExecute then shows
     * no success toast.
     */
    private void insertImageData(String imgPath) {
        try {

            //region update into image database
            shotONDBHandler.updateImage(imgPath, 0, 1);

            //endregion

            //region Insert count of images shot on into onesignal
            final int count = shotONDBHandler.getImageCount();
            OneSignal.sendTag("ShotOnCount", String.valueOf(count));
            //endregion
            System.gc();
            isAddedStamp = true;
        } catch (Exception ignored) {

        }
    }

    /**
     * Fills XmpStringdata and exif for convertImage. XmpStringdata is reset first, while exif is
     * replaced only when JPEG metadata is found. The returned boolean compares the Modify Date
     * field with Create Date, then with Date Time Original; non-JPEG metadata, missing EXIF or any
     * exception give false. createNewBitmap ignores the result.
     */
    private boolean checkExifData(String filepath) {
        boolean datesMatch = false;
        this.XmpStringdata = null;
        File imageFile = new File(filepath);
        try {

            //region get Xmp data
            IImageMetadata metadata = Sanselan.getMetadata(imageFile);
            this.XmpStringdata = Sanselan.getXmpXml(imageFile);
            //endregion

            //region Match Exif date1 and date2 is same or not
            if (metadata != null) {
                if (metadata instanceof JpegImageMetadata) {
                    JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
                    this.exif = jpegMetadata.getExif();
                    if (this.exif == null) {
                        return false;
                    } else {
                        List result = this.exif.getAllFields();
                        String strModifyDate = "";
                        String strCreatedDate = "";
                        String strOriginalDate = "";
                        for (int i = 0; i < result.size(); i++) {
                            // Fields are matched by the text of their toString form, so a field
                            // whose description contains one of these phrases replaces any earlier
                            // match.
                            if (result.get(i).toString().contains("Modify Date")) {
                                strModifyDate = result.get(i).toString();
                            }
                            if (result.get(i).toString().contains("Create Date")) {
                                strCreatedDate = result.get(i).toString();
                            }
                            if (result.get(i).toString().contains("Date Time Original")) {
                                strOriginalDate = result.get(i).toString();
                            }
                        }
                        // split("'") puts the quoted value at index 1. A date field that was not
                        // found yields fewer than two parts, so the comparison that needs it is
                        // skipped.
                        String[] strModifyDates = strModifyDate.split("'");
                        String[] strCreatedDates = strCreatedDate.split("'");
                        String[] strOriginalDates = strOriginalDate.split("'");
                        if (strModifyDates.length > 1 && strCreatedDates.length > 1
                                && strCreatedDates[1].equals(strModifyDates[1])) {
                            datesMatch = true;
                        } else if (strModifyDates.length > 1 && strOriginalDates.length > 1
                                && strOriginalDates[1].equals(strModifyDates[1])) {
                            datesMatch = true;
                        } else {
                            datesMatch = false;
                        }
                    }
                } else {
                    datesMatch = false;
                }
                //endregion
            } else {
                datesMatch = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            datesMatch = false;
        }
        return datesMatch;
    }

    /**
     * Writes the stamped file over a photo on a removable volume through the document-tree URI
     * stored by LoadClassData. With no stored URI, or when the photo's folder cannot be located,
     * it calls UV(false) and STURI("") and writes nothing. Otherwise it rebuilds the folder
     * relative to the tree, deletes the old document, and creates a new one with the same name
     * filled with the file's bytes.
     */
    @SuppressLint("NewApi")
    private void getDocumentContractPermission(File source, String imgPath, Intent intent) {
        try {
            String treeUri = LoadClassData.GTURI();

            if (treeUri == null) {
                LoadClassData.UV(false);
                LoadClassData.STURI("");
            } else {
                ContentResolver mContentResolver = mContext.getContentResolver();
                Uri treeDocumentUri = Uri.parse(treeUri);
                // takePersistableUriPermission keeps the read and write grant across restarts. It
                // throws a SecurityException if the URI was never granted, and the outer catch
                // swallows that.
                mContentResolver.takePersistableUriPermission(treeDocumentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Uri Camera_docUri = null;
                String path = "";

                try {
                    path = "";
                    Boolean isUriMatch = false;
                    // Builds the relative folder path from the first "DCIM" segment, or otherwise
                    // from the first "Camera" segment, up to the file's folder.
                    // "/storage/sdcard1/DCIM/Camera/a.jpg" gives "DCIM/Camera/", then
                    // "DCIM/Camera" once the trailing slash is cut. If neither segment is present,
                    // path stays empty, substring throws, and the catch clears the stored grant.
                    String[] pathSegments = imgPath.split("/");
                    for (int i = 0; i < pathSegments.length - 1; i++) {
                        if (pathSegments[i].equals("DCIM")) {
                            isUriMatch = true;
                        }
                        if (isUriMatch) {
                            path = path + pathSegments[i] + "/";
                        }
                    }

                    if (!isUriMatch) {
                        for (int i = 0; i < pathSegments.length - 1; i++) {
                            if (pathSegments[i].equals("Camera")) {
                                isUriMatch = true;
                            }
                            if (isUriMatch) {
                                path = path + pathSegments[i] + "/";
                            }
                        }
                    }

                    path = path.substring(0, path.length() - 1);
                    // The folder's document ID is the tree's document ID with the relative path
                    // appended directly, with no separator added.
                    Camera_docUri = DocumentsContract.buildDocumentUriUsingTree(treeDocumentUri,
                            DocumentsContract.getTreeDocumentId(treeDocumentUri) + path);
                } catch (Exception ex) {
                    LoadClassData.UV(false);
                    LoadClassData.STURI("");
                    return;
                }

                try {
                    // Queries the folder document; each returned row triggers one
                    // delete-create-write pass for the photo's file name.
                    Cursor docCursor_1 = mContentResolver.query(Camera_docUri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
                    if (docCursor_1 != null) {

                        while (docCursor_1.moveToNext()) {

                            //getting images name and make new path
                            final String OrigImgPathSplit[] = imgPath.split("/");
                            final String OrigImgName = OrigImgPathSplit[OrigImgPathSplit.length - 1];
                            String filePath = path + "/" + OrigImgName;

                            Uri removeCameraDocUri = DocumentsContract.buildDocumentUriUsingTree(treeDocumentUri,
                                    DocumentsContract.getTreeDocumentId(treeDocumentUri) + filePath);
                            // The old document is deleted before createDocument, so the name is
                            // free for the new one.
                            DocumentsContract.deleteDocument(mContentResolver, removeCameraDocUri);
                            Uri newDocumentUri = DocumentsContract.createDocument(mContentResolver, Camera_docUri, "image/*", OrigImgName);

                            FileInputStream fin = new FileInputStream(source);
                            // The whole stamped file is held in a byte array sized by its length
                            // before it is written to the new document.
                            byte[] fileContent = new byte[(int) source.length()];
                            fin.read(fileContent);
                            fin.close();
                            try {
                                OutputStream out = mContext.getContentResolver().openOutputStream(newDocumentUri);
                                if (out != null) {
                                    out.write(fileContent);
                                    out.close();
                                    FinishProcess();
                                    System.gc();
                                } else {
                                    FinishProcess();
                                    System.gc();
                                }
                            } catch (IOException ignored) {
                            }
                            scanMedia(mContext, imgPath, intent);
                        }
                        docCursor_1.close();
                    }

                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    //endregion

//    region Remove thumbnails when stamping in gallery photos

    /**
     * Removes the thumbnails for an image based on the photoId in the MediaStore.Image.Media content provider
     *
     * @param contentResolver The ContentResolver to query
     * @param photoId         The MediaStore ID of the image. Removes the thumbnail images
     */
    private static void removeThumbnails(ContentResolver contentResolver, long photoId) {
        // For each thumbnail row of the photo, the file is deleted first, and the row is removed
        // only if that succeeded, so no row is removed while its file remains. An empty cursor
        // runs no pass.
        try {
            Cursor thumbnails = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, "image_id=?", new String[]{String.valueOf(photoId)}, null);
            if (thumbnails != null) {
                for (thumbnails.moveToFirst(); !thumbnails.isAfterLast() && !thumbnails.isBeforeFirst(); thumbnails.moveToNext()) {
                    long thumbnailId = thumbnails.getLong(thumbnails.getColumnIndex(MediaStore.Images.Thumbnails._ID));
                    String path = thumbnails.getString(thumbnails.getColumnIndex(MediaStore.Images.Thumbnails.DATA));

                    File file = new File(path);
                    if (file.delete()) {
                        contentResolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + "=?", new String[]{String.valueOf(thumbnailId)});
                    }
                }
                thumbnails.close();
            }
        } catch (Exception ignored) {

        }
    }

//    endregion

    private boolean checkSdCardPermission(String ImagePath) {
        // Returns true when any available device has a type equal to "MicroSD" or containing
        // "unbekannt" or "USB", and an absolute path contained in ImagePath. For example, a device
        // at "/storage/sdcard1" matches "/storage/sdcard1/DCIM/a.jpg". Any exception yields false,
        // which sends the caller to the plain file copy.
        boolean checkSdCardAvailability = false;
        try {
            EnvironmentSDCard.Device[] devices = EnvironmentSDCard.getExternalStorage(mContext);
            for (EnvironmentSDCard.Device d : devices) {
                if (d.getType().equals("MicroSD") || d.getType().contains("unbekannt") || d.getType().contains("USB")) {
                    if (d.isAvailable()) {
                        if (ImagePath.contains(d.getAbsolutePath())) {
                            checkSdCardAvailability = true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return checkSdCardAvailability;
    }

    /**
     * Adds a centred, non-focusable overlay built from dialog_simple through the application
     * context's WindowManager, so it can appear over other apps after the task ends. From Android
     * O apps must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is used only before O. Tapping the
     * overlay removes it and opens SplashScreenActivity.
     */
    private void showSimpleDialog(final Context mContext) {
        try {

            int LAYOUT_FLAG;
            windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.CENTER;
            dialogView = View.inflate(mContext, R.layout.dialog_simple, null);

            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        windowManager.removeView(dialogView);
                        dialogView = null;
                        Intent intent = new Intent(mContext, SplashScreenActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the context used here may not
                        // be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (NullPointerException | IllegalArgumentException ignored) {
                    }
                }
            });
            windowManager.addView(dialogView, params);

        } catch (Exception ignored) {

        }
    }

    //region Delete Cache
    private static void deleteCache(Context context) {
        // Deletes the app's cache folder recursively, including the folder itself once it is
        // empty; errors are ignored.
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {

        }
    }

    /**
     * Works depth-first: children are deleted before their folder, and the first failure stops the
     * walk and returns false, leaving later siblings and all parents in place. A plain file is
     * deleted directly; null or a missing path returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    //endregion
}
