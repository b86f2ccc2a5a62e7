// A Robolectric shadow of android.renderscript.Allocation, for test runs only (stubs/robolectric is a test source
// root, named in src/test/resources/robolectric.properties). Under Robolectric RenderScript computes nothing, so an
// allocation holds no pixels; this shadow keeps them in Java: createFromBitmap copies the bitmap's pixels (as they
// lie in memory, 4 bytes each for ARGB_8888), ShadowScriptIntrinsicBlur writes its result into the output
// allocation, and copyTo(Bitmap) copies them back into a bitmap of the same size and config. Other uses of an
// allocation are left to Robolectric as they were.
package com.torvibex.robolectric;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.nio.ByteBuffer;

@Implements(Allocation.class)
public class ShadowAllocation {

    private byte[] pixels;
    private int width;
    private int height;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips,
            int usage) {
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, bitmap, mips, usage);
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        ShadowAllocation shadow = Shadow.extract(allocation);
        shadow.setPixels(buffer.array(), bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    /**
     * Copies the kept pixels into the bitmap, mutable or not, as the real allocation does. An allocation that holds
     * none (nothing was written into it) leaves the bitmap as it is.
     */
    @Implementation
    protected void copyTo(Bitmap bitmap) {
        if (pixels == null) return;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height || bitmap.getByteCount() != pixels.length) {
            throw new IllegalArgumentException("Cannot copy " + width + "x" + height + " pixels to a "
                    + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig() + " bitmap");
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    /** The pixels as they lie in the bitmap's memory, or null when none were put in. */
    byte[] getPixels() {
        return pixels;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    void setPixels(byte[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    @ForType(Allocation.class)
    interface AllocationReflector {

        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage);
    }
}
