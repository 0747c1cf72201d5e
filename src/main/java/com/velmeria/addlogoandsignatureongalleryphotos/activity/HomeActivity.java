/*
 * Hosts the app's screens and reacts to the navigation drawer. onCreate passes the context and the
 * screen size in pixels to LoadClassData. When FT() returns true, it also creates the image and
 * font tables, stores the built-in font names and starts FontListTask. It then starts
 * ImageStampingService on Android N and up, and puts HomeFragment in frame_container on a fresh
 * start. The back key closes the drawer first, then goes to the registered listener, and only then
 * uses the default behaviour. Results of started activities are passed on to every fragment.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;

import com.velmeria.addlogoandsignatureongalleryphotos.BuildConfig;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.HelpSupportFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.HomeFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.WebService.FontData;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.services.ImageStampingService;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Hosts every screen in frame_container beside the navigation drawer. The screen in front may take
 * over the back key through setOnBackPressedListener.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Log tag for FontListTask's failures.
     */
    public static final String TAG = "HomeActivity";
    // the built-in fonts in the order FontDataBase lists them: indexes 0 to 4, read from the assets
    private static final String[] BUILT_IN_FONTS = {"Halida_Sans.TTF", "Dancing_Script.TTF",
            "Tracer.TTF", "Yellowtail_Regular.ttf", "Reenie_Beanie.ttf"};
    private DrawerLayout mDrawerLayout;
    /**
     * Null means the default back handling; nothing here clears it, so a listener stays until a
     * caller sets another one or null.
     */
    private OnBackPressedListener mOnBackPressedListener;

    static {
        // Runs at class initialisation, so the library is loaded before onCreate calls
        // LoadClassData.
        System.loadLibrary("Native");
    }

    public interface OnBackPressedListener {
        void doBack();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // C gets the context before XW and XH get the size; for example, a 1080 x 1920 portrait
        // screen passes 1080 and then 1920.
        LoadClassData.C(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        LoadClassData.XW(displayMetrics.widthPixels);
        LoadClassData.XH(displayMetrics.heightPixels);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        if (LoadClassData.FT()) {
            WatermarkonGalleryPhotosDBHandler imageDataBase = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();
            // Each connection is opened before its createTable call, which needs it.
            imageDataBase.openConnection(this);
            imageDataBase.createTable();
            FontDataBase fontDataBase = FontDataBase.getDatabaseConn();
            fontDataBase.openConnection(this);
            fontDataBase.createTable();
            // The built-in names go in before FontListTask starts, so the server's names are added
            // after these five.
            for (String fontName : BUILT_IN_FONTS) {
                fontDataBase.addFontName(fontName);
            }
            // The download runs off the main thread; the rows are written later in onPostExecute,
            // on the main thread.
            new FontListTask().execute();
        }

        // the splash starts the gallery service below Android N only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Calling startService while the service already runs creates no second instance; it
            // only delivers another start request.
            startService(new Intent(this, ImageStampingService.class));
        }

        // After a recreation the fragment manager restores the fragments on its own, so a second
        // replace here would throw away the restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment(), "homeFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The open drawer takes the back key first; the default behaviour, which pops the back
        // stack or finishes, comes only when no listener is set.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mOnBackPressedListener != null) {
            mOnBackPressedListener.doBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Runs for every item, including ones the switch does not handle.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                // Popping inclusive from null empties the whole back stack, which leaves the
                // HomeFragment that onCreate added without a back-stack entry.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            case R.id.nav_upgrade:
                startActivity(new Intent(this, InAppBillingActivity.class));
                // Returning false keeps the upgrade item from being shown as the selected one.
                return false;
            case R.id.nav_help_support:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new HelpSupportFragment(), "helpSupportFragment")
                        .addToBackStack(null).commit();
                return true;
        }
        return false;
    }

    /**
     * Results of activities started with this activity (the image picker) go to the fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getFragments may hold null entries, hence the check; every fragment gets every result,
        // so each one has to check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reads the font server's list into tbl_font_name, then marks the first run as done.
     */
    private class FontListTask extends AsyncTask<Void, Void, ArrayList<FontData>> {

        @Override
        protected ArrayList<FontData> doInBackground(Void... params) {
            // Stays empty, or keeps only the entries parsed so far, when anything below fails.
            ArrayList<FontData> fontDatas = new ArrayList<>();
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(BuildConfig.HOST + "fonts").openConnection();
                try {
                    InputStream in = urlConnection.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The body is read in 1024-byte chunks and decoded once at the end, so a
                    // multi-byte UTF-8 character split across two chunks is still decoded whole.
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        bos.write(data, 0, count);
                    }
                    in.close();
                    // The body must be a JSON array of objects with a string font_name; for
                    // example, [{"font_name":"A.ttf"}] gives one FontData.
                    JSONArray jsonArray = new JSONArray(bos.toString("UTF-8"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FontData fontData = new FontData();
                        // An object without font_name throws here, and the catch below returns the
                        // entries read before it.
                        fontData.setFontName(jsonArray.getJSONObject(i).getString("font_name"));
                        fontDatas.add(fontData);
                    }
                } finally {
                    // Runs even when reading or parsing throws, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e(TAG, "FontListTask: " + e.getMessage());
            }
            return fontDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<FontData> fontDatas) {
            // On a failed download the list is empty, so no names are added, but FTS() is still
            // called.
            for (FontData fontData : fontDatas) {
                FontDataBase.getDatabaseConn().addFontName(fontData.getFontName());
            }
            LoadClassData.FTS();
        }
    }
}
