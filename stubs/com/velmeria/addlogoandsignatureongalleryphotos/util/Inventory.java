// Stand-in for the in-app billing service's inventory (see IabHelper): unpaid, it holds no
// purchase and no product, so no product details are ever found.
package com.velmeria.addlogoandsignatureongalleryphotos.util;

public class Inventory {

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}
