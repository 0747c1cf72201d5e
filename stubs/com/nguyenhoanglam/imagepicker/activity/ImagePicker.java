// Stand-in for the image picker library's builder: starts ImagePickerActivity for a result from
// the given activity. The stand-in always picks a single image, with no camera and no folder
// view, so single, showCamera, folderMode, folderTitle and imageDirectory are accepted and change
// nothing; the image title becomes the picker's title.
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    private final Activity mActivity;
    private String mImageTitle;

    private ImagePicker(Activity activity) {
        mActivity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker folderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker imageTitle(String imageTitle) {
        mImageTitle = imageTitle;
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String imageDirectory) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(mActivity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, mImageTitle);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
