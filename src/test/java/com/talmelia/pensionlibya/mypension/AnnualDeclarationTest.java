/*
 * Robolectric tests for the annual declaration. A hub screen has three sections (pensioner, agent
 * and beneficiaries), each filled in its own form and kept in its own local database, then
 * approved as a whole onto the server. setUp gives the phone a local account for PEN_NO, from
 * which the pensioner section takes branch and office. Tests check the hub's three tick images and
 * that each form saves only after Yes. They also check that approval uploads every section, clears
 * the local sections, records the year and posts a notification, and that an incomplete or failed
 * approval leaves the server tables empty.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.talmelia.pensionlibya.mypension.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnualDeclarationTest {
    /**
     * Pension number and password of the local account added in setUp. Every started screen must
     * carry PEN_NO, and approval writes PASS into each server row.
     */
    private static final String PEN_NO = "204567";
    private static final String PASS = "secret9";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppConstant.CurrLang = "Arabic";
        // The pensioner form and the approval are expected to copy this branch and office.
        new DatabaseHelper(app).addData(PEN_NO, "119900112233", PASS, "فرع طرابلس", "مكتب سوق الجمعة");
    }

    @Test
    public void servicesAndLoginOpenTheHubWhoseSectionsAreRefreshedOnReturn() {
        ServicesPen services = Robolectric.buildActivity(ServicesPen.class).setup().get();
        services.findViewById(R.id.btnfillEkrr).performClick();
        // Login is built from the exact intent ServicesPen started, so its extras reach it.
        Login login = Robolectric.buildActivity(Login.class, shadowOf(services).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.edPassNoLog)).setText(PASS);
        login.findViewById(R.id.btnLog).performClick();
        Intent toHub = shadowOf(login).getNextStartedActivity();
        assertEquals(FillEkrar.class.getName(), toHub.getComponent().getClassName());

        ActivityController<FillEkrar> hub = Robolectric.buildActivity(FillEkrar.class, toHub).setup();
        assertSections(hub.get(), R.drawable.notcheck, R.drawable.notcheck, R.drawable.notcheck);
        // A beneficiary written straight to the local store turns the third tick to check only
        // after pause and resume, which shows the hub re-reads its sections on resume.
        storeBeneficiary("سالم", "120050001111");
        hub.pause().resume();
        assertSections(hub.get(), R.drawable.notcheck, R.drawable.notcheck, R.drawable.check);
    }

    @Test
    public void pensionerFormSavesAfterYesWithTheAccountsBranchAndOffice() {
        ActivityController<FillEkrar> hub = startHub();
        FillEkrar_1 form = open(hub.get(), R.id.BtnFillEkrar_1, FillEkrar_1.class);
        type(form, R.id.txtPenFirstNameFillEkrar_1, "محمد");
        type(form, R.id.txtPenFatherNameFillEkrar_1, "علي");
        type(form, R.id.txtPenGrandNameFillEkrar_1, "سالم");
        type(form, R.id.txtPenSureNameFillEkrar_1, "الورفلي");
        type(form, R.id.txtPenNameMotherFillEkrar_1, "فاطمة");
        type(form, R.id.txtPenAddressFillEkrar_1, "طرابلس");
        saveAndConfirm(form);
        assertTrue(form.isFinishing());

        Cursor row = new DatabaseFillEkrar_1(app).getListContents();
        assertTrue(row.moveToNext());
        // PenNo comes from the started intent, and branch and office come from the local account,
        // not from typed fields.
        assertEquals(PEN_NO, row.getString(row.getColumnIndex("PenNo")));
        assertEquals("محمد", row.getString(row.getColumnIndex("PenFirstName")));
        assertEquals("فرع طرابلس", row.getString(row.getColumnIndex("BrchName")));
        assertEquals("مكتب سوق الجمعة", row.getString(row.getColumnIndex("OfficeName")));
        hub.pause().resume();
        assertSections(hub.get(), R.drawable.check, R.drawable.notcheck, R.drawable.notcheck);
        // Reopening the form shows the saved values again.
        FillEkrar_1 again = open(hub.get(), R.id.BtnFillEkrar_1, FillEkrar_1.class);
        assertEquals("فاطمة", text(again, R.id.txtPenNameMotherFillEkrar_1));
    }

    @Test
    public void agentFormSavesAfterYes() {
        ActivityController<FillEkrar> hub = startHub();
        FillEkrar_2 form = open(hub.get(), R.id.BtnFillEkrar_2, FillEkrar_2.class);
        fillAgent(form, "119801234567");
        saveAndConfirm(form);
        assertTrue(form.isFinishing());

        Cursor row = new DatabaseFillEkrar_2(app).getListContents();
        assertTrue(row.moveToNext());
        assertEquals(PEN_NO, row.getString(row.getColumnIndex("PenNo")));
        // Locally the agent's mother is stored in WikilMotherName; on the server the column is
        // WikilNameMother.
        assertEquals("119801234567", row.getString(row.getColumnIndex("WikilNatNo")));
        assertEquals("زينب", row.getString(row.getColumnIndex("WikilMotherName")));
        hub.pause().resume();
        assertSections(hub.get(), R.drawable.notcheck, R.drawable.check, R.drawable.notcheck);
    }

    @Test
    public void agentFormRejectsANationalNumberStartingAbove2() {
        FillEkrar_2 form = open(startHub().get(), R.id.BtnFillEkrar_2, FillEkrar_2.class);
        // A 12-digit national number starting with 3 is refused by toast, no confirmation opens
        // and nothing is saved. One starting with 1 is accepted in agentFormSavesAfterYes.
        fillAgent(form, "319801234567");
        clickText(form, "حفظ");
        assertEquals("من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new DatabaseFillEkrar_2(app).getListContents().moveToNext());
    }

    @Test
    public void beneficiaryFormAddsOnePerSaveAndClearsForTheNext() {
        FillEkrar_3 form = open(startHub().get(), R.id.BtnFillEkrar_3, FillEkrar_3.class);
        // Spinner index 2 stores that entry's kinship text. The year, month and day fields are
        // joined with slashes and no zero padding, so a one-digit month stays one digit.
        addBeneficiary(form, "خديجة", "219990001111", 2);
        // After a save, the name and date fields are emptied for the next beneficiary.
        assertEquals("", text(form, R.id.txtMusthkNameFillEkrar_3));
        assertEquals("", text(form, R.id.txtYear));
        addBeneficiary(form, "عمر", "120010002222", 1);

        Cursor rows = new DatabaseFillEkrar_3(app).getListContents();
        assertTrue(rows.moveToNext());
        assertEquals("خديجة", rows.getString(rows.getColumnIndex("MusthkName")));
        assertEquals("ابنة", rows.getString(rows.getColumnIndex("MusthkSaltKaraba")));
        assertEquals("2005/3/9", rows.getString(rows.getColumnIndex("MusthkBirthDate")));
        assertTrue(rows.moveToNext());
        assertEquals("عمر", rows.getString(rows.getColumnIndex("MusthkName")));
        assertEquals(PEN_NO, rows.getString(rows.getColumnIndex("PenNo")));
        // Two saves give exactly two rows, in save order, both for PEN_NO.
        assertFalse(rows.moveToNext());
    }

    @Test
    public void storedBeneficiariesAreListedAndDeletedOneByOneUntilTheListCloses() throws Exception {
        storeBeneficiary("خديجة", "219990001111");
        storeBeneficiary("عمر", "120010002222");
        FillEkrar hub = startHub().get();
        hub.findViewById(R.id.BtnFillEkrar_3).performClick();
        // With stored beneficiaries, the section button asks first, and Yes opens the ShowMusthek
        // list.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ShowMusthek list = started(hub, ShowMusthek.class);

        // Each pass deletes the first row, so the list shows 2 and then 1. After the last delete,
        // the screen finishes on its own.
        for (int left = 2; left > 0; left--) {
            ListView view = list.findViewById(R.id.LstFillEkrar_3);
            TestDb.await(() -> view.getAdapter() != null);
            assertEquals(left, view.getAdapter().getCount());
            view.getAdapter().getView(0, null, view).findViewById(R.id.btnDelMusthek).performClick();
            assertEquals("تم الحذف بنجاح.", ShadowToast.getTextOfLatestToast());
        }
        TestDb.await(list::isFinishing);
        assertFalse(new DatabaseFillEkrar_3(app).getListContents().moveToNext());
    }

    @Test
    public void approvalUploadsAllThreeSectionsEveryBeneficiaryAndRecordsTheYear() throws Exception {
        FillEkrar hub = hubWithAllSections("120010002222");

        hub.findViewById(R.id.btnFillEkrar).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The local pensioner section becoming empty is used as the sign that the upload finished.
        TestDb.await(() -> !new DatabaseFillEkrar_1(app).getListContents().moveToNext());

        assertEquals(1, TestDb.rows("SELECT * FROM SavePenDataEkrar_1").size());
        // The server row carries PASS and the account's branch and office next to the typed
        // fields.
        assertArrayEquals(new String[]{PEN_NO, "محمد", PASS, "فرع طرابلس", "مكتب سوق الجمعة"}, TestDb.rows(
                "SELECT PenNo, PenFirstName, PasswordPen, BranchName, OfficeName FROM SavePenDataEkrar_1").get(0));
        assertArrayEquals(new String[]{PEN_NO, "119801234567", PASS, "زينب"}, TestDb.rows(
                "SELECT PenNo, WikilNatNo, PasswordPen, WikilNameMother FROM SavePenDataEkrar_2").get(0));
        List<String[]> beneficiaries = TestDb.rows(
                "SELECT PenNo, MusthkName, MusthkBirthDate, PasswordPen FROM SavePenDataEkrar_3 ORDER BY ID");
        assertEquals(2, beneficiaries.size());
        // ID order on the server matches the order the beneficiaries were stored locally.
        assertArrayEquals(new String[]{PEN_NO, "خديجة", "2005/3/9", PASS}, beneficiaries.get(0));
        assertArrayEquals(new String[]{PEN_NO, "عمر", "2005/3/9", PASS}, beneficiaries.get(1));

        // After approval, the agent and beneficiary sections are empty locally too.
        assertFalse(new DatabaseFillEkrar_2(app).getListContents().moveToNext());
        assertFalse(new DatabaseFillEkrar_3(app).getListContents().moveToNext());
        Cursor year = new DatabaseAfterFill(app).getListContents();
        assertTrue(year.moveToNext());
        // The year store gets the current year formatted with the pattern yyyy.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), year.getString(year.getColumnIndex("Year")));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and tapping it reopens the hub with the same pension
        // number and password.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(FillEkrar.class.getName(), tap.getComponent().getClassName());
        assertEquals(PEN_NO, tap.getStringExtra("PenNo"));
        assertEquals(PASS, tap.getStringExtra("PassWord"));
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("تم اعتماد الإقرار السنوي بنجاح."));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // OK on the success dialog closes the hub.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void approvalIsRefusedWhileThePensionerSectionIsEmpty() throws Exception {
        // setUp does not clear server tables, so tests that count their rows clear them first.
        TestDb.clear("SavePenDataEkrar_1", "SavePenDataEkrar_2", "SavePenDataEkrar_3");
        storeBeneficiary("خديجة", "219990001111");
        FillEkrar hub = startHub().get();
        hub.findViewById(R.id.btnFillEkrar).performClick();
        // Only a beneficiary is stored, so approval stops at a toast. No dialog opens, no server
        // rows appear, and the local beneficiary stays.
        assertEquals("يجب عليك تعبئة بيانات صاحب المعاش أولأ.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(TestDb.rows("SELECT * FROM SavePenDataEkrar_3").isEmpty());
        assertTrue(new DatabaseFillEkrar_3(app).getListContents().moveToNext());
    }

    @Test
    public void approvalThatFailsPartWayLeavesNoRowsOnTheServer() throws Exception {
        // The second beneficiary's national number is five copies of a 12-digit number, 60
        // characters. The test expects the upload to fail with it after earlier writes.
        FillEkrar hub = hubWithAllSections("120010002222120010002222120010002222120010002222120010002222");

        hub.findViewById(R.id.btnFillEkrar).performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Waits for the hub's dialog field to stop showing, since on failure no local store is
        // cleared to signal the end.
        TestDb.await(() -> !hub.dialog.isShowing());

        // None of the three server tables may keep a row, the local pensioner section stays, and
        // the hub remains open.
        assertTrue(TestDb.rows("SELECT * FROM SavePenDataEkrar_1").isEmpty());
        assertTrue(TestDb.rows("SELECT * FROM SavePenDataEkrar_2").isEmpty());
        assertTrue(TestDb.rows("SELECT * FROM SavePenDataEkrar_3").isEmpty());
        assertTrue(new DatabaseFillEkrar_1(app).getListContents().moveToNext());
        assertFalse(hub.isFinishing());
    }

    @Test
    public void anotherPensionersSavedDataIsNeitherShownNorCountedForThisPension() throws Exception {
        // Stores sections for another pension number only.
        new DatabaseFillEkrar_1(app).addData("309876", "خالد", "عمر", "سالم", "الترهوني", "119700998877", "", "", "",
                "بنغازي", "", "", "", "", "", "", "مريم", "فرع بنغازي", "مكتب الكيش");
        new DatabaseFillEkrar_2(app).addData("309876", "يوسف", "بنغازي", "", "", "", "", "الوحدة", "777",
                "119705556667", "", "سعاد");
        ActivityController<FillEkrar> hub = startHub();
        // For PEN_NO the hub shows no ticks, approval is refused and both forms open empty, so
        // every read is limited to the started pension number.
        assertSections(hub.get(), R.drawable.notcheck, R.drawable.notcheck, R.drawable.notcheck);
        hub.get().findViewById(R.id.btnFillEkrar).performClick();
        assertEquals("يجب عليك تعبئة بيانات صاحب المعاش أولأ.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals("", text(open(hub.get(), R.id.BtnFillEkrar_1, FillEkrar_1.class), R.id.txtPenFirstNameFillEkrar_1));
        assertEquals("", text(open(hub.get(), R.id.BtnFillEkrar_2, FillEkrar_2.class), R.id.txtWikilNameFillEkrar_2));
    }

    /** All three sections stored for PEN_NO, the second beneficiary with the given national number; the hub as Login starts it. */
    private FillEkrar hubWithAllSections(String secondNatNo) throws Exception {
        TestDb.clear("SavePenDataEkrar_1", "SavePenDataEkrar_2", "SavePenDataEkrar_3");
        new DatabaseFillEkrar_1(app).addData(PEN_NO, "محمد", "علي", "سالم", "الورفلي", "119900112233", "", "", "",
                "طرابلس", "", "", "", "", "", "", "فاطمة", "فرع طرابلس", "مكتب سوق الجمعة");
        new DatabaseFillEkrar_2(app).addData(PEN_NO, "أحمد", "طرابلس", "", "", "", "", "الجمهورية", "555",
                "119801234567", "", "زينب");
        storeBeneficiary("خديجة", "219990001111");
        // Only the second beneficiary's national number varies between callers.
        storeBeneficiary("عمر", secondNatNo);
        return startHub().get();
    }

    /** The hub as Login starts it. */
    private ActivityController<FillEkrar> startHub() {
        Intent intent = new Intent(app, FillEkrar.class).putExtra("PenNo", PEN_NO).putExtra("PassWord", PASS);
        return Robolectric.buildActivity(FillEkrar.class, intent).setup();
    }

    private <T extends Activity> T open(FillEkrar hub, int button, Class<T> screen) {
        // Clicks a hub button and returns the screen it started, as checked by started.
        hub.findViewById(button).performClick();
        return started(hub, screen);
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Requires the next started screen to be of the given class and to carry PEN_NO, then
        // builds it from that intent so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(PEN_NO, intent.getStringExtra("PenNo"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void storeBeneficiary(String name, String natNo) {
        // Fixed details whose birth date string equals what the form builds from the fields
        // addBeneficiary types.
        new DatabaseFillEkrar_3(app).addData(PEN_NO, name, "آمنة", "ابنة", "أعزب", natNo, "ليبي", "جامعي",
                "سليم", "لا يعمل", "مستحق", "2005/3/9", "");
    }

    /**
     * Fills the agent fields these tests use; only the national number varies between callers.
     */
    private static void fillAgent(Activity form, String natNo) {
        type(form, R.id.txtWikilNameFillEkrar_2, "أحمد");
        type(form, R.id.txtWikilNameMotherFillEkrar_2, "زينب");
        type(form, R.id.txtWikilAddressFillEkrar_2, "طرابلس");
        type(form, R.id.txtWikilBankFillEkrar_2, "الجمهورية");
        type(form, R.id.txtWikilAccountNoFillEkrar_2, "555");
        type(form, R.id.txtWikilNatNoFillEkrar_2, natNo);
    }

    private static void addBeneficiary(Activity form, String name, String natNo, int kinship) {
        // The kinship is chosen below by spinner index, not by text, before saving.
        type(form, R.id.txtMusthkNameFillEkrar_3, name);
        type(form, R.id.txtMusthkMohtherNameFillEkrar_3, "آمنة");
        type(form, R.id.txtMusthkNatNoFillEkrar_3, natNo);
        type(form, R.id.txtYear, "2005");
        type(form, R.id.txtMonth, "3");
        type(form, R.id.txtDay, "9");
        ((Spinner) form.findViewById(R.id.txtMusthkSaltKarabaFillEkrar_3)).setSelection(kinship);
        saveAndConfirm(form);
    }

    /** Save, Yes on the question, OK on the answer. */
    private static void saveAndConfirm(Activity form) {
        clickText(form, "حفظ");
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Only the first line of the answer is compared, as more text may follow it.
        assertEquals("تم حفظ البيانات بنجاح.", message(ShadowDialog.getLatestDialog()).split("\n")[0]);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private static void clickText(Activity activity, String label) {
        // The save button is located by its label, searching the window's whole view tree.
        View view = find(activity.getWindow().getDecorView(), label);
        assertTrue("no view says " + label, view != null && view.performClick());
    }

    private static View find(View view, String label) {
        // Searches depth-first in child order and returns the first TextView, buttons included,
        // whose text equals label. contentEquals compares the CharSequence without converting it
        // to a String.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    private static void assertSections(FillEkrar hub, int one, int two, int three) {
        // Each tick is identified by the drawable resource it was created from, either check or
        // notcheck.
        assertEquals(one, shadowOf(((ImageView) hub.findViewById(R.id.fill_img_1)).getDrawable()).getCreatedFromResId());
        assertEquals(two, shadowOf(((ImageView) hub.findViewById(R.id.fill_img_2)).getDrawable()).getCreatedFromResId());
        assertEquals(three, shadowOf(((ImageView) hub.findViewById(R.id.fill_img_3)).getDrawable()).getCreatedFromResId());
    }
}
