/*
 * Holds one font name and lets it be passed between Android components inside a Parcel.
 * writeToParcel writes the single string, and the Parcel constructor, reached through CREATOR,
 * reads it back from the same position. The no-argument constructor leaves the name null until
 * setFontName is called.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class FontData implements Parcelable {

    private String font_name;

    public FontData() {
    }


    public String getFontName() {
        return this.font_name;
    }

    public void setFontName(final String font_name) {
        this.font_name = font_name;
    }


    @Override
    public int describeContents() {
        // Zero because the object holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.font_name);
    }

    protected FontData(final Parcel in) {
        this.font_name = in.readString();
    }

    public static final Creator<FontData> CREATOR = new Creator<FontData>() {
        @Override
        public FontData createFromParcel(final Parcel source) {
            return new FontData(source);
        }

        @Override
        public FontData[] newArray(final int size) {
            return new FontData[size];
        }
    };
}
