/*
 * Shows one wallpaper full screen with four floating buttons to favourite, download, share and set
 * it as wallpaper. onCreate picks the data source from intent extras: a stored row loaded by id
 * into wallpaperRecord, or a browse ItemEntity kept in item. onClick tests whether item is null to
 * decide which URL fields to use. Favourite taps write to WallsContentProvider and keep
 * isFavorited, isHighlighted and favoriteId in step with the stored row. downloadImage enqueues
 * the file through the shared DownloadHelper and records downloadId and the pending action. The
 * receiver, registered only between onResume and onPause, then matches the completion broadcast,
 * scans the file and either shows a toast or hands it to setAsWallpaper.
 */
package com.draletro.wallpapergallery.activities;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.draletro.wallpapergallery.utils.AppHelper;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.transition.Transition;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.wallpaperdialog.WallpaperDialogFragment;
import app.download.DownloadHelper;
import app.blur.BlurTransformation;
import app.storage.WallDatabaseHelper;
import app.storage.WallpaperRecord;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.data.WallsContentProvider;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

import java.io.File;
import java.util.Date;

/**
 * Acts as the click listener for the four action buttons and the user details row, so onClick
 * dispatches on the clicked view's id.
 */
public class DetailsActivity
extends AppCompatActivity
implements View.OnClickListener {
    public RelativeLayout userDetailsView;
    public RelativeLayout likesView;
    /**
     * Each rotate Animation is loaded once in onCreate and one instance is started on all four
     * buttons.
     */
    public Animation rotateForwardAnimation;
    public Animation rotateBackwardAnimation;
    /**
     * Holds 0 for a plain download and 1 for set-as-wallpaper. The receiver reads it when the
     * completion broadcast arrives, to choose between a toast and the wallpaper flow.
     */
    public int pendingAction;
    /**
     * Id of the most recent DownloadManager request, or -1 when the helper had no manager. Only
     * this one id is tracked, so a second request replaces the first and later completions of the
     * first are ignored.
     */
    public long downloadId;
    /**
     * Progress dialog, created only for the wallpaper action and dismissed by the receiver or
     * cancelled by the user.
     */
    public WallpaperDialogFragment downloadDialog;
    /**
     * Set only when the activity opens on a browse item. In the stored-row modes it stays null,
     * which onClick uses to switch to wallpaperRecord.
     */
    public ItemEntity item;
    public FloatingActionButton downloadButton;
    public FloatingActionButton wallpaperButton;
    public FloatingActionButton shareButton;
    public FloatingActionButton favoriteButton;
    public TextView descriptionText;
    public ImageView photoImage;
    public ImageView userPhoto;
    public TextView userNameText;
    public TextView likesText;
    public BlurTransformation blurTransform;
    /**
     * Loaded by id in the favourite and highlight modes. The browse mode never assigns it and
     * keeps its lookup result in a local instead.
     */
    public WallpaperRecord wallpaperRecord;
    public LinearLayout highlightView;
    public TextView highlightedText;
    public TextView highlightInfo;
    public String photoUrl = "";
    public boolean isFavorited = false;
    /**
     * Base button colour. onCreate darkens it with scaleColor before using it as the tint of all
     * four buttons.
     */
    public String highlightColor = "#348af7";
    /**
     * The _id of the provider row that the favourite button updates or deletes, or -1 while no row
     * is known for this photo.
     */
    public int favoriteId = -1;
    /**
     * True when the stored row carries a highlight flag. The favourite button then only switches
     * the row's flag instead of deleting or inserting a row.
     */
    public boolean isHighlighted = false;
    /**
     * The action string is the value of DownloadManager.ACTION_DOWNLOAD_COMPLETE. The filter is
     * registered with the receiver in onResume.
     */
    public IntentFilter downloadCompleteFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // The key is the value of DownloadManager.EXTRA_DOWNLOAD_ID. A broadcast without it
            // yields -1, and a broadcast for any other download fails the comparison and is
            // ignored.
            long completedId = intent.getLongExtra("extra_download_id", -1L);
            if (DetailsActivity.this.downloadId == completedId) {
                DownloadHelper helper = DownloadHelper.getInstance(DetailsActivity.this);
                long id = DetailsActivity.this.downloadId;
                // The cursor is kept only when the helper has a manager and the query returns a
                // row positioned on its first entry. Every other case leaves cursor null, so the
                // status step below is skipped.
                DownloadManager downloadManager = helper.downloadManager;
                Cursor cursor;
                if (downloadManager != null) {
                    cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
                    if (cursor != null) {
                        // An empty cursor is closed here before it is dropped, because the close
                        // after the status step only runs for a kept cursor.
                        if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                            cursor.close();
                            cursor = null;
                        }
                    } else {
                        cursor = null;
                    }
                } else {
                    cursor = null;
                }
                if (cursor != null) {
                    // Compares against status 1 as DownloadHelper reports it. For any other status
                    // the scan, wallpaper and toast steps are skipped, but the cursor is still
                    // closed.
                    if (DownloadHelper.getInstance(DetailsActivity.this).getDownloadStatus(cursor) == 1) {
                        File file = new File(DownloadHelper.getInstance(DetailsActivity.this).getFilePath(DetailsActivity.this.downloadId));
                        // The authority must name a FileProvider of this app. getUriForFile throws
                        // IllegalArgumentException when the file lies outside the provider's
                        // configured paths.
                        Uri uri = FileProvider.getUriForFile(DetailsActivity.this, "com.draletro.wallpapergallery.fileprovider", file);
                        // Asks the media scanner to index the new file so other apps can see the
                        // image.
                        DetailsActivity.this.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        if (DetailsActivity.this.pendingAction == 1) {
                            DetailsActivity.this.setAsWallpaper(uri);
                            WallpaperDialogFragment wallpaperDialogFragment = DetailsActivity.this.downloadDialog;
                            if (wallpaperDialogFragment != null) {
                                // The flag is set on the dialog before the dismissal at the end of
                                // onReceive.
                                wallpaperDialogFragment.suppressCallback = true;
                            }
                        } else {
                            Toast.makeText(DetailsActivity.this, "Download finished", 0).show();
                        }
                    }
                    cursor.close();
                }
                // For the wallpaper action the dialog is dismissed on any completion whose id
                // matches. This happens even when no cursor row was found or the status was not 1.
                if (DetailsActivity.this.pendingAction == 1) {
                    DialogFragment dialog = DetailsActivity.this.downloadDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Multiplies each colour channel by factor and rounds, keeping alpha. For the default #348af7
     * at 0.8, the channels 52, 138 and 247 become 42, 110 and 198, and alpha stays 255.
     */
    public static int scaleColor(int color, float factor) {
        int alpha = Color.alpha(color);
        int red = Math.round(Color.red(color) * factor);
        int green = Math.round(Color.green(color) * factor);
        int blue = Math.round(Color.blue(color) * factor);
        // The clamp matters only for factors above 1. For example, 200 at 1.5 would give 300 and
        // is capped to 255.
        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

    /**
     * Animates the card's radius property, through CardView.setRadius, down to 0 over 50 ms. It is
     * called once, when the first shared-element enter transition ends.
     */
    public static void shrinkCardRadius(DetailsActivity detailsActivity) {
        CardView cardView = (CardView)detailsActivity.findViewById(R.id.card);
        ObjectAnimator.ofFloat(cardView, "radius", new float[]{0.0f}).setDuration(50L).start();
    }

    @Override
    public void onBackPressed() {
        // Defers the real back navigation: the hide animation's end listener performs it once the
        // buttons have rotated out.
        this.animateActionButtons(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFavorite: {
                // Removing the favourite: a highlighted row is kept and its flag is reset to
                // walloftheday, so the row stays stored. Any other row is deleted by _id. The icon
                // returns to the outline in both cases.
                if (this.isFavorited) {
                    if (this.isHighlighted) {
                        ContentValues values = new ContentValues();
                        values.put("flag", "walloftheday");
                        WallpaperRecord.updateWall(values, this.favoriteId, this);
                        this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                    } else {
                        int id = this.favoriteId;
                        // favoriteId is an int, so the selection is a plain numeric comparison.
                        // With -1 it matches no row.
                        this.getContentResolver().delete(WallsContentProvider.CONTENT_URI, "_id=" + id, null);
                        this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                    }
                    Toast.makeText(this, "Wallpaper removed from favorite list !!", 1).show();
                    this.isFavorited = false;
                    break;
                }
                // Adding the favourite: a highlighted row has its flag switched back, a
                // favourite-mode row is inserted again, and a browse item is turned into a new
                // row.
                if (this.isHighlighted) {
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite_done);
                    ContentValues values = new ContentValues();
                    values.put("flag", "favorite");
                    // Reuses the existing row id, so no new row is created for a highlighted
                    // wallpaper.
                    WallpaperRecord.updateWall(values, this.favoriteId, this);
                } else if (this.item == null) {
                    // Favourite mode: the first tap deleted the stored row, so it is stored again.
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite_done);
                    this.wallpaperRecord.flag = "favorite";
                    this.favoriteId = WallpaperRecord.insertWall(this.wallpaperRecord, this).id;
                } else {
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite_done);
                    // Builds a new row from the browse item. The week, day and month counters are
                    // zero, the collection id is empty and createdOn is the current time in
                    // milliseconds.
                    WallpaperRecord record = new WallpaperRecord();
                    record.collectionId = "";
                    record.createdOn = System.currentTimeMillis();
                    record.wallOfTheWeek = 0;
                    record.wallOfTheDay = 0;
                    record.wallOfTheMonth = 0;
                    if (this.item != null && this.item.getTags() != null) {
                        record.description = this.item.getTags();
                    }
                    record.flag = "favorite";
                    // This branch is reached only in browse mode, where item is set; onCreate
                    // finishes the activity when it is null.
                    record.photoId = this.item.getId().toString();
                    record.title = this.item.getId().toString();
                    // The URL columns are filled as follows: full and raw from the large image,
                    // regular from webformat, and small and thumb from the preview. The quality
                    // settings read the row with the same mapping (0 small, 1 regular, 2 full), so
                    // a stored row loads the same image as the browse item did.
                    record.photoUrlFull = this.item.getLargeImageURL();
                    record.photoUrlRaw = this.item.getLargeImageURL();
                    record.photoUrlRegular = this.item.getWebformatURL();
                    record.photoUrlSmall = this.item.getPreviewURL();
                    record.photoUrlThumb = this.item.getPreviewURL();
                    // The user id and avatar URL are copied only when the item has a user name.
                    // Otherwise those columns stay unset.
                    if (this.item.getUserName() != null) {
                        record.userId = this.item.getUserName();
                        record.userProfileUrl = this.item.getUserImageURL();
                    }
                    WallpaperRecord.insertWall(record, this);
                    // favoriteId is read from record.id after the insert, so a second tap can
                    // delete this new row.
                    this.favoriteId = record.id;
                }
                this.isFavorited = true;
                Toast.makeText(this, "Wallpaper added to favorite list !!", 1).show();
                break;
            }
            case R.id.btnDownload: {
                // Browse mode takes its URLs from item, favourite or not; favourite and highlight
                // modes take them from the stored wallpaperRecord.
                if (this.item != null) {
                    // When AppHelper reports no storage permission, the click does nothing
                    // further.
                    if (!AppHelper.hasStoragePermission(this)) break;
                    // pendingAction is set before the request so the completion broadcast is
                    // handled as a plain download.
                    this.pendingAction = 0;
                    // qualityDownload selects the URL: 0 gives the preview, 1 webformat and 2 the
                    // large image. Any other value starts nothing.
                    int quality = Wallp.prefs.getInt("qualityDownload", 0);
                    if (quality != 0) {
                        if (quality == 1) {
                            this.downloadImage(this.item.getWebformatURL(), 0, String.valueOf(this.item.getId()));
                            break;
                        }
                        if (quality != 2) break;
                        this.downloadImage(this.item.getLargeImageURL(), 0, String.valueOf(this.item.getId()));
                        break;
                    }
                    this.downloadImage(this.item.getPreviewURL(), 0, String.valueOf(this.item.getId()));
                    break;
                }
                // Stored-row mode uses the same quality mapping on the record's small, regular and
                // full URLs, and does nothing when no record was loaded.
                if (!AppHelper.hasStoragePermission(this)) break;
                if (this.wallpaperRecord == null) break;
                this.pendingAction = 0;
                int quality = Wallp.prefs.getInt("qualityDownload", 0);
                if (quality != 0) {
                    if (quality == 1) {
                        this.downloadImage(this.wallpaperRecord.photoUrlRegular, 0, this.wallpaperRecord.photoId);
                        break;
                    }
                    if (quality != 2) break;
                    this.downloadImage(this.wallpaperRecord.photoUrlFull, 0, this.wallpaperRecord.photoId);
                    break;
                }
                this.downloadImage(this.wallpaperRecord.photoUrlSmall, 0, this.wallpaperRecord.photoId);
                break;
            }
            case R.id.btnShare: {
                if (this.item != null) {
                    // Shares only the image URL as plain text through a chooser. 32768 is
                    // Intent.FLAG_ACTIVITY_CLEAR_TASK.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.addFlags(32768);
                    intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.unsplash_image));
                    intent.putExtra("android.intent.extra.TEXT", this.item.getLargeImageURL());
                    this.startActivity(Intent.createChooser(intent, this.getString(R.string.share_via)));
                    break;
                }
                // The stored-row branch shares photoUrlRegular, while the browse branch above
                // shares the large image URL.
                if (this.wallpaperRecord == null) break;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.addFlags(32768);
                intent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.unsplash_image));
                intent.putExtra("android.intent.extra.TEXT", this.wallpaperRecord.photoUrlRegular);
                this.startActivity(Intent.createChooser(intent, this.getString(R.string.share_via)));
                break;
            }
            case R.id.btnWallpaper: {
                if (this.item != null) {
                    if (!AppHelper.hasStoragePermission(this)) break;
                    // Marks the request as a wallpaper action so the receiver applies the file
                    // instead of showing a toast.
                    this.pendingAction = 1;
                    // The wallpaper action reads its own preference, qualityWallpaper, with the
                    // same 0/1/2 mapping as downloads. downloadImage picks the file-name suffix
                    // from that same key.
                    int quality = Wallp.prefs.getInt("qualityWallpaper", 0);
                    if (quality != 0) {
                        if (quality == 1) {
                            this.downloadImage(this.item.getWebformatURL(), 1, String.valueOf(this.item.getId()));
                            break;
                        }
                        if (quality != 2) break;
                        this.downloadImage(this.item.getLargeImageURL(), 1, String.valueOf(this.item.getId()));
                        break;
                    }
                    this.downloadImage(this.item.getPreviewURL(), 1, String.valueOf(this.item.getId()));
                    break;
                }
                if (!AppHelper.hasStoragePermission(this)) break;
                if (this.wallpaperRecord == null) break;
                this.pendingAction = 1;
                int quality = Wallp.prefs.getInt("qualityWallpaper", 0);
                if (quality != 0) {
                    if (quality == 1) {
                        this.downloadImage(this.wallpaperRecord.photoUrlRegular, 1, this.wallpaperRecord.photoId);
                        break;
                    }
                    if (quality != 2) break;
                    this.downloadImage(this.wallpaperRecord.photoUrlFull, 1, this.wallpaperRecord.photoId);
                    break;
                }
                this.downloadImage(this.wallpaperRecord.photoUrlSmall, 1, this.wallpaperRecord.photoId);
                break;
            }
            // Taps on the user details row reach this case and end without any action.
            case R.id.viewTopUserDetails: {
            }
        }
    }

    @Override
    @SuppressLint(value={"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        // The light theme is applied before super.onCreate and setContentView so the inflated
        // views use it. The preference defaults to dark.
        if (!Wallp.prefs.getBoolean("isDarkTheme", true)) {
            this.setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_details);
        // 512 is WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, which lets the window content
        // extend beyond the screen decorations.
        this.getWindow().setFlags(512, 512);
        // One blur transform is shared by every thumbnail request below.
        this.blurTransform = new BlurTransformation(10, 3);
        this.highlightView = (LinearLayout)this.findViewById(R.id.viewHighlight);
        // The highlight banner stays hidden except in the highlight mode, which shows it.
        this.highlightView.setVisibility(8);
        this.highlightedText = (TextView)this.findViewById(R.id.txtHighlightedText);
        this.highlightInfo = (TextView)this.findViewById(R.id.txtHighlightInfo);
        this.likesView = (RelativeLayout)this.findViewById(R.id.viewLikes);
        this.userDetailsView = (RelativeLayout)this.findViewById(R.id.viewTopUserDetails);
        this.userDetailsView.setOnClickListener(this);
        this.rotateForwardAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_rotate_forward);
        this.rotateBackwardAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_rotate_backward);
        FrameLayout frameLayout = (FrameLayout)this.findViewById(R.id.viewTopGradient);
        this.photoImage = (ImageView)this.findViewById(R.id.image);
        this.userPhoto = (ImageView)this.findViewById(R.id.imgUserPhoto);
        this.userNameText = (TextView)this.findViewById(R.id.txtUserName);
        this.descriptionText = (TextView)this.findViewById(R.id.txtPhotoDescription);
        this.likesText = (TextView)this.findViewById(R.id.txtLikes);
        LinearLayout bottomPhotoView = (LinearLayout)this.findViewById(R.id.viewBottomPhoto);
        this.downloadButton = (FloatingActionButton)this.findViewById(R.id.btnDownload);
        this.downloadButton.setOnClickListener(this);
        this.wallpaperButton = (FloatingActionButton)this.findViewById(R.id.btnWallpaper);
        this.wallpaperButton.setOnClickListener(this);
        this.shareButton = (FloatingActionButton)this.findViewById(R.id.btnShare);
        this.shareButton.setOnClickListener(this);
        this.favoriteButton = (FloatingActionButton)this.findViewById(R.id.btnFavorite);
        this.favoriteButton.setOnClickListener(this);
        // There are three entry modes: a stored favourite row, a stored highlighted row, or a
        // browse item passed as a serializable extra. The highlight mode sets isHighlighted, and
        // the favourite and browse modes set it when the stored row is a highlight.
        if (this.getIntent().getBooleanExtra("isFavorite", false)) {
            // The buttons and rows are hidden here and shown again further down this branch. The
            // net effect is that the buttons and user row are visible and the likes row stays
            // hidden.
            this.favoriteButton.setVisibility(8);
            this.downloadButton.setVisibility(8);
            this.shareButton.setVisibility(8);
            this.wallpaperButton.setVisibility(8);
            this.userDetailsView.setVisibility(8);
            this.likesView.setVisibility(8);
            // The row id from the extra becomes favoriteId and is also used to load the record. It
            // defaults to -1 when the extra is missing.
            int recordId = this.favoriteId = this.getIntent().getIntExtra("FavoritePhotoId", -1);
            this.photoUrl = this.getIntent().getStringExtra("FavoritePhotoURL");
            // Starts a load of the URL passed in the intent. The quality request below targets the
            // same ImageView, and Glide clears an earlier request on a view when a new one is
            // started into it.
            RequestBuilder<Drawable> photoRequest = Glide.with(this.photoImage).load(this.photoUrl).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            photoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            photoRequest.into(this.photoImage);
            this.wallpaperRecord = WallpaperRecord.loadWall(recordId, this);
            // TextUtils.isEmpty counts null as empty, so a row without a highlight flag leaves
            // isHighlighted false.
            this.isHighlighted = !TextUtils.isEmpty(this.wallpaperRecord.highlightFlag);
            this.userDetailsView.setVisibility(0);
            this.favoriteButton.setVisibility(0);
            this.downloadButton.setVisibility(0);
            this.shareButton.setVisibility(0);
            this.wallpaperButton.setVisibility(0);
            this.likesView.setVisibility(8);
            WallpaperRecord record = this.wallpaperRecord;
            this.descriptionText.setText("https://pixabay.com");
            // qualityBrowse selects the main image: 0 loads photoUrlSmall for both the image and
            // its thumbnail, 1 loads photoUrlRegular and 2 loads photoUrlFull. Any other value
            // leaves only the intent URL load.
            int quality = Wallp.prefs.getInt("qualityBrowse", 0);
            if (quality != 0) {
                if (quality != 1) {
                    if (quality == 2) {
                        RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(record.photoUrlFull);
                        // The blurred small image shows as a placeholder until the main image
                        // arrives. SIZE_ORIGINAL makes Glide decode at the source size rather than
                        // the view size.
                        request.thumbnail(Glide.with(this.photoImage).load(record.photoUrlSmall).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                        RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                        sizedRequest.into(this.photoImage);
                    }
                } else {
                    RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(record.photoUrlRegular);
                    request.thumbnail(Glide.with(this.photoImage).load(record.photoUrlSmall).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                    RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                    sizedRequest.into(this.photoImage);
                }
            } else {
                RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(record.photoUrlSmall);
                request.thumbnail(Glide.with(this.photoImage).load(record.photoUrlSmall).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                sizedRequest.into(this.photoImage);
            }
            // The user name and round avatar are shown only when the row has a userId.
            String userName = record.userId;
            if (userName != null) {
                this.userNameText.setText(userName);
                RequestBuilder<Drawable> userPhotoRequest = Glide.with(this.userPhoto).load(record.userProfileUrl).circleCrop();
                userPhotoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                userPhotoRequest.into(this.userPhoto);
            }
            // The favourite state comes from the row's flag column, compared without regard to
            // case.
            if (record.flag.equalsIgnoreCase("favorite")) {
                this.favoriteButton.setImageResource(R.drawable.ic_favorite_done);
                this.isFavorited = true;
            } else {
                this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                this.isFavorited = false;
            }
            // Using the numbers in scaleColor, the tint becomes ARGB 255, 42, 110, 198 for all
            // four buttons.
            int tint = DetailsActivity.scaleColor(Color.parseColor(this.highlightColor), 0.8f);
            this.wallpaperButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.shareButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.downloadButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.favoriteButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            // Plays the forward rotation and makes the buttons clickable.
            this.animateActionButtons(false);
        } else if (this.getIntent().getBooleanExtra("isHighlighted", false)) {
            // Set directly from the entry mode rather than from the row's highlightFlag.
            this.isHighlighted = true;
            this.favoriteButton.setVisibility(8);
            this.downloadButton.setVisibility(8);
            this.shareButton.setVisibility(8);
            this.wallpaperButton.setVisibility(8);
            this.userDetailsView.setVisibility(8);
            this.likesView.setVisibility(8);
            this.highlightView.setVisibility(0);
            // Both favoriteId and the record load use the HIGHLIGHTEDPhotoId extra, which defaults
            // to -1.
            int recordId = this.favoriteId = this.getIntent().getIntExtra("HIGHLIGHTEDPhotoId", -1);
            this.photoUrl = this.getIntent().getStringExtra("HIGHLIGHTEDPhotoURL");
            RequestBuilder<Drawable> photoRequest = Glide.with(this.photoImage).load(this.photoUrl).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            photoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
            photoRequest.into(this.photoImage);
            this.wallpaperRecord = WallpaperRecord.loadWall(recordId, this);
            this.userDetailsView.setVisibility(0);
            this.favoriteButton.setVisibility(0);
            this.downloadButton.setVisibility(0);
            this.shareButton.setVisibility(0);
            this.wallpaperButton.setVisibility(0);
            this.likesView.setVisibility(8);
            // The banner text depends on the row's highlight flag. A day shows the creation date
            // as month/day/year, a month shows the full month name of createdOn, and a week shows
            // the wallOfTheWeek number. Any other flag leaves the banner texts unchanged.
            if (this.wallpaperRecord.highlightFlag.equalsIgnoreCase("walloftheday")) {
                this.highlightedText.setText("Wallpaper of the day");
                this.highlightInfo.setText(DateFormat.format("MM/dd/yyyy", new Date(this.wallpaperRecord.createdOn)).toString());
            } else if (this.wallpaperRecord.highlightFlag.equalsIgnoreCase("wallofthemonth")) {
                this.highlightedText.setText("Wallpaper of the month");
                this.highlightInfo.setText(DateFormat.format("MMMM", new Date(this.wallpaperRecord.createdOn)).toString());
            } else if (this.wallpaperRecord.highlightFlag.equalsIgnoreCase("walloftheweek")) {
                this.highlightedText.setText("Wallpaper of the week");
                this.highlightInfo.setText("Week: " + this.wallpaperRecord.wallOfTheWeek);
            }
            WallpaperRecord record = this.wallpaperRecord;
            this.descriptionText.setText("https://pixabay.com");
            int quality = Wallp.prefs.getInt("qualityBrowse", 0);
            if (quality != 0) {
                if (quality != 1) {
                    if (quality == 2) {
                        RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(record.photoUrlFull);
                        request.thumbnail(Glide.with(this.photoImage).load(record.photoUrlSmall).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                        RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                        sizedRequest.into(this.photoImage);
                    }
                } else {
                    RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(record.photoUrlRegular);
                    request.thumbnail(Glide.with(this.photoImage).load(record.photoUrlSmall).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                    RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                    sizedRequest.into(this.photoImage);
                }
            } else {
                RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(record.photoUrlSmall);
                request.thumbnail(Glide.with(this.photoImage).load(record.photoUrlSmall).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                sizedRequest.into(this.photoImage);
            }
            String userName = record.userId;
            if (userName != null) {
                this.userNameText.setText(userName);
                RequestBuilder<Drawable> userPhotoRequest = Glide.with(this.userPhoto).load(record.userProfileUrl).circleCrop();
                userPhotoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                userPhotoRequest.into(this.userPhoto);
            }
            if (record.flag.equalsIgnoreCase("favorite")) {
                this.favoriteButton.setImageResource(R.drawable.ic_favorite_done);
                this.isFavorited = true;
            } else {
                this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                this.isFavorited = false;
            }
            int tint = DetailsActivity.scaleColor(Color.parseColor(this.highlightColor), 0.8f);
            this.wallpaperButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.shareButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.downloadButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.favoriteButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.animateActionButtons(false);
        } else {
            // Browse mode reads the item from the serializable BUNDLE_IMAGE extra.
            this.item = (ItemEntity)this.getIntent().getSerializableExtra("BUNDLE_IMAGE");
            this.favoriteId = -1;
            if (this.item != null) {
                this.descriptionText.setText("https://pixabay.com");
                // Browse quality mapping: 0 loads the preview as both image and thumbnail, 1 loads
                // webformat and 2 the large image, each with the blurred preview as the thumbnail.
                int quality = Wallp.prefs.getInt("qualityBrowse", 0);
                if (quality != 0) {
                    if (quality != 1) {
                        if (quality == 2) {
                            RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(this.item.getLargeImageURL());
                            request.thumbnail(Glide.with(this.photoImage).load(this.item.getPreviewURL()).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                            RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                            sizedRequest.into(this.photoImage);
                        }
                    } else {
                        RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(this.item.getWebformatURL());
                        request.thumbnail(Glide.with(this.photoImage).load(this.item.getPreviewURL()).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                        RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                        sizedRequest.into(this.photoImage);
                    }
                } else {
                    RequestBuilder<Drawable> request = Glide.with(this.photoImage).load(this.item.getPreviewURL());
                    request.thumbnail(Glide.with(this.photoImage).load(this.item.getPreviewURL()).apply(RequestOptions.bitmapTransform(this.blurTransform)));
                    RequestBuilder<Drawable> sizedRequest = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    sizedRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                    sizedRequest.into(this.photoImage);
                }
                // The like count and likes row have data only in browse mode.
                if (this.item.getLikes() != null) {
                    this.likesText.setText("" + this.item.getLikes());
                }
                if (this.item.getUserName() != null) {
                    this.userNameText.setText(this.item.getUserName());
                    RequestBuilder<Drawable> userPhotoRequest = Glide.with(this.userPhoto).load(this.item.getUserImageURL()).circleCrop();
                    userPhotoRequest.transition(DrawableTransitionOptions.withCrossFade(500));
                    userPhotoRequest.into(this.userPhoto);
                }
                // The photo id string matches what the favourite button stores in photoid, since
                // both use item.getId().toString().
                String photoId = this.item.getId().toString();
                String[] projection = WallDatabaseHelper.COLUMNS;
                String[] selectionArgs = new String[]{photoId, "favorite"};
                Uri contentUri = WallsContentProvider.CONTENT_URI;
                // A favourite row for this photo id sets the initial favourite state, and its id is
                // kept in favoriteId so that the favourite button can delete it, or only switch its
                // flag when it is a highlight.
                Cursor cursor = this.getContentResolver().query(contentUri, projection, "photoid = ? AND flag = ? ", selectionArgs, null);
                WallpaperRecord record;
                // Only the first matching row is read. Each column is looked up by name with
                // getColumnIndex.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    record = new WallpaperRecord();
                    record.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    record.wallOfTheDay = cursor.getInt(cursor.getColumnIndex("walloftheday"));
                    record.wallOfTheMonth = cursor.getInt(cursor.getColumnIndex("wallofthemonth"));
                    record.wallOfTheWeek = cursor.getInt(cursor.getColumnIndex("walloftheweek"));
                    record.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
                    record.title = cursor.getString(cursor.getColumnIndex("title"));
                    record.collectionId = cursor.getString(cursor.getColumnIndex("collectionid"));
                    record.description = cursor.getString(cursor.getColumnIndex("description"));
                    record.flag = cursor.getString(cursor.getColumnIndex("flag"));
                    record.highlightFlag = cursor.getString(cursor.getColumnIndex("highlightflag"));
                    record.photoId = cursor.getString(cursor.getColumnIndex("photoid"));
                    record.photoUrlFull = cursor.getString(cursor.getColumnIndex("photourlfull"));
                    record.photoUrlRaw = cursor.getString(cursor.getColumnIndex("photourlraw"));
                    record.photoUrlRegular = cursor.getString(cursor.getColumnIndex("photourlregular"));
                    record.photoUrlSmall = cursor.getString(cursor.getColumnIndex("photourlsmall"));
                    record.photoUrlThumb = cursor.getString(cursor.getColumnIndex("photourlthumb"));
                    record.userId = cursor.getString(cursor.getColumnIndex("userid"));
                    record.userProfileUrl = cursor.getString(cursor.getColumnIndex("userprofileurl"));
                } else {
                    record = null;
                }
                cursor.close();
                if (record != null) {
                    this.favoriteId = record.id;
                    // A favourite row that is also a highlight sets isHighlighted, so the
                    // favourite button will switch its flag instead of deleting it.
                    this.isHighlighted = !TextUtils.isEmpty(record.highlightFlag);
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite_done);
                    this.isFavorited = true;
                } else {
                    this.favoriteButton.setImageResource(R.drawable.ic_favorite);
                    this.isFavorited = false;
                }
            } else {
                // finish() only schedules the close. The tint and button animation below still run
                // for this instance.
                this.finish();
            }
            int tint = DetailsActivity.scaleColor(Color.parseColor(this.highlightColor), 0.8f);
            this.wallpaperButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.shareButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.downloadButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.favoriteButton.setBackgroundTintList(ColorStateList.valueOf(tint));
            this.animateActionButtons(false);
        }
        // Tapping the photo takes the same animated back path as the back key.
        this.photoImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                DetailsActivity.this.onBackPressed();
            }
        });
        // Shared-element window transitions exist only from API 21, so the listener is attached
        // only there.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener(){
                // Separates the first end of the enter transition from later starts, which restore
                // the radius that the first end removed.
                public boolean shown = false;

                @Override
                public void onTransitionEnd(Transition transition) {
                    if (!this.shown) {
                        this.shown = true;
                        DetailsActivity.shrinkCardRadius(DetailsActivity.this);
                    }
                }

                @Override
                public void onTransitionStart(Transition transition) {
                    if (this.shown) {
                        DetailsActivity.restoreCardRadius(DetailsActivity.this);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume. A completion broadcast that arrives
        // while the activity is paused is not delivered to it.
        this.unregisterReceiver(this.downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.registerReceiver(this.downloadReceiver, this.downloadCompleteFilter);
    }

    /**
     * With hide true, the buttons play the backward rotation and stop taking clicks at once, so no
     * action can start during exit. With hide false, they play the forward rotation and become
     * clickable.
     */
    public void animateActionButtons(boolean hide) {
        if (hide) {
            this.downloadButton.startAnimation(this.rotateBackwardAnimation);
            this.shareButton.startAnimation(this.rotateBackwardAnimation);
            this.wallpaperButton.startAnimation(this.rotateBackwardAnimation);
            this.favoriteButton.startAnimation(this.rotateBackwardAnimation);
            this.downloadButton.startAnimation(this.rotateBackwardAnimation);
            this.downloadButton.setClickable(false);
            this.shareButton.setClickable(false);
            this.wallpaperButton.setClickable(false);
            this.favoriteButton.setClickable(false);
            // The end listener hides the buttons and description and then calls
            // DetailsActivity.super.onBackPressed. Calling this class's own override instead would
            // restart this animation.
            this.rotateBackwardAnimation.setAnimationListener(new Animation.AnimationListener(){

                @Override
                @SuppressLint(value={"RestrictedApi"})
                public void onAnimationEnd(Animation animation) {
                    DetailsActivity.this.downloadButton.setVisibility(8);
                    DetailsActivity.this.wallpaperButton.setVisibility(8);
                    DetailsActivity.this.shareButton.setVisibility(8);
                    DetailsActivity.this.favoriteButton.setVisibility(8);
                    DetailsActivity.this.descriptionText.setVisibility(8);
                    // Pass the back press on once the buttons are hidden
                    DetailsActivity.super.onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            this.downloadButton.startAnimation(this.rotateForwardAnimation);
            this.shareButton.startAnimation(this.rotateForwardAnimation);
            this.wallpaperButton.startAnimation(this.rotateForwardAnimation);
            this.favoriteButton.startAnimation(this.rotateForwardAnimation);
            this.downloadButton.setClickable(true);
            this.shareButton.setClickable(true);
            this.wallpaperButton.setClickable(true);
            this.favoriteButton.setClickable(true);
        }
    }

    /**
     * Sets the card corner radius back to 25 without animation, undoing shrinkCardRadius.
     */
    public static void restoreCardRadius(DetailsActivity detailsActivity) {
        CardView cardView = (CardView)detailsActivity.findViewById(R.id.card);
        cardView.setRadius(25.0f);
    }

    /**
     * Builds a file name, then either reuses an existing file or enqueues a DownloadManager
     * request and stores its id in downloadId. action is 1 for set-as-wallpaper and 0 for a plain
     * download.
     */
    public final void downloadImage(String url, int action, String photoId) {
        // The file name joins the photo id with the name of the quality the request uses
        // (qualityWallpaper for action 1, else qualityDownload), for example "123_Full.jpg". Files
        // at different qualities therefore do not collide, and the same photo at the same quality
        // is fetched only once.
        String fileName = photoId + "_" + SettingActivity.DOWNLOAD_QUALITY_NAMES[Wallp.prefs.getInt(action == 1 ? "qualityWallpaper" : "qualityDownload", 0)] + ".jpg";
        // An existing file is not fetched again. The wallpaper action applies it straight away,
        // and a plain download only shows a toast. downloadId is left unchanged in both cases.
        if (DownloadHelper.getInstance(this).fileExists(fileName)) {
            if (action == 1) {
                File file = new File(Environment.getExternalStorageDirectory() + Wallp.picturesPath + fileName);
                this.setAsWallpaper(FileProvider.getUriForFile(this, "com.draletro.wallpapergallery.fileprovider", file));
            } else {
                Toast.makeText(Wallp.instance.getApplicationContext(), "file already exist.", 1).show();
            }
        } else {
            int visibleWhileRunning = 0;
            if (action == 1) {
                // Only the wallpaper action shows a progress dialog. A plain download gets a short
                // toast instead.
                this.downloadDialog = new WallpaperDialogFragment();
                WallpaperDialogFragment dialog = this.downloadDialog;
                // Cancelling the dialog drops the running download
                dialog.callback = () -> {
                    // The callback reads downloadId when it is invoked, by which time the
                    // assignment at the end of this method has stored this request's id.
                    DownloadHelper cancelHelper = DownloadHelper.getInstance(this);
                    long cancelId = this.downloadId;
                    DownloadManager downloadManager = cancelHelper.downloadManager;
                    if (downloadManager != null) {
                        // DownloadManager.remove cancels the download and deletes any partial
                        // file. The id is also dropped from the helper's name map.
                        downloadManager.remove(cancelId);
                        cancelHelper.fileNames.remove(Long.valueOf(cancelId));
                    }
                };
                dialog.show(this.getFragmentManager(), null);
            } else {
                Toast.makeText(this.getApplicationContext(), "Download started", 0).show();
            }
            DownloadHelper helper = DownloadHelper.getInstance(this);
            long id;
            // With no manager, nothing is enqueued and downloadId becomes -1. A wallpaper dialog
            // that was shown stays open until the user closes it.
            if (helper.downloadManager == null) {
                id = -1L;
            } else {
                // The title and the file name in the public Pictures directory are both the built
                // name. Notification visibility 1 (VISIBILITY_VISIBLE_NOTIFY_COMPLETED) keeps the
                // notice after a plain download, and 0 (VISIBILITY_VISIBLE) shows it only while a
                // wallpaper download runs.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(fileName)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName)
                        .setVisibleInDownloadsUi(true).setNotificationVisibility(action == 0 ? 1 : visibleWhileRunning);
                request.allowScanningByMediaScanner();
                id = helper.downloadManager.enqueue(request);
                // Records the file name under the request id in the helper's fileNames map, the
                // same map the cancel callback removes from.
                helper.fileNames.put(id, fileName);
            }
            this.downloadId = id;
        }
    }

    /**
     * Opens the system crop-and-set-wallpaper screen for the image URI. When building or starting
     * that intent throws, it falls back to an ATTACH_DATA chooser.
     */
    public final void setAsWallpaper(Uri uri) {
        try {
            Intent intent = WallpaperManager.getInstance(this).getCropAndSetWallpaperIntent(uri);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Flags 1 and 2 grant read and write URI permission, so the receiving activity can
            // open the FileProvider URI.
            intent.addFlags(1);
            intent.addFlags(2);
            int requestCode = 13451;
            this.startActivityForResult(intent, requestCode);
        }
        catch (Exception exception) {
            // Any exception, including one from getCropAndSetWallpaperIntent or from starting the
            // activity, leads to the fallback chooser below.
            exception.printStackTrace();
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addCategory("android.intent.category.DEFAULT");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, added before the chooser is started.
            intent.addFlags(268435456);
            intent.addFlags(1);
            intent.addFlags(2);
            this.startActivity(Intent.createChooser(intent, "set as wallpaper"));
        }
    }
}
