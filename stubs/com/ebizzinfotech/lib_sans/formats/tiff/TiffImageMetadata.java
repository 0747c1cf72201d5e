// Wrapper over org.apache.sanselan.formats.tiff.TiffImageMetadata (Apache Sanselan
// 0.97-incubator): EXIF metadata; its fields (Sanselan's TiffField, text "Name: 'value'") and
// its output set for a lossless rewrite.
package com.ebizzinfotech.lib_sans.formats.tiff;

import com.ebizzinfotech.lib_sans.ImageReadException;
import com.ebizzinfotech.lib_sans.ImageWriteException;

import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

import java.util.List;

public class TiffImageMetadata {

    private final org.apache.sanselan.formats.tiff.TiffImageMetadata mMetadata;

    public TiffImageMetadata(org.apache.sanselan.formats.tiff.TiffImageMetadata metadata) {
        mMetadata = metadata;
    }

    public List getAllFields() throws ImageReadException {
        try {
            return mMetadata.getAllFields();
        } catch (org.apache.sanselan.ImageReadException e) {
            throw new ImageReadException(e.getMessage(), e);
        }
    }

    public TiffOutputSet getOutputSet() throws ImageWriteException {
        try {
            return mMetadata.getOutputSet();
        } catch (org.apache.sanselan.ImageWriteException e) {
            throw new ImageWriteException(e.getMessage(), e);
        }
    }
}
