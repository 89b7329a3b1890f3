package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

import b.b.a.o.m.w;

/**
 * Applies a blur transformation to bitmaps.
 */
public abstract class BlurTransformationBase implements b.b.a.o.k<Bitmap> {

    /**
     * Blurs at the requested size and wraps the result with the pool. If blur hands back the
     * source bitmap itself, the original resource is returned unchanged.
     */
    @Override
    public final w<Bitmap> a(Context context, w<Bitmap> resource,
                             int outWidth, int outHeight) {
        if (!b.b.a.u.j.a(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: "
                            + outWidth + " or height: " + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        b.b.a.o.m.b0.d_2 mBitmapPool = b.b.a.c_2.b(context).b_4;

        Bitmap source = resource.get();

        // use given size if it is defined, else use the size of the original bitmap
        int targetWidth = (outWidth == Integer.MIN_VALUE) ? source.getWidth() : outWidth;
        int targetHeight = (outHeight == Integer.MIN_VALUE) ? source.getHeight() : outHeight;

        Bitmap blurred = blur(context.getApplicationContext(), mBitmapPool, source, targetWidth,
                targetHeight);

        return source.equals(blurred) ? resource : b.b.a.o.o.b.d_2.a(blurred, mBitmapPool);
    }

    /**
     * Subclasses return a new bitmap, or toTransform itself to leave the resource as is. A size of
     * Integer.MIN_VALUE has already been replaced by the source size.
     */
    protected abstract Bitmap blur(Context context, b.b.a.o.m.b0.d_2 pool, Bitmap toTransform,
                                   int outWidth, int outHeight);
}
