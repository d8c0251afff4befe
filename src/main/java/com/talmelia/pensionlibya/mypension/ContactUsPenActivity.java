/*
 * Collects a phone number, email and problem description and inserts them, with the device's
 * Firebase messaging token, as one row in a remote MySQL table. The send handler validates the
 * fields in a fixed order and asks for confirmation; StartSave then shows a progress dialog and
 * runs CheckLogin, whose background step connects through connectionclass and executes the insert.
 * Its completion step dismisses that dialog and shows either an error through msg or the success
 * dialog from SavedData. The dialog field is shared between StartSave and CheckLogin. Every shown
 * text depends on whether AppConstant.CurrLang is English.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUsPenActivity extends AppCompatActivity {
    Button btnExeActive,btnCancelActive;
    /**
     * builder backs every msg alert and builder2 the send confirmation, so neither overwrites the
     * other's message or buttons.
     */
    AlertDialog.Builder builder,builder2;
    /**
     * Shared with the CheckLogin task; it is opened and closed within one doInBackground run.
     */
    Connection con;
    String un,passwordd;
    String pass;
    String db,usernam,ip,IDSearch;
    ProgressBar progressBar;
    Check_internet check_internet;
    DatabaseHelper myDB,myDB2;
    TextView TxtMaxEnterContact;
    EditText edPhoneNoContact,edEmailContact,edProblemContact;
    /**
     * Progress dialog created by StartSave and dismissed in CheckLogin.onPostExecute; SavedData
     * uses its own local dialog instead.
     */
    Dialog dialog;
    /**
     * Messaging token read once in onCreate and sent as the fourth insert value; it can be null if
     * Firebase has not issued a token yet.
     */
    String FCM_Key;
    RadioButton rdbtnPen,rdbtnPenWakil;
    int IsWakil=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try, so a failure part way leaves the later views unbound and is
        // only logged to Crashlytics.
        try {
            super.onCreate(savedInstanceState);
            // Both window calls must come before setContentView, since window features cannot be
            // requested after content is added.
            requestWindowFeature( Window.FEATURE_NO_TITLE );
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
            setContentView(R.layout.activity_contact_us_pen);
            FCM_Key= FirebaseInstanceId.getInstance().getToken();
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView txtTitle = toolbar.findViewById(R.id.toolbar_title);
            // Any language value other than exactly English gets the Arabic title; the same test
            // picks every message text in this class.
            if (AppConstant.CurrLang.equals("English")) {
                txtTitle.setText("Contact us");
            } else {
                txtTitle.setText("اتصل بنا");
            }
            builder=new AlertDialog.Builder(this);
            builder2=new AlertDialog.Builder(this);

            check_internet=new Check_internet(getApplicationContext());
            btnExeActive=findViewById(R.id.btnSendProblemContact);
            myDB = new DatabaseHelper(this);
            edPhoneNoContact=findViewById(R.id.edPhoneNoContact);
            edEmailContact=findViewById(R.id.edEmailContact);
            edProblemContact=findViewById(R.id.edProblemContact);
            TxtMaxEnterContact=findViewById(R.id.TxtMaxEnterContact);
            // The counter starts as a bare 1000 and only switches to the count/1000 form once the
            // watcher sees non-blank text.
            TxtMaxEnterContact.setText("1000");
            edPhoneNoContact.setText("");
            edEmailContact.setText("");
            edProblemContact.setText("");

            progressBar=findViewById(R.id.prContact);
            progressBar.setVisibility(View.GONE);
            btnCancelActive = findViewById(R.id.btnCancelContact);
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            edProblemContact.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                    // Blank or whitespace-only text leaves the counter unchanged, so clearing the
                    // field keeps the last count on screen.
                    if (!edProblemContact.getText().toString().trim().equals("")) {
                        // The count uses the untrimmed length, so typing "ab " shows 3/1000.
                        TxtMaxEnterContact.setText(String.valueOf(edProblemContact.getText().length())+
                                "/1000");
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        }catch (Exception E){  FirebaseCrashlytics.getInstance().log(E.getMessage());}
    }
    /**
     * Returns true only when the whole string matches; a null argument would make matcher throw,
     * so callers pass trimmed field text.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
    /**
     * Returns an open connection or null; every failure is caught and logged here, so callers must
     * test for null rather than catch.
     */
    public Connection connectionclass(String user, String password, String database, String server)
    {
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // network access on that thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try  {
            // Loads the MySQL JDBC driver class by name so DriverManager can find it.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // Connects to pension_db on AppConstant.DB_HOST port 3306, asking the driver for UTF-8
            // so the Arabic input is encoded correctly.
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8","DB_USER", "DB_PASSWORD");
            if (connection == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the internet!\nThen try later.");
                } else {
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }
        }
        catch (SQLException se) {Log.e("error here 1 : ", se.getMessage());}
        catch (ClassNotFoundException e) {FirebaseCrashlytics.getInstance().log(e.getMessage());}
        catch (Exception e) {FirebaseCrashlytics.getInstance().log(e.getMessage());}
        return connection;
    }

    /**
     * Shows a modal alert through the shared builder; setCancelable(false) means only the button
     * closes it, and the empty listener relies on the dialog's default dismissal.
     */
    private void msg(String text) {
        try {
            String titel="";
            if (AppConstant.CurrLang.equals("English")) {
                titel = "Ok";
            } else {
                titel = "موافق";
            }
            builder.setMessage(text).setCancelable(
                    false).setPositiveButton(titel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            builder.create().show();
        }catch (Exception E) {FirebaseCrashlytics.getInstance().log(E.getMessage());}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the slide animation only when the activity is closing, not when it merely goes to
        // the background.
        if (isFinishing()) {
            Animatoo.animateSlideLeft(this);
        }
    }
    private void msgtoast(String text)
    {
        Toast.makeText(getApplicationContext(),text, Toast.LENGTH_LONG).show();
    }
    /**
     * Order matters: dialog must be assigned before the task starts, because onPostExecute
     * dismisses it; the local builder shadows the field so msg alerts keep their own settings.
     */
    private void StartSave(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.progress);
            dialog = builder.create();
            dialog.show();
            new CheckLogin().execute("");
        }catch (Exception E){  FirebaseCrashlytics.getInstance().log(E.getMessage());}
    }
    /**
     * Checks run in this order and stop at the first failure with a toast: connectivity, non-blank
     * phone, phone of at least 10 characters, valid email, non-blank problem; only after all pass
     * is confirmation asked, and the save waits for Yes.
     */
    public void btnSendPrblemContact(View v) {
        try {
            if (check_internet.isConnected() == false) {
                msgtoast(getString(R.string.MsgReplay));
            } else {
                if (edPhoneNoContact.getText().toString().trim().equals("")) {
                    if (AppConstant.CurrLang.equals("English")) {
                        msgtoast("Please enter the phone number correctly.");
                    } else {
                        msgtoast("من فضلك قم بإدخـال رقم الهاتف بالشكل الصحيح.");
                    }
                } else {
                    // Only the trimmed length is checked, not the characters: 091234567 has 9 and
                    // is rejected, while any 10-character text passes.
                    if (edPhoneNoContact.getText().toString().trim().length() < 10) {
                        if (AppConstant.CurrLang.equals("English")) {
                            msgtoast("Please enter the phone number correctly.");
                        } else {
                            msgtoast("من فضلك قم بإدخـال رقم الهاتف بالشكل الصحيح.");
                        }
                    } else{
                        // The email is required; an empty field fails the pattern and is rejected.
                        if(isEmailValid(edEmailContact.getText().toString().trim())==false){
                            if (AppConstant.CurrLang.equals("English")) {
                                msgtoast("Please enter the email correctly.");
                            } else {
                                msgtoast("من فضلك قم بإدخـال البريد الألكتروني بالشكل الصحيح.");
                            }
                        } else {
                            if (edProblemContact.getText().toString().trim().equals("")) {
                                if (AppConstant.CurrLang.equals("English")) {
                                    msgtoast("Please enter a description of the problem.");
                                } else {
                                    msgtoast("من فضلك قم بإدخـال وصف المشكلة.");
                                }
                            } else {
                                // Yes starts the save; No only reports that nothing was sent.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                StartSave();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                if (AppConstant.CurrLang.equals("English")) {
                                                    msgtoast("Failed to post problem.");
                                                } else {
                                                    msgtoast("فشل عملية ارسال المشكلة.");
                                                }
                                                break;
                                        }
                                    }
                                };
                                // builder2 is reused on each press, so message and listener are
                                // set again here before every show.
                                if (AppConstant.CurrLang.equals("English")) {
                                    builder2.setMessage("Are you sure you want to send the problem?").setPositiveButton("Yes", dialogClickListener)
                                            .setNegativeButton("No", dialogClickListener).show();
                                } else {
                                    builder2.setMessage("هل أنت متأكد من ارسال المشكلة؟").setPositiveButton("نعم", dialogClickListener)
                                            .setNegativeButton("لا", dialogClickListener).show();
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception E){  FirebaseCrashlytics.getInstance().log(E.getMessage());}
    }
    /**
     * Shows a full-screen, non-cancellable success dialog with its cancel button hidden; the OK
     * button finishes the activity.
     */
    public void SavedData(){
        try {
            // A local dialog, separate from the progress dialog field that CheckLogin has already
            // dismissed.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.round_corner);
            TextView text = dialog.findViewById(R.id.txtdialog);
            if (AppConstant.CurrLang.equals("English")) {
                text.setText("Your problem has been sent successfully.\n\nWe will respond to you as soon as possible.\n\nNote: You will find the response in the notification box.\n\nThank you.");
            } else {
                text.setText("تم ارسال مشكلتك بنجاح.\n\nسوف نرد عليك في أقرب وقت ممكن.\n\nملاحظة: سوف تجد الرد في صندوق الأشعارات.\n\nشكراُ لك.");
            }
            Button dialogButton2 = dialog.findViewById(R.id.btnOkDialog);
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Button dialogCancell = dialog.findViewById(R.id.btnCancelDialog);
            dialogCancell.setVisibility(View.GONE);
            dialog.show();
        }catch (Exception E) {FirebaseCrashlytics.getInstance().log(E.getMessage());
            // Any failure building the success dialog is logged and reported with the ErrorSave
            // string.
            msgtoast(getString(R.string.ErrorSave));}
    }
    /**
     * Background task performing the insert; isSuccess and errorMessage carry the outcome from
     * doInBackground to onPostExecute, which runs back on the UI thread.
     */
    public class CheckLogin extends AsyncTask<String,String,String>
    {
        String errorMessage = "";
        Boolean isSuccess = false;
        @Override
        protected void onPreExecute()
        {
        }
        @Override
        protected void onPostExecute(String r)
        {
            // Dismisses the progress dialog before showing the outcome, so the two are never on
            // screen together.
            dialog.dismiss();
            // isSuccess stays false on a null connection or any exception, and errorMessage then
            // holds either the connection text or the exception message.
            if(isSuccess==false)
            {
                msg(errorMessage);
            }
            else
            {
                SavedData();
            }
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Clears any earlier message before this attempt.
            errorMessage = "";
            try
            {
                // Goes through connectionclass, which returns null instead of throwing when
                // connecting fails.
                con = connectionclass(un, pass, db, ip);
                if (con == null)
                {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the Internet!";
                    } else {
                        errorMessage = "تأكد من اتصالك بالانترنت!";
                    }
                }
                else
                {
                    // Placeholders keep the user text out of the SQL string, so quotes or Arabic
                    // characters in the description are sent as values.
                    String query="insert into ContactUsPen (PhoneNo,EmailAddress,ProblemDesc,FCM_Key) values (?,?,?,?)";
                    PreparedStatement updatePst = con.prepareStatement(query);
                    // Raw field text is sent untrimmed, although the checks above used trimmed
                    // values.
                    updatePst.setString(1, edPhoneNoContact.getText().toString());
                    updatePst.setString(2, edEmailContact.getText().toString());
                    updatePst.setString(3, edProblemContact.getText().toString());
                    // String.valueOf turns a null token into the text null, so the column gets
                    // that four-letter string rather than SQL NULL.
                    updatePst.setString(4, String.valueOf(FCM_Key));
                    updatePst.execute();
                    // Set only after execute returns without throwing.
                    isSuccess=true;
                }
            }
            catch(Exception ex)
            {
                isSuccess = false;
                errorMessage=ex.getMessage();
            }
            finally
            {
                // Closes the connection on every path; a failure while closing is ignored so it
                // cannot replace the real outcome.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            // The return value goes to onPostExecute, which decides by isSuccess rather than by
            // this string.
            return errorMessage;
        }
    }
}
