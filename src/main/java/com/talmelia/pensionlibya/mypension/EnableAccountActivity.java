package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class EnableAccountActivity extends AppCompatActivity {
    EditText edPenNoActive, edPassNoActive;
    Button btnExeActive, btnCancelActive;
    ProgressBar progressBar;
    String PenNo;
    AlertDialog.Builder builder,builder2;
    //FCM
    String FCM_Key;
    //DialogBox
    Dialog dialog;
    String un, pass, db, ip;
    Connection con;

    //--Check Login--------------------
    DatabaseHelper myDB, myDB2;
    String usernam, passwordd;
    //----CheckInternet------
    Check_internet check_internet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_enable_account);

            //----------toolbar------------------------
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English")) {
                toolbar_title.setText("Reactivate the account");
            } else {
                toolbar_title.setText("إعادة تفعيل الحساب");
            }
            ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            PenNo = "";
            FCM_Key = FirebaseInstanceId.getInstance().getToken();
            builder = new AlertDialog.Builder(this);
            builder2 = new AlertDialog.Builder(this);
            check_internet = new Check_internet(getApplicationContext());
            myDB = new DatabaseHelper(this);

            edPenNoActive = findViewById(R.id.edPenNoActiveEnaAcc);
            edPassNoActive = findViewById(R.id.edPassNoActiveEnaAcc);
            edPenNoActive.setText(PenNo);
            edPassNoActive.setText("");

            progressBar = findViewById(R.id.prActiveEnaAcc);
            progressBar.setVisibility(View.GONE);
            btnCancelActive = findViewById(R.id.btnCancelActiveEnaAcc);
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    public void AddData(String PenWhatsNo, String natNo, String Pass, String BrchID,String OfcName) {
        myDB.delData2(PenWhatsNo);
        boolean insertData = myDB.addData(PenWhatsNo, natNo, Pass, BrchID,OfcName);
        if (insertData == true) {

            AlertDialog.Builder builder = new AlertDialog.Builder(EnableAccountActivity.this);

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:

                            finish();
                            //Yes button clicked
                            break;
                    }
                }
            };

            if(AppConstant.CurrLang.equals("English")) {
                builder.setMessage("Your request has been successfully executed.\n\nThank you.")
                        .setPositiveButton("Ok", dialogClickListener)
                        .show();
            }
            else {
                builder.setMessage("تم تنفيذ طلبك بنجاح.\n\nشكرا\u064f لك.")
                        .setPositiveButton("موافق", dialogClickListener)
                        .show();

            }
        }
        else {
            if(AppConstant.CurrLang.equals("English")) {
                msg("Failed to process your request.\n\nWe apologize. Try later.\n\nThank you.");
            }
            else {msg("فشل عملية تنفيذ طلبك.\n\nنعتذر منك. حاول في وقت لاحق.\n\nشكرا\u064f لك.");}
        }
    }
    public Connection connectionclass(String user, String password, String database, String server) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8",
                    "DB_USER", "DB_PASSWORD");
            if(connection==null){
                if(AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the Internet!\nThen try later\u064b.");
                }
                else {msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقا\u064b.");}
            }
        } catch (SQLException e) {
            Log.e("error here 1 : ", e.getMessage());
        }catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage()        );
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage()        );
        }
        return connection;
    }
    private void msg(String Msg) {
        String btnOk="Ok";
        if(!AppConstant.CurrLang.equals("English")) {btnOk="موافق";}
        builder.setMessage(Msg).setCancelable(false).setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void msgtoast(String Msg) {
        Toast.makeText(getApplicationContext(),Msg,Toast.LENGTH_LONG).show();
    }
    public void btnExeActiveEnaAcc(View view) {
        try{
            if(!check_internet.isConnected()){
                msgtoast(getString(R.string.MsgReplay));
                return;
            }
            if(edPenNoActive.getText().toString().trim().equals("")){
                if(AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the pension number correctly.");
                }
                else {msgtoast("من فضلك قم بإدخـال رقم المعاش بالشكل الصحيح.");}

                return;
            }
            if(edPenNoActive.getText().length()<10)
            {if(AppConstant.CurrLang.equals("English")) {
                msgtoast("The pension number must be at least (10) digits.");
            }
            else {msgtoast("رقم المعاش يجب أن يتكون على الأقل من (10) خانات.");}
               return;
            }
            if(edPassNoActive.getText().toString().trim().equals("")){
                if(AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the password correctly.");
                }
                else {msgtoast("من فضلك قم بإدخـال كلمة المرور بالشكل الصحيح.");}

                return;
            }
            if(edPassNoActive.getText().length()<6)
            {if(AppConstant.CurrLang.equals("English")) {
                msgtoast("The password must consist of (6) digits.");
            }
            else {msgtoast("يجب ان تتكون كلمة المرور من (6) خانات.");}
                return;
            }

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            StartSave();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            if(AppConstant.CurrLang.equals("English")) {msgtoast("The request execution process failed.");}
                            else {msgtoast("فشل عملية تنفيذ الطلب.");}
                             break;
                    }
                }
            };
            if(AppConstant.CurrLang.equals("English")) {
                builder2.setMessage("Are you sure you want to implement the account reactivation request؟")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener)
                        .show();
            }
            else {
                builder2.setMessage("هل أنت متأكد من تنفيذ طلب إعادة تفعيل الحساب؟")
                        .setPositiveButton("نعم", dialogClickListener)
                        .setNegativeButton("لا", dialogClickListener)
                        .show();
            }

        }catch (Exception ex)
        {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }
    //ارسال الطلب
    private void StartSave() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(EnableAccountActivity.this);
            builder.setView(R.layout.proseccexerequest);
            dialog = builder.create();
            dialog.show();
            new CheckLogin().execute("");
        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }
    public class CheckLogin extends AsyncTask<String, String, String> {

        String errorMessage = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        String NatNo, PenName, BrchName,OfficeName;
        ArrayList<ArrayLstFillNews> GetData;

        @Override
        protected void onPostExecute(String r) {
            dialog.dismiss();
            if (isSuccess) {
                AddData(edPenNoActive.getText().toString(), NatNo, edPassNoActive.getText().toString(), BrchName.trim(),OfficeName.trim());
            } else {
                msg(errorMessage);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            errorMessage = "";
            try {
                con = connectionclass(un, pass, db, ip);        // Connect to database
                if (con == null) {
                    if(AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    }
                    else {errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقا\u064b.";}
                } else {
                    BrchName = "";

                    String PenNoTmp = edPenNoActive.getText().toString().trim();
                    // a 10-digit pension number is also looked up with a 0 inserted after its first digit
                    if(PenNoTmp.length()==10) {
                        PenNoTmp = PenNoTmp.substring(0, 1) + "0" + PenNoTmp.substring(1, PenNoTmp.length());
                    }
                    String querypen = "select BranchName,OfficeName,NatNo from ActiveAccountPen where IsDel =0 and (PenNo=? or PenNo=?) ";
                    PreparedStatement stmtpen = con.prepareStatement(querypen);
                    stmtpen.setString(1, edPenNoActive.getText().toString());
                    stmtpen.setString(2, PenNoTmp);
                    ResultSet rspen = stmtpen.executeQuery();
                    try {
                        while (rspen.next()) {
                            BrchName = rspen.getString("BranchName");
                            OfficeName=rspen.getString("OfficeName");
                            NatNo = rspen.getString("NatNo");
                        }
                    } finally {
                        rspen.close();
                    }
                    if (BrchName.trim().equals("")) {
                        if(AppConstant.CurrLang.equals("English")) {
                            errorMessage = "There are no data. Ensure that the pension number is entered correctly.!\n\nThank you.";
                        }
                        else {errorMessage = "لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكرا\u064f لك.";}
                    } else {
                        String queryPenUpdate = "Update ActiveAccountPen set IsActive=1  where (PenNo=? or PenNo=?) and PasswordPen=? ";
                        PreparedStatement stmPt = con.prepareStatement(queryPenUpdate);
                        stmPt.setString(1, edPenNoActive.getText().toString());
                        stmPt.setString(2, PenNoTmp);
                        stmPt.setString(3, edPassNoActive.getText().toString());
                        isSuccess = stmPt.executeUpdate() > 0;
                        Log.e("FCM", "onMessageReceived: " + queryPenUpdate);

                        if (!isSuccess) {
                            if(AppConstant.CurrLang.equals("English")) {
                                errorMessage = "There are no data. Ensure that the pension number is entered correctly.!\n\nThank you.";
                            }
                            else {errorMessage = "لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكرا\u064f لك.";}
                        }
                    }
                }
            } catch (Exception ex) {
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);    //fire the slide right animation
        }
    }
}
