package com.torvibex.core.image;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the EXIF data of one picture to another: read from the in file or a stream, written to
 * the out file. The orientation is read and written only when asked for, since a picture drawn
 * upright must not be turned again.
 */
public class ExifHelper {

    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_ARTIST, ExifInterface.TAG_COPYRIGHT,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP};

    private final Map<String, String> attributes = new HashMap<>();
    private String inFilePath;
    private String outFilePath;

    public void createInFile(String path) throws IOException {
        inFilePath = path;
    }

    public void createOutFile(String path) throws IOException {
        outFilePath = path;
    }

    public void readExifData() throws IOException {
        readExifData(false);
    }

    public void readExifData(boolean withOrientation) throws IOException {
        read(new ExifInterface(inFilePath), withOrientation);
    }

    public void readExifData(InputStream inputStream) throws IOException {
        read(new ExifInterface(inputStream), false);
    }

    private void read(ExifInterface exif, boolean withOrientation) {
        attributes.clear();
        for (String tag : TAGS) {
            attributes.put(tag, exif.getAttribute(tag));
        }
        if (withOrientation) {
            attributes.put(ExifInterface.TAG_ORIENTATION, exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        }
    }

    /**
     * Writes what was read into the out file; the orientation only when withOrientation is true.
     */
    public void writeExifData(boolean withOrientation) throws IOException {
        ExifInterface exif = new ExifInterface(outFilePath);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            boolean isOrientation = ExifInterface.TAG_ORIENTATION.equals(attribute.getKey());
            if (attribute.getValue() != null && (withOrientation || !isOrientation)) {
                exif.setAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        exif.saveAttributes();
    }
}
