package com.talmelia.pensionlibya.mypension;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void menuButtonsOpenTheirScreensAndCloseFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpens(activity, R.id.btnNews, NewsDic.class);
        assertOpens(activity, R.id.btnAbout, AboutApk.class);
        assertOpens(activity, R.id.btnAboutPen, AboutPen.class);
        assertOpens(activity, R.id.btnServices, ServicesPen.class);
        assertOpens(activity, R.id.btnQuestion, QuestionPublic.class);
        activity.findViewById(R.id.btnCloseMain).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void assertOpens(Activity activity, int button, Class<? extends Activity> screen) {
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(screen, started).setup();
    }
}
