/*
 * Tests the service-office screens: DicOfficeMain's branch buttons, DicOffice's list of a branch's
 * offices from DicBranch, and MapsActivity's marker for one office with the branch's other offices
 * beneath it. Branch buttons are found by resource names built from IDS, and each must send the
 * matching BRANCHES name as the BranchName extra. Offices are inserted with office and opened
 * through openBranch the way the app starts them. The map is checked through the GoogleMap that
 * the map fragment hands back.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.talmelia.pensionlibya.mypension.Screens.click;
import static com.talmelia.pensionlibya.mypension.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the branch list, a branch's offices, an office on the map. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOfficesTest {
    /**
     * The BranchName each button sends, in the same order as IDS.
     */
    static final String[] BRANCHES = {"طرابلس", "غرب بنغازي", "شرق بنغازي", "الجفرة", "سهل الجفارة", "درنة",
            "البطنان", "الواحات", "الجبل الاخضر", "المنطقة الوسطى", "فزان", "مصراته", "الزاوية", "النقازة",
            "الجبل الغربي", "المنطقة الغربية", "الإدارة العامة", "سوف الجين", "المرج", "مكتب زوارة",
            "مكتب الاصابعة", "مكتب الكفرة"};
    /**
     * Suffixes of the button ids BtnNewsMain_<suffix>. Index i here pairs with BRANCHES[i], so
     * both arrays must keep the same length and order.
     */
    static final String[] IDS = {"Tripoli", "WestBen", "EastBen", "Jafra", "SahelJafra", "Derna", "Batnan",
            "What", "MountenG", "MiddleMontek", "Fazan", "Misrata", "Zwai", "Nakaza", "WestM", "WestMontik",
            "Mange", "SofJain", "Merg", "Zwara", "Esaba", "Kfra"};

    @Before
    public void setUp() throws Exception {
        AppConstant.CurrLang = "Arabic";
        TestDb.clear("DicBranch");
    }

    @Test
    public void eachBranchButtonOpensDicOfficeWithItsName() {
        ServicesPen services = Robolectric.buildActivity(ServicesPen.class).setup().get();
        Intent toBranches = click(services, R.id.btnBranchName);
        assertEquals(DicOfficeMain.class.getName(), toBranches.getComponent().getClassName());
        DicOfficeMain branches = Robolectric.buildActivity(DicOfficeMain.class, toBranches).setup().get();
        for (int i = 0; i < IDS.length; i++) {
            // Looks the button id up by name; a suffix with no matching button finds no view, and
            // the test fails.
            Intent started = click(branches, branches.getResources()
                    .getIdentifier("BtnNewsMain_" + IDS[i], "id", branches.getPackageName()));
            assertEquals(DicOffice.class.getName(), started.getComponent().getClassName());
            assertEquals(BRANCHES[i], started.getStringExtra("BranchName"));
        }
    }

    @Test
    public void dicOfficeListsTheBranchOfficesOrSaysNone() throws Exception {
        // The first office has a phone number but LocationGEO 0, meaning no map position. The next
        // two have coordinates but phone values of // and a blank, and the fourth belongs to
        // another branch.
        office("فزان", "مكتب سبها", "شارع الجمهورية", "0925551234", "0", 0, 0);
        office("فزان", "مكتب أوباري", "وسط المدينة", "//", "1", 26.59, 12.77);
        office("فزان", "مكتب غات", "", " ", "1", 24.96, 10.17);
        office("درنة", "مكتب درنة", "", "", "1", 32.76, 22.63);
        int before = TestDb.connections();
        DicOffice screen = openBranch("فزان");
        ListView list = screen.findViewById(R.id.LstDic);
        TestDb.await(() -> list.getAdapter() != null);
        // Only the three offices of the opened branch are listed.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("مكتب سبها", ((TextView) first.findViewById(R.id.txtDicOfficeName)).getText().toString());
        assertEquals("العنوان:شارع الجمهورية", ((TextView) first.findViewById(R.id.txtDicAddress)).getText().toString());
        assertEquals("هاتف رقم:0925551234", ((TextView) first.findViewById(R.id.txtDicPhoneNo)).getText().toString());
        // The // and blank phone values hide the phone line while keeping its space (INVISIBLE).
        for (int i = 1; i < 3; i++)
            assertEquals(View.INVISIBLE, list.getAdapter().getView(i, null, list).findViewById(R.id.txtDicPhoneNo).getVisibility());

        // With LocationGEO 0, the map button shows a toast and starts no screen.
        first.findViewById(R.id.BtnNewsMain_ShowOff).performClick();
        assertEquals("نأسف لايوجد موقع جغرافي حالياً لهذا المكتب.\nسوف يتم تفعيل الموقع قريباً.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A branch with no offices shows the no-data panel with its text.
        DicOffice empty = openBranch("المرج");
        TestDb.await(() -> empty.findViewById(R.id.LiLayoutNoNetOff).getVisibility() == View.VISIBLE);
        TestDb.await(() -> TestDb.connections() <= before);
        assertEquals("عفواً... لم يتم العثـور على المكاتب الخدمية. حاول مرة ثانية.", text(empty, R.id.TxtNoNetOff));
    }

    @Test
    public void dicOfficeWithoutABranchNameStopsItsSearch() throws Exception {
        DicOffice screen = Robolectric.buildActivity(DicOffice.class,
                new Intent().putExtra("BranchName", "")).setup().get();
        // With an empty BranchName, the progress dialog must close and the no-data panel must
        // show.
        TestDb.await(() -> !screen.dialog.isShowing() && screen.findViewById(R.id.LiLayoutNoNetOff).getVisibility() == View.VISIBLE);
    }

    @Test
    public void officeOnTheMapWithTheBranchOtherOffices() throws Exception {
        office("فزان", "مكتب سبها", "", "", "0", 0, 0);
        office("فزان", "مكتب أوباري", "", "", "1", 26.59, 12.77);
        office("فزان", "مكتب غات", "", "", "1", 24.96, 10.17);
        int before = TestDb.connections();
        DicOffice offices = openBranch("فزان");
        ListView list = offices.findViewById(R.id.LstDic);
        TestDb.await(() -> list.getAdapter() != null);
        // The second office has LocationGEO 1, so its button starts MapsActivity with the branch
        // name and puts the office name in AppConstant.NamePlace.
        list.getAdapter().getView(1, null, list).findViewById(R.id.BtnNewsMain_ShowOff).performClick();
        Intent toMap = shadowOf(offices).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("فزان", toMap.getStringExtra("BranchName"));
        assertEquals("مكتب أوباري", AppConstant.NamePlace);

        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, toMap).setup().get();
        // A one-element array lets the lambda store the map. The next line reads it at once, so
        // the test relies on the callback having run by then.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertMarker(map[0], 1, 26.59, 12.77, "مكتب أوباري");

        Button more = maps.findViewById(R.id.btnMoreOff);
        ListView others = maps.findViewById(R.id.LstDicMoreOff);
        // The other-offices list holds all three offices of the branch, including the opened one
        // and the one without a position.
        TestDb.await(() -> others.getAdapter() != null);
        assertEquals(3, others.getAdapter().getCount());
        TestDb.await(() -> TestDb.connections() <= before);
        // The button toggles the list between shown and gone and swaps its label each time.
        more.performClick();
        assertEquals(View.VISIBLE, others.getVisibility());
        assertEquals("أقل", more.getText().toString());
        more.performClick();
        assertEquals(View.GONE, others.getVisibility());
        assertEquals("مكاتب أخرى", more.getText().toString());

        View ghat = others.getAdapter().getView(2, null, others);
        assertEquals("مكتب غات", ((TextView) ghat.findViewById(R.id.txtDicOfficeNameMoreOff)).getText().toString());
        // Choosing another office adds a second marker, keeping the first, and moves the camera to
        // the new one.
        ghat.findViewById(R.id.BtnNewsMain_ShowOffMoreOff).performClick();
        assertMarker(map[0], 2, 24.96, 10.17, "مكتب غات");
    }

    /**
     * geo is the LocationGEO flag, 1 for offices with a map position; lat and lng go to Point_1
     * and Point_2.
     */
    private static void office(String branch, String name, String address, String phone, String geo,
                               double lat, double lng) throws Exception {
        TestDb.exec("INSERT INTO DicBranch (BrchName, OfficeName, Address, PhoneNo, LocationGEO, Point_1, Point_2)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", branch, name, address, phone, geo, lat, lng);
    }

    /** DicOffice as DicOfficeMain starts it. */
    private static DicOffice openBranch(String branch) {
        // Clicks the branch's button on a fresh DicOfficeMain and builds DicOffice from the intent
        // it sent, so the extras match the app's.
        DicOfficeMain branches = Robolectric.buildActivity(DicOfficeMain.class).setup().get();
        for (int i = 0; i < BRANCHES.length; i++)
            if (BRANCHES[i].equals(branch))
                return Robolectric.buildActivity(DicOffice.class, click(branches, branches.getResources()
                        .getIdentifier("BtnNewsMain_" + IDS[i], "id", branches.getPackageName()))).setup().get();
        // Reached when the name is not in BRANCHES.
        throw new AssertionError(branch);
    }

    /**
     * Checks that there are count markers, that the newest sits at lat and lng within 1e-6 with
     * the fixed title prefix, and that the camera is centred on it.
     */
    private static void assertMarker(GoogleMap map, int count, double lat, double lng, String office) {
        List<Marker> markers = map.getMarkers();
        assertEquals(count, markers.size());
        Marker last = markers.get(count - 1);
        assertEquals(lat, last.getPosition().latitude, 1e-6);
        assertEquals(lng, last.getPosition().longitude, 1e-6);
        assertEquals("مكتب الخدمات الضمانية: " + office, last.getTitle());
        LatLng camera = map.getCameraTarget();
        assertEquals(lat, camera.latitude, 1e-6);
        assertEquals(lng, camera.longitude, 1e-6);
    }
}
