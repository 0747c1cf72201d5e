/*
 * Parcelable, so rows can travel in a Bundle or Intent; HomeFragment builds an all-unselected list
 * of them for SingleItemListFragment.newInstance.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a single-choice list: its text and whether it is the chosen one.
 */
public class SingleItemListModel implements Parcelable {

    private String itemData;
    private boolean selected;

    /**
     * Leaves itemData null and selected false.
     */
    public SingleItemListModel() {
    }

    public SingleItemListModel(String itemData, boolean selected) {
        this.itemData = itemData;
        this.selected = selected;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.itemData);
        // The flag is stored as one byte, 1 or 0; the string-then-byte order must match the Parcel
        // constructor below.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected SingleItemListModel(final Parcel in) {
        this.itemData = in.readString();
        // Any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<SingleItemListModel> CREATOR = new Creator<SingleItemListModel>() {
        @Override
        public SingleItemListModel createFromParcel(final Parcel source) {
            return new SingleItemListModel(source);
        }

        @Override
        public SingleItemListModel[] newArray(final int size) {
            return new SingleItemListModel[size];
        }
    };
}
