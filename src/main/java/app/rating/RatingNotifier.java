package app.rating;

import a.h.d.i;
import a.h.d.j;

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

/**
 * All work happens in static methods, and the constructor wraps a null base context.
 */
public class RatingNotifier extends ContextWrapper {

    /**
     * Fetched lazily by whichever static method runs first, using the context passed in.
     */
    public static NotificationManager notificationManager;

    /**
     * The channel id must match the one given to the builder in showNotification. From Android O,
     * notifications on a missing channel are not shown. The platform keeps a channel's vibration
     * setting once it exists, so later pref changes do not apply.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.draletro.wallpapergallery.channel", "Wallpaper Gallery channel", NotificationManager.IMPORTANCE_DEFAULT);
            // Wallp.prefs must be initialized before this runs.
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
    /**
     * id serves as both the notification id and the request code. Posting again with the same id
     * replaces the notification and, via FLAG_UPDATE_CURRENT, its intents' extras.
     */
    public static void showNotification(Bitmap bitmap, String title, String description, int id, Context context) {
        Intent activityPendingIntentIntent = new Intent(context, MainActivity.class);
        activityPendingIntentIntent.setAction("wallofthemonth");
        activityPendingIntentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Both PendingIntents share the request code id but differ by action, so they stay
        // distinct.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, id, activityPendingIntentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent doNothingIntent = new Intent(context,MainActivity.class);
        doNothingIntent.setAction("action_notif_open");
        // Carries the notification id with the "Set as wallpaper" action.
        doNothingIntent.putExtra("_id", id);
        doNothingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent doNothingPendingIntent = PendingIntent.getActivity(context,id,doNothingIntent,PendingIntent.FLAG_UPDATE_CURRENT);


        // Overwritten in both branches below. In {1000,1000} the first value is a 1000 ms delay
        // and the second is 1000 ms of vibration. From Android O the channel setting decides
        // instead.
        long[] vibrationPattern = new long[]{0};

        if(Wallp.prefs.getBoolean("prefIsVibrateOnAlarm",false)){
            vibrationPattern = new long[]{1000,1000};
        }else{
            vibrationPattern = new long[]{0};
        }

        // Must equal the channel id created in createNotificationChannel.
        a.h.d.g builder = new a.h.d.g(context, "com.draletro.wallpapergallery.channel");
        builder.N.vibrate = vibrationPattern;
        builder.f = activityPendingIntent;
        builder.d = a.h.d.g.a(title);
        builder.e = a.h.d.g.a(description);
        builder.b.add(new a.h.d.e_2(R.drawable.ic_wallpaper, "Set as wallpaper", doNothingPendingIntent));
        builder.N.icon = R.drawable.ic_not_wall_gallery;
        a.h.d.f_2 bigPictureStyle = new a.h.d.f_2();
        bigPictureStyle.e = bitmap;
        builder.a(bigPictureStyle);

        i notificationCompat = new i(builder);
        a.h.d.h style = notificationCompat.b.o;
        if (style != null) {
            a.h.d.f_2 pictureStyle = (a.h.d.f_2) style;
            int styleSdkInt = Build.VERSION.SDK_INT;
            // Constructing the platform style with the Notification.Builder attaches it to that
            // builder. The picture therefore reaches the built notification although the local is
            // not kept.
            Notification.BigPictureStyle platformStyle = new Notification.BigPictureStyle(notificationCompat.a_4)
                    .setBigContentTitle(pictureStyle.b).bigPicture(pictureStyle.e);
            // The large icon and summary are copied only when flags g and d are set.
            if (pictureStyle.g) {
                platformStyle.bigLargeIcon(pictureStyle.f);
            }
            if (pictureStyle.d) {
                platformStyle.setSummaryText(pictureStyle.c);
            }
        }

        // Build the platform notification the way the running API level expects
        int sdkInt = Build.VERSION.SDK_INT;
        Notification notification;
        // 0x200 is Notification.FLAG_GROUP_SUMMARY. notificationCompat.a runs on group summaries
        // when g is 2, and on group children when g is 1.
        if (sdkInt >= 26) {
            notification = notificationCompat.a_4.build();
        } else if (sdkInt >= 24) {
            notification = notificationCompat.a_4.build();
            if (notificationCompat.g != 0) {
                if (notification.getGroup() != null && (notification.flags & 0x200) != 0 && notificationCompat.g == 2) {
                    notificationCompat.a(notification);
                }
                if (notification.getGroup() != null && (notification.flags & 0x200) == 0 && notificationCompat.g == 1) {
                    notificationCompat.a(notification);
                }
            }
        } else if (sdkInt >= 21) {
            // Extras are set before build() so they are part of the notification.
            notificationCompat.a_4.setExtras(notificationCompat.f);
            notification = notificationCompat.a_4.build();
            RemoteViews contentView = notificationCompat.c;
            if (contentView != null) {
                notification.contentView = contentView;
            }
            RemoteViews bigContentView = notificationCompat.d;
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            RemoteViews headsUpContentView = notificationCompat.h;
            if (headsUpContentView != null) {
                notification.headsUpContentView = headsUpContentView;
            }
            if (notificationCompat.g != 0) {
                if (notification.getGroup() != null && (notification.flags & 0x200) != 0 && notificationCompat.g == 2) {
                    notificationCompat.a(notification);
                }
                if (notification.getGroup() != null && (notification.flags & 0x200) == 0 && notificationCompat.g == 1) {
                    notificationCompat.a(notification);
                }
            }
        } else if (sdkInt >= 20) {
            notificationCompat.a_4.setExtras(notificationCompat.f);
            notification = notificationCompat.a_4.build();
            RemoteViews contentView = notificationCompat.c;
            if (contentView != null) {
                notification.contentView = contentView;
            }
            RemoteViews bigContentView = notificationCompat.d;
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            if (notificationCompat.g != 0) {
                if (notification.getGroup() != null && (notification.flags & 0x200) != 0 && notificationCompat.g == 2) {
                    notificationCompat.a(notification);
                }
                if (notification.getGroup() != null && (notification.flags & 0x200) == 0 && notificationCompat.g == 1) {
                    notificationCompat.a(notification);
                }
            }
        } else {
            // Action extras are packed into the bundle before setExtras, so this order matters.
            SparseArray<Bundle> actionExtras = j.a(notificationCompat.e);
            if (actionExtras != null) {
                notificationCompat.f.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            notificationCompat.a_4.setExtras(notificationCompat.f);
            notification = notificationCompat.a_4.build();
            RemoteViews contentView = notificationCompat.c;
            if (contentView != null) {
                notification.contentView = contentView;
            }
            RemoteViews bigContentView = notificationCompat.d;
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        }
        // A content view from b.F overrides whatever the branch above set, on every API level.
        RemoteViews customContentView = notificationCompat.b.F;
        if (customContentView != null) {
            notification.contentView = customContentView;
        }
        if (Build.VERSION.SDK_INT >= 21 && style != null) {
            notificationCompat.b.o.a();
        }
        int extrasSdkInt = Build.VERSION.SDK_INT;
        if (style != null) {
            Bundle extras = notification.extras;
        }
        // Tapping the notification removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Works even if createNotificationChannel never ran, though from Android O nothing is
        // shown without the channel.
        if (notificationManager == null) {
            notificationManager = ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE));
        }
        notificationManager.notify(id,notification);

    }

    protected RatingNotifier() {
        super(null);
    }
}
