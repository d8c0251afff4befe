/*
 * Builds an "About" screen in a fullscreen window whose toolbar title and version label switch
 * between English and Arabic according to AppConstant.CurrLang. The toolbar's back image closes
 * the screen and a link text opens a website in a browser. Two public handlers taking a View share
 * a store link through a system chooser and open the contact screen. Failures in setup and in the
 * handlers are logged to Crashlytics rather than rethrown.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Intent;
import android.net.Uri;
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

public class AboutApk extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup sits in one try, so an exception such as a null view from findViewById is logged
        // and the screen stays partly set up.
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_about_apk);


            Toolbar toolbar = findViewById(R.id.toolbar);
            // An empty built-in title leaves only the custom toolbar_title text showing.
            toolbar.setTitle("");
            final TextView toolbartitle = toolbar.findViewById(R.id.toolbar_title);
            // Any value other than exactly "English" (case-sensitive) selects the Arabic text.
            if (AppConstant.CurrLang.equals("English"))
                toolbartitle.setText("About APK");
            else
                toolbartitle.setText("عن البرنامج");

            final ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            TextView txtverno=findViewById(R.id.TxtVerNo);
            if (AppConstant.CurrLang.equals("English"))
                txtverno.setText("Version No:2.0.9");
            else
                txtverno.setText("إصـــدار رقــم:2.0.9");
            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            TextView txtweb = findViewById(R.id.txtLingweb);

            txtweb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pensionfund.example"));
                    startActivity(intent);
                }
            });
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is true only when the activity is closing, so covering it with the contact screen
        // does not trigger the slide animation.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);    //fire the slide right animation
        }
    }

    public void btnShareClick(View view) {
        try {
            // Plain-text send with an empty subject; the chooser lets the user pick the app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            String message = "مرحبا،\n أنا استخدم تطبيق الضمان موبايل. \n تطبيق مجاني عن خدمات صندوق الضمان الاجتماعي الليبي. \n يمكنك الحصول عليه من: \nhttps://play.google.com/store/apps/details?id=com.talmelia.pensionlibya.mypension&hl=ar";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(sharingIntent, "اخبر صديق"));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    public void btnContactUsClick(View view) {
        try {
            startActivity(new Intent(this, ContactUsPenActivity.class));
            // The fade is applied right after startActivity so it affects this transition.
            Animatoo.animateFade(this);    //fire the fade animation
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }


}
