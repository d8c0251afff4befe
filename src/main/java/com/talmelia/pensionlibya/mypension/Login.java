/*
 * Unlocks the inbox and the FillEkrar screen with a password checked against the device's local
 * database. The entered text is compared with the stored rows, and the pension number from the
 * matching row is passed on. The FillEkrar extra from the launching intent picks the destination,
 * and this screen then finishes so that back does not return to it.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.util.ArrayList;

public class Login extends AppCompatActivity {
    String db;
    String un;
    String pass;
    String ip;
    String usernam;
    String passwordd;
    String PenNo;
    ListView LstDic;
    Check_internet check_internet;
    String edSearch;
    AlertDialog.Builder builder;
    ProgressBar progressBar;
    DatabaseHelper myDB;
    DatabaseHelper myDB2;
    String EnterPass;
    /**
     * True only when btnLogEvent found a stored row equal to the entered password.
     */
    Boolean Succ = false;
    EditText edPassNoLog;
    /**
     * Routing flag from the launching intent: "0" opens the inbox and "1" opens the FillEkrar
     * screen.
     */
    String FillEkrar;


    ArrayList<ArrayLstFillNews> GetData;
    Connection con;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_login);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English")) {
                toolbar_title.setText("Login");
            } else {
                toolbar_title.setText("تسجيل دخول");
            }

            ImageView toolbar_backimg = toolbar.findViewById(R.id.toolbar_backimg);
            toolbar_backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            toolbar_backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            edPassNoLog = findViewById(R.id.edPassNoLog);

            Bundle extras = getIntent().getExtras();
            // With no extras this line throws, and the cancel button below is then never wired.
            // With no FillEkrar extra, the later comparison in btnLogEvent throws, and the
            // exception is only logged.
            FillEkrar = extras.getString("FillEkrar");

            View btnCancelLog= findViewById(R.id.btnCancelLog);
            btnCancelLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }


    private void msgtoast(String s) {
        Toast toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Scans every stored row, comparing column 3 with the entered password and taking the pension
     * number from column 1. The loop does not stop at a match, so the last matching row wins.
     */
    public void btnLogEvent(View view) {
        try {
            EditText edPassNoLog = findViewById(R.id.edPassNoLog);
            EnterPass = edPassNoLog.getText().toString();

            Succ = false;
            myDB = new DatabaseHelper(getApplicationContext());
            Cursor data = myDB.getListContents();
            edSearch = "";
            while (data.moveToNext()) {
                if (EnterPass.equals(data.getString(3).toString())) {
                    edSearch = data.getString(3);
                    PenNo = data.getString(1);
                    Succ = true;
                }
            }//while
            // The cursor is closed after the scan and before any screen change.
            data.close();


            if (Succ) {
                // Any value other than "0" or "1" does nothing, even after a correct password.
                if (FillEkrar.equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), InboxPen.class);
                    Bundle extras = new Bundle();
                    extras.putString("PenNo", PenNo);
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                }
                if (FillEkrar.equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), FillEkrar.class);
                    Bundle extras = new Bundle();
                    extras.putString("PenNo", PenNo);
                    // The FillEkrar screen also receives the password as typed.
                    extras.putString("PassWord", edPassNoLog.getText().toString());
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                }
            } else {
                // A wrong password only shows a toast and leaves the field as entered.
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("The password is incorrect.");
                } else {
                    msgtoast("كلمة المرور غير صحيحة.");
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Same closing transition as the inbox screen, played only when finishing.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }
}
