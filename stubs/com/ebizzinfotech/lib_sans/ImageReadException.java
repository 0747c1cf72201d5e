// Wrapper over org.apache.sanselan (Apache Sanselan 0.97-incubator): its ImageReadException,
// handed on under this package's name.
package com.ebizzinfotech.lib_sans;

public class ImageReadException extends Exception {

    public ImageReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
