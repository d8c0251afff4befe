/*
 * Robolectric tests for subscribing, logging in, enabling and disabling an account, changing its
 * password, asking for a pension number, contacting support and reading the notification box. Each
 * test seeds server tables through TestDb and the phone's account store through DatabaseHelper,
 * then opens the screen by clicking through ServicesPen or AboutApk and types input. It presses
 * Yes on the confirmation dialog and waits for the result dialog before reading rows back.
 * Refusals are checked through the latest toast and by showing that no row was written. Expected
 * texts are the Arabic ones, since setUp fixes the language.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.talmelia.pensionlibya.mypension.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscription and account jobs of the Services menu, run against the MariaDB stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * An 11-digit pension number used by the server rows, the local accounts and the expected
     * strings alike.
     */
    private static final String PEN = "10123456789";
    /**
     * Success text of the enable screen. The subscribe screen's success text has a single line
     * break, so it is spelled out where it is awaited.
     */
    private static final String DONE = "تم تنفيذ طلبك بنجاح.\n\nشكرا\u064f لك.";
    /**
     * Refusal text that several screens show when a request finds nothing to act on for the typed
     * pension number.
     */
    private static final String NO_DATA = "لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكرا\u064f لك.";

    /**
     * This phone's push token. Rows written by subscribe, pension-number requests and contact-us
     * must carry it in FCM_Key, and the notification box seeds are keyed by it.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void setUp() throws Exception {
        // Screens pick Arabic for any value other than "English", which matches the Arabic texts
        // asserted below.
        AppConstant.CurrLang = "Arabic";
        // Empties the five server tables these tests touch, so counts and get(0) see only this
        // test's rows. The local account store is not cleared here.
        TestDb.clear("PenDataFixed", "ActiveAccountPen", "OrderKnowPenNo", "ContactUsPen", "DicNoti");
    }

    // 1. Subscribe
    @Test
    public void subscribeMarksOlderRowsDeletedAndStoresTheAccount() throws Exception {
        // Seeds the pension's name parts, branch and office, which subscribe copies into the new
        // account row, plus an older live account row for the same pension.
        TestDb.exec("insert into PenDataFixed (PenNo,First_Name,Father,GrandFather,SurName,BranchName,OfficeName)"
                + " values (?,'علي','محمد','سالم','الورفلي','طرابلس','مكتب سوق الجمعة')", PEN);
        TestDb.exec("insert into ActiveAccountPen (PenNo,PasswordPen,IsDel) values (?,'111111',0)", PEN);
        Activity screen = fromServices(R.id.btnActiveAccount, ActiveAccount.class);
        type(screen, R.id.edPenNoActive, PEN);
        // Choosing the agent option is what makes the expected IsWakil equal "1".
        screen.findViewById(R.id.rdbtnPenWakil).performClick();
        type(screen, R.id.edNatNoActive, "119801234567");
        type(screen, R.id.edPassNoActive, "654321");
        screen.findViewById(R.id.btnExeActive).performClick();
        // Yes on the confirmation starts the request, and awaitMessage then polls until the result
        // dialog carries text.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Dialog done = awaitMessage("تم تنفيذ طلبك بنجاح.\nشكرا\u064f لك.");

        // Subscribing keeps the old row but sets its IsDel to 1 and adds a second row. TestDb.rows
        // returns every value as a string.
        assertEquals(2, TestDb.rows("select ID from ActiveAccountPen").size());
        assertEquals("1", TestDb.rows("select IsDel from ActiveAccountPen where PasswordPen='111111'").get(0)[0]);
        // PenName is the four name parts joined by single spaces, and IsWakil is 1 because of the
        // agent choice.
        assertArrayEquals(new String[]{"119801234567", "علي محمد سالم الورفلي", "طرابلس", "مكتب سوق الجمعة", "0", "1", token},
                TestDb.rows("select NatNo,PenName,BranchName,OfficeName,IsDel,IsWakil,FCM_Key from ActiveAccountPen"
                        + " where PasswordPen='654321'").get(0));
        // The local store gets exactly one account, in the bar-joined form that localAccounts
        // builds.
        assertEquals(List.of(PEN + "|119801234567|654321|طرابلس|مكتب سوق الجمعة"), localAccounts());
        press(done, DialogInterface.BUTTON_POSITIVE);
        // OK on the success dialog closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void subscribeRefusesAnUnknownPensionAShortNationalNumberAndAUsedPassword() throws Exception {
        Activity screen = fromServices(R.id.btnActiveAccount, ActiveAccount.class);
        type(screen, R.id.edPenNoActive, PEN);
        // Eight digits instead of twelve are refused by toast before any dialog opens.
        type(screen, R.id.edNatNoActive, "11980123");
        type(screen, R.id.edPassNoActive, "654321");
        screen.findViewById(R.id.btnExeActive).performClick();
        assertEquals("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.", ShadowToast.getTextOfLatestToast());

        // A 12-digit national number passes the check, but with no PenDataFixed row the server
        // answers NO_DATA and no account row is written.
        type(screen, R.id.edNatNoActive, "119801234567");
        screen.findViewById(R.id.btnExeActive).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        awaitMessage(NO_DATA);
        assertTrue(TestDb.rows("select ID from ActiveAccountPen").isEmpty());

        // Once a local account already holds the typed password, the screen refuses by toast
        // before any confirmation.
        new DatabaseHelper(screen).addData(PEN, "119801234567", "654321", "طرابلس", "مكتب سوق الجمعة");
        screen.findViewById(R.id.btnExeActive).performClick();
        assertEquals("كلمة المرور سبق استعمالها.", ShadowToast.getTextOfLatestToast());
    }

    // 2. Log in
    @Test
    public void loginOpensTheInboxAndTheDeclarationWithThePensionNumber() {
        // Only a local account exists. The login types nothing but the password, so Login must
        // find the pension number from that password.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(PEN, "119801234567", "654321", "طرابلس", "");
        Activity login = fromServices(R.id.btnInbox, Login.class);
        type(login, R.id.edPassNoLog, "654321");
        login.findViewById(R.id.btnLog).performClick();
        // From the inbox button, Login opens InboxPen with the pension number. From the
        // declaration button it opens FillEkrar and also passes the password.
        Intent inbox = shadowOf(login).getNextStartedActivity();
        assertEquals(InboxPen.class.getName(), inbox.getComponent().getClassName());
        assertEquals(PEN, inbox.getStringExtra("PenNo"));

        login = fromServices(R.id.btnfillEkrr, Login.class);
        type(login, R.id.edPassNoLog, "654321");
        login.findViewById(R.id.btnLog).performClick();
        Intent declaration = shadowOf(login).getNextStartedActivity();
        assertEquals(FillEkrar.class.getName(), declaration.getComponent().getClassName());
        assertEquals(PEN, declaration.getStringExtra("PenNo"));
        assertEquals("654321", declaration.getStringExtra("PassWord"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndServicesAskToSubscribeFirst() {
        ServicesPen services = Robolectric.buildActivity(ServicesPen.class).setup().get();
        // With no local account, the Services button shows the subscribe-first dialog and starts
        // no screen.
        services.findViewById(R.id.btnInbox).performClick();
        assertEquals("عفواً... يجب عليك أولاً الإشتراك بخدمات التطبيق حتى تستفيد من الخدمات.\n\nشكراً لك.",
                message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(services).getNextStartedActivity());

        new DatabaseHelper(services).addData(PEN, "119801234567", "654321", "طرابلس", "");
        Activity login = fromServices(R.id.btnInbox, Login.class);
        // A password that matches no local account is refused by toast, and Login starts nothing.
        type(login, R.id.edPassNoLog, "123456");
        login.findViewById(R.id.btnLog).performClick();
        assertEquals("كلمة المرور غير صحيحة.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // 3. Account settings
    @Test
    public void enableSetsTheAccountActiveAndStoresItLocally() throws Exception {
        enableWith("654321");
        awaitMessage(DONE);
        // A matching password sets IsActive to 1 on the server and stores the account locally,
        // with branch and office taken from the server row.
        assertEquals("1", TestDb.rows("select IsActive from ActiveAccountPen").get(0)[0]);
        assertEquals(List.of(PEN + "|119801234567|654321|طرابلس|مكتب سوق الجمعة"), localAccounts());
    }

    @Test
    public void disableSetsTheAccountInactiveAndRemovesItLocally() throws Exception {
        // Seeds an active server row and its local copy. The disable screen fills its pension
        // number field from the local account, as checked next.
        TestDb.exec("insert into ActiveAccountPen (PenNo,PasswordPen,IsDel,IsActive) values (?,'654321',0,1)", PEN);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(PEN, "119801234567", "654321", "طرابلس", "");
        Activity screen = fromSettings(R.id.btnDisableAcc, DisableAccActivity.class);
        assertEquals(PEN, ((EditText) screen.findViewById(R.id.edPenNoActiveDisAcc)).getText().toString());
        type(screen, R.id.edPassNoActiveDisAcc, "654321");
        screen.findViewById(R.id.btnExeActive).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        awaitMessage("تم تنفيذ طلبك بنجاح.\n\nشكراُ لك.");
        // Disabling sets IsActive to 0 on the server and deletes the local account.
        assertEquals("0", TestDb.rows("select IsActive from ActiveAccountPen").get(0)[0]);
        assertTrue(localAccounts().isEmpty());
    }

    @Test
    public void editPasswordWritesTheNewPasswordAndReplacesTheLocalAccount() throws Exception {
        // The server and local rows match, so the new password must land in both.
        TestDb.exec("insert into ActiveAccountPen (PenNo,NatNo,PasswordPen,BranchName,OfficeName,IsDel)"
                + " values (?,'119801234567','654321','طرابلس','مكتب سوق الجمعة',0)", PEN);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(PEN, "119801234567", "654321", "طرابلس", "مكتب سوق الجمعة");
        Activity screen = fromSettings(R.id.btnEditPass, EditPassActivity.class);
        type(screen, R.id.edPenNoActiveEditPass, PEN);
        type(screen, R.id.edPassNoActiveEditPass, "777777");
        screen.findViewById(R.id.btnExeActiveEditPass).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        awaitMessage("تم تنفيذ طلبك بنجاح.\n\nشكراُ لك.");
        assertEquals("777777", TestDb.rows("select PasswordPen from ActiveAccountPen").get(0)[0]);
        assertEquals(List.of(PEN + "|119801234567|777777|طرابلس|مكتب سوق الجمعة"), localAccounts());
    }

    @Test
    public void accountSettingsRefuseAnUnknownPensionAWrongPasswordAndAShortPassword() throws Exception {
        // Only a local account exists and there is no server row, so enable must end in NO_DATA.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(PEN, "119801234567", "654321", "طرابلس", "");
        Activity enable = fromSettings(R.id.btnEnableAcc, EnableAccountActivity.class);
        type(enable, R.id.edPenNoActiveEnaAcc, PEN);
        type(enable, R.id.edPassNoActiveEnaAcc, "654321");
        enable.findViewById(R.id.btnExeActiveEnaAcc).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        awaitMessage(NO_DATA);

        Activity disable = fromSettings(R.id.btnDisableAcc, DisableAccActivity.class);
        // A password that differs from the local account's is refused by toast without a dialog;
        // the pension number field is left as the screen fills it.
        type(disable, R.id.edPassNoActiveDisAcc, "123456");
        disable.findViewById(R.id.btnExeActive).performClick();
        assertEquals("قم بإدخال كلمة المرور بالشكل الصحيح.", ShadowToast.getTextOfLatestToast());

        Activity edit = fromSettings(R.id.btnEditPass, EditPassActivity.class);
        type(edit, R.id.edPenNoActiveEditPass, PEN);
        // Three characters, while the toast demands six.
        type(edit, R.id.edPassNoActiveEditPass, "777");
        edit.findViewById(R.id.btnExeActiveEditPass).performClick();
        assertEquals("يجب ان تتكون كلمة المرور من (6) خانات.", ShadowToast.getTextOfLatestToast());
        // None of the refusals changed the local account. Its empty office field leaves a trailing
        // bar.
        assertEquals(List.of(PEN + "|119801234567|654321|طرابلس|"), localAccounts());
    }

    @Test
    public void enableRefusesAPasswordThatIsNotTheAccounts() throws Exception {
        // The seeded server password differs from the typed one, so the row stays inactive and
        // nothing is stored locally.
        enableWith("111111");
        awaitMessage(NO_DATA);
        assertEquals("0", TestDb.rows("select IsActive from ActiveAccountPen").get(0)[0]);
        assertTrue(localAccounts().isEmpty());
    }

    @Test
    public void editPasswordLeavesAnotherPensionsPasswordAlone() throws Exception {
        // The only server row belongs to another pension, while this phone's local account is for
        // PEN.
        TestDb.exec("insert into ActiveAccountPen (PenNo,NatNo,PasswordPen,BranchName,OfficeName,IsDel)"
                + " values ('20123456789','219801234567','222222','بنغازي','مكتب الكيش',0)");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(PEN, "119801234567", "654321", "طرابلس", "مكتب سوق الجمعة");
        Activity screen = fromSettings(R.id.btnEditPass, EditPassActivity.class);
        // Editing with that other pension number must end in the no-data message and leave both
        // its server password and the local account unchanged.
        type(screen, R.id.edPenNoActiveEditPass, "20123456789");
        type(screen, R.id.edPassNoActiveEditPass, "777777");
        screen.findViewById(R.id.btnExeActiveEditPass).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        awaitMessage("لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكراُ لك.");
        assertEquals("222222", TestDb.rows("select PasswordPen from ActiveAccountPen").get(0)[0]);
        assertEquals(List.of(PEN + "|119801234567|654321|طرابلس|مكتب سوق الجمعة"), localAccounts());
    }

    // 4. Know my pension number
    @Test
    public void knowMyPensionNumberSendsTheRequestWithThisPhonesToken() throws Exception {
        Activity screen = fromServices(R.id.btnKnowPenNo, GetMeKnowMyPenNoActivity.class);
        // Fills in a name, branch, mother's name and a 10-digit phone. The email field is left
        // empty and is stored as an empty string.
        type(screen, R.id.edPenNameGetKnowPenNo, "علي محمد سالم");
        type(screen, R.id.edBranchNameGetKnowPenNo, "طرابلس");
        type(screen, R.id.edMotherNameGetKnowPenNo, "فاطمة");
        type(screen, R.id.edPhoneGetKnowPenNo, "0912345678");
        screen.findViewById(R.id.btnSendProblemContact).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The result is a custom dialog. Only the start of its txtdialog text is compared, and its
        // own OK button finishes the screen.
        Dialog done = awaitDialogText(R.id.txtdialog, "تم ارسال طلبك بنجاح.");
        assertArrayEquals(new String[]{"علي محمد سالم", "طرابلس", "فاطمة", "0912345678", "", token},
                TestDb.rows("select PenName,BranchName,MotherName,PhoneNo,EmailAddress,FCM_Key from OrderKnowPenNo").get(0));
        done.findViewById(R.id.btnOkDialog).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void knowMyPensionNumberRefusesAMissingNameAndAShortPhone() throws Exception {
        Activity screen = fromServices(R.id.btnKnowPenNo, GetMeKnowMyPenNoActivity.class);
        type(screen, R.id.edBranchNameGetKnowPenNo, "طرابلس");
        type(screen, R.id.edMotherNameGetKnowPenNo, "فاطمة");
        type(screen, R.id.edPhoneGetKnowPenNo, "0912345678");
        // Without a name, the first toast asks for it. A 5-digit phone is then refused, and
        // neither attempt writes a row.
        screen.findViewById(R.id.btnSendProblemContact).performClick();
        assertEquals("من فضلك قم بإدخـال اسم صاحب المعاش.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edPenNameGetKnowPenNo, "علي محمد سالم");
        type(screen, R.id.edPhoneGetKnowPenNo, "09123");
        screen.findViewById(R.id.btnSendProblemContact).performClick();
        assertEquals("من فضلك قم بإدخـال رقم الهاتف بالشكل الصحيح.", ShadowToast.getTextOfLatestToast());
        assertTrue(TestDb.rows("select ID from OrderKnowPenNo").isEmpty());
    }

    // 5. Contact us
    @Test
    public void contactUsSendsTheProblemWithThisPhonesToken() throws Exception {
        Activity screen = contactUs();
        type(screen, R.id.edPhoneNoContact, "0912345678");
        // Phone, email and problem text must reach the row together with this phone's token.
        type(screen, R.id.edEmailContact, "ali@example.ly");
        type(screen, R.id.edProblemContact, "لا يظهر معاشي");
        screen.findViewById(R.id.btnSendProblemContact).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        awaitDialogText(R.id.txtdialog, "تم ارسال مشكلتك بنجاح.");
        assertArrayEquals(new String[]{"0912345678", "ali@example.ly", "لا يظهر معاشي", token},
                TestDb.rows("select PhoneNo,EmailAddress,ProblemDesc,FCM_Key from ContactUsPen").get(0));
    }

    @Test
    public void contactUsRefusesABadEmail() throws Exception {
        Activity screen = contactUs();
        type(screen, R.id.edPhoneNoContact, "0912345678");
        // An email with no dot-suffixed domain is refused by toast, and no row is written.
        type(screen, R.id.edEmailContact, "ali@example");
        type(screen, R.id.edProblemContact, "لا يظهر معاشي");
        screen.findViewById(R.id.btnSendProblemContact).performClick();
        assertEquals("من فضلك قم بإدخـال البريد الألكتروني بالشكل الصحيح.", ShadowToast.getTextOfLatestToast());
        assertTrue(TestDb.rows("select ID from ContactUsPen").isEmpty());
    }

    // 6. Notification box
    @Test
    public void notificationBoxListsThisPhonesRepliesAndNotices() throws Exception {
        // Seeds a reply for this token and one for another token, a pension-number reply for the
        // token, an account row linking PEN to the token, and one notice each for PEN and for
        // another pension.
        TestDb.exec("insert into ContactUsPen (PhoneNo,ProblemDesc,FCM_Key,TitleReplay,ReplayDesc,IsRead) values ('0912345678','مشكلة',?,'رد على مشكلتك','تم حل المشكلة',1)", token);
        TestDb.exec("insert into ContactUsPen (PhoneNo,ProblemDesc,FCM_Key,TitleReplay,ReplayDesc,IsRead) values ('0912345678','مشكلة','other','رد لهاتف آخر','-',1)");
        TestDb.exec("insert into OrderKnowPenNo (PenName,FCM_Key,TitleReplay,ReplayDesc,IsRead) values ('علي',?,'رقم معاشك','رقم معاشك هو " + PEN + "',1)", token);
        TestDb.exec("insert into ActiveAccountPen (PenNo,PasswordPen,IsDel,FCM_Key) values (?,'654321',0,?)", PEN, token);
        TestDb.exec("insert into DicNoti (PenNo,Str) values (?,'اشعار')", PEN);
        TestDb.exec("insert into DicNoti (PenNo,Str) values ('20123456789','اشعار لمعاش آخر')");
        Activity box = fromServices(R.id.btnNoti, DicNotiActivity.class);
        ListView list = box.findViewById(R.id.lstNoti);
        // The adapter appears only once loading ends, so the test waits for it.
        TestDb.await(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        // Each row's title is read from the view the adapter builds for that position.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txttitleNoti)).getText().toString());
        // The list must hold exactly four titles in this order. The other token's reply and the
        // other pension's notice must not appear.
        assertEquals(List.of("رد على مشكلتك", "رقم معاشك", "الأقرار السنوي", "ايقاف معاش"), titles);
    }

    @Test
    public void notificationBoxWithoutNoticesSaysSo() throws Exception {
        Activity box = fromServices(R.id.btnNoti, DicNotiActivity.class);
        TextView text = box.findViewById(R.id.TxtNoNetNoti);
        // With every table empty, the screen shows MsgReplayNoti in TxtNoNetNoti. Waiting for
        // non-empty text covers the load.
        TestDb.await(() -> text.getText().length() > 0);
        assertEquals(box.getString(R.string.MsgReplayNoti), text.getText().toString());
        assertTrue(text.isShown());
    }

    /** An inactive account with password 654321 on the server; the enable screen, from the settings, run with the given password. */
    private static void enableWith(String password) throws Exception {
        TestDb.exec("insert into ActiveAccountPen (PenNo,NatNo,PasswordPen,BranchName,OfficeName,IsDel,IsActive)"
                + " values (?,'119801234567','654321','طرابلس','مكتب سوق الجمعة',0,0)", PEN);
        Activity screen = fromSettings(R.id.btnEnableAcc, EnableAccountActivity.class);
        type(screen, R.id.edPenNoActiveEnaAcc, PEN);
        type(screen, R.id.edPassNoActiveEnaAcc, password);
        screen.findViewById(R.id.btnExeActiveEnaAcc).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private static Activity fromServices(int button, Class<? extends Activity> screen) {
        // Builds a fresh ServicesPen on each call, then open follows the given button to the
        // expected screen class.
        return open(Robolectric.buildActivity(ServicesPen.class).setup().get(), button, screen);
    }

    private static Activity fromSettings(int button, Class<? extends Activity> screen) {
        // Takes two hops: Services to account settings, then the given settings button.
        return open(fromServices(R.id.btnActiveSettingsAccount, SettingsAccountActivity.class), button, screen);
    }

    private static Activity contactUs() {
        // Contact us is reached from AboutApk, not from Services.
        Activity about = Robolectric.buildActivity(AboutApk.class).setup().get();
        return open(about, R.id.btnContactUs, ContactUsPenActivity.class);
    }

    private static Dialog awaitMessage(String text) throws InterruptedException {
        // Waits until the latest dialog is showing with a non-empty message, then requires the
        // whole message to equal text.
        TestDb.await(() -> ShadowDialog.getLatestDialog().isShowing() && !message(ShadowDialog.getLatestDialog()).isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, message(dialog));
        return dialog;
    }

    private static Dialog awaitDialogText(int view, String start) throws InterruptedException {
        // Waits for a dialog that contains the given view, then requires its text to begin with
        // start, reporting the full text on failure.
        TestDb.await(() -> ShadowDialog.getLatestDialog().findViewById(view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(view)).getText().toString();
        assertTrue(text, text.startsWith(start));
        return dialog;
    }

    private static List<String> localAccounts() {
        List<String> rows = new ArrayList<>();
        Cursor data = new DatabaseHelper(RuntimeEnvironment.getApplication()).getListContents();
        // Joins columns 1 to 5 with bars and skips column 0. A row with an empty last column
        // therefore ends in a bar.
        while (data.moveToNext())
            rows.add(data.getString(1) + "|" + data.getString(2) + "|" + data.getString(3) + "|" + data.getString(4) + "|" + data.getString(5));
        data.close();
        return rows;
    }
}
