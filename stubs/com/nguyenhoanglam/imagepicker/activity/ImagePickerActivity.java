// Stand-in for the image picker library's screen: lists the image files (jpg, jpeg, png) under
// DCIM and Pictures of the external storage by name; a tap returns RESULT_OK with the tapped
// file as a one-item "selectedImages" list of Image.
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ImagePickerActivity extends Activity {

    static final String EXTRA_TITLE = "imageTitle";

    private final ArrayList<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // This stub walks only DCIM and Pictures by file, unlike the library, which finds images
        // through Android's MediaStore.
        File root = Environment.getExternalStorageDirectory();
        addImages(new File(root, Environment.DIRECTORY_DCIM));
        addImages(new File(root, Environment.DIRECTORY_PICTURES));
        ArrayList<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Image> selectedImages = new ArrayList<>();
                selectedImages.add(new Image(mFiles.get(position).getAbsolutePath()));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", selectedImages));
                finish();
            }
        });
        setContentView(listView);
    }

    private void addImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        ArrayList<File> sorted = new ArrayList<>();
        Collections.addAll(sorted, files);
        Collections.sort(sorted);
        for (File file : sorted) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                addImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                mFiles.add(file);
            }
        }
    }
}
