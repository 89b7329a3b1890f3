/*
 * Binds one favorite wallpaper record into a card's image view, choosing which of the record's
 * URLs to load from the stored "qualityBrowse" preference. The adapter creates one card per
 * inflated view and calls setContentFromPhoto on each bind, passing a shared blur transformation
 * that is used for the placeholder thumbnail. Glide ties each load to the image view, so a rebind
 * replaces the earlier request for that view.
 */
package com.draletro.wallpapergallery.cards;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.RequestOptions;
import app.storage.WallpaperRecord;
import app.blur.BlurTransformation;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;

public class FavoritePhotoCard extends RecyclerView.ViewHolder {

    /**
     * Looked up once in the constructor from R.id.image, so the card layout must contain that id;
     * otherwise this stays null and binding throws.
     */
    public final ImageView imageView;

    public FavoritePhotoCard(View v) {
        super(v);
        imageView = v.findViewById(R.id.image);
    }

    /**
     * The preference is read again on every bind, so a change to qualityBrowse takes effect as
     * cards scroll back into view, without rebuilding the adapter.
     */
    public void setContentFromPhoto(WallpaperRecord photo, int position, BlurTransformation mainBlurTransformation) {

        // A missing key falls back to 0, the small URL. Values outside 0 to 4 match no case and
        // leave the view with whatever image it already held.
        int qualityBrowse = Wallp.prefs.getInt("qualityBrowse", 0);

        switch (qualityBrowse){
            case 0:
                // Cases 0 to 2 share one pattern: the chosen URL is the main load, the small URL
                // passed through the blur shows as a thumbnail until the main image arrives, and
                // the result is center-cropped and fades in over 500 ms. In case 0 both loads use
                // the small URL, so the blurred copy appears first and the sharp one replaces it.
                RequestBuilder<Drawable> rlow_quality_req = Glide.with(imageView).load(photo.photoUrlSmall);
                rlow_quality_req.thumbnail(Glide.with(imageView)
                        .load(photo.photoUrlSmall)
                        .apply(RequestOptions.bitmapTransform(mainBlurTransformation)));
                RequestBuilder<Drawable> low_quality_req = rlow_quality_req.centerCrop();
                low_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                low_quality_req.into(imageView);
                break;
            case 1:
                RequestBuilder<Drawable> rmid_quality_req = Glide.with(imageView).load(photo.photoUrlRegular);
                rmid_quality_req.thumbnail(Glide.with(imageView)
                        .load(photo.photoUrlSmall)
                        .apply(RequestOptions.bitmapTransform(mainBlurTransformation)));
                RequestBuilder<Drawable> mid_quality_req = rmid_quality_req.centerCrop();
                mid_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                mid_quality_req.into(imageView);
                break;
            case 2:
                RequestBuilder<Drawable> rhigh_quality_req = Glide.with(imageView).load(photo.photoUrlFull);
                rhigh_quality_req.thumbnail(Glide.with(imageView)
                        .load(photo.photoUrlSmall)
                        .apply(RequestOptions.bitmapTransform(mainBlurTransformation)));
                RequestBuilder<Drawable> high_quality_req = rhigh_quality_req.centerCrop();
                high_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                high_quality_req.into(imageView);
                break;
            // Cases 3 and 4 load the thumb and raw URLs directly with only the fade. They get no
            // blurred preview and no center crop, so the image keeps the view's own scale type.
            case 3:
                RequestBuilder<Drawable> thumb_quality_req = Glide.with(imageView).load(photo.photoUrlThumb);
                thumb_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                thumb_quality_req.into(imageView);
                break;
            case 4:
                RequestBuilder<Drawable> raw_quality_req = Glide.with(imageView).load(photo.photoUrlRaw);
                raw_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                raw_quality_req.into(imageView);
                break;
        }

    }
}
