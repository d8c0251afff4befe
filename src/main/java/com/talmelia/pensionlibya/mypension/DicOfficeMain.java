/*
 * Shows a full-screen directory of service offices: a toolbar with a language-dependent title and
 * a back arrow, above a set of office buttons. Each button opens DicOffice through mainbtnOffice
 * and passes an Arabic label under the "BranchName" extra. Opening DicOffice uses a fade
 * transition. Leaving this screen plays a slide-right animation from onPause. Errors during setup
 * and button handling are logged to Crashlytics and swallowed instead of crashing the activity.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Intent;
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

/**
 * Holds no fields, so each call works only from the views in the inflated layout and the global
 * language setting.
 */
public class DicOfficeMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block, so any failure stops the remaining steps, is
        // logged by message only, and leaves the screen partly built rather than crashing.
        try {
            super.onCreate(savedInstanceState);
            // To hide the default top bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // To hide the top bar of the mobile phone.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Must come after requestWindowFeature, because Android rejects window feature
            // requests once content has been added.
            setContentView(R.layout.activity_dic_office_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            // Blanks the toolbar's built-in title so that only the custom toolbar_title TextView
            // shows the heading.
            toolbar.setTitle("");
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            // This is a case-sensitive exact match: only the value "English" gives the English
            // title, and every other value, including an Arabic setting, falls to the Arabic
            // title. A null CurrLang throws here, and the catch below logs it.
            if(AppConstant.CurrLang.equals("English")){
                toolbar_title.setText("Directory of service offices");
            }
            else{
                toolbar_title.setText("دلـيــل المـكــاتـب الخـدميــة");
            }
            // The back image is forced visible here, and its listener below is the screen's own
            // way back.
            ImageView toolbarBack = toolbar.findViewById(R.id.toolbar_backimg);
            toolbarBack.setVisibility(View.VISIBLE);
            // Installs the toolbar as the action bar only after its title and back image are
            // configured.
            setSupportActionBar(toolbar);
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing the activity runs onPause with isFinishing() true, which plays the
                    // slide-right exit animation.
                    DicOfficeMain.this.finish();
                }
            });
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
    /**
     * Compares the clicked view by reference against each office button, looked up again through
     * findViewById. Only the first match acts, and a view matching none does nothing. Every match
     * follows the same steps: put one label under "BranchName", start DicOffice, then apply a
     * fade.
     */
    public void mainbtnOffice(View view) {
        try {
            // Each comparison repeats a findViewById lookup, so the 22nd and last button, Kfra, is
            // reached only after 22 lookups.
            if (view == findViewById(R.id.BtnNewsMain_Tripoli)) {
                Bundle args = new Bundle();
                // The label goes verbatim into the extras, so changing its spelling changes
                // exactly what DicOffice receives for this button.
                args.putString("BranchName", "طرابلس");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                // Called right after startActivity so that the fade applies to this launch instead
                // of the default transition.
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_WestBen)) {
                Bundle args = new Bundle();
                // Same pattern as the first button; only the label under "BranchName" differs from
                // branch to branch.
                args.putString("BranchName", "غرب بنغازي");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_EastBen)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "شرق بنغازي");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Jafra)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "الجفرة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_SahelJafra)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "سهل الجفارة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Derna)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "درنة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Batnan)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "البطنان");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_What)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "الواحات");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_MountenG)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "الجبل الاخضر");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_MiddleMontek)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "المنطقة الوسطى");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Fazan)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "فزان");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Misrata)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "مصراته");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Zwai)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "الزاوية");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Nakaza)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "النقازة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_WestM)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "الجبل الغربي");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_WestMontik)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "المنطقة الغربية");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Mange)) {
                Bundle args = new Bundle();
                // This button also opens DicOffice rather than a separate screen; it differs from
                // the office buttons only in its label.
                args.putString("BranchName", "الإدارة العامة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_SofJain)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "سوف الجين");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Merg)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "المرج");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Zwara)) {
                Bundle args = new Bundle();
                // This label and the two that follow use a different wording pattern from the
                // earlier ones; DicOffice receives them exactly as written.
                args.putString("BranchName", "مكتب زوارة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Esaba)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "مكتب الاصابعة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            } else if (view == findViewById(R.id.BtnNewsMain_Kfra)) {
                Bundle args = new Bundle();
                args.putString("BranchName", "مكتب الكفرة");
                Intent intent = new Intent(DicOfficeMain.this, DicOffice.class);
                intent.putExtras(args);
                startActivity(intent);
                Animatoo.animateFade(DicOfficeMain.this);
            }
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        // The superclass call comes first, as Android requires for lifecycle callbacks.
        super.onPause();
        // isFinishing() tells a real exit, through the back image or system back, apart from being
        // covered by DicOffice. Only a real exit gets the slide-right animation, so launching an
        // office keeps its fade.
        if (isFinishing()) {
            Animatoo.animateSlideRight(DicOfficeMain.this);
        }
    }

}
