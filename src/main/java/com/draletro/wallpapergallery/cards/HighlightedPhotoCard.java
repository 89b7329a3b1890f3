/*
 * Fills a highlighted-wallpaper card with three things: the image from a URL chosen by quality,
 * the uploader's name and round profile picture, and a title with a date or week line chosen by
 * the record's highlight flag. HighlightedPhotosAdapter creates one card per inflated view and
 * calls setContentFromPhoto on every bind with its shared blur transformation. Nothing set on one
 * bind is cleared on the next, so a branch that sets nothing leaves the previous record's text or
 * image in a recycled view.
 */
package com.draletro.wallpapergallery.cards;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.Date;

public class HighlightedPhotoCard extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtHighlightedText;
    public final TextView txtHighlightedInfo;

    public HighlightedPhotoCard(View v) {
        super(v);
        imageView = v.findViewById(R.id.image);
        imgUserPhoto = v.findViewById(R.id.imgUserPhoto);
        txtUserName = v.findViewById(R.id.txtUserName);
        txtHighlightedText = v.findViewById(R.id.txtHighlightedText);
        // The id R.id.txtHighlightInfo fills the field txtHighlightedInfo; the two names differ,
        // so change both when renaming.
        txtHighlightedInfo = v.findViewById(R.id.txtHighlightInfo);
    }

    public void setContentFromPhoto(WallpaperRecord photo, int position, BlurTransformation mainBlurTransformation) {

        // Only 0, 1 and 2 are handled here, and 0 is used when the key is missing. The values 3
        // and 4, which FavoritePhotoCard accepts, load no image in this card.
        int qualityBrowse = Wallp.prefs.getInt("qualityBrowse", 0);

        switch (qualityBrowse){
            case 0:
                // Each case loads the chosen URL center-cropped with a 500 ms cross-fade and shows
                // the small URL blurred as a thumbnail in the meantime. In case 0 the thumbnail
                // and the main load share the small URL.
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
        }

        // The userId value is what gets shown as the name. When it is null, neither the name nor
        // the profile picture is set.
        String user = photo.userId;

        if(user != null) {
            txtUserName.setText(user);

            RequestBuilder<Drawable> imgUserHigh_quality_req = Glide.with(imgUserPhoto).load(photo.userProfileUrl);
            imgUserHigh_quality_req.transition(DrawableTransitionOptions.withCrossFade(500));
            // circleCrop masks the profile picture to a circle before it reaches the view.
            imgUserHigh_quality_req.circleCrop().into(imgUserPhoto);
        }

        // highlightFlag must not be null, because equalsIgnoreCase is called on it. The match
        // ignores case, so "WallOfTheDay" also selects this branch, and any other flag leaves both
        // text views unchanged.
        if(photo.highlightFlag.equalsIgnoreCase("walloftheday")) {
            txtHighlightedText.setText("Wallpaper of the day");
            // new Date reads createdOn as milliseconds since the epoch. "MM/dd/yyyy" gives a
            // two-digit month and day with a four-digit year.
            txtHighlightedInfo.setText(DateFormat.format("MM/dd/yyyy",new Date(photo.createdOn)).toString());
        }
        else if(photo.highlightFlag.equalsIgnoreCase("wallofthemonth"))
        {
            txtHighlightedText.setText("Wallpaper of the month");
            // "MMMM" yields the full month name in the device locale.
            txtHighlightedInfo.setText(DateFormat.format("MMMM",new Date(photo.createdOn)).toString());
        }
        else if(photo.highlightFlag.equalsIgnoreCase("walloftheweek"))
        {
            txtHighlightedText.setText("Wallpaper of the week");
            // wallOfTheWeek is appended as text, so a value of 12 shows as "Week: 12".
            txtHighlightedInfo.setText("Week: " + photo.wallOfTheWeek);
        }

    }
}
