/*
 * Feeds push messages to MyMessagingService and checks the notification each one posts, and the
 * intent behind it. A local subscriber 2001 decides whether mailbox and annual-declaration pushes
 * are posted. push clears the manager first, so the shadow holds only that message's notification.
 * opened checks its title and recovers the intent the tap would start.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessagingServiceTest {
    /**
     * Assigned inside the test and read by push, so the helpers can share one service and manager.
     */
    private MyMessagingService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Test
    public void eachPushKindPostsTheNotificationThatOpensItsScreen() {
        service = Robolectric.buildService(MyMessagingService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // The subscriber's pension number 2001 is what the PenNo field of the mailbox and
        // declaration pushes is matched against.
        new DatabaseHelper(service).addData("2001", "119", "pw", "طرابلس", "");

        Intent news = opened(push("اخبار صندوق الضمان الاجتماعي", "خبر جديد", "7", null), "اخبار صندوق الضمان الاجتماعي");
        assertEquals(ShowNewsP.class.getName(), news.getComponent().getClassName());
        assertEquals("7", news.getStringExtra("ID"));

        // " 2001 " still matches the stored 2001, so surrounding spaces are trimmed; 3001 matches
        // nobody and posts nothing.
        Intent mailbox = opened(push("صندوق البريد", "لديك رسالة", "8", " 2001 "), "صندوق البريد");
        assertEquals(Login.class.getName(), mailbox.getComponent().getClassName());
        assertEquals("0", mailbox.getStringExtra("FillEkrar"));
        assertNull(push("صندوق البريد", "لديك رسالة", "9", "3001"));

        // The posted title differs from the push title here, and the tap opens the main menu.
        Intent declaration = opened(push("تنبيه بالإقرار السنوي", "", null, "2001"), "الإقرار السنوي.");
        assertEquals(MainActivity.class.getName(), declaration.getComponent().getClassName());
        assertNull(push("تنبيه بالإقرار السنوي", "", null, "3001"));

        Intent plain = opened(push("إعلان", "نص الإعلان", null, null), "إعلان");
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
    }

    /** Hands the service a push message as the push host does; returns the one notification it posted, or null. */
    private Notification push(String title, String name, String id, String penNo) {
        // Clearing first makes the size check below mean "posted by this message"; otherwise an
        // earlier notification would be returned.
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("name", name);
        if (id != null) data.put("ID", id);
        if (penNo != null) data.put("PenNo", penNo);
        service.onMessageReceived(new RemoteMessage(data));
        return notifications.size() == 0 ? null : notifications.getAllNotifications().get(0);
    }

    private static Intent opened(Notification n, String title) {
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The saved intent is the one the notification's PendingIntent would start when tapped.
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
