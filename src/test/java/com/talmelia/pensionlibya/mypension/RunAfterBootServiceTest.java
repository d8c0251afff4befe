/*
 * Checks the boot path. A boot broadcast starts RunAfterBootService, which posts one notification
 * per unread PenInbox message of each stored subscription, one per public news item, and the
 * yearly declaration reminder when it is due. The first test follows both kinds of tap: the inbox
 * notification through Login to InboxPen, and the news notification to ShowNewsP. The second test
 * shows that every subscription on the phone is checked. Both tests poll with TestDb.await because
 * the notifications do not appear at once after startCommand.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunAfterBootServiceTest {
    @Test
    public void bootStartsTheServiceThatPostsReminderInboxAndNews() throws Exception {
        // The last digit of the pension number gives the declaration month ('0' is October);
        // November and December have no digit, so then the reminder is never due.
        LocalDate today = LocalDate.now();
        // Ends the number in the current month's last digit so that the reminder month is this
        // month. Month 3 gives 1003 and month 10 gives 1000 ('0'), while month 11 gives 1001,
        // which is January.
        String penNo = "100" + (today.getMonthValue() % 10);
        // Due only in the first five days of a month from January to October, and then it adds a
        // third notification to the two below.
        boolean reminderDue = today.getMonthValue() <= 10 && today.getDayOfMonth() <= 5;
        TestDb.clear("PenInbox", "PenNewsPublic");
        String inboxSql = "INSERT INTO PenInbox (PenNo, PenName, BranchName, NewsStr, DetialDesc, HasRead) VALUES (?,?,?,?,?,?)";
        TestDb.exec(inboxSql, penNo, "علي", "فرع طرابلس", "رسالة", "نص", 0);
        // Already read (HasRead 1), so it must not produce a notification.
        TestDb.exec(inboxSql, penNo, "علي", "فرع مقروء", "مقروءة", "نص", 1);
        TestDb.exec("INSERT INTO PenNewsPublic (BranchName, NewsStr, DetialDesc) VALUES (?,?,?)", "مكتب بنغازي", "خبر", "تفاصيل");
        // The generated ID, which the news notification must carry as its ID extra.
        String newsId = TestDb.rows("SELECT ID FROM PenNewsPublic").get(0)[0];
        Application app = RuntimeEnvironment.getApplication();
        // The subscription with password pw, which Login accepts later.
        new DatabaseHelper(app).addData(penNo, "119", "pw", "طرابلس", "");
        int before = TestDb.connections();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast so that the receiver starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RunAfterBootService.class.getName(), started.getComponent().getClassName());
        ServiceController<RunAfterBootService> service = Robolectric.buildService(RunAfterBootService.class, started);
        // Built from the intent the receiver sent, then created and started with flags 0 and start
        // ID 1.
        service.create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The unread message and the news item, plus the reminder when it is due.
        TestDb.await(() -> notifications.size() == (reminderDue ? 3 : 2));
        assertEquals(reminderDue, find(notifications, "موعد تعبئة الإقرار السنوي.") != null);
        assertNull(find(notifications, "فرع مقروء"));
        TestDb.await(() -> TestDb.connections() <= before);

        Notification message = find(notifications, "فرع طرابلس");
        // The text wraps the message's NewsStr in parentheses after a fixed prefix.
        assertEquals("لديك رسالة بعنوانـ(رسالة)", String.valueOf(message.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent inbox = shadowOf(message.contentIntent).getSavedIntent();
        // The inbox notification opens Login; entering the stored password leads to InboxPen for
        // that pension number.
        Login login = Robolectric.buildActivity(Login.class, inbox).setup().get();
        ((EditText) login.findViewById(R.id.edPassNoLog)).setText("pw");
        login.findViewById(R.id.btnLog).performClick();
        Intent mailbox = shadowOf(login).getNextStartedActivity();
        assertEquals(InboxPen.class.getName(), mailbox.getComponent().getClassName());
        assertEquals(penNo, mailbox.getStringExtra("PenNo"));

        Intent news = shadowOf(find(notifications, "مكتب بنغازي").contentIntent).getSavedIntent();
        assertEquals(ShowNewsP.class.getName(), news.getComponent().getClassName());
        assertEquals(newsId, news.getStringExtra("ID"));
        service.destroy();
    }

    @Test
    public void serviceNotifiesTheUnreadMessagesOfEveryAccountOnThePhone() throws Exception {
        TestDb.clear("PenInbox", "PenNewsPublic");
        String inboxSql = "INSERT INTO PenInbox (PenNo, PenName, BranchName, NewsStr, DetialDesc, HasRead) VALUES (?,?,?,?,?,0)";
        TestDb.exec(inboxSql, "2001", "علي", "فرع طرابلس", "رسالة الأول", "نص");
        TestDb.exec(inboxSql, "3002", "سالم", "فرع مصراتة", "رسالة الثاني", "نص");
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app).addData("2001", "119", "pw", "طرابلس", "");
        new DatabaseHelper(app).addData("3002", "120", "pw2", "مصراتة", "");

        // Started directly, without a boot broadcast. Two subscriptions each have one unread
        // message, and both must be notified.
        Robolectric.buildService(RunAfterBootService.class).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestDb.await(() -> find(notifications, "فرع طرابلس") != null && find(notifications, "فرع مصراتة") != null);
    }

    /**
     * Returns the first posted notification whose title equals the text, or null. Inbox
     * notifications are titled with their BranchName, and news notifications with the news
     * BranchName.
     */
    private static Notification find(ShadowNotificationManager notifications, String title) {
        for (Notification n : notifications.getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }
}
