// Stand-in for the in-app billing service's inventory (see IabHelper): unpaid, it holds the details
// of the products asked for and no purchase.
package com.velmeria.addlogoandsignatureongalleryphotos.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();

    void addSkuDetails(String sku, SkuDetails skuDetails) {
        mSkuMap.put(sku, skuDetails);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }
}
