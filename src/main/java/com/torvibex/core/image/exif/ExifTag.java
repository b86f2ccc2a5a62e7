package com.torvibex.core.image.exif;

/**
 * One integer EXIF tag value.
 */
public class ExifTag {

    private final Integer value;

    public ExifTag(Integer value) {
        this.value = value;
    }

    /**
     * The value, or defaultValue when the tag holds none.
     */
    public int getValueAsInt(int defaultValue) {
        return value == null ? defaultValue : value;
    }
}
