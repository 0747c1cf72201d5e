/*
 * Shows the home screen and sends the user on from it. onCreateView inflates the layout and keeps
 * its views, and every onResume sets up the activity's ad banner, drawer, toolbar toggle and click
 * listeners again. onClick either opens or closes the drawer or hands a new screen to
 * callFragment, which puts it in the activity's frame_container. mDrawerLayout is first set in
 * onResume, which runs before the listeners that reach onClick are attached.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.BuildConfig;
import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.model.SingleItemListModel;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Home screen: rows to the logo, text and watermark position settings; the navigation icon toggles
 * the drawer.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    static {
        // Runs once, when the class is first initialised, so the library is loaded before any
        // instance reaches onResume.
        System.loadLibrary("Native");
    }
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewNav;
    private RelativeLayout mRelativeLayoutLogo;
    private RelativeLayout mRelativeLayoutText;
    private RelativeLayout mRelativeLayoutWatermarkPosition;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would give the view a second parent.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mToolbarImageViewNav = (ImageView) view.findViewById(R.id.toolbar_back);
        // The toolbar's back view shows the navigation icon on this screen, and its click toggles
        // the drawer in onClick instead of going back.
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
        mTextViewToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mRelativeLayoutLogo = (RelativeLayout) view.findViewById(R.id.relativelayout_home_logo);
        mRelativeLayoutText = (RelativeLayout) view.findViewById(R.id.relativelayout_home_text);
        mRelativeLayoutWatermarkPosition = (RelativeLayout) view.findViewById(R.id.relativelayout_home_watermark_position);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // C is called with the context before FO() is read below, the same order
        // HomeActivity.onCreate uses.
        LoadClassData.C(getContext());
        // The banner belongs to the activity's layout, not this fragment's view, so activity_home
        // must hold a view with id adView.
        AdView adView = (AdView) getActivity().findViewById(R.id.adView);
        // Both must hold for the banner to show; for example, with FO() true but no connected
        // network it becomes GONE and takes no space.
        if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Set on every resume so the drawer can be swiped open here, whatever lock mode it was
        // left in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // the toggle of the last resume goes, so toggles don't pile up on the drawer
        if (mToggle != null) mDrawerLayout.removeDrawerListener(mToggle);
        mToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        // Makes the toolbar indicator match whether the drawer is open right now.
        mToggle.syncState();
        mTextViewToolbarTitle.setText(getString(R.string.app_name));
        // setOnClickListener replaces any earlier listener, so setting these on every resume adds
        // no duplicates.
        mToolbarImageViewNav.setOnClickListener(this);
        mRelativeLayoutLogo.setOnClickListener(this);
        mRelativeLayoutText.setOnClickListener(this);
        mRelativeLayoutWatermarkPosition.setOnClickListener(this);
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Marks the first menu item as current while this screen is in front.
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.relativelayout_home_logo:
                callFragment(new WatermarkLogoFragment(), "watermarkLogoFragment");
                break;
            case R.id.relativelayout_home_text:
                callFragment(new WatermarkTextFragment(), "watermarkTextFragment");
                break;
            case R.id.relativelayout_home_watermark_position:
                // Each string of the watermark_position array becomes a row with selected false,
                // so the list opens with no row chosen.
                ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
                for (String itemData : getResources().getStringArray(R.array.watermark_position)) {
                    singleItemListModels.add(new SingleItemListModel(itemData, false));
                }
                callFragment(SingleItemListFragment.newInstance(singleItemListModels, BuildConfig.WATERMARKPOSITION), "singleItemListFragment");
                break;
        }
    }

    /**
     * Replaces the screen in the activity's frame_container and stores the transaction on the back
     * stack, so the back key returns to the screen that was there before. The tag lets the new
     * fragment be found later with findFragmentByTag.
     */
    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // This must come before replace, because custom animations only apply to operations added
        // after this call; pop_enter and pop_exit play when the back stack is popped.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
