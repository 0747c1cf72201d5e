// Wrapper over org.apache.sanselan (Apache Sanselan 0.97-incubator): its ImageWriteException,
// handed on under this package's name.
package com.ebizzinfotech.lib_sans;

public class ImageWriteException extends Exception {

    public ImageWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
