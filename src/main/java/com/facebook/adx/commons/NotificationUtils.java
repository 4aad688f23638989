/*
 * Builds and posts a system notification from a NotificationModel, choosing both what a tap opens
 * and how the notification looks. appNotification first fills in defaults on the model and picks a
 * target intent. It then makes sure a channel exists on API 26 and later. Finally it either posts
 * at once or waits for a remote image and posts from the load callback.
 */
package com.facebook.adx.commons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.facebook.adx.feedback.FeedbackActivity;
import com.facebook.adx.notify.NotificationModel;
import com.facebook.adx.ads.webview.Playgame;
import com.facebook.adx.webview.Webview;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationUtils {
    private NotificationManager nm;
    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Changes the model it is given: a missing channel, id, vibrate flag or package name gets a
     * default. A "rate" class name gets a store link, and "feedback" is replaced by the feedback
     * screen's class name.
     */
    public void appNotification(NotificationModel notify) {
        String name = "DEFAULT CHANNEL";
        if (notify.getChannel() != null)
            name = notify.getChannel();
        // The channel id is the channel name with spaces turned into underscores, so the default
        // "DEFAULT CHANNEL" becomes "DEFAULT_CHANNEL".
        String channelId = name.replace(" ", "_");
        // Every model without an id shares 1001, so each such post replaces the one before it.
        if (notify.getId() == null)
            notify.setId(1001);
        if (notify.getVibrate() == null) notify.setVibrate(false);
        // The millisecond clock, cut down to an int, is the PendingIntent request code. Separate
        // posts therefore get distinct pending intents, so FLAG_UPDATE_CURRENT does not rewrite
        // one shared entry.
        int requestID = (int) System.currentTimeMillis();
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // On API 26 and later the model's priority becomes the channel importance. Older builds
        // ignore it and use high priority instead.
        if (notify.getPriority() != null) importance = notify.getPriority();
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        // A "rate" class name becomes an outside-app link to the app's store page, built from its
        // package name. That link then takes the ACTION_VIEW branch below.
        if (notify.getClassName() != null && notify.getClassName().equals("rate")) {
            notify.setLink("https://play.google.com/store/apps/details?id=" + notify.getPackageName());
            notify.setOutSideApp(true);
        }
        // When there is a link, "game" opens Playgame and outside-app links go to whatever handles
        // ACTION_VIEW. Any other link opens the in-app Webview. The in-app targets receive the
        // link as the "url" extra.
        if (notify.getLink() != null) {
            if ("game".equals(notify.getClassName())) {
                intent = new Intent(context, Playgame.class);
                intent.putExtra("url", notify.getLink());
            } else if (notify.getOutSideApp()) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(notify.getLink()));
            } else {
                intent = new Intent(context, Webview.class);
                intent.putExtra("url", notify.getLink());
            }
        } else {
            // When there is no link, a class name becomes an explicit component in the given
            // package, or in this app when no package is given. With no class name, the package's
            // launch intent is used, and if there is none, nothing is posted.
            intent = new Intent();
            if (notify.getClassName() != null) {
                if (notify.getPackageName() == null)
                    notify.setPackageName(context.getPackageName());
                if (notify.getClassName().equals("feedback")) {
                    notify.setClassName(FeedbackActivity.class.getName());
                }
                intent.setComponent(new ComponentName(notify.getPackageName(),
                        notify.getClassName()));
            } else {
                PackageManager pm = context.getPackageManager();
                intent = pm.getLaunchIntentForPackage(notify.getPackageName());
                if (intent == null) return;
            }
        }
        if (notify.getMeta() != null) {
            // Meta written as "key@value" becomes an extra named key. For "a@b@c" only "a" and "b"
            // are used. Meta without "@" is stored under "meta".
            if (notify.getMeta().contains("@")) {
                String[] metaParts = notify.getMeta().split("@");
                String metaKey = metaParts[0];
                String metaValue = metaParts[1];
                intent.putExtra(metaKey, metaValue);
            } else
                intent.putExtra("meta", notify.getMeta());
        }

        if (notify.getLink() != null)
            intent.putExtra("url", notify.getLink());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final NotificationCompat.Builder holdBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = nm.getNotificationChannel(channelId);
            // A channel is created only when its id is missing. So the description, importance and
            // vibration set here apply only the first time a given channel name is used.
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription(notify.getDescription());
                mChannel.enableVibration(notify.getVibrate());
                mChannel.setLightColor(android.graphics.Color.GREEN);
                if (notify.getVibrate())
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                nm.createNotificationChannel(mChannel);
            }
            holdBuilder = new NotificationCompat.Builder(context, channelId);
            PendingIntent pIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            holdBuilder.setContentTitle(notify.getTitle())
                    .setSmallIcon(android.R.drawable.ic_menu_info_details)
                    .setContentText(notify.getDescription())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setTicker(notify.getTitle());
        } else {
            holdBuilder = new NotificationCompat.Builder(context);
            PendingIntent pIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            holdBuilder.setContentTitle(notify.getTitle())
                    .setSmallIcon(android.R.drawable.ic_menu_info_details)
                    .setContentText(notify.getDescription())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setTicker(notify.getTitle())
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        // This is true whenever a load callback is responsible for the notify call. The final post
        // below is then skipped, so the notification does not appear twice.
        Boolean isLoad = false;
        // Only one style is applied, in this order: big picture, then long text, then large icon.
        // A model with both a picture and long text shows only the picture.
        if (notify.getBigPicture() != null) {
            isLoad = true;
            BitmapUtils.loadBitmapFromUrl(notify.getBigPicture())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            holdBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                            nm.notify(notify.getId(), holdBuilder.build());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // If the picture fails to load, the notification is still posted, just
                            // without the picture style.
                            nm.notify(notify.getId(), holdBuilder.build());
                        }
                    });
        } else if (notify.getLongDescription() != null) {
            holdBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notify.getLongDescription()));
        } else if (notify.getIconLink() != null) {
            isLoad = true;
            BitmapUtils.loadBitmapFromUrl(notify.getIconLink())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            holdBuilder.setLargeIcon(bitmap);
                            nm.notify(notify.getId(), holdBuilder.build());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure a blank default icon takes the place of the large icon,
                            // so the post still goes out.
                            holdBuilder.setLargeIcon(BitmapUtils.getDefaultBlankIcon());
                            nm.notify(notify.getId(), holdBuilder.build());
                        }
                    });
        }

        if (!isLoad)
            nm.notify(notify.getId(), holdBuilder.build());

    }

    private void createNotificationChannelDefault() {
        createNotificationChannel("notification_channel_default", "Default");
    }

    private void createNotificationChannel(String channelId, String channelTitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_LOW);
            mChannel.setShowBadge(true);
            mChannel.enableLights(true);
            nm.createNotificationChannel(mChannel);
        }
    }

    /**
     * Static, so it can be called without an instance. It cancels by the same id appNotification
     * posted with, which is 1001 when the model had no id.
     */
    public static void removeNotification(Context context, int notificationID) {
        NotificationManager nMgr = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notificationID);
    }

}
