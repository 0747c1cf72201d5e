package com.velmeria.addlogoandsignatureongalleryphotos.utilities;

/**
 * Keys of the values kept through AppPreferences.
 */
public class HelperClass {

    public static final String IS_ALL_SIGNATURE_FONT_DOWNLOADED = "is_all_signature_font_downloaded";
}
