/*
 * Shows a fixed full-screen page about the fund. The page is in English when AppConstant.CurrLang
 * is exactly "English" and in Arabic for any other value. onCreate builds a toolbar with a custom
 * title view and a back arrow that closes the screen, then fills the body text. Any exception
 * during setup is logged to Crashlytics instead of crashing the screen. onPause plays a
 * slide-right transition only while the screen is closing.
 */
package com.talmelia.pensionlibya.mypension;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AboutPen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, because Android refuses
            // window features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_about_pen);

            Toolbar toolbar = findViewById(R.id.toolbar);
            // The title is blanked so only the custom toolbar_title view shows text.
            toolbar.setTitle("");
            final TextView toolbartitle = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English"))
                toolbartitle.setText("About the fund");
            else
                toolbartitle.setText("عن الصندوق");

            final ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            TextView TxtAboutPen = findViewById(R.id.TxtAboutPen);
            if (AppConstant.CurrLang.equals("English"))
                TxtAboutPen.setText("The Social Security Fund of Libya is the public fund that pays the pensions of retired workers in Libya, of those unable to work, and of the beneficiaries of deceased pensioners.");
            else
                TxtAboutPen.setText("صندوق الضمان الاجتماعي الليبي هو الجهة العامة التي تصرف معاشات المتقاعدين في ليبيا والعاجزين عن العمل والمستحقين عن أصحاب المعاشات المتوفين.");
        }
        catch (Exception ex)
        {
            // Whatever was set before the exception stays on screen, and every later view keeps
            // its layout default.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells leaving this screen apart from being covered by another one, so the
        // transition plays only when going back.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }
}
