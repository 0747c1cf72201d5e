// Stand-in for the in-app billing service's purchase (see IabHelper): an empty type, since the
// stand-in never reports a purchase.
package com.velmeria.addlogoandsignatureongalleryphotos.util;

public class Purchase {
}
