/*
 * Receives Firebase Cloud Messaging data messages and turns them into local notifications.
 * onMessageReceived reads the payload's "title" and picks a builder by the Arabic marker it
 * contains: a news notification that opens ShowNewsP with the payload ID, an inbox notification
 * that opens Login, a fixed-text notification that opens MainActivity, or a generic one that opens
 * MainActivity. The inbox and fixed-text cases first scan the rows from
 * DatabaseHelper.getListContents and fire only when column 1 of some row equals the trimmed
 * "PenNo" value. Every builder draws random numbers from getNotificationId for its request code,
 * group and notification id, so successive posts normally appear side by side instead of replacing
 * one another.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyMessagingService extends FirebaseMessagingService {
    /**
     * A new helper is created for each received message and is used only to read the stored rows
     * that the payload is matched against.
     */
    DatabaseHelper myDB;
    public MyMessagingService(){

    }
    /**
     * Returns a random int from 100 to 9099, because nextInt(9000) yields 0 to 8999 and 100 is
     * added. Each call draws independently, so two notifications share an id only when two draws
     * collide.
     */
    private static int getNotificationId() {
        Random r = new Random();
        return r.nextInt(9000) + 100;
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("FCM", "onMessageReceived: " + remoteMessage.getData());
        // The cursor is opened before any branch is chosen, so it also exists on the news and
        // generic paths and is closed once at the end.
        myDB=new DatabaseHelper(this);
        Cursor data = myDB.getListContents();

        // get returns null when "title" is missing, and contains then throws, so every path needs
        // a payload that carries a title. The markers are tested in order, so a title that holds
        // several markers takes the first match. A title with no known marker falls through to the
        // generic notification, which is shown without any local check.
        if (remoteMessage.getData().get("title").contains("اخبار صندوق الضمان الاجتماعي")) {
            ShowNotificationNews(remoteMessage.getData().get("title"), remoteMessage.getData().get("name"), remoteMessage.getData().get("ID"));

        } else if (remoteMessage.getData().get("title").contains("صندوق البريد")) {
            // Only notify when the message targets a pension number stored locally
            while (data.moveToNext()) {
                Log.e("FCM", "onMessageReceived: " + remoteMessage.getData());
                // Compares column 1 of the current row with the payload value, and only the
                // payload side is trimmed. break stops at the first match, so at most one
                // notification is posted even when several rows hold the same value. If no row
                // matches, nothing is shown.
                if (data.getString(1).equals(remoteMessage.getData().get("PenNo").trim())) {
                    ShowNotificatioInbox(remoteMessage.getData().get("title"), remoteMessage.getData().get("name"), remoteMessage.getData().get("ID"));
                    break;
                }
            }

        } else if (remoteMessage.getData().get("title").contains("تنبيه بالإقرار السنوي")) {
            // Uses the same local match as the inbox branch, but the notification shown here has
            // fixed text and ignores the payload's title and name.
            while (data.moveToNext()) {
                if (data.getString(1).equals(remoteMessage.getData().get("PenNo").trim())) {
                    ShowNotificationEkkrra();
                    break;
                }
            }

        } else
            ShowNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("name"), new Intent(this, MainActivity.class));
        // Runs once here, after whichever branch ran.
        data.close();
    }


    /**
     * Posts a notification with title as its heading and msg as its text, opening ActivityClass on
     * tap. Any exception during building or posting is swallowed, so a failure shows nothing and
     * reports nothing.
     */
    public void ShowNotification(String title, String msg, Intent ActivityClass) {
        try {
            int NotificationGroupName = getNotificationId();
            // The random request code keeps this PendingIntent apart from earlier ones. Under
            // FLAG_UPDATE_CURRENT, an earlier PendingIntent with the same request code and an
            // equal intent would instead have its extras overwritten.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationGroupName, ActivityClass, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n;
            // On Android 8 and later the notification appears only if a channel with this id
            // exists. The priority, sound and vibration set below take effect on older versions,
            // because on newer ones the channel decides them.
            n = new NotificationCompat.Builder(this, "MyNotificationsPension")
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setGroup(String.valueOf(NotificationGroupName))
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setContentText(msg)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // This is a second getNotificationId call, so the notify id usually differs from the
            // group and request code drawn above. A fresh id adds a new notification instead of
            // updating an existing one.
            notificationManager.notify(getNotificationId(), n);
        } catch (Exception ex) {

        }
    }
    public void ShowNotificationNews(String title, String msg, String ID) {
        try {
            int NotificationGroupName = getNotificationId();
            // The news ID is passed under the "ID" extra, the same key NewsDic's row click uses
            // when it opens ShowNewsP.
            Intent ActivityClass=new Intent(this, ShowNewsP.class);
            Bundle ToServ = new Bundle();
            ToServ.putString("ID", ID);
            ActivityClass.putExtras(ToServ);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationGroupName, ActivityClass, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n;
            n = new NotificationCompat.Builder(this, "MyNotificationsPension")
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setGroup(String.valueOf(NotificationGroupName))
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.readnews2))
                    .setContentText(msg)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(getNotificationId(), n);
        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }

    /**
     * Builds the same notification as ShowNotificationNews, with a different large icon. A tap
     * opens Login with "FillEkrar" set to "0". Failures are logged.
     */
    public void ShowNotificatioInbox(String title, String msg, String ID) {
        try {
            int NotificationGroupName = getNotificationId();
            Intent ActivityClass=new Intent(this, Login.class);
            Bundle ToServ = new Bundle();
            ToServ.putString("FillEkrar", "0");
            ActivityClass.putExtras(ToServ);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationGroupName, ActivityClass, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n;
            n = new NotificationCompat.Builder(this, "MyNotificationsPension")
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setGroup(String.valueOf(NotificationGroupName))
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.msgalarmsmall))
                    .setContentText(msg)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(getNotificationId(), n);
        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }
    /**
     * Posts a notification with fixed Arabic ticker, title and body that opens MainActivity.
     * Unlike the other builders it takes no payload values, and any error is swallowed.
     */
    public void ShowNotificationEkkrra() {
        try {
            int NotificationGroupName = getNotificationId();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NotificationGroupName, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n;
            n = new NotificationCompat.Builder(this, "MyNotificationsPension")
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setTicker("موعد تعبئة الإقرار السنوي.")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle("الإقرار السنوي.")
                    .setGroup(String.valueOf(NotificationGroupName))
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.alarmsmall))
                    .setContentText("أخي المتقاعد حان موعد تعبئة الإقرار السنوي لك.")
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(getNotificationId(), n);
        } catch (Exception ex) {

        }
    }

}
