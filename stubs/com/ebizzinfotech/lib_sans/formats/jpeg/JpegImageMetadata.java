// Wrapper over org.apache.sanselan.formats.jpeg.JpegImageMetadata (Apache Sanselan
// 0.97-incubator): a JPEG file's metadata, whose EXIF part getExif hands on.
package com.ebizzinfotech.lib_sans.formats.jpeg;

import com.ebizzinfotech.lib_sans.common.IImageMetadata;
import com.ebizzinfotech.lib_sans.formats.tiff.TiffImageMetadata;

public class JpegImageMetadata implements IImageMetadata {

    private final org.apache.sanselan.formats.jpeg.JpegImageMetadata mMetadata;

    public JpegImageMetadata(org.apache.sanselan.formats.jpeg.JpegImageMetadata metadata) {
        mMetadata = metadata;
    }

    public TiffImageMetadata getExif() {
        org.apache.sanselan.formats.tiff.TiffImageMetadata exif = mMetadata.getExif();
        return exif == null ? null : new TiffImageMetadata(exif);
    }
}
