/*
 * Produces a blurred bitmap by scaling the source to the requested size and running separable box
 * blurs on the packed ARGB pixels. blur scales the source and copies its pixels into one array. It
 * then alternates horizontal and vertical boxBlur calls through a scratch array, so each call
 * reads one buffer and writes the other.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Blurs on the CPU: scales the bitmap to the params' size, then three box-blur passes of the
 * params' radius each way (close to a Gaussian). Radius 0 gives the scaled copy.
 */
public class BlurProcessor {
    public static Bitmap blur(Context context, Bitmap source, BlurParams params) {
        int w = params.width, h = params.height;
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        if (params.radius > 0) {
            int[] temp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                // Horizontal pass: len is w, each row starts at line*w and its pixels are
                // adjacent; the result lands in temp.
                boxBlur(pixels, temp, w, h, params.radius, 1, w);
                // Vertical pass reads temp back into pixels: len is h, columns start at index line
                // and their pixels are w apart, so pixels holds the result after every loop.
                boxBlur(temp, pixels, h, w, params.radius, w, 1);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each line of length len over [i - r, i + r]; lines are lineStep apart, pixels step. */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only real samples, so edge
                // pixels average fewer values; e.g. r=2 at i=0 uses k=0..2 and n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += Color.alpha(c);
                    red += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
                out[base + i * step] = Color.argb(a / n, red / n, g / n, b / n);
            }
        }
    }
}
