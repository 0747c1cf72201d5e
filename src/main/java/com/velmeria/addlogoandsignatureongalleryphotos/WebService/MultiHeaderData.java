/*
 * Carries a record of fourteen string fields and makes it Parcelable so it can be passed between
 * Android components. Instances come from one of three constructors or from a Parcel through
 * CREATOR. The full constructor sets every field, while the two short ones set only four or five
 * fields and leave the rest null. writeToParcel and the Parcel constructor walk the fields in one
 * fixed order, so the two must always change together.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiHeaderData implements Parcelable {

    /**
     * Every field is a String, including the ones that look like flags, colours and dates; nothing
     * here parses or checks them, so each holds whatever text was passed in.
     */
    private String id;
    private String enable;
    private String multi_enable;
    private String type;
    private String user;
    private String banner_text;
    private String image_url;
    private String link;
    private String redirection;
    private String is_clickable;
    private String banner_color;
    private String text_color;
    private String last_modified_date;
    private String offer_inapp_id;

    /**
     * Sets all fourteen fields in parameter order; because every parameter is a String, swapping
     * two arguments still compiles and stores the values in the wrong fields.
     */
    public MultiHeaderData(final String id, final String enable, final String multi_enable, final String type, final String user, final String banner_text, final String image_url, final String link, final String redirection, final String is_clickable, final String banner_color, final String text_color, final String last_modified_date, final String offer_inapp_id) {
        this.id = id;
        this.enable = enable;
        this.multi_enable = multi_enable;
        this.type = type;
        this.user = user;
        this.banner_text = banner_text;
        this.image_url = image_url;
        this.link = link;
        this.redirection = redirection;
        this.is_clickable = is_clickable;
        this.banner_color = banner_color;
        this.text_color = text_color;
        this.last_modified_date = last_modified_date;
        this.offer_inapp_id = offer_inapp_id;
    }

    /**
     * Fills only multi_enable, type, link and redirection; the other ten fields, id included, stay
     * null and go into a Parcel as null strings.
     */
    public MultiHeaderData(final String multi_enable, final String type, final String link, final String redirection) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.link = link;
        this.redirection = redirection;
    }

    /**
     * Same as the four-argument form plus banner_text, which leaves nine fields null.
     */
    public MultiHeaderData(final String multi_enable, final String type, final String link, final String redirection, final String banner_text) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.link = link;
        this.redirection = redirection;
        this.banner_text = banner_text;
    }

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getEnable() {
        return this.enable;
    }

    public void setEnable(final String enable) {
        this.enable = enable;
    }

    public String getMulti_enable() {
        return this.multi_enable;
    }

    public void setMulti_enable(final String multi_enable) {
        this.multi_enable = multi_enable;
    }

    public String getType() {
        return this.type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public String getBanner_text() {
        return this.banner_text;
    }

    public void setBanner_text(final String banner_text) {
        this.banner_text = banner_text;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(final String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(final String link) {
        this.link = link;
    }

    public String getRedirection() {
        return this.redirection;
    }

    public void setRedirection(final String redirection) {
        this.redirection = redirection;
    }

    public String getIs_clickable() {
        return this.is_clickable;
    }

    public void setIs_clickable(final String is_clickable) {
        this.is_clickable = is_clickable;
    }

    public String getBanner_color() {
        return this.banner_color;
    }

    public void setBanner_color(final String banner_color) {
        this.banner_color = banner_color;
    }

    public String getText_color() {
        return this.text_color;
    }

    public void setText_color(final String text_color) {
        this.text_color = text_color;
    }

    public String getLast_modified_date() {
        return this.last_modified_date;
    }

    public void setLast_modified_date(final String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public String getOffer_inapp_id() {
        return this.offer_inapp_id;
    }

    public void setOffer_inapp_id(final String offer_inapp_id) {
        this.offer_inapp_id = offer_inapp_id;
    }


    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A Parcel keeps no field names, only order, and the Parcel constructor reads these values
        // back one for one. Inserting, removing or reordering a line here without the same change
        // there shifts every later value into the wrong field. Null fields are written as null and
        // come back as null.
        dest.writeString(this.id);
        dest.writeString(this.enable);
        dest.writeString(this.multi_enable);
        dest.writeString(this.type);
        dest.writeString(this.user);
        dest.writeString(this.banner_text);
        dest.writeString(this.image_url);
        dest.writeString(this.link);
        dest.writeString(this.redirection);
        dest.writeString(this.is_clickable);
        dest.writeString(this.banner_color);
        dest.writeString(this.text_color);
        dest.writeString(this.last_modified_date);
        dest.writeString(this.offer_inapp_id);
    }

    /**
     * Reads the fourteen strings in exactly the order writeToParcel wrote them; for example, the
     * third string read becomes multi_enable because multi_enable was the third written.
     */
    protected MultiHeaderData(final Parcel in) {
        this.id = in.readString();
        this.enable = in.readString();
        this.multi_enable = in.readString();
        this.type = in.readString();
        this.user = in.readString();
        this.banner_text = in.readString();
        this.image_url = in.readString();
        this.link = in.readString();
        this.redirection = in.readString();
        this.is_clickable = in.readString();
        this.banner_color = in.readString();
        this.text_color = in.readString();
        this.last_modified_date = in.readString();
        this.offer_inapp_id = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding objects from a
     * Parcel. createFromParcel delegates to the protected Parcel constructor, and newArray returns
     * a null-filled array of the requested size.
     */
    public static final Creator<MultiHeaderData> CREATOR = new Creator<MultiHeaderData>() {
        @Override
        public MultiHeaderData createFromParcel(final Parcel source) {
            return new MultiHeaderData(source);
        }

        @Override
        public MultiHeaderData[] newArray(final int size) {
            return new MultiHeaderData[size];
        }
    };
}
