// A Robolectric shadow of android.renderscript.ScriptIntrinsicBlur, for test runs only (stubs/robolectric is a test
// source root, named in src/test/resources/robolectric.properties). Under Robolectric the intrinsic computes nothing
// (nothing is written to the output); this shadow blurs for real, in Java: a Gaussian blur of the set radius, one
// pass across and one down, of each of the 4 bytes of every pixel (premultiplied, as the intrinsic takes them), the
// edge pixels repeated past the border. Pixels come from and go to ShadowAllocation.
package com.torvibex.robolectric;

import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {

    private static final int CHANNELS = 4;

    /** The intrinsic's own default. */
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25): " + radius);
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        if (input == null) throw new IllegalStateException("The input allocation is not set");
        ShadowAllocation in = Shadow.extract(input);
        byte[] source = in.getPixels();
        if (source == null) throw new IllegalStateException("The input allocation holds no pixels");
        ShadowAllocation out = Shadow.extract(output);
        out.setPixels(blur(source, in.getWidth(), in.getHeight(), radius), in.getWidth(), in.getHeight());
    }

    static byte[] blur(byte[] pixels, int width, int height, float radius) {
        float[] kernel = gaussianKernel(radius);
        int reach = kernel.length / 2;
        float[] across = new float[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < CHANNELS; c++) {
                    float sum = 0;
                    for (int k = -reach; k <= reach; k++) {
                        int sx = Math.min(width - 1, Math.max(0, x + k));
                        sum += kernel[k + reach] * (pixels[(y * width + sx) * CHANNELS + c] & 0xFF);
                    }
                    across[(y * width + x) * CHANNELS + c] = sum;
                }
            }
        }
        byte[] result = new byte[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < CHANNELS; c++) {
                    float sum = 0;
                    for (int k = -reach; k <= reach; k++) {
                        int sy = Math.min(height - 1, Math.max(0, y + k));
                        sum += kernel[k + reach] * across[(sy * width + x) * CHANNELS + c];
                    }
                    result[(y * width + x) * CHANNELS + c] = (byte) Math.min(255, Math.round(sum));
                }
            }
        }
        return result;
    }

    /** Reaches ceil(radius) pixels each way; sigma grows with the radius. Sums to 1. */
    private static float[] gaussianKernel(float radius) {
        int reach = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * reach + 1];
        float total = 0;
        for (int k = -reach; k <= reach; k++) {
            kernel[k + reach] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
            total += kernel[k + reach];
        }
        for (int i = 0; i < kernel.length; i++) kernel[i] /= total;
        return kernel;
    }
}
