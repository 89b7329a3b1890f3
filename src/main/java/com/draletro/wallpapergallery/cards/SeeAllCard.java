package com.draletro.wallpapergallery.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a.c_2;
import b.b.a.j;
import b.b.a.s.f_2;
import app.gallery.core.transform.BlurTransformation;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

/**
 * Cell for the see-all list showing image, likes, author name and avatar.
 */
public class SeeAllCard extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ImageView imgUserPhoto;
    public final TextView txtUserName;
    public final TextView txtLikes;

    /**
     * The listener is accepted but not stored; clicks are wired by the adapter.
     */
    public SeeAllCard(View v, View.OnClickListener listener) {
        super(v);
        imageView = v.findViewById(R.id.image);
        imgUserPhoto = v.findViewById(R.id.imgUserPhoto);
        txtUserName = v.findViewById(R.id.txtUserName);
        txtLikes = v.findViewById(R.id.txtLikes);
    }

    public void setContentFromPhoto(ItemEntity photo, int position, BlurTransformation mainBlurTransformation) {

        // Likes stay as last shown in a recycled view when the count is null.
        if (photo.getLikes() != null)
            txtLikes.setText(photo.getLikes() + "");

        int qualityBrowse = Wallp.prefs.getInt("qualityBrowse", 0);

        // Preview serves as both the image and blurred placeholder at 0; 1 and 2 load web-format
        // or large; other values load nothing.
        switch (qualityBrowse){
            case 0:
                b.b.a.j rlow_quality_req = b.b.a.c_2.a(imageView).a(photo.getPreviewURL());
                rlow_quality_req.I = c_2.a(imageView)
                        .a(photo.getPreviewURL())
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j low_quality_req = (b.b.a.j) rlow_quality_req.b();
                low_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                low_quality_req.a(imageView);
                break;
            case 1:
                b.b.a.j rmid_quality_req = c_2.a(imageView).a(photo.getWebformatURL());
                rmid_quality_req.I = c_2.a(imageView)
                        .a(photo.getPreviewURL())
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j mid_quality_req = (b.b.a.j) rmid_quality_req.b();
                mid_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                mid_quality_req.a(imageView);
                break;
            case 2:
                b.b.a.j rhigh_quality_req = c_2.a(imageView).a(photo.getLargeImageURL());
                rhigh_quality_req.I = c_2.a(imageView)
                        .a(photo.getPreviewURL())
                        .a(f_2.a(mainBlurTransformation));
                b.b.a.j high_quality_req = (b.b.a.j) rhigh_quality_req.b();
                high_quality_req.a(b.b.a.o.o.d.c_2.a(500));
                high_quality_req.a(imageView);
                break;
        }


        String user = photo.getUserName();

        // With no user name, name and avatar keep a recycled view's previous content.
        if(user != null) {
            txtUserName.setText(user);

            b.b.a.j imgUserHigh_quality_req = (b.b.a.j) ((b.b.a.j) c_2.a(imgUserPhoto)
                    .a(photo.getUserImageURL())
                    .a(R.drawable.shimmer_profile)).a();
            imgUserHigh_quality_req.a(b.b.a.o.o.d.c_2.a(500));
            imgUserHigh_quality_req.a(imgUserPhoto);
        }
    }
}
