/*
 * The help and support screen, shown inside the activity, with the navigation drawer reachable
 * from its toolbar. onCreateView inflates the rows and shows the version name. onResume runs again
 * each time the screen returns; it shows or hides the activity's banner ad, rebinds a fresh drawer
 * toggle to the activity toolbar, sets the title, attaches the click listeners and checks the
 * third drawer menu item. onClick routes each row: the toolbar icon toggles the drawer, and the
 * website row opens an external app. About-us and privacy open in InternalBrowserActivity, while
 * contact support and send-error replace this fragment through callFragment.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.velmeria.addlogoandsignatureongalleryphotos.activity.InternalBrowserActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdView;

public class HelpSupportFragment extends Fragment implements View.OnClickListener{
    static {
        // The library named Native is loaded when this class is first initialised; if it cannot be
        // found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("Native");
    }
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewNav;
    private RelativeLayout mRelativeLayoutWebsite;
    private RelativeLayout mRelativeLayoutContactSupport;
    private RelativeLayout mRelativeLayoutSendError;
    private RelativeLayout mRelativeLayoutAboutUs;
    private RelativeLayout mRelativeLayoutPrivacyPolicy;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private ConnectionDetector mConnectionDetector=new ConnectionDetector();
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters that need a parent are not applied to the
        // root view; the fragment manager attaches the returned view itself.
        View view=View.inflate(getContext(), R.layout.fragment_help_support, null);
        mToolbarImageViewNav=(ImageView)view.findViewById(R.id.toolbar_back);
        // The toolbar's back icon is swapped for the navigation icon, and onClick treats it as the
        // drawer button.
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.navigation_icon));
        mRelativeLayoutWebsite=(RelativeLayout)view.findViewById(R.id.relativelayout_website);
        mRelativeLayoutContactSupport=(RelativeLayout)view.findViewById(R.id.relativelayout_contact_support);
        mRelativeLayoutSendError=(RelativeLayout)view.findViewById(R.id.relativelayout_senderror);
        mRelativeLayoutAboutUs=(RelativeLayout)view.findViewById(R.id.relativelayout_aboutus);
        mRelativeLayoutPrivacyPolicy=(RelativeLayout)view.findViewById(R.id.relativelayout_privacy_policy);
        mTextViewToolbarTitle=(TextView)view.findViewById(R.id.toolbar_title);
        TextView mTextViewVersionValue=(TextView)view.findViewById(R.id.textview_version_value);
        mTextViewVersionValue.setText(BuildConfig.VERSION_NAME);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        mConnectionDetector =new ConnectionDetector();
        // The AdView, drawer, toolbar and NavigationView all live in the host activity's layout,
        // not in this fragment's view, so they are looked up through getActivity().
        mAdView=(AdView)getActivity().findViewById(R.id.adView);
        // The ad is visible only when LoadClassData.FO() and check_internet both return true.
        // Otherwise it is GONE, so it takes no layout space.
        if (LoadClassData.FO()&&mConnectionDetector.check_internet(getContext())){
            mAdView.setVisibility(View.VISIBLE);
        }else{
            mAdView.setVisibility(View.GONE);
        }


        mDrawerLayout=(DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // Binds the activity toolbar to the drawer. syncState makes the toggle icon match the
        // drawer's current state.
        // the toggle of the last resume goes, so toggles don't pile up on the drawer
        if (mToggle != null) mDrawerLayout.removeDrawerListener(mToggle);
        mToggle=new ActionBarDrawerToggle(getActivity(),mDrawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        mTextViewToolbarTitle.setText(getString(R.string.nav_help_support));
        mToolbarImageViewNav.setOnClickListener(this);
        mRelativeLayoutWebsite.setOnClickListener(this);
        mRelativeLayoutContactSupport.setOnClickListener(this);
        mRelativeLayoutSendError.setOnClickListener(this);
        mRelativeLayoutAboutUs.setOnClickListener(this);
        mRelativeLayoutPrivacyPolicy.setOnClickListener(this);
        NavigationView mNavigationView=(NavigationView)getActivity().findViewById(R.id.nav_view);
        // Index 2 is the third menu item, which is checked to mark this screen in the drawer; the
        // menu must have at least three items.
        mNavigationView.getMenu().getItem(2).setChecked(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.toolbar_back:
                // The drawer opens or closes from the START edge, depending on its current state.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else{
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }

                // syncState realigns the toggle's icon with the drawer state after the manual open
                // or close.
                mToggle.syncState();

                break;

            case R.id.relativelayout_website:
                // The site opens in whatever app handles ACTION_VIEW for the URL, not in
                // InternalBrowserActivity.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(BuildConfig.VELMERIA));
                startActivity(i);
                break;

            case R.id.relativelayout_contact_support:
                // The tag lets the activity's fragment manager find this fragment later by name.
                callFragment(new ContactSupportFragment(), "contactSupportFragment");
                break;

            case R.id.relativelayout_senderror:
                callFragment(new SendErrorFragment(), "sendErrorFragment");
                break;

            case R.id.relativelayout_aboutus:
                callBrowser(BuildConfig.VELMERIA_ABOUTUS);
                break;

            case R.id.relativelayout_privacy_policy:
                callBrowser(BuildConfig.VELMERIA_PRIVACYPOLICY);
                break;
        }
    }

    private void callBrowser(String url) {
        // The URL travels as the intent's data Uri to InternalBrowserActivity inside this app.
        Intent intent=new Intent(getActivity(), InternalBrowserActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void callFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The new fragment replaces whatever is in frame_container. addToBackStack means Back
        // restores this screen, and onResume then runs again to rebind the toggle and listeners.
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
