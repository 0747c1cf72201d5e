/*
 * Shows one of four single-choice option lists in a RecyclerView, chosen by a type string passed
 * in the fragment arguments, and opens a stamp preview from the floating button. onAttach reads
 * the arguments and builds the matching adapter. onCreateView inflates the views. onResume then
 * sets the title, attaches that adapter and scrolls to its selected row, so it depends on both
 * earlier steps. For type "4" it also starts a background task that downloads each font listed in
 * FontDataBase into the app's "font" folder, showing a progress dialog. Preview clicks can pass
 * through an interstitial ad, counted in the shared CommonFunction.ad_count.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.WebService.FontData;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.adapter.SingleListItemAdapter;
import com.velmeria.addlogoandsignatureongalleryphotos.adapter.SingleListItemFontAdapter;
import com.velmeria.addlogoandsignatureongalleryphotos.adapter.SingleListItemFontStyleAdapter;
import com.velmeria.addlogoandsignatureongalleryphotos.adapter.SingleListItemSignatureAdapter;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.model.SingleItemListModel;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.AppPreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.HelperClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * A Fragment that is also the click listener for its own toolbar back button; onResume registers
 * it.
 */
public class SingleItemListFragment extends Fragment implements View.OnClickListener
{

    /**
     * Argument keys written by newInstance and read back in setListItem.
     */
    public final static String ARG_LIST_ITEM_ARRAY = "listitemarray";
    public final static String ARG_LIST_ITEM_TYPE = "listitemtype";
    public static final String TAG = "SingleItemListFragment";
    private static final String ARG_SECTION_LIST_NUMBER = "section_list_number";
    View view;
    private RecyclerView mRecyclerView;
    private SingleListItemAdapter mSingleListItemAdapter;
    private SingleListItemSignatureAdapter mSingleListItemSignatureAdapter;
    private SingleListItemFontAdapter mSingleListItemFontAdapter;
    private SingleListItemFontStyleAdapter mSingleListItemFontStyleAdapter;
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;
    private String listType;
    private ProgressDialog pDownloadDialog;
    private LinearLayout mLinearSingleItemMain;
    private RelativeLayout mRelativeProgressBarAds;
    /**
     * Replaced with a fresh ConnectionDetector in onCreateView and in every list-type branch of
     * onResume.
     */
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    /**
     * A shared database connection object; onCreateView opens it with the fragment's context
     * before getFontList reads the font list.
     */
    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();
    private ArrayList<FontData> fontDatas;
    private AppPreferences appPreferences;
    /**
     * The running font download, if any; getFontList creates and starts it only for list type "4".
     */
    private DownloadFileFromURL downloadFileFromURL;
    /**
     * Starts empty and is replaced by the list from the arguments in setListItem; the same list is
     * passed to whichever adapter is built.
     */
    private ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
    private AdView mAdView;
    private boolean flag = false;
    private CommonFunction mCommonFunction;
    private FloatingActionButton fab;
    private Dialog dialog;
    private InterstitialAd mInterstitial;
    /**
     * The "Loading.." dialog shown during a preview click; dismissProgressDialog sets it back to
     * null.
     */
    public ProgressDialog mProgressDialog;

    /**
     * Loads the native library "Native" once, when this class is first initialized, before any
     * instance is created.
     */
    static
    {
        System.loadLibrary("Native");
    }


    /**
     * Packs the items as a Parcelable list and the type string ("1" to "4") into the arguments, so
     * setListItem can rebuild them after the fragment is recreated.
     */
    public static SingleItemListFragment newInstance(ArrayList<SingleItemListModel> singleItemListModels, String itemType)
    {
        SingleItemListFragment fragment = new SingleItemListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST_ITEM_ARRAY, singleItemListModels);
        args.putString(ARG_LIST_ITEM_TYPE, itemType);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Inflates the layout without a parent and wires the toolbar, RecyclerView and preview button;
     * any exception here makes it return null, so no view is shown.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        try
        {
            view = View.inflate(getActivity(), R.layout.partial_recyclerview_single_item, null);

            mLinearSingleItemMain = (LinearLayout) view.findViewById(R.id.linear_single_item_main);

            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_single_item);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);

            mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
            mToolbarImageViewBack = (ImageView) view.findViewById(R.id.toolbar_back);
            mToolbarImageViewSelect = (ImageView) view.findViewById(R.id.toolbar_select);
            // This screen has no confirm action, so the select icon in the toolbar stays hidden.
            mToolbarImageViewSelect.setVisibility(View.GONE);

            // The connection has to be open before onResume calls getFontList for type "4", which
            // reads fontDataBase.getFontList().
            fontDataBase.openConnection(getContext());

            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
            mConnectionDetector = new ConnectionDetector();
            fab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {


                    // The ad path runs only when LoadClassData.FO() returns true and the device is
                    // online; otherwise the preview opens directly with no dialog.
                    if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext()))
                    {

                        showProgressDialog(getActivity(), "Loading..");
                        // Starting from 0, the first two clicks raise the counter to 1 and then 2
                        // and open the preview right away; the third finds 2, resets it to 0 and
                        // loads an ad. The counter is static in CommonFunction, so other screens
                        // that use it share the count.
                        if (CommonFunction.ad_count != 2)
                        {
                            CommonFunction.ad_count++;
                            dismissProgressDialog();
                            callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

                        }
                        else
                        {
                            CommonFunction.ad_count = 0;
                            // The progress dialog stays up until one of the ad listener callbacks
                            // dismisses it.
                            requestInterstitialAd();
                        }

                    }
                    else
                    {
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    }
                }
            });

            // Reached only if every lookup above succeeded.
            return view;
        }
        catch (Exception e)
        {
        }

        return null;
    }

    /**
     * Runs only while the fragment is added. It depends on listType and the adapter that
     * setListItem built in onAttach, and on the views from onCreateView; any exception is logged
     * and leaves the screen partly set up.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (isAdded())
        {

            try
            {
                appPreferences = new AppPreferences(getActivity());
                LoadClassData.C(getContext());
                mCommonFunction = new CommonFunction();

                // Picks the toolbar title by list type; a type outside "1" to "4" leaves the title
                // unchanged.
                switch (listType)
                {
                    case "1":

                        mTextViewToolbarTitle.setText(getResources().getString(R.string.home_watermark_position));
                        break;

                    case "2":

                        mTextViewToolbarTitle.setText(getResources().getString(R.string.watermark_font_position));
                        break;


                    case "3":

                        mTextViewToolbarTitle.setText(getResources().getString(R.string.watermark_font_size));
                        break;

                    case "4":

                        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark_font_style));
                        break;

                }
                mToolbarImageViewBack.setOnClickListener(this);

                // Attaches the adapter built for this type and restores the selected row. A
                // selected position above 3 is scrolled into view, for example 7 scrolls to row 7,
                // while 0 to 3 scroll to the top, since those rows are already visible there.
                switch (listType)
                {
                    case "2":

                        mRecyclerView.setAdapter(mSingleListItemAdapter);


                        if (mSingleListItemAdapter.getPosition() > 3)
                        {
                            mRecyclerView.scrollToPosition(mSingleListItemAdapter.getPosition());
                        }
                        else
                        {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mConnectionDetector = new ConnectionDetector();

                        break;

                    case "1":

                        mRecyclerView.setAdapter(mSingleListItemSignatureAdapter);


                        if (mSingleListItemSignatureAdapter.getPosition() > 3)
                        {
                            mRecyclerView.scrollToPosition(mSingleListItemSignatureAdapter.getPosition());
                        }
                        else
                        {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mConnectionDetector = new ConnectionDetector();

                        break;

                    case "3":

                        mRecyclerView.setAdapter(mSingleListItemFontAdapter);

                        if (mSingleListItemFontAdapter.getPosition() > 3)
                        {
                            mRecyclerView.scrollToPosition(mSingleListItemFontAdapter.getPosition());
                        }
                        else
                        {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mConnectionDetector = new ConnectionDetector();

                        break;


                    case "4":

                        mRecyclerView.setAdapter(mSingleListItemFontStyleAdapter);

                        if (mSingleListItemFontStyleAdapter.getPosition() > 3)
                        {
                            mRecyclerView.scrollToPosition(mSingleListItemFontStyleAdapter.getPosition());
                        }
                        else
                        {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mConnectionDetector = new ConnectionDetector();

                        // Only the type "4" list downloads fonts; the "SS" argument is not used
                        // inside getFontList.
                        getFontList("SS", getContext());

                        break;

                }

                // The banner lives in the activity layout, not this fragment's, and is hidden
                // while this list is on screen.
                mAdView = (AdView) getActivity().findViewById(R.id.adView);
                mAdView.setVisibility(View.GONE);


            }
            catch (Exception e)
            {
                Log.e(TAG, "onResume: " + e.getMessage());
            }
        }
    }

    /**
     * setListItem runs here, before onCreateView, so the adapter exists when onResume attaches it.
     * The back listener registered on HomeActivity pops one entry off the fragment back stack.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            setListItem();

            onBackPressedListener = new HomeActivity.OnBackPressedListener()
            {
                @Override
                public void doBack()
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            };
            ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
        }
        catch (IndexOutOfBoundsException e)
        {
            mRecyclerView.getRecycledViewPool().clear();
        }
    }

    /**
     * Starts the font download only when the device is online, the database lists at least one
     * font, and the "all fonts downloaded" preference is still false. When offline it shows a
     * snackbar on the list instead. Exceptions, such as appPreferences not being set yet, are
     * swallowed.
     */
    public void getFontList(String totalRecord, Context mActivity)
    {
        try
        {

            ConnectionDetector connectionDetector = new ConnectionDetector();
            if (connectionDetector.check_internet(mActivity))
            {
                fontDatas = fontDataBase.getFontList();
                if (fontDatas.size() > 0)
                {
                    if (!appPreferences.getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false))
                    {
                        downloadFileFromURL = new DownloadFileFromURL(fontDatas, mActivity);
                        downloadFileFromURL.execute();
                    }

                }
            }
            else
            {
                mCommonFunction.showSnackBar(mRecyclerView, getActivity().getResources().getString(R.string.no_internet_available));
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Builds a horizontal progress dialog with a 0 to 100 range, which matches the percentages
     * published by doInBackground. It cannot be dismissed by touching outside or pressing back.
     * Its only button dismisses the dialog while the AsyncTask keeps downloading.
     */
    public void createDownloadDialog(Context mContext)
    {

        pDownloadDialog = new ProgressDialog(mContext);
        // set title and message of the dialog
        pDownloadDialog.setTitle("Downloading.. ");
        pDownloadDialog.setMessage(mContext.getResources().getString(R.string.txt_download_font));
        pDownloadDialog.setIndeterminate(false);
        pDownloadDialog.setMax(100);
        // set style of the dialog as progress bar
        pDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // set cancelable false of dialog
        pDownloadDialog.setCancelable(false);

        // Dismissing only hides the dialog; the task keeps running and still refreshes the adapter
        // as each font finishes.
        pDownloadDialog.setButton(Dialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.txt_do_in_background), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                pDownloadDialog.dismiss();
            }
        });

        // show dialog
        pDownloadDialog.show();

    }

    /**
     * Unregisters the back listener so HomeActivity no longer pops the back stack on this
     * fragment's behalf after it leaves; errors such as a missing activity are ignored.
     */
    @Override
    public void onDetach()
    {
        try
        {
            onBackPressedListener = null;
            ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        }
        catch (Exception e)
        {

        }
        super.onDetach();
    }

    /**
     * Only the toolbar back icon is handled, and it defers to the activity's back handling, which
     * calls the listener registered in onAttach.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {

                case R.id.toolbar_back:
                    getActivity().onBackPressed();
                    break;
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Reads the item list and type from the arguments, makes sure the "font" folder exists under
     * the app's files directory, and builds the one adapter that matches the type. The other three
     * adapter fields stay null.
     */
    private void setListItem()
    {
        try
        {
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                singleItemListModels = bundle.getParcelableArrayList(ARG_LIST_ITEM_ARRAY);
                listType = bundle.getString(ARG_LIST_ITEM_TYPE);

                // The download task writes files to "font/<name>" inside this folder, so it has to
                // exist before any download starts.
                File folder_font = new File(getContext().getFilesDir(), "font");
                if (!folder_font.exists())
                {
                    folder_font.mkdir();
                }
                if ((listType) != null)
                {
                    switch (listType)
                    {
                        case "1":
                            mSingleListItemSignatureAdapter = new SingleListItemSignatureAdapter(getActivity(), singleItemListModels);
                            break;

                        case "2":
                            mSingleListItemAdapter = new SingleListItemAdapter(getActivity(), singleItemListModels);
                            break;

                        case "3":
                            mSingleListItemFontAdapter = new SingleListItemFontAdapter(getActivity(), singleItemListModels);
                            break;


                        case "4":
                            mSingleListItemFontStyleAdapter = new SingleListItemFontStyleAdapter(getActivity(), singleItemListModels);
                            break;

                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "setListItem: " + e.getMessage());
        }
    }

    /**
     * Replaces the contents of frame_container with the given fragment under the given tag and
     * adds the change to the back stack, so pressing back returns to this list. The four
     * animations cover entering, exiting and both pop directions.
     */
    private void callFragmentPreview(Fragment classFragment, String TAG)
    {
        try
        {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            fragmentTransaction.replace(R.id.frame_container, classFragment, TAG);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    /**
     * A new non-cancelable dialog is created on each call, so it replaces any earlier reference
     * held in mProgressDialog.
     */
    private void showProgressDialog(FragmentActivity activity, String progressMessage) {
        try {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(progressMessage);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setting the field to null after dismissing makes repeated calls, such as from onAdLoaded and
     * then onAdClosed, do nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads an interstitial for the third preview click counted in onCreateView. The preview opens
     * whether the ad loads or fails, so the user always reaches it while the fragment is still
     * added.
     */
    public void requestInterstitialAd() {
        try {
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            // Each callback closes the "Loading.." dialog before anything else, so it never stays
            // on screen once the ad request has finished.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    dismissProgressDialog();
                    // left while the ad loaded: the screen has no activity to open the preview from
                    if (!isAdded()) return;
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        // The preview is committed right after the ad is shown, so it is already
                        // in place underneath when the ad is closed.
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

                    }


                }

                @Override
                public void onAdClosed() {
                    dismissProgressDialog();

                }

                // A failed load still opens the preview, so the ad never blocks the user from
                // reaching it.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    dismissProgressDialog();
                    if (!isAdded()) return;
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }
            });
        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }


    /**
     * Downloads each listed font that is not yet stored under the app's "font" folder. It reports
     * byte progress to the dialog, sends 101 after each completed file so the font style list can
     * be refreshed, and sets the preference only when the last font is reached and no download
     * failed.
     */
    private class DownloadFileFromURL extends AsyncTask<Void, Integer, String>
    {

        ArrayList<FontData> fonts;
        /**
         * Zero-based index of the font being handled; with 3 fonts, the second one shows the title
         * "Downloading.. 1/3".
         */
        int current = 0;
        /**
         * The number of fonts; inside the copy loop a local long of the same name counts bytes
         * instead.
         */
        int total = 0;
        /**
         * Once set by any failed file it stays set, so the preference is not written during this
         * run and the next run tries again, skipping files that are already saved.
         */
        boolean failed = false;
        Context context;
        public final String TAG = "DownloadFileFromURL";

        private DownloadFileFromURL(ArrayList<FontData> fonts, Context context)
        {
            this.context = context;
            this.fonts = fonts;
        }

        /**
         * Runs on the main thread before the background work, so the dialog is visible before the
         * first progress update.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                LoadClassData.C(context);
                createDownloadDialog(context);

            }
            catch (Exception e)
            {
                Log.e(TAG, "onPreExecute: " + e.getMessage());
            }
        }

        /**
         * Handles fonts one at a time in list order. An IOException or NullPointerException
         * outside the per-file try, for example when opening the connection, ends the whole loop.
         */
        @Override
        protected String doInBackground(Void... param)
        {
            try
            {
                int count;
                for (int i = 0; i < fonts.size(); i++)
                {
                    String fileName = fonts.get(i).getFontName();
                    // An existing file at this path counts as already downloaded and is not
                    // fetched again.
                    File f = new File(context.getFilesDir(), "font/" + fileName);

                    current = i;
                    total = fonts.size();
                    if (!f.exists())
                    {
                        URL url = new URL("http://fonts.example/WatermarkStamper/fonts/" + fonts.get(i).getFontName());
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        int lengthOfFile = urlConnection.getContentLength();
                        InputStream in = null;
                        OutputStream output = null;

                        try
                        {

                            in = new BufferedInputStream(urlConnection.getInputStream());
                            Log.e(TAG, "doInBackground ----------------------: " + fileName);
                            output = new FileOutputStream(context.getFilesDir().toString() + "/font/" + fileName);
                            // Copies the body in chunks of up to 1024 bytes straight into the
                            // target file.
                            byte data[] = new byte[1024];
                            long total = 0;

                            while ((count = in.read(data)) != -1)
                            {

                                // Percent is bytes so far times 100 divided by the length; for
                                // example, 512 of 2048 bytes gives 25.
                                total += count;
                                // without a content length (-1) no progress can be shown
                                if (lengthOfFile > 0) publishProgress((int) ((total * 100) / lengthOfFile));

                                output.write(data, 0, count);

                            }

                            output.flush();
                            output.close();
                            in.close();
                            // 101 lies outside the 0 to 100 progress range and tells
                            // onProgressUpdate that a file finished.
                            publishProgress(101);
                        }
                        catch (Exception e)
                        {
                            // Marks the run as incomplete.
                            failed = true;
                            // a part-written font would count as downloaded on the next run
                            f.delete();
                            Log.e(TAG, "doInBackground: " + e.getMessage());
                        }
                        finally
                        {
                            // Runs on both success and failure, so the connection and any
                            // still-open streams are released before the next font.
                            urlConnection.disconnect();
                            try { if (in != null) in.close(); if (output != null) output.close(); } catch (IOException ignored) { }
                        }
                    }
                    // after the last font, when none failed, remember that all fonts are downloaded
                    if (i == (fonts.size() - 1) && !failed)
                    {
                        if (!appPreferences.getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false))
                        {
                            appPreferences.setBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, true);
                        }
                    }
                }
            }
            catch (IOException | NullPointerException e)
            {
                Log.e(TAG, "doInBackground: " + e.getMessage());
            }

            return null;
        }


        /**
         * Runs on the main thread. Values 0 to 100 move the bar and update the count in the title;
         * 101 refreshes the font style list so the new font can appear, and a null adapter only
         * logs the exception.
         */
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            try
            {
                if (values[0] != 101)
                {
                    if (pDownloadDialog != null)
                    {
                        pDownloadDialog.setProgress(values[0]);
                        pDownloadDialog.setTitle("Downloading.. " + current + "/" + total);
                    }

                }
                else
                {
                    mSingleListItemFontStyleAdapter.notifyDataSetChanged();

                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "onProgressUpdate: " + e.getMessage());
            }
        }

        /**
         * Runs on the main thread after every font has been handled, or after the loop ended
         * early. It closes the dialog if one exists and refreshes the font style list once more.
         */
        @Override
        protected void onPostExecute(String file_url)
        {

            try
            {
                if (pDownloadDialog != null)
                {
                    pDownloadDialog.dismiss();
                }
                mSingleListItemFontStyleAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                Log.e(TAG, "onPostExecute: " + e.getMessage());
            }

        }

    }


}
