/*
 * Keeps the seven constructor values in private fields; the class has no method that reads them
 * back.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.model;

/**
 * One row of tbl_image, in the table's column order.
 */
public class ImageGetSet {

    private String imgPath;
    private int pending;
    private int done;
    private int fired;
    private int date;
    private int sign;
    private int gps;

    public ImageGetSet(String imgPath, int pending, int done, int fired, int date, int sign, int gps) {
        this.imgPath = imgPath;
        this.pending = pending;
        this.done = done;
        this.fired = fired;
        this.date = date;
        this.sign = sign;
        this.gps = gps;
    }
}
