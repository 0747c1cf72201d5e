// Stand-in for the in-app billing service's product details (see IabHelper): the stand-in's
// inventory holds no product, so none is ever made.
package com.velmeria.addlogoandsignatureongalleryphotos.util;

public class SkuDetails {

    private final String mPrice;

    SkuDetails(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
