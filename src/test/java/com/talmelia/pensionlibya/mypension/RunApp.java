/*
 * Launches MainActivity as the launcher icon would and lets the splash finish. It then prints
 * every visible text and saves a PNG screenshot of the window to target/screen.png. It asserts
 * nothing, so it passes whenever the start does not throw.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The app's start in its host: `mvn test -Dtest=RunApp` (see README). Not a test of its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // idleFor below advances only the main looper's clock, so this real sleep covers the
        // background wait.
        Thread.sleep(7000);  // the splash's background wait
        // Runs every main-looper task due within the next eight seconds of looper time, so posted
        // navigation and layout complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Drawing into a real bitmap relies on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // Views that are not shown, because they or an ancestor are hidden, are skipped along with
        // all their children.
        if (!view.isShown()) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
