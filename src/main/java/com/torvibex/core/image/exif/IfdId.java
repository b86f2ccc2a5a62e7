/*
 * Numbers the five exif directories from zero; TYPE_IFD_COUNT holds their count.
 */
package com.torvibex.core.image.exif;

/**
 * Definition of exifData directories.
 */
public interface IfdId {

	int TYPE_IFD_0 = 0;
	int TYPE_IFD_1 = 1;
	int TYPE_IFD_EXIF = 2;
	int TYPE_IFD_INTEROPERABILITY = 3;
	int TYPE_IFD_GPS = 4;
	int TYPE_IFD_COUNT = 5;

}
