/*
 * A menu screen whose buttons each open another activity with a slide transition. A single
 * handler, MainServices, identifies the clicked button and picks the target. Four branches first
 * read the local DatabaseHelper list and take column 1 of its last row as a stored value. If that
 * value is empty, they open a fallback screen or show a subscribe-first alert through msg. If it
 * is not empty, they open the other screen or Login. MainServices creates the dialog builder that
 * msg uses.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ServicesPen extends AppCompatActivity {
    /**
     * Created at the start of every MainServices call and used by msg, so msg works only after
     * MainServices has run.
     */
    AlertDialog.Builder builder;
    ScrollView MySc;
    Animation frombottom;
    String edSearch;
    DatabaseHelper myDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_services_pen);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbarTitleTV = toolbar.findViewById(R.id.toolbar_title);
            if(AppConstant.CurrLang.equals("English"))
                toolbarTitleTV.setText("Fund services");
            else
                toolbarTitleTV.setText("خدمات الصندوق");
            ImageView backImage = toolbar.findViewById(R.id.toolbar_backimg);
            backImage.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            MySc =  findViewById(R.id.MySc2);
            frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom2);
            // Starts the frombottom2 slide-in on the scroll view as soon as the screen is built.
            MySc.startAnimation(frombottom);

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Shows a non-cancelable alert with one button labelled in the current language; pressing it
     * only closes the alert.
     */
    private void msg( String errorMessage) {
        try {
            String ok="";
            if(AppConstant.CurrLang.equals("English"))
                ok="Ok";
            else
                ok="موافق";
            builder.setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            Animatoo.animateFade(this);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
    /**
     * Click handler for all menu buttons. It compares the clicked view with the view found for
     * each ID, and only the first matching branch runs.
     */
    public void MainServices(View view) {
        try{
            builder = new AlertDialog.Builder(this);
            if (view == findViewById(R.id.btnServicesPenNo)) {
                myDB = new DatabaseHelper(getApplicationContext());
                // Column 1 of the last row decides the target, and with no rows edSearch stays
                // empty. For example, zero stored rows opens ShowDataAfterSearchPenByNatNo.
                Cursor data = myDB.getListContents();
                edSearch = "";
                while (data.moveToNext()) {
                    edSearch = data.getString(1);
                }

                if (edSearch.equals("")) {
                    //---start a second activity-------
                    Intent i = new Intent(getApplicationContext(), ShowDataAfterSearchPenByNatNo.class);
                    startActivity(i);
                    Animatoo.animateSlideRight(this);
                } else {
                    Intent i = new Intent(getApplicationContext(), ShowDataAfterSearchPen.class);
                    startActivity(i);
                    Animatoo.animateSlideRight(this);
                }
            } else if  (view == findViewById(R.id.btnServicesF)) {
                // Same stored-value check as the branch above, here choosing between
                // ShowDataAfterSearch_2 and QueryPenFillData2.
                myDB = new DatabaseHelper(getApplicationContext());
                Cursor data = myDB.getListContents();
                edSearch = "";
                while (data.moveToNext()) {
                    edSearch = data.getString(1);
                }

                if (edSearch.equals("")) {
                    Intent i = new Intent(getApplicationContext(), ShowDataAfterSearch_2.class);
                    startActivity(i);
                    Animatoo.animateSlideRight(this);
                } else {
                    Intent i = new Intent(getApplicationContext(), QueryPenFillData2.class);
                    startActivity(i);
                    Animatoo.animateSlideRight(this);
                }

            }
            else if(view == findViewById(R.id.btnBranchName)) {
                Intent i = new Intent(getApplicationContext(), DicOfficeMain.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);
            }
            else if(view == findViewById(R.id.btnActiveAccount)) {
                Intent i = new Intent(getApplicationContext(), ActiveAccount.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);
            }
            else if(view == findViewById(R.id.btnInbox))
            {
                // The inbox needs a stored value; without one the subscribe-first alert is shown
                // and Login is not opened.
                myDB = new DatabaseHelper(getApplicationContext());
                Cursor data = myDB.getListContents();
                edSearch = "";
                while (data.moveToNext()) {
                    edSearch = data.getString(1);
                    data.getString(1);
                }
                if (edSearch.equals("")) {
                    if(AppConstant.CurrLang.equals("English")) {
                        msg("Sorry ... You must subscribe first.\n\nThank you.");
                    }
                    else {
                        msg("عفواً... يجب عليك أولاً الإشتراك بخدمات التطبيق حتى تستفيد من الخدمات.\n\nشكراً لك.");
                    }

                } else {
                    Bundle aa=new Bundle();
                    // The inbox branch passes FillEkrar as "0" and the btnfillEkrr branch passes
                    // "1"; this extra is the only difference between the two Login launches.
                    aa.putString("FillEkrar", "0");


                    Intent i = new Intent(getApplicationContext(), Login.class);
                    i.putExtras(aa);
                    startActivity(i);

                    Animatoo.animateSlideRight(this);

                }

            }
            else if(view == findViewById(R.id.btnfillEkrr)) {
                // Same stored-value check as the inbox branch.
                myDB = new DatabaseHelper(getApplicationContext());
                Cursor data = myDB.getListContents();
                edSearch = "";
                while (data.moveToNext()) {
                    edSearch = data.getString(1);
                    String  edSearch2 = data.getString(1);
                }
                if (edSearch.equals("")) {
                    if(AppConstant.CurrLang.equals("English")) {
                        msg("Sorry ... You must subscribe first.\n\nThank you.");
                    }
                    else {
                        msg("عفواً... يجب عليك أولاً الإشتراك بخدمات التطبيق حتى تستفيد من الخدمات.\n\nشكراً لك.");
                    }

                } else {
                    Bundle aa=new Bundle();
                    aa.putString("FillEkrar", "1");


                    Intent i = new Intent(getApplicationContext(), Login.class);
                    i.putExtras(aa);
                    startActivity(i);

                    Animatoo.animateSlideRight(this);
                }
            }
            else if(view == findViewById(R.id.btnColseSr))
            {
                // Finishes this screen; onPause then plays the exit slide.
                finish();
            }
            else if(view ==  findViewById(R.id.btnActiveSettingsAccount))
            {
                Intent i = new Intent(getApplicationContext(), SettingsAccountActivity.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);
            }
            else if(view ==  findViewById(R.id.btnDicDoc))
            {
                Intent i = new Intent(getApplicationContext(), MyDocumentActivity.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);
            }
            else if(view ==  findViewById(R.id.btnKnowPenNo))
            {
                Intent i = new Intent(getApplicationContext(), GetMeKnowMyPenNoActivity.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);

            }
            else if(view ==  findViewById(R.id.btnNoti))
            {
                Intent i = new Intent(getApplicationContext(), DicNotiActivity.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);
            }
            else if(view ==  findViewById(R.id.btnSMS))
            {
                Intent i = new Intent(getApplicationContext(), SMSActivity.class);
                startActivity(i);
                Animatoo.animateSlideRight(this);
            }


        }catch (Exception e){
            // Any exception, including a null column value reaching the equals checks, is logged
            // and no screen opens.
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Plays the slide-right exit transition only when the activity is really closing.
        if(this.isFinishing()){
            Animatoo.animateSlideRight(this);
        }
    }

}
