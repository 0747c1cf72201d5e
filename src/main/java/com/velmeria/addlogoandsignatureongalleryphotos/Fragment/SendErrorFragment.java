package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

/**
 * The contact support screen (same layout and flow) for sending an error report: only the title,
 * the e-mail subject and the message label differ.
 */
public class SendErrorFragment extends ContactSupportFragment {

    private CommonFunction mCommonFunction = new CommonFunction();

    @Override
    public void onResume() {
        super.onResume();
        ((TextView) getView().findViewById(R.id.toolbar_title)).setText(getString(R.string.email_subject_send_error));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.toolbar_select) {
            super.onClick(v);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        EditText mEditTextSendError = (EditText) getView().findViewById(R.id.edittext_contact_support);
        // Same rules as the contact support screen: at least 12 typed characters and a connection.
        if (mEditTextSendError.length() < 12) {
            mCommonFunction.showSnackBar(mEditTextSendError, getString(R.string.txt_send_error_message));
        } else {
            ConnectionDetector mConnectionDetector = new ConnectionDetector();
            if (mConnectionDetector.check_internet(getContext())) {
                mCommonFunction.reportBug(getContext(), getContext().getString(R.string.app_recipient), getContext().getString(R.string.email_subject_send_error), "Send Error Message :" + mEditTextSendError.getText().toString(), 10.0F);
            } else {
                mCommonFunction.showSnackBar(v, getResources().getString(R.string.no_internet_available));
            }
        }
    }
}
