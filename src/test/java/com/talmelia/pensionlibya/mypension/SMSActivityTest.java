/*
 * Follows the SMS screen opened from ServicesPen. It lists the replies from OrderKnowPenNo and
 * ContactUsPen that are not yet texted, and its send button texts them through SmsManager and
 * flags the rows. Robolectric's SmsManager shadow records what was sent, and TestDb checks the
 * flags and that no database connection stays open.
 */
package com.talmelia.pensionlibya.mypension;

import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSActivityTest {
    @Test
    public void servicesOpensSmsScreenThatListsAndTextsPendingReplies() throws Exception {
        // The phone's SMS service, which SmsManager.divideMessage asks for the SIM to use.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        // Empties both tables so the screen sees only the three rows below.
        TestDb.clear("OrderKnowPenNo", "ContactUsPen");
        TestDb.exec("INSERT INTO OrderKnowPenNo (PenName, PhoneNo, ReplayDesc, IsRead) VALUES (?,?,?,1)", "سالم", "0911111111", "رقم معاشك 123");
        // Already sent (SMSSent 1), so it is left out of the list.
        TestDb.exec("INSERT INTO OrderKnowPenNo (PenName, PhoneNo, ReplayDesc, IsRead, SMSSent) VALUES (?,?,?,1,1)", "مرسل", "0913333333", "أرسل");
        TestDb.exec("INSERT INTO ContactUsPen (EmailAddress, PhoneNo, ReplayDesc, IsRead) VALUES (?,?,?,1)", "a@b.ly", "0922222222", "تم حل المشكلة");

        int before = TestDb.connections();
        ServicesPen services = Robolectric.buildActivity(ServicesPen.class).setup().get();
        SMSActivity sms = Screens.open(services, R.id.btnSMS, SMSActivity.class);
        ListView list = sms.findViewById(R.id.LstDicsms);
        TestDb.await(() -> list.getAdapter() != null);
        // One unsent row from each table; the order that was already sent is excluded.
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.txtNamePenSMS);
        assertEquals("Pen Name:سالم", name.getText().toString());

        sms.findViewById(R.id.btnExeSMS).performClick();
        // The toast appears only once sending finishes, so the test polls for it.
        TestDb.await(() -> "All messages have been sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The last message sent is the ContactUsPen reply, so that table is texted after
        // OrderKnowPenNo.
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("0922222222", sent.getDestinationAddress());
        // The reply sits between a greeting line and a signature line; the parts are joined
        // because a long message can be split into several.
        assertEquals("أخي الكريم,,,\nتم حل المشكلة\nصندوق الضمان الأجتماعي الليبي.", String.join("", sent.getParts()));
        // Exactly one row in each table ends with both SMSSent and Done set.
        assertEquals(1, TestDb.rows("SELECT ID FROM OrderKnowPenNo WHERE SMSSent=1 AND Done=1").size());
        assertEquals(1, TestDb.rows("SELECT ID FROM ContactUsPen WHERE SMSSent=1 AND Done=1").size());
        TestDb.await(() -> TestDb.connections() <= before);
        // The no-network panel stays hidden throughout the send.
        assertEquals(View.GONE, sms.findViewById(R.id.LiLayoutNoNetOffsms).getVisibility());
    }
}
