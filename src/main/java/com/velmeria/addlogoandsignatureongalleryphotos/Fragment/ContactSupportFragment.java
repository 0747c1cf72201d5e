/*
 * A screen where the user types a support message and sends it. onCreateView inflates the layout
 * and shows the toolbar's select icon. onResume attaches the click listeners and takes the toolbar
 * title from getSubject. Pressing select hides the keyboard and rejects short messages with a
 * snackbar. Otherwise it checks connectivity and passes the recipient, the subject and the
 * labelled text to CommonFunction.reportBug. getSubject and getMessageLabel are protected, so a
 * subclass can override them to change the title, subject and label.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

public class ContactSupportFragment extends Fragment implements View.OnClickListener{

    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;
    private EditText mEditTextContactSupport;
    private TextView mTextViewToolbarTitle;
    private CommonFunction mCommonFunction=new CommonFunction();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_contact_support, container, false);
        mTextViewToolbarTitle=(TextView)view.findViewById(R.id.toolbar_title);
        mEditTextContactSupport=(EditText)view.findViewById(R.id.edittext_contact_support);
        mToolbarImageViewBack=(ImageView)view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect=(ImageView)view.findViewById(R.id.toolbar_select);
        // The select icon acts as the send button on this screen; onClick handles it under
        // R.id.toolbar_select.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners and the title are set on every resume, not at creation; setting the same
        // listener again only replaces the earlier one.
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mTextViewToolbarTitle.setText(getSubject());
    }

    /** The toolbar title and e-mail subject, and the label put before the typed message. */
    protected String getSubject() {
        return getString(R.string.email_subject_contact_support);
    }

    /**
     * This is joined straight onto the typed text in onClick, so the body reads "Contact Support
     * Message :Hello", with no space after the colon.
     */
    protected String getMessageLabel() {
        return "Contact Support Message :";
    }

    @Override
    public void onClick(View v) {

        // Fetched before the switch because both branches hide the soft keyboard first, using the
        // clicked view's window token.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        switch (v.getId()){

            case R.id.toolbar_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;

            case R.id.toolbar_select:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // length() counts every character in the field, spaces included, so an
                // 11-character message is rejected and one of 12 or more goes on to the
                // connectivity check.
                if (mEditTextContactSupport.length()<12){
                    mCommonFunction.showSnackBar(mEditTextContactSupport, getString(R.string.txt_send_error_message));
                }else {
                    ConnectionDetector mConnectionDetector=new ConnectionDetector();
                    // With no connection nothing is sent, and the snackbar is anchored to the
                    // clicked toolbar view rather than the text field.
                    if (mConnectionDetector.check_internet(getContext())){
                        // The recipient comes from the app_recipient string resource, and the body
                        // is the label followed by the raw typed text.
                        mCommonFunction.reportBug(getContext(), getContext().getString(R.string.app_recipient), getSubject(), getMessageLabel()+ mEditTextContactSupport.getText().toString(), 10.0F);
                    }else{
                        mCommonFunction.showSnackBar(v, getResources().getString(R.string.no_internet_available));
                    }

                }
                break;
        }
    }
}
