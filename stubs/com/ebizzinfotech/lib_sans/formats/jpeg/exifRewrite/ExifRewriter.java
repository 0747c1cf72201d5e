// Wrapper over org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter (Apache Sanselan
// 0.97-incubator): copies a JPEG to os with its image data unchanged and its EXIF replaced.
package com.ebizzinfotech.lib_sans.formats.jpeg.exifRewrite;

import com.ebizzinfotech.lib_sans.ImageReadException;
import com.ebizzinfotech.lib_sans.ImageWriteException;
import com.ebizzinfotech.lib_sans.formats.tiff.TiffImageMetadata;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ExifRewriter {

    public void updateExifMetadataLossless(File src, OutputStream os, TiffImageMetadata exif)
            throws ImageReadException, ImageWriteException, IOException {
        try {
            // Unlike Sanselan, which takes a caller's TiffOutputSet, this builds one from exif, so
            // EXIF is written back unedited.
            new org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter()
                    .updateExifMetadataLossless(src, os, exif.getOutputSet());
        } catch (org.apache.sanselan.ImageReadException e) {
            throw new ImageReadException(e.getMessage(), e);
        } catch (org.apache.sanselan.ImageWriteException e) {
            throw new ImageWriteException(e.getMessage(), e);
        }
    }
}
