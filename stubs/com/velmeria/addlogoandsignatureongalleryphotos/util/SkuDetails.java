// Stand-in for the in-app billing service's product details (see IabHelper): the price shown for a
// product, the stand-in's own.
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
