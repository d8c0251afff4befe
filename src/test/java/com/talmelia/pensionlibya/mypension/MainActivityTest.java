/*
 * Clicks each main-menu button, expecting the matching screen to open, then checks that the close
 * button finishes the menu.
 */
package com.talmelia.pensionlibya.mypension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void menuButtonsOpenTheirScreensAndCloseFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.open(activity, R.id.btnNews, NewsDic.class);
        Screens.open(activity, R.id.btnAbout, AboutApk.class);
        Screens.open(activity, R.id.btnAboutPen, AboutPen.class);
        Screens.open(activity, R.id.btnServices, ServicesPen.class);
        Screens.open(activity, R.id.btnQuestion, QuestionPublic.class);
        // The close button is checked last, since finishing the activity first could affect the
        // clicks before it.
        activity.findViewById(R.id.btnCloseMain).performClick();
        assertTrue(activity.isFinishing());
    }
}
