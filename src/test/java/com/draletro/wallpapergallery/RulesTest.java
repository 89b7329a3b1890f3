/*
 * Checks the app's self-contained rules one helper at a time: blur transformation identity and
 * output, cached asset typefaces, colour brightness arithmetic, the star and rate-dialog
 * listeners, download status mapping, the WallpaperRecord provider calls and the settings screen's
 * stored choices. Each test builds only what its subject needs, using the Robolectric application
 * or a bare activity, and asserts on return values, views, RatePreferences fields or Wallp.prefs.
 * RatePreferences.rating and stageShown are static, so tests set them before a listener runs and
 * reset stageShown between runs.
 */
package com.draletro.wallpapergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.draletro.wallpapergallery.activities.SettingActivity;
import com.draletro.wallpapergallery.utils.CaviarBoldTextView;
import com.draletro.wallpapergallery.utils.FontTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Arrays;

import app.blur.BlurTransformation;
import app.download.DownloadHelper;
import app.download.TypefaceCache;
import app.rating.RateDialogClickListener;
import app.rating.RatePreferences;
import app.rating.StarRatingListener;
import app.storage.WallpaperRecord;

public class RulesTest extends AppTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Feeds the transformation's disk-cache key into SHA-256, so two transformations with equal
     * keys produce equal digests.
     */
    static byte[] digest(BlurTransformation blur) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        blur.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void blurIdentityFollowsRadiusAndSampling() throws Exception {
        // Equal radius and sampling must give equal objects, hash codes and cache keys, since
        // Glide compares these to reuse cached transformation results.
        assertEquals(new BlurTransformation(10, 3), new BlurTransformation(10, 3));
        assertEquals(new BlurTransformation(10, 3).hashCode(), new BlurTransformation(10, 3).hashCode());
        assertTrue(Arrays.equals(digest(new BlurTransformation(10, 3)), digest(new BlurTransformation(10, 3))));
        // Changing either the sampling (3 to 2) or the radius (10 to 9) must change the identity.
        assertNotEquals(new BlurTransformation(10, 3), new BlurTransformation(10, 2));
        assertNotEquals(new BlurTransformation(10, 3).hashCode(), new BlurTransformation(9, 3).hashCode());
        assertFalse(Arrays.equals(digest(new BlurTransformation(10, 3)), digest(new BlurTransformation(10, 2))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurDownscalesByTheSamplingAndKeepsAlpha() {
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.argb(0x80, 0xff, 0, 0));
        // With sampling 2 the 20 by 20 source shrinks to 10 by 10 before blurring, so the result
        // is 10 wide.
        Resource<Bitmap> result = new BlurTransformation(2, 2)
                .transform(context(), BitmapResource.obtain(source, Glide.get(context()).getBitmapPool()), 20, 20);
        Bitmap blurred = result.get();
        assertEquals(10, blurred.getWidth());
        // A uniform half-transparent red stays near its colour after blurring: alpha must remain
        // 0x80 and red stays above 0xf0.
        int pixel = blurred.getPixel(5, 5);
        assertEquals(0x80, Color.alpha(pixel));
        assertTrue(Color.red(pixel) > 0xf0);
    }

    @Test
    public void fontViewsUseTheirCachedAssetTypefaces() {
        FontTextView regular = new FontTextView(context());
        // loadTypeface returns one instance per file, so assertSame proves each view took its face
        // from the cache.
        assertSame(TypefaceCache.loadTypeface("antonio_regular.ttf", context()), regular.getTypeface());
        assertSame(TypefaceCache.loadTypeface("caviar_dreams_bold.ttf", context()), new CaviarBoldTextView(context()).getTypeface());
        // A missing asset returns null and leaves no cache entry behind.
        assertNull(TypefaceCache.loadTypeface("missing.ttf", context()));
        assertFalse(TypefaceCache.typefaceCache.containsKey("missing.ttf"));
    }

    @Test
    public void colourBrightnessScalesEachChannelCappedAt255() {
        // The expected values match each channel multiplied by (100 + percent) / 100, truncated
        // and capped at 255: 0x80 = 128 gives 153.6, so 0x99; 0xff gives 306, capped to 0xff; 0x10
        // = 16 gives 19.2, so 0x13.
        assertEquals("#99ff13", RatePreferences.adjustColorBrightness("#80ff10", 20));
        // At minus 33 each channel is scaled by 0.67: 0x3F = 63 gives 42 (0x2a), 0x51 = 81 gives
        // 54 (0x36), 0xB5 = 181 gives 121 (0x79).
        assertEquals("#2a3679", RatePreferences.adjustColorBrightness("#3F51B5", -33));
        // Minus 100 scales every channel to zero.
        assertEquals("#000000", RatePreferences.adjustColorBrightness("#0a0a0a", -100));
    }

    @Test
    public void starsFillUpToTheTappedOneAndUnknownViewsRateZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageButton[] stars = new ImageButton[5];
        for (int i = 0; i < 5; i++) {
            stars[i] = new ImageButton(activity);
            // Ids 100 to 104 give the listener five distinct star views; a view outside the array
            // counts as no star.
            stars[i].setId(100 + i);
        }
        AppCompatButton button = new AppCompatButton(activity);
        StarRatingListener listener = new StarRatingListener(stars, button, "Continue");
        // Tapping the second star (index 1) rates 2, fills stars up to it and leaves the next one
        // empty.
        listener.onClick(stars[1]);
        assertEquals("2/5\nContinue", button.getText().toString());
        assertEquals(2, RatePreferences.rating);
        assertEquals(R.drawable.ic_star_active, org.robolectric.Shadows.shadowOf(stars[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_deactive, org.robolectric.Shadows.shadowOf(stars[2].getDrawable()).getCreatedFromResId());
        listener.onClick(new View(activity));
        assertEquals("0/5\nContinue", button.getText().toString());
        assertEquals(0, RatePreferences.rating);
    }

    @Test
    public void rateButtonFallsBackToFourOutsideOneToFive() {
        androidx.appcompat.app.AppCompatActivity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        TextView text = new TextView(activity);
        Button plain = new Button(activity);
        AppCompatButton positive = new AppCompatButton(activity);
        // Both listeners get a first argument outside 1 to 5; the outcomes match a threshold of
        // four, so rating 4 reaches the store stage and rating 3 gets the thanks toast.
        RatePreferences.rating = 4;
        new RateDialogClickListener(0, activity, "Thanks", dialog, text, text, text, plain, text, new android.widget.ImageView(activity),
                "feedback", positive, "click here", plain, "Cancel").onClick(positive);
        assertTrue(RatePreferences.stageShown);
        // stageShown is static, so it is cleared before the second run or the assertion below
        // would read the first run's value.
        RatePreferences.stageShown = false;
        RatePreferences.rating = 3;
        new RateDialogClickListener(9, activity, "Thanks", dialog, text, text, text, plain, text, new android.widget.ImageView(activity),
                "feedback", positive, "click here", plain, "Cancel").onClick(positive);
        assertFalse(RatePreferences.stageShown);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadStatusMapsFailedPausedSuccessfulAndOthers() {
        DownloadHelper helper = DownloadHelper.getInstance(context());
        // Each pair is a DownloadManager status and the expected result: failed and paused give
        // -1, successful gives 1, running and pending give 0.
        int[][] cases = {{DownloadManager.STATUS_FAILED, -1}, {DownloadManager.STATUS_PAUSED, -1},
                {DownloadManager.STATUS_SUCCESSFUL, 1}, {DownloadManager.STATUS_RUNNING, 0}, {DownloadManager.STATUS_PENDING, 0}};
        for (int[] c : cases) {
            // A one-column cursor positioned on its only row is all getDownloadStatus needs to
            // read the status.
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS});
            cursor.addRow(new Object[]{c[0]});
            cursor.moveToFirst();
            assertEquals(c[1], helper.getDownloadStatus(cursor));
        }
    }

    @Test
    public void recordsGoThroughTheProvider() {
        WallpaperRecord month = new WallpaperRecord();
        month.wallOfTheMonth = 4;
        month.highlightFlag = "wallofthemonth";
        month.photoId = "31";
        // insertWall writes the assigned id back into the passed record, so month.id is usable
        // afterwards; the later insert gets a larger id.
        WallpaperRecord.insertWall(month, context());
        WallpaperRecord plain = WallpaperRecord.insertWall(new WallpaperRecord(), context());
        assertTrue(plain.id > month.id);
        assertEquals("31", WallpaperRecord.loadWall(month.id, context()).photoId);
        // An id with no row yields null.
        assertNull(WallpaperRecord.loadWall(999, context()));
        // Only the month record has a highlight flag, so loadHighlights finds one.
        assertEquals(1, WallpaperRecord.loadHighlights(context()).size());
        // queryWalls takes a raw selection with placeholders and binds the string arguments in
        // order.
        assertEquals(1, WallpaperRecord.queryWalls(context(), "wallofthemonth == ? AND highlightflag == ? ",
                new String[]{"4", "wallofthemonth"}).size());

        ContentValues values = new ContentValues();
        values.put("flag", "favorite");
        WallpaperRecord.updateWall(values, plain.id, context());
        assertEquals(plain.id, WallpaperRecord.loadFavorites(context()).get(0).id);
        // The update touches only plain; month keeps the default empty flag.
        assertEquals("", WallpaperRecord.loadWall(month.id, context()).flag);
    }

    @Test
    public void settingsWriteTheQualitiesAndSwitches() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RadioGroup download = activity.findViewById(R.id.radioQualityDownload);
        // Download quality defaults to the second option, index 1.
        assertTrue(((android.widget.RadioButton) download.getChildAt(1)).isChecked());
        download.getChildAt(0).performClick();
        // Each radio choice is stored as its index within the group.
        assertEquals(0, Wallp.prefs.getInt("qualityDownload", -1));
        ((RadioGroup) activity.findViewById(R.id.radioQualityWallpaper)).getChildAt(2).performClick();
        assertEquals(2, Wallp.prefs.getInt("qualityWallpaper", -1));
        activity.findViewById(R.id.switchNotification).performClick();
        // The notification switch starts on and the vibrate switch starts off, so one click flips
        // each to the stored value.
        assertFalse(Wallp.prefs.getBoolean("prefIsShowNotification", true));
        activity.findViewById(R.id.switchVibrate).performClick();
        assertTrue(Wallp.prefs.getBoolean("prefIsVibrateOnAlarm", false));
    }
}
