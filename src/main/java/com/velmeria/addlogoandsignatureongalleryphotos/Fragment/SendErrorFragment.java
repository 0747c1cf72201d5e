package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import com.velmeria.addlogoandsignatureongalleryphotos.R;

/**
 * The contact support screen (same layout and flow) for sending an error report: only the title,
 * the e-mail subject and the message label differ.
 */
public class SendErrorFragment extends ContactSupportFragment {

    @Override
    protected String getSubject() {
        return getString(R.string.email_subject_send_error);
    }

    @Override
    protected String getMessageLabel() {
        return "Send Error Message :";
    }
}
