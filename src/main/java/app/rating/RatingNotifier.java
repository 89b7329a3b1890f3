/*
 * Builds and posts big-picture notifications on one fixed channel id, with vibration following a
 * boolean preference read on each call. createNotificationChannel registers the channel on Android
 * O and later, which must happen before notifications show there. Both methods lazily fill one
 * static NotificationManager, which later calls reuse. The class serves only as a holder for
 * static methods.
 */
package app.rating;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.draletro.wallpapergallery.R;
import com.draletro.wallpapergallery.Wallp;
import com.draletro.wallpapergallery.activities.MainActivity;

public class RatingNotifier extends ContextWrapper {

    /**
     * Filled from the context of whichever method runs first, and reused afterwards even if a
     * different context is passed later.
     */
    public static NotificationManager notificationManager;

    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. On older systems nothing is created, and the
            // builder's own vibration pattern applies.
            NotificationChannel notificationChannel = new NotificationChannel("com.draletro.wallpapergallery.channel", "Wallpaper Gallery channel", NotificationManager.IMPORTANCE_DEFAULT);
            // Once a channel with this id exists, Android keeps its vibration setting, so changing
            // the preference later does not change the channel.
            if (Wallp.prefs.getBoolean("prefIsVibrateOnAlarm",false)) {
                notificationChannel.enableVibration(true);
            }else{
                notificationChannel.enableVibration(false);
            }

            if (notificationManager == null) {
                notificationManager = ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE));
            }
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }
    public static void showNotification(Bitmap bitmap, String title, String description, int id, Context context) {
        Intent activityPendingIntentIntent = new Intent(context, MainActivity.class);
        activityPendingIntentIntent.setAction("wallofthemonth");
        activityPendingIntentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Both intents use id as the request code but differ by action, so they resolve to
        // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one with the same id
        // and action.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, id, activityPendingIntentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent doNothingIntent = new Intent(context,MainActivity.class);
        doNothingIntent.setAction("action_notif_open");
        // The action button's intent carries the notification id as "_id" for MainActivity to
        // read.
        doNothingIntent.putExtra("_id", id);
        doNothingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent doNothingPendingIntent = PendingIntent.getActivity(context,id,doNothingIntent,PendingIntent.FLAG_UPDATE_CURRENT);


        long[] vibrationPattern = new long[]{0};

        if(Wallp.prefs.getBoolean("prefIsVibrateOnAlarm",false)){
            // The pattern alternates delay and vibrate in milliseconds: wait 1 s, then vibrate 1
            // s. The {0} pattern gives no vibration.
            vibrationPattern = new long[]{1000,1000};
        }else{
            vibrationPattern = new long[]{0};
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.draletro.wallpapergallery.channel");
        builder.setVibrate(vibrationPattern);
        builder.setContentIntent(activityPendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(description);
        builder.addAction(R.drawable.ic_wallpaper, "Set as wallpaper", doNothingPendingIntent);
        builder.setSmallIcon(R.drawable.ic_not_wall_gallery);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        builder.setStyle(bigPictureStyle);

        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification when the user taps its body.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (notificationManager == null) {
            notificationManager = ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE));
        }
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(id,notification);

    }

    protected RatingNotifier() {
        // Passes a null base context; the static methods take their own Context argument instead.
        super(null);
    }
}
