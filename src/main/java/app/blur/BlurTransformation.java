/*
 * Blurs a bitmap for Glide in two stages. It first draws the source into a smaller pooled bitmap,
 * reduced by the sampling factor. It then runs a two-pass stack blur over that bitmap's red, green
 * and blue channels in place. The horizontal pass reads packed pixels and writes separate red,
 * green and blue arrays; the vertical pass reads those arrays and writes packed pixels back,
 * keeping each pixel's alpha. Radius and sampling also feed the disk cache key, equals and
 * hashCode, so instances with equal settings compare equal and hash alike.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class BlurTransformation extends BlurTransformationBase {

    /**
     * Fixed prefix of the disk cache key and the base of hashCode, so changing it changes every
     * key and hash.
     */
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";

    /**
     * Blur radius in pixels of the downscaled bitmap; values below 1 make blur return null.
     */
    public int radius;
    /**
     * Divisor for the width and height, so it must be at least 1; a value of 1 keeps the full
     * size.
     */
    public int sampling;

    public BlurTransformation() {
        // Defaults to a radius of 25 with no downscaling.
        this(25, 1);
    }

    /**
     * @param radius the radius of the blur
     * @param sampling the factor by which the bitmap is scaled down before blurring
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap blur(Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
                          int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division sets the pooled bitmap's size, e.g. 1000x600 with sampling 4 gives
        // 250x150; the returned bitmap stays at this reduced size.
        Bitmap bitmap = pool.get(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        float scale = 1.0F / sampling;
        // Scaling the canvas by 1/sampling makes the whole source, drawn at the origin, fit the
        // smaller bitmap, and bitmap filtering smooths the reduction.
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0.0F, 0.0F, paint);

        int blurRadius = radius;
        // Checked only after the downscaled copy has been drawn; with a radius below 1 the method
        // returns null instead of a bitmap.
        if (blurRadius < 1) {
            return null;
        }

        // stack blur: a horizontal pass followed by a vertical pass
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int pixelCount = w * h;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int maxX = w - 1;
        int maxY = h - 1;
        // The window holds radius pixels on each side plus the centre pixel.
        int stackSize = blurRadius + blurRadius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        int[] neighborIndex = new int[Math.max(w, h)];
        // Each window pixel is weighted radius+1 minus its distance from the centre, so the
        // weights sum to (radius+1) squared, which is what divSum becomes: radius 25 gives
        // stackSize 51 and divSum 26*26 = 676.
        int divSum = stackSize + 1 >> 1;
        divSum = divSum * divSum;
        // A weighted sum is at most 255*divSum, so a table of 256*divSum entries turns every sum
        // into its average by lookup instead of division; radius 25 needs 173056 entries.
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            divTable[i] = i / divSum;
        }
        // Ring buffer of the RGB values currently in the window, reused by both passes.
        int[][] stack = new int[stackSize][3];
        int radiusPlusOne = blurRadius + 1;
        // pixelIndex and rowOffset both equal y*w at the start of each row.
        int pixelIndex = 0;
        int rowOffset = 0;

        for (int y = 0; y < h; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Fills the window for x = 0, clamping positions outside 0..maxX to the edge pixel;
            // entries at or left of the centre start in the out sums, those right of it in the in
            // sums.
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int pixel = pixels[Math.min(maxX, Math.max(i, 0)) + pixelIndex];
                int[] entry = stack[i + blurRadius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(i);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                if (i > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            int stackPointer = blurRadius;
            // Each step writes the average, subtracts the left half to shift every weight down,
            // swaps the leftmost entry for the pixel radius+1 to the right, adds the right half,
            // then moves the new centre from the in sums to the out sums.
            for (int x = 0; x < w; x++) {
                red[pixelIndex] = divTable[rSum];
                green[pixelIndex] = divTable[gSum];
                blue[pixelIndex] = divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // This ring slot holds the pixel leaving on the left and is overwritten with the
                // incoming one.
                int[] entry = stack[(stackPointer - blurRadius + stackSize) % stackSize];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                // The clamped right neighbour depends only on x, so it is computed on the first
                // row and reused for every later row.
                if (y == 0) {
                    neighborIndex[x] = Math.min(x + blurRadius + 1, maxX);
                }
                int pixel = pixels[rowOffset + neighborIndex[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % stackSize;
                entry = stack[stackPointer % stackSize];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                pixelIndex++;
            }
            rowOffset += w;
        }

        // The same sliding window runs down each column, reading the horizontal results and
        // writing packed pixels back.
        for (int x = 0; x < w; x++) {
            int i = -blurRadius;
            // rowPos starts radius rows above the top, and Math.max clamps those reads to row 0.
            int rowPos = i * w;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            for (; i <= blurRadius; i++) {
                int index = Math.max(0, rowPos) + x;
                int[] entry = stack[i + blurRadius];
                entry[0] = red[index];
                entry[1] = green[index];
                entry[2] = blue[index];
                int weight = radiusPlusOne - Math.abs(i);
                rSum += red[index] * weight;
                gSum += green[index] * weight;
                bSum += blue[index] * weight;
                if (i > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                // Stops advancing at the last row, so a window taller than the image repeats row
                // maxY; with h 3 and radius 2 the window reads rows 0, 0, 0, 1, 2.
                if (i < maxY) {
                    rowPos += w;
                }
            }
            int stackPointer = blurRadius;
            int columnIndex = x;
            for (int y = 0; y < h; y++) {
                // keep the alpha channel, replace the colour channels
                pixels[columnIndex] = pixels[columnIndex] & ~0xffffff | divTable[rSum] << 16
                        | divTable[gSum] << 8 | divTable[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] entry = stack[(stackPointer - blurRadius + stackSize) % stackSize];
                rOutSum -= entry[0];
                gOutSum -= entry[1];
                bOutSum -= entry[2];
                // The clamped lower row, already multiplied by w, depends only on y, so it is
                // computed in the first column and reused; neighborIndex is sized max(w, h) to
                // serve both passes.
                if (x == 0) {
                    neighborIndex[y] = Math.min(y + radiusPlusOne, maxY) * w;
                }
                int index = neighborIndex[y] + x;
                entry[0] = red[index];
                entry[1] = green[index];
                entry[2] = blue[index];
                rInSum += entry[0];
                gInSum += entry[1];
                bInSum += entry[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % stackSize;
                entry = stack[stackPointer];
                rOutSum += entry[0];
                gOutSum += entry[1];
                bOutSum += entry[2];
                rInSum -= entry[0];
                gInSum -= entry[1];
                bInSum -= entry[2];
                columnIndex += w;
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is the ID directly followed by radius and sampling.
        messageDigest.update((ID + radius + sampling).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same two fields that hashCode uses, keeping equals consistent with it.
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Radius 25 and sampling 1 add 25010 to the ID's hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
