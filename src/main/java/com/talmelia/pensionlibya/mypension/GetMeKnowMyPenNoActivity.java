/*
 * Collects a pensioner's name, branch, mother's name, phone and an optional email, checks them on
 * the UI thread, asks for confirmation, and then inserts them as one row of the OrderKnowPenNo
 * table in a remote MySQL database. The send handler validates and shows a yes/no dialog; Yes
 * calls StartSave, which shows a progress dialog and starts CheckLogin. CheckLogin opens a JDBC
 * connection through connectionclass, runs the insert in the background, then dismisses that
 * dialog and shows either the error through msg or the success dialog from SavedData. The dialog,
 * con, builder and FCM_Key fields are shared across these steps, and user-facing text switches on
 * AppConstant.CurrLang between English and Arabic.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.Pattern;

public class GetMeKnowMyPenNoActivity extends AppCompatActivity {


    public static boolean isEmailValid(final String email) {
        return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    Button btnExeActive,btnCancelActive;

    ProgressBar progressBar;
    DatabaseHelper myDB, myDB2;

    int IsWakil = 0;
    EditText edPenNameGetKnowPenNo,edBranchNameGetKnowPenNo,edMotherNameGetKnowPenNo,edPhoneGetKnowPenNo,edEmailKnowText;

    /**
     * builder is reused by msg for every error box; builder2 is used only for the send
     * confirmation.
     */
    AlertDialog.Builder builder,builder2;
    /**
     * Progress dialog created by StartSave and dismissed in CheckLogin.onPostExecute, so StartSave
     * must assign it before the task finishes.
     */
    Dialog dialog;
    String db, un, passwordd, pass, ip , usernam , IDSearch;
    Connection con;
    RadioButton rdbtnPen,rdbtnPenWakil;
    Check_internet check_internet;


    TextView TxtMaxEnterContact;

    String FCM_Key;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_get_me_know_my_pen_no);


            // The token is read once, at creation, and later goes into the sixth column of the
            // inserted row, so the row carries this device's token alongside the request.
            FCM_Key = FirebaseInstanceId.getInstance().getToken();


            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView txt = toolbar.findViewById(R.id.toolbar_title);
            if(AppConstant.CurrLang.equals("English")){
                txt.setText("Know your pension number");
            }else{
                txt.setText("اعرف رقم معاشك");
            }

            builder = new AlertDialog.Builder(this);
            builder2 = new AlertDialog.Builder(this);
            check_internet = new Check_internet(getApplicationContext());
            btnExeActive = findViewById(R.id.btnSendProblemContact);

            myDB = new DatabaseHelper(this);


            edPenNameGetKnowPenNo = findViewById(R.id.edPenNameGetKnowPenNo);
            edBranchNameGetKnowPenNo = findViewById(R.id.edBranchNameGetKnowPenNo);
            edMotherNameGetKnowPenNo = findViewById(R.id.edMotherNameGetKnowPenNo);
            edPhoneGetKnowPenNo = findViewById(R.id.edPhoneGetKnowPenNo);
            edEmailKnowText = findViewById(R.id.edEmailKnowText);


            // Clearing every field makes each visit start with an empty form.
            edPenNameGetKnowPenNo.setText("");
            edBranchNameGetKnowPenNo.setText("");
            edMotherNameGetKnowPenNo.setText("");
            edPhoneGetKnowPenNo.setText("");
            edEmailKnowText.setText("");


            progressBar = findViewById(R.id.prKnowText);
            // The bar stays hidden; waiting is shown by the dialog that StartSave builds instead.
            progressBar.setVisibility(View.GONE);



            btnCancelActive = findViewById(R.id.btnCancelKnowText);
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing here saves nothing; onPause then plays the slide animation because
                    // the activity is finishing.
                    finish();
                }
            });


        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }


    /**
     * Takes a View as click handlers do; nothing is sent until the user confirms in the dialog
     * built at the end.
     */
    public void btnSendRequestKnowText(View v) {
        try {
            // Connectivity is checked first, so an offline user sees only that message and no
            // field errors.
            if (!check_internet.isConnected()) {
                msgtoast(getString(R.string.MsgReplay));
            } else {
                // Fields are checked in screen order and the first empty or bad one stops the
                // handler with its own toast.
                if (edPenNameGetKnowPenNo.getText().toString().trim().equals("")) {
                    if(AppConstant.CurrLang.equals("English")){
                        msgtoast("Please enter the name of the pensioner.");
                    }else{
                        msgtoast("من فضلك قم بإدخـال اسم صاحب المعاش.");
                    }
                    return;
                }

                if (edBranchNameGetKnowPenNo.getText().toString().trim().equals("")) {
                    if(AppConstant.CurrLang.equals("English")){
                        msgtoast("Please enter the branch name.");
                    }else{
                        msgtoast("من فضلك قم بإدخـال اسم الفرع.");
                    }
                    return;
                }
                if (edMotherNameGetKnowPenNo.getText().toString().trim().equals("")) {
                    if(AppConstant.CurrLang.equals("English")){
                        msgtoast("Please enter the mother's name.");
                    }else{
                        msgtoast("من فضلك قم بإدخـال اسم الأم.");
                    }
                    return;
                }
                if (edPhoneGetKnowPenNo.getText().toString().trim().equals("")) {
                    if(AppConstant.CurrLang.equals("English")){
                        msgtoast("Please enter the phone number correctly.");
                    }else{
                        msgtoast("من فضلك قم بإدخـال رقم الهاتف بالشكل الصحيح.");
                    }
                    return;
                }
                // A trimmed phone shorter than ten characters is rejected: "091234567" has nine
                // and fails, "0912345678" passes.
                if (edPhoneGetKnowPenNo.getText().toString().trim().length() < 10) {
                    if(AppConstant.CurrLang.equals("English")){
                        msgtoast("Please enter the phone number correctly.");
                    }else{
                        msgtoast("من فضلك قم بإدخـال رقم الهاتف بالشكل الصحيح.");
                    }
                    return;
                }


                // Email is optional: an empty field skips the pattern check and is later stored as
                // an empty string.
                if (!edEmailKnowText.getText().toString().trim().equals("")) {
                    if (!isEmailValid(edEmailKnowText.getText().toString().trim())) {
                        if(AppConstant.CurrLang.equals("English")){
                            msgtoast("Please enter the email correctly.");
                        }else{
                            msgtoast("من فضلك قم بإدخـال البريد الألكتروني بالشكل الصحيح.");
                        }
                        return;
                    }
                }




                // One listener serves both buttons; No only shows a failure toast and leaves the
                // form filled for another try.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                StartSave();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if(AppConstant.CurrLang.equals("English")){
                                    msgtoast("Failed to post problem.");
                                }else{
                                    msgtoast("فشل عملية ارسال المشكلة.");
                                }
                                break;
                        }
                    }
                };


                if(AppConstant.CurrLang.equals("English")){
                    builder2.setMessage("Are you sure you want to send the request?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }else{
                    builder2.setMessage("هل أنت متأكد من ارسال الطلب؟").setPositiveButton("نعم", dialogClickListener)
                            .setNegativeButton("لا", dialogClickListener).show();
                }



            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }



    /**
     * Shows a blocking box with a single localized OK button; the message is set on the shared
     * builder each time, then a new dialog is created from it.
     */
    private void msg(String Message) {
        String Msgbtn = "";
        if(AppConstant.CurrLang.equals("English")){
            Msgbtn = "Ok";
        }else{
            Msgbtn = "موافق";
        }
        // setCancelable(false) means the box closes only through the button, whose empty listener
        // just lets it dismiss.
        builder.setMessage(Message).setCancelable(false)
                .setPositiveButton(Msgbtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog , int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The animation runs only when the activity is really leaving, not when another screen
        // merely covers it.
        if(isFinishing()){
            Animatoo.animateSlideLeft(GetMeKnowMyPenNoActivity.this);
        }
    }

    private void msgtoast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }


    /**
     * Shows a progress dialog from the progress layout, then starts the background insert that
     * will dismiss it.
     */
    private void StartSave() {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setView(R.layout.progress);
            dialog = builder1.create();
            dialog.show();


            // A new task object is made on every confirmation, because an AsyncTask instance can
            // be executed only once.
            CheckLogin login = new CheckLogin();
            login.execute("");
        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }


    /**
     * Shows a full-screen, non-cancelable confirmation telling the user the reply will arrive as a
     * notification.
     */
    public void SavedData() {
        try {

            final Dialog customDialog;
            customDialog = new Dialog(GetMeKnowMyPenNoActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setCancelable(false);
            customDialog.setContentView(R.layout.round_corner);
            TextView text = customDialog.findViewById(R.id.txtdialog);

            if(AppConstant.CurrLang.equals("English")){
                text.setText("Your request has been sent successfully.\n\nWe will respond to you as soon as possible.\n\nNote: You will find the response in the notification box.\n\nThank you.");
            }else{
                text.setText("تم ارسال طلبك بنجاح.\n\nسوف نرد عليك في أقرب وقت ممكن.\n\nملاحظة: سوف تجد الرد في صندوق الأشعارات.\n\nشكراُ لك.");
            }

            Button ok = customDialog.findViewById(R.id.btnOkDialog);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving through OK ends the activity, which also triggers the slide
                    // animation in onPause.
                    finish();

                }
            });
            // The variable is reused to hide the second button, leaving OK as the only way out of
            // the dialog.
            ok = customDialog.findViewById(R.id.btnCancelDialog);
            ok.setVisibility(View.GONE);
            customDialog.show();


        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
            msgtoast(getString(R.string.ErrorSave));
        }
    }










    /**
     * Loads the MySQL JDBC driver and opens a connection to pension_db on AppConstant.DB_HOST,
     * port 3306; returns null when any step throws.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        // permitAll lifts the thread policy for the calling thread, so network access here is not
        // flagged by StrictMode.
        StrictMode.ThreadPolicy pol = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(pol);
        Connection conn;
        conn = null;


        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();


            // useUnicode and characterEncoding=UTF-8 let the Arabic text from the form reach the
            // database intact.
            conn = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8", "DB_USER", "DB_PASSWORD");




            if(conn==null) {
                if(AppConstant.CurrLang.equals("English")){
                    msg("Make sure you are connected to the internet!\nThen try later.");
                }else{
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }
        } catch (SQLException se) {

            // Each failure is only logged; the caller sees a null connection and turns it into its
            // own connectivity message.
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("error here 2 : ", e.getMessage());
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
        return conn;
    }

    /**
     * Performs the insert off the UI thread and reports back through its isSuccess and
     * errorMessage fields, which onPostExecute reads instead of its argument.
     */
    public class CheckLogin extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
        }

        String errorMessage = "";
        Boolean isSuccess = false;

        @Override
        protected void onPostExecute(String r) {
            // The progress dialog is dismissed before any result box so the two never overlap.
            dialog.dismiss();
            if (!isSuccess) {
                msg(errorMessage);
            }
            else {
                SavedData();


            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... params) {
            // Resetting the message makes a successful run return an empty string.
            errorMessage = "";
            try {

                con = connectionclass(un, pass, db, ip);        // Connect to database
                // A null connection means connectionclass failed, so the user gets a localized
                // connectivity message and no insert is tried.
                if (con == null) {

                    if(AppConstant.CurrLang.equals("English")){
                        errorMessage = "Make sure you are connected to the Internet!";
                    }else{
                        errorMessage = "تأكد من اتصالك بالانترنت!";
                    }
                } else {

                    // The six placeholders are filled in column order, so the text goes in as
                    // bound values rather than as part of the SQL.
                    PreparedStatement ps=  con.prepareStatement("insert into OrderKnowPenNo (PenName,BranchName,MotherName,PhoneNo,EmailAddress,FCM_Key) values (?,?,?,?,?,?)");
                    // Values are stored as typed, untrimmed, even though validation looked at
                    // trimmed copies.
                    ps.setString(1, edPenNameGetKnowPenNo.getText().toString());
                    ps.setString(2, edBranchNameGetKnowPenNo.getText().toString());
                    ps.setString(3, edMotherNameGetKnowPenNo.getText().toString());
                    ps.setString(4, edPhoneGetKnowPenNo.getText().toString());
                    ps.setString(5, edEmailKnowText.getText().toString());
                    // String.valueOf turns a null token into the text "null" instead of a database
                    // NULL.
                    ps.setString(6, String.valueOf(FCM_Key));
                    ps.execute();

                    isSuccess = true;
                }
            } catch (Exception ex) {
                // Any failure while preparing or executing the insert shows the exception's own
                // message in the error box.
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // The connection is closed whether or not the insert succeeded, and a failing
                // close is ignored so it cannot mask the result.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }

    }




}
