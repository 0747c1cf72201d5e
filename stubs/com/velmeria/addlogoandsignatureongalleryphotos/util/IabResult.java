// Stand-in for the in-app billing service's result (see IabHelper): a response code, 0 is success.
package com.velmeria.addlogoandsignatureongalleryphotos.util;

public class IabResult {

    private final int mResponse;

    public IabResult(int response) {
        mResponse = response;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
