package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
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

public class EditPassActivity extends AppCompatActivity {
    Button btnExeActive, btnCancelActive;
    DatabaseHelper myDB; DatabaseHelper myDB2;
    EditText edPenNoActive, edPassNoActive;
    Connection con; String un, pass, db, ip;
    String PenNo, OldPass;
    Dialog dialog;
    String passwordd, usernam;
    Check_internet check_internet; AlertDialog.Builder builder, builder2; ProgressBar progressBar; String FCM_Key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_edit_pass);

            Toolbar mToolbar = findViewById(R.id.toolbar);
            mToolbar.setTitle("");
            TextView textView = mToolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English")) {
                textView.setText("Change Password");
            } else {
                textView.setText("تغيير كلمة المرور");}
            ImageView backImage = mToolbar.findViewById(R.id.toolbar_backimg);
            backImage.setVisibility(View.VISIBLE);

            setSupportActionBar(mToolbar);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            PenNo = ""; FCM_Key = FirebaseInstanceId.getInstance().getToken();
            builder = new AlertDialog.Builder(this); builder2 = new AlertDialog.Builder(this);
            check_internet = new Check_internet(getApplicationContext());
            btnExeActive = findViewById(R.id.btnExeActiveEditPass);
            myDB = new DatabaseHelper(this);
            edPenNoActive = findViewById(R.id.edPenNoActiveEditPass); edPassNoActive = findViewById(R.id.edPassNoActiveEditPass);
            edPenNoActive.setText(PenNo); edPassNoActive.setText("");
            progressBar = findViewById(R.id.prActiveEditPass); progressBar.setVisibility(View.GONE);

            btnCancelActive = findViewById(R.id.btnCancelActiveEditPass);
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPassActivity.this.finish();
                }
            });
        }catch (Exception ex){FirebaseCrashlytics.getInstance().log(ex.getMessage());}
    }

    public void AddData(String PenNo, String NatNo, String PenPass, String BranchName, String OfficeName) {
        try {
            myDB.delData2(PenNo);
            boolean insertData = myDB.addData(PenNo, NatNo, PenPass, BranchName, OfficeName);

            if (insertData == true) {
                AlertDialog.Builder builder=new AlertDialog.Builder(EditPassActivity.this);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(id==DialogInterface.BUTTON_POSITIVE) {
                            finish();
                        }}};
                if (AppConstant.CurrLang.equals("English")) {
                    builder.setMessage("Your request has been successfully executed.\n\nThank you.")
                            .setPositiveButton("Ok",dialogClickListener).show();
                }else{
                    builder.setMessage("تم تنفيذ طلبك بنجاح.\n\nشكراُ لك.")
                            .setPositiveButton("موافق",dialogClickListener).show();}
            } else {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Failed to process your request.\n\nWe apologize. Try later.\n\nThank you.");
                }else{msg("فشل عملية تنفيذ طلبك.\n\nنعتذر منك. حاول في وقت لاحق.\n\nشكراُ لك.");}
            }
        }catch (Exception ex){FirebaseCrashlytics.getInstance().log(ex.getMessage());}
    }// end data add

    @SuppressLint("NewApi")
    public Connection connectionclass(String user, String password, String database, String server) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); Connection connection = null;
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            connection =  DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?"
                    + "useUnicode=yes&characterEncoding=UTF-8","pension_user","DB_PASSWORD");

            if(connection==null && AppConstant.CurrLang.equals("English"))
            {msg("Make sure you are connected to the Internet!\nThen try later\u064b.");}
            else if(connection==null && !AppConstant.CurrLang.equals("English"))
            {msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");}

        } catch (SQLException se) {Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return connection;
    }

    private void msg(String text) {
        try{
            String txtOk = "";
            if (AppConstant.CurrLang.equals("English")){txtOk = "Ok";
            }else{txtOk = "موافق";}
            builder.setMessage(text).setCancelable(false).setPositiveButton(txtOk,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}});
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception ex){FirebaseCrashlytics.getInstance().log(ex.getMessage());}
    }

    private void msgtoast(String text) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        toast.show();
    }

    public void btnExeActiveEditPass(View view) {
        try {
            myDB = new DatabaseHelper(getApplicationContext());
            Cursor data = myDB.getListContents();

            String realName = ""; OldPass = null;
            while(data.moveToNext()) {
                realName = data.getString(1);
                if (realName.trim().equals(edPenNoActive.getText().toString().trim())) { OldPass = data.getString(3); }
            }

            if (realName.equals("")) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Sorry ... You must subscribe first.\n\nThank you.");
                }else{msg("عفواً... يجب عليك أولاً الإشتراك بخدمات التطبيق حتى تستفيد من الخدمات.\n\nشكراً لك.");}
            }else {
                if (check_internet.isConnected()) {

                    if (edPenNoActive.getText().toString().trim().equals("")) {
                        if (AppConstant.CurrLang.equals("English")) {
                            msgtoast("Please enter the pension number correctly.");
                        }else{msgtoast("من فضلك قم بإدخـال رقم المعاش بالشكل الصحيح.");}
                    }
                    else if (edPenNoActive.getText().length()<10) {
                        if (AppConstant.CurrLang.equals("English")) {
                            msgtoast("The pension number must be at least (10) digits.");
                        }else{msgtoast("رقم المعاش يجب أن يتكون على الأقل من (10) خانات.");}
                    }
                    else if (edPassNoActive.getText().toString().trim().equals("")) {
                        if (AppConstant.CurrLang.equals("English")) {
                            msgtoast("Please enter the password correctly.");
                        }else{msgtoast("من فضلك قم بإدخـال كلمة المرور بالشكل الصحيح.");}
                    }
                    else if (edPassNoActive.getText().length()<6) {
                        if (AppConstant.CurrLang.equals("English")) {
                            msgtoast("The password must consist of (6) digits.");
                        }else{msgtoast("يجب ان تتكون كلمة المرور من (6) خانات.");}
                    }

                    else {

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        StartSave();
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        if (AppConstant.CurrLang.equals("English")) {
                                            msgtoast("The request execution process failed.");
                                        }else{
                                            msgtoast("فشل عملية تنفيذ الطلب.");}
                                        break;
                                }
                            }
                        };
                        if (AppConstant.CurrLang.equals("English")) {
                            builder2.setMessage("Are you sure you want to implement the password modification request؟")
                                    .setPositiveButton("Yes",dialogClickListener)
                                    .setNegativeButton("No",dialogClickListener).show();
                        }else{
                            builder2.setMessage("هل أنت متأكد من تنفيذ طلب تعديل كلمة المرور؟")
                                    .setPositiveButton("نعم",dialogClickListener)
                                    .setNegativeButton("لا",dialogClickListener).show();}
                    }
                }else {msgtoast(getString(R.string.MsgReplay));}
            }
        }catch (Exception ex){FirebaseCrashlytics.getInstance().log(ex.getMessage());}
    }

    private void StartSave() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditPassActivity.this);
            builder.setView(R.layout.proseccexerequest);
            dialog = builder.create();
            dialog.show();
            new CheckLogin().execute("");
        }catch (Exception ex){FirebaseCrashlytics.getInstance().log(ex.getMessage());}
    }

    // Start Class Update
    public class CheckLogin extends AsyncTask<String,String, String> {
        String errorMessage=""; Boolean isSuccess = false;
        ArrayList<ArrayLstFillNews> GetData;
        String PenName, BrchName, OfficeName, NatNo;

        @Override
        protected void onPreExecute() { }

        @Override
        protected void onPostExecute(String r) {
            dialog.dismiss();
            if (isSuccess) {
                AddData(edPenNoActive.getText().toString(), NatNo, edPassNoActive.getText().toString(), BrchName.trim(), OfficeName.trim()); }
            else { msg(errorMessage); }
        }

        @Override
        protected String doInBackground(String... params)
        {errorMessage="";

            try
            {
                con = connectionclass(un, pass, db, ip);
                if (con == null)
                {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage="Make sure you are connected to the internet!\nThen try later.";
                    }else{errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";}
                }
                else
                {
                    BrchName = "";
                    // A ten-digit pension number is also matched with a zero inserted after its first digit
                    String PenNo2 = edPenNoActive.getText().toString().trim();
                    if (PenNo2.length() == 10) { PenNo2 = PenNo2.substring(0, 1) + "0" + PenNo2.substring(1,PenNo2.length()); }

                String query  = "select BranchName,OfficeName,NatNo from ActiveAccountPen where IsDel =0 and (PenNo=? or PenNo=?) ";

                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, edPenNoActive.getText().toString());
                    stmt.setString(2, PenNo2);
                    ResultSet rs = stmt.executeQuery();

                    try { while(rs.next()) {BrchName = rs.getString("BranchName"); OfficeName = rs.getString("OfficeName"); NatNo = rs.getString("NatNo");}

                    } finally { rs.close();}

                    if (BrchName.trim().equals("")) {
                        if (AppConstant.CurrLang.equals("English")) {
                            errorMessage="There are no data. Ensure that the pension number is entered correctly.!\n\nThank you.";
                        }else{errorMessage = "لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكراُ لك.";}
                    }
                    else
                    {query  = "Update ActiveAccountPen "+"set PasswordPen=?  where (PenNo=? or PenNo=?) and PasswordPen=? ";
                        stmt = con.prepareStatement(query);
                        stmt.setString(1, edPassNoActive.getText().toString());
                        stmt.setString(2, edPenNoActive.getText().toString());
                        stmt.setString(3, PenNo2);
                        stmt.setString(4, OldPass);
                        isSuccess = stmt.executeUpdate() > 0;
                        Log.e("FCM", "onMessageReceived: "+query);

                        if (!isSuccess) {
                            if (AppConstant.CurrLang.equals("English")) {
                                errorMessage="There are no data. Ensure that the pension number is entered correctly.!\n\nThank you.";
                            }else{errorMessage = "لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكراُ لك.";}
                        }
                    }
                }
            }catch (Exception ex) {isSuccess = false; errorMessage=ex.getMessage();
            } finally {
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }}  // End Class Update

    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()){Animatoo.animateSlideRight(this);}
    }

}//class end
