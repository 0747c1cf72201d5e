// Wrapper over org.apache.sanselan (Apache Sanselan 0.97-incubator): the type of the metadata
// that Sanselan.getMetadata returns; JPEG metadata is a JpegImageMetadata.
package com.ebizzinfotech.lib_sans.common;

public interface IImageMetadata {
}
