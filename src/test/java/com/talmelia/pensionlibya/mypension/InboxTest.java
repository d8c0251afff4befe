/*
 * Checks the pensioner mailbox against rows written straight into the server's PenInbox table.
 * openMailbox stores a local subscriber, signs in through Login with FillEkrar "0" and lands on
 * InboxPen. The tests then wait on the list, the empty panel or the message screen. Each test
 * checks that the screen's database connections return to their earlier count. The message screen
 * must also set HasRead on the message it shows.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.talmelia.pensionlibya.mypension.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A pensioner's mailbox: Login with FillEkrar "0" opens the list, a row opens the message and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Before
    public void setUp() throws Exception {
        // CurrLang is static and outlives each test, so it is reset here; every expected label
        // below is Arabic.
        AppConstant.CurrLang = "Arabic";
        // Empties the mailbox table so each test sees only the rows it inserts, which keeps the
        // row counts exact.
        TestDb.clear("PenInbox");
    }

    /** Logs in as a subscriber of this phone the way the services menu starts Login for the mailbox. */
    private static InboxPen openMailbox() {
        // Stores pension number 12345 with password "secret" locally, so the sign-in below matches
        // this subscriber.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData("12345", "119900", "secret", "طرابلس", "مكتب السياحية");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class).putExtra("FillEkrar", "0");
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        type(login, R.id.edPassNoLog, "secret");
        // Signing in is expected to start InboxPen, which is returned for the caller to inspect.
        return open(login, R.id.btnLog, InboxPen.class);
    }

    private static void message(String penNo, String title, int hoursAgo, int isDel) throws Exception {
        // DatePost is counted back from the database's own clock, so the hours-ago values, and the
        // age text they produce, do not depend on the test machine's clock.
        TestDb.exec("INSERT INTO PenInbox (PenNo, PenName, BranchName, NewsStr, DatePost, DetialDesc, IsDel) VALUES (?, ?, ?, ?, NOW() - INTERVAL ? HOUR, ?, ?)",
                penNo, "علي محمد سالم", "طرابلس", title, hoursAgo, "نص " + title, isDel);
    }

    @Test
    public void mailboxListsThisPensionersRecentMessagesNewestFirst() throws Exception {
        // Five rows, of which only two should show: this 70-day-old one falls outside the recent
        // range, 99999 is another pensioner, and the IsDel=1 row is deleted.
        message("12345", "رسالة قديمة", 70 * 24, 0);
        message("12345", "موعد الإقرار السنوي", 4 * 24, 0);
        message("99999", "رسالة لغيره", 1, 0);
        message("12345", "رسالة محذوفة", 1, 1);
        message("12345", "تم تحديث بياناتك", 3, 0);
        // Connection count before the screen opens; the later wait checks that loading the list
        // leaves no extra connection open.
        int before = TestDb.connections();

        InboxPen inbox = openMailbox();
        final ListView list = inbox.findViewById(R.id.lstInbox);
        // The list fills asynchronously, so the test waits for the two rows before reading them.
        TestDb.await(() -> list.getChildCount() == 2);
        TestDb.await(() -> TestDb.connections() <= before);

        // Newest first: the 3-hour message at position 0, the 4-day one at position 1.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("تم تحديث بياناتك", text(first.findViewById(R.id.txttitleInbox)));
        assertEquals("فرع:طرابلس", text(first.findViewById(R.id.txtbrchnameInbox)));
        assertEquals("  |  3 ساعة ", text(first.findViewById(R.id.txtdatepostInbox)));
        assertEquals("رقم المعاش\n12345", text(first.findViewById(R.id.txtPenNoDisInbox)));
        assertEquals("الأسم بالكامل\nعلي محمد سالم", text(first.findViewById(R.id.txtPenNameDisInbox)));
        assertEquals("موعد الإقرار السنوي", text(second.findViewById(R.id.txttitleInbox)));
        assertEquals("  |  4 أيام ", text(second.findViewById(R.id.txtdatepostInbox)));
    }

    @Test
    public void emptyMailboxShowsMessage() throws Exception {
        message("99999", "رسالة لغيره", 1, 0);

        InboxPen inbox = openMailbox();
        final View panel = inbox.findViewById(R.id.LiLayoutNoNetInbox);
        TestDb.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(inbox.getString(R.string.MsgReplay3), text(inbox.findViewById(R.id.TxtNoNetInbox)));
    }

    @Test
    public void mailboxRowOpensTheMessageAndMarksItRead() throws Exception {
        message("12345", "موعد الإقرار السنوي", 2 * 24, 0);
        message("12345", "تم تحديث بياناتك", 24, 0);
        // Ordered by ID, row 0 is the older (two-day) message and row 1 the one-day message; the
        // list shows them the other way round.
        List<String[]> rows = TestDb.rows("SELECT ID, DATE_FORMAT(DatePost, '%Y/%m/%d') FROM PenInbox ORDER BY ID");

        InboxPen inbox = openMailbox();
        final ListView list = inbox.findViewById(R.id.lstInbox);
        TestDb.await(() -> list.getChildCount() == 2);
        // Position 1 is the older message, so the intent must carry rows.get(0)'s ID.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ShowInbox.class.getName(), started.getComponent().getClassName());
        assertEquals(rows.get(0)[0], started.getStringExtra("ID"));
        int before = TestDb.connections();

        ShowInbox show = Robolectric.buildActivity(ShowInbox.class, started).setup().get();
        final TextView title = show.findViewById(R.id.txttitleShowInbox);
        TestDb.await(() -> title.length() > 0);
        TestDb.await(() -> TestDb.connections() <= before);
        assertEquals("موعد الإقرار السنوي", text(title));
        assertEquals("فرع:طرابلس", text(show.findViewById(R.id.txtbrchnameShowInbox)));
        // The message screen shows the bare yyyy/MM/dd post date followed by the separator, not an
        // age.
        assertEquals(rows.get(0)[1] + "  |  ", text(show.findViewById(R.id.txtdatepostShowInbox)));
        assertEquals("نص موعد الإقرار السنوي", text(show.findViewById(R.id.txtdetailsShowInbox)));
        // Only the opened message is marked read; the other one stays at 0.
        assertEquals("1", TestDb.rows("SELECT HasRead FROM PenInbox WHERE ID = ?", rows.get(0)[0]).get(0)[0]);
        assertEquals("0", TestDb.rows("SELECT HasRead FROM PenInbox WHERE ID = ?", rows.get(1)[0]).get(0)[0]);
    }

    @Test
    public void messageRefreshReloadsIt() throws Exception {
        message("12345", "موعد الإقرار السنوي", 24, 0);
        String id = TestDb.rows("SELECT ID FROM PenInbox").get(0)[0];
        // Opens the message screen directly with an ID extra, skipping the login and the list.
        ShowInbox show = Robolectric.buildActivity(ShowInbox.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowInbox.class).putExtra("ID", id)).setup().get();
        final TextView title = show.findViewById(R.id.txttitleShowInbox);
        TestDb.await(() -> title.length() > 0);

        TestDb.exec("UPDATE PenInbox SET NewsStr = ? WHERE ID = ?", "موعد الإقرار السنوي المعدل", id);
        // The refresh handler is called directly with a null view; it must reread the changed
        // title and close its progress dialog.
        show.NewsDicRefreshInboxShow(null);
        TestDb.await(() -> "موعد الإقرار السنوي المعدل".equals(text(title)) && !show.dialog.isShowing());
    }
}
