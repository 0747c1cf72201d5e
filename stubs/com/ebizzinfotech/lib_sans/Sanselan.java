// Wrapper over org.apache.sanselan.Sanselan (Apache Sanselan 0.97-incubator): reads an image
// file's metadata and XMP text; JPEG metadata comes back as JpegImageMetadata.
package com.ebizzinfotech.lib_sans;

import com.ebizzinfotech.lib_sans.common.IImageMetadata;
import com.ebizzinfotech.lib_sans.formats.jpeg.JpegImageMetadata;

import java.io.File;
import java.io.IOException;

public class Sanselan {

    public static IImageMetadata getMetadata(File file) throws ImageReadException, IOException {
        org.apache.sanselan.common.IImageMetadata metadata;
        try {
            metadata = org.apache.sanselan.Sanselan.getMetadata(file);
        } catch (org.apache.sanselan.ImageReadException e) {
            throw new ImageReadException(e.getMessage(), e);
        }
        if (metadata == null) {
            return null;
        }
        if (metadata instanceof org.apache.sanselan.formats.jpeg.JpegImageMetadata) {
            return new JpegImageMetadata((org.apache.sanselan.formats.jpeg.JpegImageMetadata) metadata);
        }
        // Non-JPEG metadata becomes an empty object in this stub, unlike Sanselan, which returns
        // the format's own metadata with its fields.
        return new IImageMetadata() {
        };
    }

    public static String getXmpXml(File file) throws ImageReadException, IOException {
        try {
            return org.apache.sanselan.Sanselan.getXmpXml(file);
        } catch (org.apache.sanselan.ImageReadException e) {
            throw new ImageReadException(e.getMessage(), e);
        }
    }
}
