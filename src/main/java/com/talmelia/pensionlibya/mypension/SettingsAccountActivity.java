/*
 * Shows the account-settings screen, with a toolbar title in the current language and a back
 * arrow, and sends taps from its buttons to the enable-account, disable-account and edit-password
 * screens. SettingClick receives the tapped view and picks the screen by matching that view
 * against the button ids. The disable path first reads a pension number from the local database
 * and passes it on as the "PenNo" extra. Exceptions in onCreate and SettingClick are logged to
 * Crashlytics instead of being thrown.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SettingsAccountActivity extends AppCompatActivity {

    AlertDialog.Builder builder;
    DatabaseHelper myDB;
    AlertDialog.Builder builder2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, otherwise Android throws,
            // so this order has to stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_settings_account);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            final TextView title = toolbar.findViewById(R.id.toolbar_title);
            // Any language value other than "English" gets the Arabic title.
            if (AppConstant.CurrLang.equals("English")) {
                title.setText("Account settings");
            } else {
                title.setText("إعدادات الحساب");
            }

            final ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);


            setSupportActionBar(toolbar);


            backimg.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Closing here leads to onPause with isFinishing true, so the exit slide
                    // animation plays.
                    finish();
                }
            });
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Builds a dialog with one button, labelled in the current language; setCancelable(false)
     * means only that button closes it.
     */
    private void msg(String ms) {
        try {
            String ok = "موافق";
            if (AppConstant.CurrLang.equals("English")) {
                ok = "OK";
            }
            builder.setMessage(ms)
                    .setCancelable(false)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ax) {
            FirebaseCrashlytics.getInstance().log(ax.getMessage());
        }
    }

    public void SettingClick(View view) {
        try {
            // The checks compare view identity, so only the exact button instances in this layout
            // match.
            if (view == findViewById(R.id.btnEnableAcc)) {
                Intent signup = new Intent(getApplicationContext(), EnableAccountActivity.class);
                startActivity(signup);
                Animatoo.animateSlideRight(SettingsAccountActivity.this);
            } else if (view == findViewById(R.id.btnDisableAcc)) {
                myDB = new DatabaseHelper(getApplicationContext());
                Cursor data = myDB.getListContents();

                String ListData = "";
                // Each row overwrites ListData, so it ends as column 1 of the last row; for rows A
                // then B it is B, and with no rows it stays "".
                while (data.moveToNext()) {
                    ListData = data.getString(1);
                }
                data.close();

                Bundle dataBundle = new Bundle();
                dataBundle.putString("PenNo", ListData);


                Intent disable = new Intent(getApplicationContext(), DisableAccActivity.class);
                disable.putExtras(dataBundle);
                startActivity(disable);
                Animatoo.animateSlideRight(SettingsAccountActivity.this);
            } else if (view == findViewById(R.id.btnEditPass)) {
                Intent editPass = new Intent(getApplicationContext(), EditPassActivity.class);
                startActivity(editPass);
                Animatoo.animateSlideRight(SettingsAccountActivity.this);
            } else {
                // Any view that is none of the three buttons closes the screen.
                finish();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is false when another activity only covers this one, so the slide plays only
        // when this screen is leaving for good.
        if (isFinishing())
            Animatoo.animateSlideRight(SettingsAccountActivity.this);
    }


}
