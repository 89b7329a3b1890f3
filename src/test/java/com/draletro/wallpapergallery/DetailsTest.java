/*
 * Drives DetailsActivity through Robolectric, opening it in three ways: with a browsed ItemEntity,
 * a favourite row id, or a highlighted row's id and URL. Favourite taps are checked by reading the
 * database back. Downloads are checked through the DownloadManager shadow and a completion
 * broadcast, and sharing and set-as-wallpaper through the next started Intent. Image URLs point at
 * the server from AppTest, and tests write the expected file themselves before reporting a
 * download as complete.
 */
package com.draletro.wallpapergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.draletro.wallpapergallery.activities.DetailsActivity;
import com.draletro.wallpapergallery.pixbay.ItemEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.storage.WallpaperRecord;

public class DetailsTest extends AppTest {

    ItemEntity item;

    /**
     * Rebuilt before each test; id 7 with a quality name gives file names such as 7_Medium.jpg,
     * while fullHDURL and imageURL stay null.
     */
    @Before
    public void browsedPhoto() {
        item = new ItemEntity();
        item.id = 7;
        item.tags = "nature, blue";
        item.previewURL = server.baseUrl() + "img/7_preview.png";
        item.webformatURL = server.baseUrl() + "img/7_web.png";
        item.largeImageURL = server.baseUrl() + "img/7_large.png";
        item.likes = 42;
        item.user = "anna";
        item.userImageURL = server.baseUrl() + "img/user_0.png";
    }

    DetailsActivity open(Intent intent) {
        // setClass makes the Intent explicit; setup runs the activity through create, start and
        // resume.
        intent.setClass(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    DetailsActivity openBrowsed() {
        return open(new Intent().putExtra("BUNDLE_IMAGE", item));
    }

    static List<WallpaperRecord> favourites() {
        // Reads the rows anew on each call, so every assertion sees the database as it is at that
        // moment.
        return WallpaperRecord.loadFavorites(RuntimeEnvironment.getApplication());
    }

    static File pictures(String name) {
        // This is the folder where the activity looks for an already downloaded file, as the "file
        // already exist." toast later shows.
        return new File(Environment.getExternalStorageDirectory() + Wallp.picturesPath + name);
    }

    @Test
    public void browsedPhotoShowsUserLikesAndTogglesFavourite() {
        DetailsActivity activity = openBrowsed();
        assertEquals("anna", activity.userNameText.getText().toString());
        assertEquals("42", activity.likesText.getText().toString());
        // The tap comes only after the photo has loaded from the server.
        waitFor(() -> activity.photoImage.getDrawable() != null);
        activity.favoriteButton.performClick();
        assertEquals(1, favourites().size());
        // The row keeps the photo id as text and the user name in userId.
        assertEquals("7", favourites().get(0).photoId);
        assertEquals("anna", favourites().get(0).userId);
        // Opened from the favourites row, a tap removes the row and a second tap stores it again.
        DetailsActivity stored = open(new Intent().putExtra("isFavorite", true).putExtra("FavoritePhotoId", favourites().get(0).id));
        stored.favoriteButton.performClick();
        assertEquals(0, favourites().size());
        stored.favoriteButton.performClick();
        assertEquals("7", favourites().get(0).photoId);
        // A second screen for the same photo starts as favourite; its click removes the row.
        DetailsActivity again = openBrowsed();
        // The row stored by the last tap marks this new screen as favourite when it is created.
        assertTrue(again.isFavorited);
        again.favoriteButton.performClick();
        assertEquals(0, favourites().size());
    }

    @Test
    public void shareOffersTheImageUrl() {
        DetailsActivity activity = openBrowsed();
        // A favourite photo is shared all the same.
        activity.favoriteButton.performClick();
        activity.shareButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(item.largeImageURL, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadNeedsPermissionAndRunsThroughTheDownloadManager() throws IOException {
        DetailsActivity activity = openBrowsed();
        activity.favoriteButton.performClick();
        // No storage permission yet: the tap only requests it, so no download is queued and
        // downloadId stays 0.
        activity.downloadButton.performClick();
        assertEquals(0, activity.downloadId);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.downloadButton.performClick();
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow hands back the request the activity queued under its id.
        DownloadManager.Request request = shadowOf(manager).getRequest(activity.downloadId);
        // Quality 1 (medium) is the web-format image.
        assertEquals(Uri.parse(item.webformatURL), shadowOf(request).getUri());

        // The shadow downloads nothing, so the test writes the file itself before reporting
        // success.
        File file = pictures("7_Medium.jpg");
        file.getParentFile().mkdirs();
        file.createNewFile();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.downloadId));
        // The completion broadcast reaches the activity only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download finished", ShadowToast.getTextOfLatestToast());

        activity.downloadButton.performClick();
        // Same quality and an existing file, so no new download is queued.
        assertEquals("file already exist.", ShadowToast.getTextOfLatestToast());
        // High quality is another file, fetched anew.
        Wallp.prefs.edit().putInt("qualityDownload", 2).commit();
        activity.downloadButton.performClick();
        // Quality 2 maps to largeImageURL.
        assertEquals(Uri.parse(item.largeImageURL), shadowOf(shadowOf(manager).getRequest(activity.downloadId)).getUri());
    }

    @Test
    public void setAsWallpaperHandsTheFileProviderUriToTheCropper() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailsActivity activity = openBrowsed();
        activity.favoriteButton.performClick();
        // No file exists yet, so the tap starts a download and shows its dialog; idling lets the
        // dialog appear.
        activity.wallpaperButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.downloadDialog);
        // The id is kept because dismissing the dialog is expected to drop that request.
        long running = activity.downloadId;
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Cancelling the dialog drops the download.
        activity.downloadDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getRequest(running));

        File file = pictures("7_Medium.jpg");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The file now exists, so the tap goes straight to the cropper without downloading.
        activity.wallpaperButton.performClick();
        Intent started = nextStarted();
        // Accepts the cropper Intent whether it was started directly or wrapped in a chooser.
        Uri uri = started.getData() != null ? started.getData() : ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        // The expected URI is the FileProvider authority, then the pictures root name, then the
        // file name.
        assertEquals("content://com.draletro.wallpapergallery.fileprovider/pictures/7_Medium.jpg", uri.toString());
    }

    @Test
    public void storedHighlightLoadsItsRowAndTogglesItsFlag() {
        WallpaperRecord record = new WallpaperRecord();
        record.highlightFlag = "walloftheweek";
        record.wallOfTheWeek = 12;
        record.userId = "chen";
        record.photoId = "7";
        record.photoUrlSmall = server.baseUrl() + "img/3_web.png";
        // The test relies on insertWall setting record.id, which the intent extras then carry.
        WallpaperRecord.insertWall(record, RuntimeEnvironment.getApplication());
        DetailsActivity activity = open(new Intent().putExtra("isHighlighted", true)
                .putExtra("HIGHLIGHTEDPhotoId", record.id).putExtra("HIGHLIGHTEDPhotoURL", record.photoUrlSmall));
        // The flag "walloftheweek" is shown as its label, and wallOfTheWeek as the week number.
        assertEquals("Wallpaper of the week", activity.highlightedText.getText().toString());
        assertEquals("Week: 12", activity.highlightInfo.getText().toString());
        assertEquals("chen", activity.userNameText.getText().toString());
        activity.favoriteButton.performClick();
        // A favourite tap on a highlight changes that row's flag instead of adding a row.
        assertEquals("favorite", WallpaperRecord.loadWall(record.id, activity).flag);

        DetailsActivity favourite = open(new Intent().putExtra("isFavorite", true).putExtra("FavoritePhotoId", record.id));
        assertTrue(favourite.isFavorited);
        favourite.favoriteButton.performClick();
        assertEquals(0, favourites().size());
        // Unfavourited, it stays among the highlights.
        assertEquals(1, WallpaperRecord.loadHighlights(activity).size());
        // Favourited again and opened as a browsed photo with its id, a tap only switches its flag.
        favourite.favoriteButton.performClick();
        DetailsActivity browsed = openBrowsed();
        // The browsed photo's id 7 matches the row's photoId, so this screen starts as favourite.
        assertTrue(browsed.isFavorited);
        browsed.favoriteButton.performClick();
        assertEquals(0, favourites().size());
        assertEquals(1, WallpaperRecord.loadHighlights(activity).size());
        browsed.favoriteButton.performClick();
        // The favourite has the highlight's row id, so toggling reused that row.
        assertEquals(record.id, favourites().get(0).id);
    }
}
