package com.draletro.wallpapergallery.cards;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a.c_2;
import b.b.a.j;
import b.b.a.s.f_2;
import app.storage.WallpaperRecord;
import app.gallery.core.transform.BlurTransformation;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;

import java.util.Date;

/**
 * Card for a featured wallpaper, with author and a label chosen by its highlight flag.
 */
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
        txtHighlightedInfo = v.findViewById(R.id.txtHighlightInfo);
    }

    public void setContentFromPhoto(WallpaperRecord photo, int position, BlurTransformation mainBlurTransformation) {

        int qualityBrowse = Wallp.prefs.getInt("qualityBrowse", 0);

        // Only levels 0 to 2 are handled here; 3 and 4, which the favorite card supports, load no
        // image.
        switch (qualityBrowse){
            case 0:
                b.b.a.j rlow_quality_req = b.b.a.c_2.a(imageView).a(photo.photoUrlSmall);
                rlow_quality_req.I = b.b.a.c_2.a(imageView)
                        .a(photo.photoUrlSmall)
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j low_quality_req = (b.b.a.j) rlow_quality_req.b();
                low_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                low_quality_req.a(imageView);
                break;
            case 1:
                b.b.a.j rmid_quality_req = c_2.a(imageView).a(photo.photoUrlRegular);
                rmid_quality_req.I = c_2.a(imageView)
                        .a(photo.photoUrlSmall)
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j mid_quality_req = (b.b.a.j) rmid_quality_req.b();
                mid_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                mid_quality_req.a(imageView);
                break;
            case 2:
                b.b.a.j rhigh_quality_req = c_2.a(imageView).a(photo.photoUrlFull);
                rhigh_quality_req.I = c_2.a(imageView)
                        .a(photo.photoUrlSmall)
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j high_quality_req = (b.b.a.j) rhigh_quality_req.b();
                high_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                high_quality_req.a(imageView);
                break;
        }

        String user = photo.userId;

        // Without a user id, the name and avatar keep whatever a recycled view last showed.
        if(user != null) {
            txtUserName.setText(user);

            b.b.a.j imgUserHigh_quality_req = c_2.a(imgUserPhoto).a(photo.userProfileUrl);
            imgUserHigh_quality_req.a(b.b.a.o.o.d.c_2.a(500));
            ((b.b.a.j) imgUserHigh_quality_req.a()).a(imgUserPhoto);
        }

        // highlightFlag must be non-null or this throws; matching ignores case, and unknown flags
        // leave both texts unchanged.
        if(photo.highlightFlag.equalsIgnoreCase("walloftheday")) {
            txtHighlightedText.setText("Wallpaper of the day");
            // createdOn is treated as epoch milliseconds.
            txtHighlightedInfo.setText(DateFormat.format("MM/dd/yyyy",new Date(photo.createdOn)).toString());
        }
        else if(photo.highlightFlag.equalsIgnoreCase("wallofthemonth"))
        {
            txtHighlightedText.setText("Wallpaper of the month");
            txtHighlightedInfo.setText(DateFormat.format("MMMM",new Date(photo.createdOn)).toString());
        }
        else if(photo.highlightFlag.equalsIgnoreCase("walloftheweek"))
        {
            txtHighlightedText.setText("Wallpaper of the week");
            txtHighlightedInfo.setText("Week: " + photo.wallOfTheWeek);
        }

    }
}
