/*
 * Runs as a Glide bitmap transformation. It checks the requested size, replaces the original-size
 * marker with the source's own dimensions, and passes the bitmap and Glide's bitmap pool to the
 * subclass's blur. Because transform is final, subclasses only supply blur. When blur hands back
 * the same bitmap, the original resource is returned; any other bitmap is wrapped with the pool.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

/**
 * Applies a blur transformation to bitmaps.
 */
public abstract class BlurTransformationBase implements Transformation<Bitmap> {

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource,
                             int outWidth, int outHeight) {
        // Accepts positive sizes or Integer.MIN_VALUE, Glide's original-size marker; anything else
        // throws.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: "
                            + outWidth + " or height: " + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool mBitmapPool = Glide.get(context).getBitmapPool();

        Bitmap source = resource.get();

        // use given size if it is defined, else use the size of the original bitmap
        int targetWidth = (outWidth == Integer.MIN_VALUE) ? source.getWidth() : outWidth;
        int targetHeight = (outHeight == Integer.MIN_VALUE) ? source.getHeight() : outHeight;

        Bitmap blurred = blur(context.getApplicationContext(), mBitmapPool, source, targetWidth,
                targetHeight);

        // obtain ties the new bitmap to the pool so Glide can reuse it once the resource is
        // released.
        return source.equals(blurred) ? resource : BitmapResource.obtain(blurred, mBitmapPool);
    }

    protected abstract Bitmap blur(Context context, BitmapPool pool, Bitmap toTransform,
                                   int outWidth, int outHeight);
}
