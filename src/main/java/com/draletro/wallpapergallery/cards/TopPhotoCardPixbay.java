/*
 * Binds an ItemEntity into a top-photo card: the like count, the image picked by the
 * "qualityBrowse" preference with a blurred preview thumbnail, and, when both a user id and a user
 * name are present, the name and round profile picture. Its views and image loading match
 * Top2PhotoCard, apart from the extra position argument and the user-id check. Values are never
 * cleared, so a recycled card keeps any field the next entity does not supply.
 */
package com.draletro.wallpapergallery.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.RequestOptions;
import app.blur.BlurTransformation;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

public class TopPhotoCardPixbay extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtLikes;

    public TopPhotoCardPixbay(View v, View.OnClickListener listener) {
        super(v);
        // Each view is found once here; a layout without one of these ids leaves that field null,
        // and binding then throws.
        imageView = v.findViewById(R.id.image);
        imgUserPhoto = v.findViewById(R.id.imgUserPhoto);
        txtUserName = v.findViewById(R.id.txtUserName);
        txtLikes = v.findViewById(R.id.txtLikes);
    }

    public void setContentFromPhoto(ItemEntity photo, int position, BlurTransformation mainBlurTransformation) {

        // A null like count leaves the text as it was. Otherwise the number becomes its decimal
        // text, so 7 shows as "7".
        if (photo.getLikes() != null)
            txtLikes.setText(photo.getLikes() + "");

        // Read on every bind from the shared Wallp.prefs, with 0 used when the key is absent.
        // Stored values above 2 match no case and load nothing.
        int qualityBrowse = Wallp.prefs.getInt("qualityBrowse", 0);

        switch (qualityBrowse){
            case 0:
                // Each case center-crops the chosen URL with a 500 ms cross-fade, showing the
                // preview URL blurred as a thumbnail until it loads. In case 0 the preview serves
                // as both.
                RequestBuilder<Drawable> rlow_quality_req = Glide.with(imageView).load(photo.getPreviewURL());
                rlow_quality_req.thumbnail(Glide.with(imageView)
                        .load(photo.getPreviewURL())
                        .apply(RequestOptions.bitmapTransform(mainBlurTransformation)));
                RequestBuilder<Drawable> low_quality_req = rlow_quality_req.centerCrop();
                low_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                low_quality_req.into(imageView);
                break;
            case 1:
                // Case 1 uses the webformat URL and case 2 the large image URL.
                RequestBuilder<Drawable> rmid_quality_req = Glide.with(imageView).load(photo.getWebformatURL());
                rmid_quality_req.thumbnail(Glide.with(imageView)
                        .load(photo.getPreviewURL())
                        .apply(RequestOptions.bitmapTransform(mainBlurTransformation)));
                RequestBuilder<Drawable> mid_quality_req = rmid_quality_req.centerCrop();
                mid_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                mid_quality_req.into(imageView);
                break;
            case 2:
                RequestBuilder<Drawable> rhigh_quality_req = Glide.with(imageView).load(photo.getLargeImageURL());
                rhigh_quality_req.thumbnail(Glide.with(imageView)
                        .load(photo.getPreviewURL())
                        .apply(RequestOptions.bitmapTransform(mainBlurTransformation)));
                RequestBuilder<Drawable> high_quality_req = rhigh_quality_req.centerCrop();
                high_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                high_quality_req.into(imageView);
                break;
        }


        // The user block needs a non-null id before the name is even read, so an entity with a
        // name but no id shows no user at all.
        if(photo.getUserId() != null) {

            String user = photo.getUserName();

            if(user != null) {
                txtUserName.setText(user);

                RequestBuilder<Drawable> imgUserHigh_quality_req = Glide.with(imgUserPhoto).load(photo.getUserImageURL());
                imgUserHigh_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
                // circleCrop rounds the profile picture; there is no placeholder, so the view
                // waits empty or stale until Glide delivers.
                imgUserHigh_quality_req.circleCrop().into(imgUserPhoto);
            }
        }


    }
}
