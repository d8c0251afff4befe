/*
 * Presents a directory of required-document topics. onCreate builds a full-screen layout with a
 * custom toolbar whose title follows AppConstant.CurrLang, plus a back image that closes the
 * screen. InfoDoc receives a tapped view, matches it against 25 button ids, and starts
 * ShowDocumentActivity with that topic's caption under the extra key "Doc", using a fade
 * transition. onPause plays a slide-right transition only when this screen itself is closing.
 * Exceptions in setup and in InfoDoc are logged to Crashlytics instead of propagating.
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
 * Holds no fields; all state lives in the inflated views and in the static AppConstant.CurrLang
 * read during setup.
 */
public class MyDocumentActivity extends AppCompatActivity {

    /**
     * The whole setup runs inside one try block, so the first failing step skips every step after
     * it, and the screen stays partly built instead of crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try{
            super.onCreate(savedInstanceState);

            // Window features must be requested before setContentView, so these two calls have to
            // stay ahead of the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Passing FLAG_FULLSCREEN as both the value and the mask sets only that flag and
            // leaves the other window flags as they were.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_my_document);

            //Setup Toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            // Clearing the built-in title leaves the custom toolbar_title TextView as the only
            // visible heading, so the toolbar never shows two titles.
            toolbar.setTitle("");

            // Custom Setting ToolbarTitle
            TextView toolbartitle = toolbar.findViewById(R.id.toolbar_title);
            // The match is exact and case-sensitive: only the string "English" selects the English
            // heading, and any other value, including a different spelling, falls through to the
            // Arabic one.
            if(AppConstant.CurrLang.equals("English")){
                toolbartitle.setText("Documents directory");
            }else{
                toolbartitle.setText("دليل المستندات");
            }

            //Setup Back Image
            ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            // The back image is made visible explicitly for this screen; its click listener below
            // is what actually closes the activity.
            backimg.setVisibility(View.VISIBLE);

            //ENABLE BACK FUNCTION
            setSupportActionBar(toolbar);
            // The back image does not use the action bar's home-as-up handling. It closes the
            // screen through its own listener, even though the toolbar is installed as the support
            // action bar just above.
            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish() makes isFinishing() return true, so the onPause below plays the
                    // slide-right exit animation for this path.
                    finish();
                }
            });
        }
        catch (Exception e){
            // Failures are recorded only as a Crashlytics log message, not rethrown, so the user
            // sees the screen in whatever state setup reached.
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

    }

    /**
     * The public void signature with a single View parameter is the form Android requires for a
     * handler named in a layout's onClick attribute. The view is the one that was tapped, and it
     * selects which caption is sent.
     */
    public void InfoDoc(View view){

        try{
            // findViewById returns the very instance that sits in the inflated layout, so
            // reference equality with == identifies the tapped button. If the view matches none of
            // the 25 ids, no branch runs and nothing happens.
            if(view == findViewById(R.id.BtnDoc_1)){
                // Each branch builds a fresh Bundle, so no caption from an earlier tap can carry
                // over into the next launch.
                Bundle Parameters = new Bundle();
                // The "Doc" key is the only extra placed in the Bundle; the receiving screen must
                // read the same key to get the caption.
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني لبلوغ السن القانونية للتقاعد بالشيخوخة.");
                // The explicit Intent targets ShowDocumentActivity, and every branch launches that
                // same screen; only the caption string differs between branches.
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                // putExtras copies the Bundle's entries into the Intent's extras, so the caption
                // travels with the launch.
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                // The fade is applied after startActivity because it overrides the transition of
                // the activity launch just made. Called before the launch, it would not affect
                // that transition.
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_2)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني بالتقاعد بناء على طلب المضمون.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_3)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني في حالة الوفاة الطبيعية للمضمون.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_4)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني في حالة الوفاة بسبب إصابة العمل.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_5)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة عند طلب إعادة تسوية معاش.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_6)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني بالتقاعد الاختياري.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_7)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لإعادة العرض على اللجنة الطبية الأولى والعامة.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_8)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني بالعجز الناتج عن إصابة العمل (عجز جزئي).");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_9)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني عند الإحالة بالعجز الطبي الناتج عن إصابة العمل.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_10)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لربط المعاش الضماني عند الإحالة بالعجز الطبي الناتج لغير إصابة العمل.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_11)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستدات المطلوبة لصرف منحة الوفاة وإعانة الدفن.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_12)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لصرف الإعانة الإجمالية للأجنبي.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_13)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لصرف المنحة المقطوعة المقدرة نتيجة إصابة العمل.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_14)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لصرف منحة الولادة.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_15)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة للمساعدة النقدية للعاملين لحساب أنفسهم.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_16)){
                Bundle Parameters = new Bundle();
                // This caption and the next several are written with Java Unicode escapes rather
                // than literal characters; the compiler turns both forms into the same String, so
                // the receiving screen sees no difference.
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u0640\u0640\u0640\u0640\u064a\u0644 \u0634\u0640\u0640\u0631\u0643\u0640\u0640\u0640\u0640\u0627\u062a \u0648\u0637\u0646\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u064a\u0629.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_17)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u064a\u0644 \u0645\u0636\u0640\u0640\u0640\u0640\u0640\u0645\u0648\u0646 \u0623\u062c\u0646\u0640\u0640\u0640\u0640\u0640\u0640\u0628\u064a.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_18)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u064a\u0644 \u0645\u0636\u0640\u0640\u0640\u0640\u0640\u0645\u0648\u0646 \u0648\u0637\u0646\u0640\u0640\u0640\u0640\u0640\u0640\u064a.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_19)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0639\u0640\u0640\u0627\u0645\u0640\u0640\u0640\u0644 \u0644\u062d\u0640\u0640\u0640\u0633\u0627\u0628 \u0646\u0641\u0640\u0640\u0640\u0640\u0640\u0633\u0647.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_20)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062a\u0640\u0640\u0640\u0634\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0627\u0631\u0643\u064a\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0627\u062a.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_21)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0634\u0640\u0640\u0640\u0631\u0643\u0640\u0640\u0640\u0640\u0627\u062a \u0627\u0644\u0627\u062c\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u064a\u0629.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_22)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","\u0627\u0644\u0645\u0633\u062a\u0646\u062f\u0627\u062a \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629 \u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0648\u0627\u062d\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u062f\u0627\u062a \u0627\u0644\u0625\u062f\u0627\u0631\u064a\u0629 \u0648 \u0627\u0644\u0623\u062c\u0640\u0640\u0640\u0640\u0647\u0632\u0629 \u0627\u0644\u0645\u0640\u0640\u0631\u0643\u0640\u0640\u0640\u0632\u064a\u0640\u0640\u0640\u0640\u0640\u0640\u0629.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_23)){
                Bundle Parameters = new Bundle();
                // From here the captions return to literal text; the Intent, Bundle key and fade
                // are handled the same way as in every earlier branch.
                Parameters.putString("Doc","المستندات المطلوبة لضم الخدمة.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_24)){
                Bundle Parameters = new Bundle();
                Parameters.putString("Doc","المستندات المطلوبة لترجيع ما خصم بالزيادة عن الاشتراك.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
            else if(view == findViewById(R.id.BtnDoc_25)){
                Bundle Parameters = new Bundle();
                // This is the last id checked; any tapped view not matched by this point leaves
                // the method without starting an activity.
                Parameters.putString("Doc","المستندات المطلوبة للعرض على اللجنة الطبية الأولى والعامة.");
                Intent ShowDocActivity = new Intent(MyDocumentActivity.this, ShowDocumentActivity.class);
                ShowDocActivity.putExtras(Parameters);
                startActivity(ShowDocActivity);
                Animatoo.animateFade(this);
            }
        }
        catch (Exception e){
            // Any exception from building or starting the Intent ends up here. It is logged and
            // swallowed, so a failed tap leaves the user on this list.
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * onPause also runs when ShowDocumentActivity is opened over this screen, which is why the
     * exit animation is guarded by a finishing check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() is true only while this activity is being closed, for example through
        // finish() or the system back action. Opening another screen leaves it false, so that
        // transition keeps the fade set in InfoDoc.
        if (isFinishing() == true) {
            // Calling the slide-right here replaces the closing transition, so leaving the
            // directory slides right rather than using the default animation.
            Animatoo.animateSlideRight(this);
        }
    }
}
