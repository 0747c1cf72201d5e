// Wrapper over org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter (Apache Sanselan
// 0.97-incubator): copies a JPEG to os with its XMP text replaced.
package com.ebizzinfotech.lib_sans.formats.jpeg.xmp;

import com.ebizzinfotech.lib_sans.ImageReadException;
import com.ebizzinfotech.lib_sans.ImageWriteException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class JpegXmpRewriter {

    public void updateXmpXml(File src, OutputStream os, String xmpXml)
            throws ImageReadException, ImageWriteException, IOException {
        try {
            new org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter().updateXmpXml(src, os, xmpXml);
        } catch (org.apache.sanselan.ImageReadException e) {
            throw new ImageReadException(e.getMessage(), e);
        } catch (org.apache.sanselan.ImageWriteException e) {
            throw new ImageWriteException(e.getMessage(), e);
        }
    }
}
