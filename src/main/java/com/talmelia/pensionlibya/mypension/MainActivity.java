/*
 * Builds the fullscreen home screen of the pension app and runs its start-up work: a notification
 * channel, Firebase setup and a timed intro animation. Two AsyncTasks run from onCreate.
 * CheckLogin2 waits off the UI thread and then hides the intro text. GetLatestVersion reads the
 * newest version from the store page and compares it with the installed one, opening
 * updateAlertDialog only when the store version is newer. Menu buttons go through MainFaceEvent,
 * which opens the matching screen, and any exception is logged to Crashlytics rather than shown to
 * the user.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.sql.Connection;
import java.util.Locale;

import org.jsoup.Jsoup;

/**
 * Holds the view references and the two version strings that the inner AsyncTasks read and write
 * after onCreate returns.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtAboutPen2;
    Animation frombottom ;
    AlertDialog.Builder builder;
    ImageView clover,bgapp;
    String sCurrentVer, sLatesttVer;
    LinearLayout menus,texthome;
    ScrollView MySc;
    private FirebaseAnalytics mFirebaseAnalytics;
    Check_internet check_internet;
    Connection con;
    DatabaseHelper myDB;
    String db, ip, pass, passwordd, un, usernam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);

            // Notification channels exist only from Android O on, so older devices skip this
            // block; the same fixed ID is passed on every launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                //Android O requires a Notification Channel.
                CharSequence name = "MyNotificationsPension";
                String CHANNEL_ID = "MyNotificationsPension";
                //Create the channel
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }


            // The listener returns early on failure and keeps the token only in a local variable,
            // so the result never leaves this callback.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();
                }
            });



            // requestWindowFeature must run before setContentView, which is why the window flags
            // are set ahead of inflating the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_main);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            // CurrLang is only refreshed from the device locale further down, so this title uses
            // whatever value AppConstant held before this onCreate.
            if(AppConstant.CurrLang.equals("English")) {
                toolbarTitle.setText("Social Security Fund - Libya");
            }else {
                toolbarTitle.setText("صندوق الضمان الأجتماعي - ليبيا");
            }


            ImageView toolbarTitleimg = toolbar.findViewById(R.id.toolbar_backimg);
            toolbarTitleimg.setVisibility(View.INVISIBLE);
            setSupportActionBar(toolbar);
            // The toolbar is set as the action bar but left invisible, so it takes up layout space
            // without being seen.
            toolbar.setVisibility(View.INVISIBLE);




            menus=findViewById(R.id.menus);
            MySc=findViewById(R.id.MySc);
            clover=findViewById(R.id.clover);
            bgapp=findViewById(R.id.bgapp);
            texthome= findViewById(R.id.texthome) ;

            //hide the pension text after a delay
            CheckLogin2 checkLogin2 = new CheckLogin2();
            // The empty string argument is ignored; the task only waits and then hides
            // txtAboutPen2 on the UI thread.
            checkLogin2.execute("");


            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The screen height in pixels sizes the slide of the background image below.
            int hheight = displayMetrics.heightPixels;

            // With a height of 1920, hheight/4 is 480, so bgapp slides up by 1440 pixels; all
            // three animations wait 5000 ms and last 800 ms, ending at about 5800 ms.
            bgapp.animate().translationY(-(hheight-hheight/4)).setDuration(800).setStartDelay(5000);
            clover.animate().alpha(0f).setDuration(800).setStartDelay(5000);
            // The menus move by a fixed 1900 pixels whatever the screen height.
            menus.animate().translationY(-1900).setDuration(800).setStartDelay(5000);

            //our animation
            frombottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.frombottom);
            // The same Animation object drives both the scroll view and the home text, so they
            // move together.
            MySc.startAnimation(frombottom) ;
            texthome.startAnimation(frombottom) ;


            // Later language checks, including the update dialog, see this locale display name and
            // compare it with "English".
            AppConstant.CurrLang=Locale.getDefault().getDisplayLanguage().toString();

            FirebaseMessaging.getInstance().subscribeToTopic("all");

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Log.e("FCM", "myfcm: "+mFirebaseAnalytics);

            //version
            new GetLatestVersion().execute();

        } catch (Exception ex) {
            // Any failure in setup stops the rest of onCreate at that point, and the message is
            // only logged.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * The clicked view is matched by identity against each button found by id; a view matching
     * none of them does nothing.
     */
    public void MainFaceEvent(View v) {
        try {
            if(v == findViewById(R.id.btnNews)){
                startActivity(new Intent(getApplicationContext(), NewsDic.class));
                Animatoo.animateSlideRight(this);
            }else if(v == findViewById(R.id.btnAbout)){
                startActivity(new Intent(getApplicationContext(), AboutApk.class));
                Animatoo.animateSlideRight(this);
            }else if(v == findViewById(R.id.btnAboutPen)){
                startActivity(new Intent(getApplicationContext(), AboutPen.class));
                Animatoo.animateSlideRight(this);
            }else if(v == findViewById(R.id.btnServices)){
                startActivity(new Intent(getApplicationContext(),ServicesPen.class));
                Animatoo.animateSlideRight(this);
            }else if(v == findViewById(R.id.btnCloseMain)){
                // Unlike the other buttons, this one finishes the activity rather than starting a
                // new one.
                finish();
            }else if(v == findViewById(R.id.btnQuestion)) {
                startActivity(new Intent(getApplicationContext(), QuestionPublic.class));
                Animatoo.animateSlideRight(this);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    //get a version from store
    private class GetLatestVersion extends AsyncTask<String, Void, String> {

        /**
         * Runs on a background thread and writes straight into the outer field sLatesttVer, which
         * onPostExecute then reads.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // Only the own text of the first element matching the selector is used; if nothing
                // matches, first() returns null, the call throws, the exception is logged, and
                // sLatesttVer stays null.
                sLatesttVer = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName())
                        .timeout(30000)
                        .get()
                        .select("div.hAyfc:nth-child(4)>span:nth-child(2)> div:nth-child(1)> span:nth-child(1)")
                        .first()
                        .ownText();

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
            // A null here means the fetch or parse failed, and no dialog will follow.
            return sLatesttVer;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The installed package version is the current version used in the comparison.
                sCurrentVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                // A null version skips the comparison, so a failed fetch never prompts the user.
                if (sLatesttVer != null) {

                    // The versions are compared part by part, a missing part counting as 0,
                    // e.g. "2.0.10" is newer than "2.0.9".
                    String[] MysCurrentVer = sCurrentVer.split("\\.");
                    String[] MyLatestVer = sLatesttVer.split("\\.");

                    int cmp = 0;
                    // The loop stops at the first part that differs; for a latest version "1.2"
                    // and a current "1.2.0", every step compares equal, so cmp stays 0 and no
                    // dialog is shown.
                    for (int i = 0; cmp == 0 && i < Math.max(MysCurrentVer.length, MyLatestVer.length); i++) {
                        // A part that is not a number throws NumberFormatException, which is
                        // caught below, so no dialog appears.
                        cmp = Integer.compare(i < MyLatestVer.length ? Integer.parseInt(MyLatestVer[i].trim()) : 0,
                                i < MysCurrentVer.length ? Integer.parseInt(MysCurrentVer[i].trim()) : 0);
                    }

                    // Only a strictly newer store version leads to the dialog; an equal or older
                    // one does nothing.
                    if (cmp > 0) {
                        //show dialog update
                        updateAlertDialog();
                    }

                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }


        }
    }

    //dialog update
    private void updateAlertDialog() {
        // Builds the dialog text in English or Arabic from CurrLang and puts the fetched version
        // number into the message.
        try {
            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            if(AppConstant.CurrLang.equals("English")) {
                builder.setTitle("Update Available");
            }else{
                builder.setTitle("تحديث متوفر");
            }
            if(AppConstant.CurrLang.equals("English")) {
                builder.setMessage("A new version of the Daman Mobile is available.\nPlease update to version number\n" + sLatesttVer + " now ");
            }else {
                builder.setMessage("نسخة جديدة من الضمان موبايل متوفرة.\nالرجاء التحديث الى النسخة رقم\n" + sLatesttVer + " الأن ");
            }
            // Back presses and taps outside do not close the dialog, so one of the two buttons has
            // to be chosen.
            builder.setCancelable(false);

            // add the buttons
            String sUpdate ,sCancel;
            if(AppConstant.CurrLang.equals("English")) {
               sUpdate ="Update";
               sCancel ="Cancel";
            }else{
                sUpdate="تحديث";
                sCancel="الغاء الأمر";
            }
            // Opens the store listing for this package through a market URI and then closes the
            // dialog.
            builder.setPositiveButton(sUpdate, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //update
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));

                    dialog.dismiss();
                }
            });
            // Cancel only closes the dialog, and nothing is stored, so the prompt comes back on
            // the next onCreate if the store is still newer.
            builder.setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // cancel
                    dialog.cancel();
                }
            });

            // create and show the alert dialog
            AlertDialog dialog = builder.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }
    /**
     * Acts as a delay timer: the background thread sleeps, and onPostExecute then changes the view
     * on the UI thread.
     */
    public class CheckLogin2 extends AsyncTask<String,String,String> {
        /**
         * Holds the message of an interrupted sleep, or the empty string when the wait completed.
         */
        String errorMessage = "";
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            try {
                //hide the pension text
                txtAboutPen2 = findViewById(R.id.txtAboutPen2);
                // Hiding the text keeps its layout space, since INVISIBLE does not collapse the
                // view.
                txtAboutPen2.setVisibility(View.INVISIBLE);

            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                errorMessage = "";
                try {
                    // The 6500 ms wait ends after the 5000 ms delay plus the 800 ms run of the
                    // onCreate animations, so the text disappears after the slide has finished.
                    Thread.sleep(6500); //wait before continue
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
            // onPostExecute ignores this value and hides the text either way.
            return errorMessage;
        }
    }
}
