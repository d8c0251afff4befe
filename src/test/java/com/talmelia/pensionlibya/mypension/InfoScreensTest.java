/*
 * Checks the static information screens: about the app, about the fund in both languages, the
 * common-question topics and the document directory. Screens.click returns the intent a button
 * starts, and each test compares it with the screen it should open. Where a screen receives an
 * extra, the test builds that screen from the same intent and checks that it shows the passed
 * text.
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

import java.util.HashSet;
import java.util.Set;

import static com.talmelia.pensionlibya.mypension.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: about the app, about the fund, common questions, documents directory. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Before
    public void arabic() {
        // The English case below changes the static language, so it is restored before each test.
        AppConstant.CurrLang = "Arabic";
    }

    @Test
    public void aboutAppShowsVersionOpensWebSharesAndContactUs() {
        AboutApk about = Robolectric.buildActivity(AboutApk.class).setup().get();
        assertEquals("إصـــدار رقــم:2.0.9", text(about, R.id.TxtVerNo));
        Intent web = click(about, R.id.txtLingweb);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.pensionfund.example", web.getDataString());
        Intent chooser = click(about, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; the store link is checked
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.talmelia.pensionlibya.mypension"));
        assertEquals(ContactUsPenActivity.class.getName(), click(about, R.id.btnContactUs).getComponent().getClassName());
    }

    @Test
    public void aboutFundShowsItsTextInArabicAndEnglishAndBackFinishes() {
        AboutPen arabic = Robolectric.buildActivity(AboutPen.class).setup().get();
        assertEquals("عن الصندوق", text(arabic, R.id.toolbar_title));
        assertTrue(text(arabic, R.id.TxtAboutPen).contains("صندوق الضمان الاجتماعي"));
        arabic.findViewById(R.id.toolbar_backimg).performClick();
        assertTrue(arabic.isFinishing());

        // The language is read when the screen is created, so switching it before building a
        // second instance is enough to get the English text.
        AppConstant.CurrLang = "English";
        AboutPen english = Robolectric.buildActivity(AboutPen.class).setup().get();
        assertEquals("About the fund", text(english, R.id.toolbar_title));
        assertTrue(text(english, R.id.TxtAboutPen).contains("Social Security Fund of Libya"));
    }

    @Test
    public void eachQuestionCardOpensQuestionShowWithItsTopic() {
        QuestionPublic list = Robolectric.buildActivity(QuestionPublic.class).setup().get();
        ListView topics = list.findViewById(R.id.lstFillDataQPublic);
        assertEquals(4, topics.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Rows are built straight from the adapter with no parent layout pass, so all four
            // exist even if the list would not lay them out.
            View row = topics.getAdapter().getView(i, null, topics);
            String topic = ((TextView) row.findViewById(R.id.txt_Q)).getText().toString();
            row.findViewById(R.id.BtnNewsMain_ShowQuestion).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(QuestionShow.class.getName(), started.getComponent().getClassName());
            // The topic text shown on the card must travel unchanged in the "Qustion" extra and
            // appear on QuestionShow.
            assertEquals(topic, started.getStringExtra("Qustion"));
            QuestionShow show = Robolectric.buildActivity(QuestionShow.class, started).setup().get();
            assertEquals("الأسئلة الشائعة", text(show, R.id.toolbar_title));
            assertEquals(topic, text(show, R.id.TxtQuestion));
        }
    }

    @Test
    public void eachDocumentButtonOpensShowDocumentWithItsCategory() {
        ServicesPen services = Robolectric.buildActivity(ServicesPen.class).setup().get();
        Intent toDocs = click(services, R.id.btnDicDoc);
        assertEquals(MyDocumentActivity.class.getName(), toDocs.getComponent().getClassName());
        MyDocumentActivity docs = Robolectric.buildActivity(MyDocumentActivity.class, toDocs).setup().get();
        Set<String> seen = new HashSet<>();
        Intent started = null;
        for (int n = 1; n <= 25; n++) {
            // The buttons BtnDoc_1 to BtnDoc_25 are looked up by name at run time; a missing one
            // would yield id 0 and fail the click.
            started = click(docs, docs.getResources().getIdentifier("BtnDoc_" + n, "id", docs.getPackageName()));
            assertEquals(ShowDocumentActivity.class.getName(), started.getComponent().getClassName());
            // HashSet.add returns false on a repeat, so this asserts all 25 buttons pass different
            // Doc extras.
            assertTrue(seen.add(started.getStringExtra("Doc")));
        }
        // Only the last button's intent is opened, to check that the Doc text reaches the screen.
        ShowDocumentActivity show = Robolectric.buildActivity(ShowDocumentActivity.class, started).setup().get();
        assertEquals("دليل المستندات", text(show, R.id.toolbar_title));
        assertEquals(started.getStringExtra("Doc"), text(show, R.id.TxtDoc));
    }
}
