/*
 * Drives the pension lookups reached from the Services screen: a search by pension number, a
 * search by national number, the debt list of one pension, and the yearly declaration month by
 * either number. Each test puts rows in the local database through TestDb and opens a screen,
 * either from ServicesPen through fromServices or directly. It then clicks Search and waits with
 * search or TestDb.await until the query fills a list, shows a card or shows a panel. The checks
 * cover the rendered label texts, the toasts for malformed input, the panel shown when nothing
 * matches or the network is off, and that TestDb.connections falls back to its earlier count.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talmelia.pensionlibya.mypension.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pension inquiries from the Services menu: the four lookups and the debt details, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PensionInquiriesTest {
    /**
     * Toast expected when a pension number shorter than ten digits is searched; the tests trigger
     * it with nine and with five digits.
     */
    private static final String SHORT_NO = "رقم المعاش يجب أن يتكون على الأقل من (10) خانات.";
    /**
     * Toast expected for a national number in the wrong form; the tests trigger it with eight
     * digits and with an empty field.
     */
    private static final String BAD_NAT_NO = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
    /**
     * Text of the no-match panel on the national-number screen, shown for a well-formed number
     * that has no rows.
     */
    private static final String NO_DATA = "عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.";

    /**
     * Runs before every test. The Arabic language makes the screens render the labels the
     * assertions compare against, and clearing the pension tables keeps earlier rows from changing
     * list counts.
     */
    @Before
    public void setUp() throws Exception {
        AppConstant.CurrLang = "Arabic";
        TestDb.clear("PenData", "PenDataFixed", "PenDataDebtFixed");
    }

    @Test
    public void pensionNumberSearchShowsTheRecordOfTheStoredNumber() throws Exception {
        // The typed ten-digit number 1234567893 is expected to find the record stored as
        // 10234567893; it is the only row, so the list holds exactly one entry.
        fixed("10234567893", "0.000", "0.000");
        // With a subscription stored, the Services pension-number button leads to
        // ShowDataAfterSearchPen, and the search field arrives filled with the subscribed number.
        Activity screen = fromServices(R.id.btnServicesPenNo, "1234567893", ShowDataAfterSearchPen.class);
        assertEquals("1234567893", text(screen, R.id.edSearchMaesh));
        View row = search(screen, R.id.btnSearchQueryPenMaesh, R.id.lstFillDataQPen, 1);
        assertEquals("رقــم المعاش:10234567893", text(row, R.id.txtQPenResultNo2));
        // The name is the four name columns of the row joined with spaces.
        assertEquals("الأســـم:محمد علي سالم الورفلي", text(row, R.id.txtQPenResultName2));
        // BranchName and OfficeName each get a prefix word and are joined by two dots.
        assertEquals("فرع طرابلس..مكتب السياحية", text(row, R.id.txtQPenResultBranch2));
        // Shows 900, the P_ValueB column rather than P_Value (780), formatted to three decimals.
        assertEquals("قيمة المعاش:900.000", text(row, R.id.txtQPenP_Val22));
        // LastUp is shown with its dashes turned into slashes.
        assertEquals("هذه البيانات محدثه حتى تاريخ: 2024/05/01", text(row, R.id.txtQPenResultDateUp2));

        ((EditText) screen.findViewById(R.id.edSearchMaesh)).setText("123456789");
        // With nine digits, the toast is checked right after the click with no wait, so the length
        // check happens on the click itself, before any query.
        screen.findViewById(R.id.btnSearchQueryPenMaesh).performClick();
        assertEquals(SHORT_NO, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pensionNumberSearchWithoutSubscriptionLooksUpTheTypedNumber() throws Exception {
        fixed("10234567893", "0.000", "0.000");
        // Built directly with no subscription in the phone, so the number has to be typed by hand.
        Activity query = Robolectric.buildActivity(QueryPen2.class).setup().get();
        type(query, R.id.edSearchMaesh, "1234567893");
        query.findViewById(R.id.btnSearchQueryPenMaesh).performClick();
        // The result screen is started only once the click's work is done, so the test polls until
        // an activity is queued.
        TestDb.await(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent started = shadowOf(query).getNextStartedActivity();
        assertEquals(ShowDataAfterSearchPen.class.getName(), started.getComponent().getClassName());

        // The result screen is built from the very intent QueryPen2 sent, then searched with the
        // same number.
        Activity screen = Robolectric.buildActivity(ShowDataAfterSearchPen.class, started).setup().get();
        type(screen, R.id.edSearchMaesh, "1234567893");
        View row = search(screen, R.id.btnSearchQueryPenMaesh, R.id.lstFillDataQPen, 1);
        assertEquals("رقــم المعاش:10234567893", text(row, R.id.txtQPenResultNo2));

        // Connection count taken before the offline attempt; the last wait checks that the search
        // leaves no more connections open than this.
        int before = TestDb.connections();
        // Clearing the active network makes the next search take its no-network path, which shows
        // the panel instead of a list.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnSearchQueryPenMaesh).performClick();
        View panel = screen.findViewById(R.id.LiLayoutNoNetAfterSrch);
        TestDb.await(() -> panel.getVisibility() == View.VISIBLE);
        TestDb.await(() -> TestDb.connections() <= before);
    }

    @Test
    public void nationalNumberSearchListsUpToThreeRecords() throws Exception {
        // Four rows share one national number, and the screen is expected to list only three of
        // them.
        for (String penNo : new String[]{"1001", "1002", "1003", "1004"}) {
            TestDb.exec("INSERT INTO PenData (NationalNo, PenNo, PenName, BranchName, OfficeName, PenState, LastUp, LastPaid,"
                    + " TotalDebt, TotalCuts, P_Value, P_ValueB, Motarakm_Value) VALUES ('119800012345', ?, 'سالم', 'مكتب زوارة', '',"
                    + " 'مستمر', '2024-05-01', '2024/04', 1200, 50, 750, 800, 0)", penNo);
        }
        // Without a subscription, the same Services button leads to the national-number screen
        // instead of ShowDataAfterSearchPen.
        Activity screen = fromServices(R.id.btnServicesPenNo, null, ShowDataAfterSearchPenByNatNo.class);
        ((EditText) screen.findViewById(R.id.edSearchMaeshByNatNo)).setText("119800012345");
        View row = search(screen, R.id.btnSearchQueryPenMaeshByNatNo, R.id.lstFillDataQPenByNatNo, 3);
        // With an empty OfficeName, the branch line is BranchName alone, with no separator.
        assertEquals("مكتب زوارة", text(row, R.id.txtQPenResultBranch));
        // TotalCuts 50 is shown as 50.000.
        assertEquals("أجمالي قيمة الاقساط:50.000", text(row, R.id.txtQPenValCuts));
        // The net value shows P_Value 750, not P_ValueB 800.
        assertEquals("صافي قيمة المعاش:750.000", text(row, R.id.txtQPenValClear));
    }

    @Test
    public void nationalNumberSearchRejectsShortNumberAndReportsNoMatch() throws Exception {
        Activity screen = fromServices(R.id.btnServicesPenNo, null, ShowDataAfterSearchPenByNatNo.class);
        EditText natNo = screen.findViewById(R.id.edSearchMaeshByNatNo);
        // Eight digits is too short for a national number, so the search must be refused.
        natNo.setText("11980001");
        int before = TestDb.connections();
        screen.findViewById(R.id.btnSearchQueryPenMaeshByNatNo).performClick();
        // The toast may appear after the click returns, so the test polls for it; the next wait
        // checks that no connection stays open.
        TestDb.await(() -> BAD_NAT_NO.equals(ShadowToast.getTextOfLatestToast()));
        TestDb.await(() -> TestDb.connections() <= before);

        // A well-formed twelve-digit number with no rows in PenData, so the no-match panel
        // appears.
        natNo.setText("219800099999");
        screen.findViewById(R.id.btnSearchQueryPenMaeshByNatNo).performClick();
        View panel = screen.findViewById(R.id.LiLayoutNoNetAfterSrchByNatNo);
        TestDb.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(NO_DATA, text(screen, R.id.TxtNoNetAfterSrchByNatNo));
    }

    @Test
    public void debtDetailsButtonListsTheDebtsOfThePension() throws Exception {
        // TotalCuts of 120.000 and Motarakm_Value of 300.000 give the accumulated line a non-zero
        // value to check.
        fixed("10234567893", "120.000", "300.000");
        // One debt row keyed by the record's full pension number, which the debt screen looks up.
        TestDb.exec("INSERT INTO PenDataDebtFixed (PenNo, TypeDebt, BasicDebt, RemDebt, Cuts) VALUES"
                + " ('10234567893', 'سلفة', 2400, 1800, 120)");
        Activity screen = fromServices(R.id.btnServicesPenNo, "1234567893", ShowDataAfterSearchPen.class);
        View row = search(screen, R.id.btnSearchQueryPenMaesh, R.id.lstFillDataQPen, 1);
        assertEquals("أجمالي قيمة المتراكم:300.000", text(row, R.id.txtQPenValMot4));
        // The button in the result row starts ShowDebtDetails, carrying the record's full number
        // in both PenNo and PenStore.
        row.findViewById(R.id.btnDebtDetails4).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowDebtDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("10234567893", started.getStringExtra("PenNo"));
        assertEquals("10234567893", started.getStringExtra("PenStore"));

        // Started from the captured intent, so the debt screen receives the same extras it gets in
        // the app.
        Activity debts = Robolectric.buildActivity(ShowDebtDetails.class, started).setup().get();
        ListView list = debts.findViewById(R.id.lstFillDataQPenDebt);
        TestDb.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View debt = list.getAdapter().getView(0, null, list);
        assertEquals("نــوع الديــن:سلفة", text(debt, R.id.txtQPenTypeDebt));
        // BasicDebt 2400 and RemDebt 1800 are shown to three decimals.
        assertEquals("اصــل الديــن:2400.000", text(debt, R.id.txtQPenValDebt2));
        assertEquals("متبقي الديــن:1800.000", text(debt, R.id.txtQPenValDebt));
        assertEquals("قيمة القســط:120.000", text(debt, R.id.txtQPenCuts));
    }

    @Test
    public void declarationDateByPensionNumberShowsTheCard() throws Exception {
        fixed("10234567890", "0.000", "0.000");
        // The declaration button leads to QueryPenFillData2, prefilled with the subscribed number.
        Activity screen = fromServices(R.id.btnServicesF, "1234567890", QueryPenFillData2.class);
        assertEquals("1234567890", text(screen, R.id.edSearchF2));
        screen.findViewById(R.id.btnSearchQueryPenF2).performClick();
        View card = screen.findViewById(R.id.BtnNewsShowQF_2);
        // The card stays hidden until the search fills it, so the test waits for it to become
        // visible.
        TestDb.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("رقــم المعاش:10234567890", text(screen, R.id.txtPenNoQF_2));
        assertEquals("الأســـم:محمد علي سالم الورفلي", text(screen, R.id.txtPenNameQF_2));
        // The record number ends in 0, which gives October (10).
        assertEquals("موعد تعبئة الإقرار السنوي هو: شهر أكتوبر (10)", text(screen, R.id.txtPenDateQF_2));
        assertEquals("هذه البيانات محدثه حتى تاريخ: 2024/05/01", text(screen, R.id.txtPenDateUpQF_2));

        ((EditText) screen.findViewById(R.id.edSearchF2)).setText("12345");
        screen.findViewById(R.id.btnSearchQueryPenF2).performClick();
        assertEquals(SHORT_NO, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declarationDateByNationalNumberListsMonths() throws Exception {
        // Two rows for one national number; their numbers end in 7 and 4, so each gets a different
        // declaration month.
        TestDb.exec("INSERT INTO PenData (NationalNo, PenNo, PenName, PenState, LastUp) VALUES"
                + " ('219900054321', '10200000017', 'فاطمة', 'مستمر', '2024-05-01'),"
                + " ('219900054321', '10200000024', 'فاطمة', 'جديد', '2024-05-01')");
        Activity screen = fromServices(R.id.btnServicesF, null, ShowDataAfterSearch_2.class);
        EditText natNo = screen.findViewById(R.id.edSearch_QF_1);
        // Clicking while the field is still empty gives the bad national number toast.
        screen.findViewById(R.id.btnSearchQueryPenFill).performClick();
        TestDb.await(() -> BAD_NAT_NO.equals(ShadowToast.getTextOfLatestToast()));

        natNo.setText("219900054321");
        ListView list = screen.findViewById(R.id.lstFillDataQPenF);
        screen.findViewById(R.id.btnSearchQueryPenFill).performClick();
        TestDb.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The second inserted record comes first in the list.
        assertEquals("رقــم المعاش:10200000024", text(first, R.id.txtQPenResultNoDate));
        assertEquals("الأســـم:فاطمة", text(first, R.id.txtQPenResultNameDate));
        // The number ends in 4, which gives April (4).
        assertEquals("موعد تعبئة الإقرار السنوي هو: شهر ابريل (4)", text(first, R.id.txtQPenDate));
        assertEquals("هذه البيانات محدثه حتى تاريخ: 2024/05/01", text(first, R.id.txtQPenResultDateUpDate));
    }

    /** A PenDataFixed row with the given number, instalments and accumulated value. */
    private static void fixed(String penNo, String cuts, String accumulated) throws Exception {
        // Only the number, TotalCuts and Motarakm_Value vary. TotalDebt 2400, P_Value 780 and
        // P_ValueB 900 are the same in every row this writes, and the amounts arrive as strings
        // such as 0.000.
        TestDb.exec("INSERT INTO PenDataFixed (NationalNo, PenNo, First_Name, Father, GrandFather, SurName, BranchName,"
                + " OfficeName, PenState, LastUp, LastPaid, TotalDebt, TotalCuts, P_Value, P_ValueB, Motarakm_Value)"
                + " VALUES ('119800012345', ?, 'محمد', 'علي', 'سالم', 'الورفلي', 'طرابلس', 'السياحية', 'مستمر', '2024-05-01',"
                + " '2024/04', 2400, ?, 780, 900, ?)", penNo, cuts, accumulated);
    }

    /** Opens ServicesPen, the subscription (if any) in the phone, clicks the button and opens the screen it starts. */
    private static Activity fromServices(int button, String subscribedPenNo, Class<? extends Activity> screen) {
        // A null number leaves the phone without a subscription; the tests show that this decides
        // which screen the Services button opens and whether its field is prefilled.
        if (subscribedPenNo != null) {
            new DatabaseHelper(RuntimeEnvironment.getApplication())
                    .addData(subscribedPenNo, "119800012345", "pw", "طرابلس", "السياحية");
        }
        // Screens.open fails the test if the click starts any other screen.
        return open(Robolectric.buildActivity(ServicesPen.class).setup().get(), button, screen);
    }

    /** Clicks Search, waits for the list to fill and returns its first row. */
    private static View search(Activity screen, int button, int listId, int count) throws Exception {
        // The list is looked up before the click so that the wait below can watch it.
        ListView list = screen.findViewById(listId);
        screen.findViewById(button).performClick();
        // The adapter is set only when the query finishes, and until then getAdapter gives null.
        TestDb.await(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(count, adapter.getCount());
        // The first row is built with no recycled view, the way the ListView would inflate it.
        return adapter.getView(0, null, list);
    }

}
