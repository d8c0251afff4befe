/*
 * Collects a pension number, national number and password, checks them, and after the user
 * confirms registers a subscription on a remote MySQL database and then copies it into the local
 * DatabaseHelper store. btnExeActive checks connectivity and each field in turn, refuses a
 * password already stored locally for the same pension number, then asks for confirmation; the Yes
 * button calls StartSave, which shows a progress dialog and runs CheckLogin. CheckLogin looks the
 * pensioner up remotely, marks older subscriptions deleted and inserts the new one, then on the
 * main thread either calls AddData or shows the error through msg. IsWakil, set by the radio
 * buttons, and FCM_Key, read in onCreate, are activity state carried into the remote insert. Every
 * label and message is chosen in English or Arabic by AppConstant.CurrLang.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ActiveAccount extends AppCompatActivity {

    /**
     * Opened and closed inside CheckLogin.doInBackground; it is a field so that method's finally
     * block can close it whatever path was taken.
     */
    Connection con;
    ProgressBar progressBar;
    Button btnCancelActive, btnExeActive;
    /**
     * FCM_Key holds the messaging token read once in onCreate and written into the FCM_Key column
     * of the remote insert.
     */
    String db, ip, un, pass, FCM_Key, usernam, passwordd, IDSearch;
    /**
     * 1 when the agent radio button is checked and 0 for the pensioner; sent as the IsWakil column
     * value.
     */
    int IsWakil = 0;
    /**
     * myDB is used by AddData to write the local record, myDB2 by btnExeActive to scan existing
     * local rows.
     */
    DatabaseHelper myDB, myDB2;
    EditText edPenNoActive, edNatNoActive, edPassNoActive;
    Dialog dialog;
    RadioButton rdbtnPenWakil, rdbtnPen;
    TextView txtlblNat;
    /**
     * builder is reused by every msg call, so each call replaces its message; builder2 builds the
     * confirmation dialog.
     */
    AlertDialog.Builder builder, builder2;

    Check_internet check_internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Window features must be requested before setContentView adds content, so this order
            // is required.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);


            setContentView(R.layout.activity_active_account);

            Toolbar toolbar = findViewById(R.id.toolbar);
            // The built-in title is cleared so only the custom toolbar_title text is shown.
            toolbar.setTitle("");
            TextView tv = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English"))
            {
                tv.setText("Subscription");
            }
            else
            {
                tv.setText("طلب اشتراك بخدمات الصندوق");
            }
            ImageView imgBack = toolbar.findViewById(R.id.toolbar_backimg);
            imgBack.setVisibility(View.VISIBLE);

            setSupportActionBar(toolbar);

            // Closing here makes isFinishing true, so onPause plays the slide-left exit animation.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { finish(); }
            });
            // If the token is null at this point, String.valueOf at insert time stores the text
            // "null".
            FCM_Key = FirebaseInstanceId.getInstance().getToken();

            builder = new AlertDialog.Builder(this);
            builder2 = new AlertDialog.Builder(this);

            check_internet= new Check_internet(getApplicationContext());


            btnExeActive = findViewById(R.id.btnExeActive);
            //========================= Save Data ==========================
            myDB = new DatabaseHelper(ActiveAccount.this);

            edPenNoActive = findViewById(R.id.edPenNoActive);
            edNatNoActive = findViewById(R.id.edNatNoActive);
            edPassNoActive = findViewById(R.id.edPassNoActive);
            txtlblNat = findViewById(R.id.txtlblNat);
            if (AppConstant.CurrLang.equals("English")) {
                txtlblNat.setText("National number for Pension:");
            } else
            {
                txtlblNat.setText("الرقم الوطني لصاحب المعاش:");
            }

            // Fields are cleared so the form always opens empty.
            edPenNoActive.setText("");
            edNatNoActive.setText("");
            edPassNoActive.setText("");

            rdbtnPenWakil = findViewById(R.id.rdbtnPenWakil);
            // Both radio listeners test rdbtnPenWakil rather than the button tapped, so IsWakil
            // and the national-number label always follow the agent button's state whichever one
            // was pressed.
            rdbtnPenWakil.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {
                    if (rdbtnPenWakil.isChecked()) {
                        IsWakil = 1;
                        if (AppConstant.CurrLang.equals("English"))
                        {
                            txtlblNat.setText("National number of Agent for a pension:");
                        }
                        else
                        {
                            txtlblNat.setText("الرقم الوطني للوكيل عن المعاش:");
                        }

                    } else {
                        IsWakil = 0;
                        if (AppConstant.CurrLang.equals("English")) {
                            txtlblNat.setText("National number for Pension:");
                        } else
                        {
                            txtlblNat.setText("الرقم الوطني لصاحب المعاش:");
                        }
                    }
                }
            });
            rdbtnPen = findViewById(R.id.rdbtnPen);
            // Same logic as the agent button's listener, keyed on rdbtnPenWakil, so tapping the
            // pensioner button resets IsWakil to 0 and restores the pensioner label.
            rdbtnPen.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {
                    if (rdbtnPenWakil.isChecked()) {
                        IsWakil = 1;
                        if (AppConstant.CurrLang.equals("English"))
                        {
                            txtlblNat.setText("National number of Agent for a pension:");
                        }
                        else
                        {
                            txtlblNat.setText("الرقم الوطني للوكيل عن المعاش:");
                        }
                    } else {
                        IsWakil = 0;
                        if (AppConstant.CurrLang.equals("English")) {
                            txtlblNat.setText("National number for Pension:");
                        } else
                        {
                            txtlblNat.setText("الرقم الوطني لصاحب المعاش:");
                        }
                    }
                }
            });

            // Progressbar
            progressBar = findViewById(R.id.prActive);
            // Saving progress is shown by the dialog built in StartSave, so this bar stays hidden.
            progressBar.setVisibility(View.GONE);

            btnCancelActive = findViewById(R.id.btnCancelActive);
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { finish(); }
            });
        } catch (Exception e) {
            // Any setup failure is only logged; the activity stays open with whatever views were
            // already bound.
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
    /**
     * Replaces the local copy of a subscription: delData2 removes rows for the pension number
     * first, so repeated subscriptions leave one local entry instead of duplicates, then addData
     * inserts. CheckLogin.onPostExecute calls this only after the remote insert succeeded; on
     * success the dialog's OK closes the activity, on failure msg keeps the user on the form.
     */
    public void AddData(String PenNo, String NatNo,String PasswordPen,String BrchName,String OfficeName) {
        try {
            myDB.delData2(PenNo);
            boolean insertData = myDB.addData(PenNo,NatNo,PasswordPen,BrchName,OfficeName);

            if (insertData==true){


                AlertDialog.Builder Msg_Success = new AlertDialog.Builder(this);
                // Only the positive button is handled; it finishes the activity after the success
                // message.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;
                        }
                    }
                };

                if (AppConstant.CurrLang.equals("English"))
                {
                    Msg_Success.setMessage("Your request has been successfully executed.\nThank you.").setPositiveButton("Ok", dialogClickListener).show();
                }
                else
                {
                    Msg_Success.setMessage("تم تنفيذ طلبك بنجاح.\nشكرا\u064f لك.").setPositiveButton("موافق", dialogClickListener).show();
                }


            }
            else
            {
                // Reached when the local insert fails even though the remote record has already
                // been written.
                if (AppConstant.CurrLang.equals("English"))
                {
                    msg("Failed to process your request.\nWe apologize. Try later.\n\nThank you.");
                }
                else
                {
                    msg("فشل عملية تنفيذ طلبك.\nنعتذر منك. حاول في وقت لاحق.\nشكرا\u064f لك.");
                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Opens a JDBC connection to pension_db on AppConstant.DB_HOST, port 3306. Driver and
     * connection errors are logged and not rethrown, so the method returns null on failure and
     * callers must test for null, as doInBackground does.
     */
    @SuppressLint("NewApi")
    public Connection connectionclass(String user, String password, String database, String server) {
        // permitAll lifts StrictMode checks such as network access for the calling thread; here
        // that is the AsyncTask worker thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try {
            // Loading the class registers the MySQL driver with DriverManager before getConnection
            // is called.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // useUnicode and UTF-8 encoding let the Arabic names and branch texts round-trip
            // correctly.
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8";
            connection = DriverManager.getConnection(ConnectionURL, "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER");
            if(connection==null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the internet!\nThen try later.");
                } else
                {
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }
        } catch (SQLException e) {
            Log.e("error here 1 : ", e.getMessage());
        }
        catch (ClassNotFoundException e) {
            Log.e("error here 2 : ", e.getMessage());
        }
        catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
        return connection;
    }
    // Start Function Msg
    private void msg(String Text) {
        try {
            String ButtonText = AppConstant.CurrLang.equals("English") ? "Ok" : "موافق";
            builder.setMessage(Text).setCancelable(false).setPositiveButton(ButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }});
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
    /**
     * Long toast on the application context, used for validation errors that need no
     * acknowledgement.
     */
    private void msgtoast(String Text){
        Toast.makeText(getApplicationContext(), Text, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates leaving the screen from a plain pause, so the slide animation
        // plays only on exit.
        if (isFinishing()) { Animatoo.animateSlideLeft(this);}
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast, so the user
     * sees one problem at a time. For example, pension number "123456789" passes the empty test
     * but fails the ten-character test, and the national number is never checked.
     */
    public void btnExeActive(View view){
        try {

            // Connectivity is checked first so no other message appears while offline.
            if (!check_internet.isConnected()) {
                msgtoast(getString(R.string.MsgReplay));
                return;
            }

            if (edPenNoActive.getText().toString().trim().equals(""))
            {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the pension number correctly.");
                } else
                {
                    msgtoast("من فضلك قم بإدخـال رقم المعاش بالشكل الصحيح.");
                }
                return;
            }
            // The empty tests trim but these length tests use the raw text, so surrounding spaces
            // count toward the minimum length.
            if (edPenNoActive.getText().length() < 10)
            {
                if (AppConstant.CurrLang.equals("English"))
                {
                    msgtoast("The pension number must be at least (10) digits.");
                } else
                {
                    msgtoast("رقم المعاش يجب أن يتكون على الأقل من (10) خانات.");
                }
                return;
            }
            if (edNatNoActive.getText().toString().trim().equals(""))
            {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the national number correctly.");
                } else
                {
                    msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                }
                return;
            }
            // National number must have at least 12 characters; the same message is reused for
            // empty, short and badly started numbers.
            if (edNatNoActive.getText().length() < 12)
            {
                if (AppConstant.CurrLang.equals("English"))
                {
                    msgtoast("Please enter the national number correctly.");
                } else
                {
                    msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                }
                return;
            }
            // The first character must be a digit from 0 to 2, so "3…" is rejected; a non-digit
            // first character makes parseInt throw, which the outer catch only logs, so no toast
            // is shown.
            if (Integer.parseInt(edNatNoActive.getText().toString().substring(0, 1))>2)
            {
                if (AppConstant.CurrLang.equals("English"))
                {
                    msgtoast("Please enter the national number correctly.");
                } else
                {
                    msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                }
                return;
            }
            if (edPassNoActive.getText().toString().trim().equals(""))
            {
                if (AppConstant.CurrLang.equals("English"))
                {
                    msgtoast("Please enter the password correctly.");
                } else
                {
                    msgtoast("من فضلك قم بإدخـال كلمة المرور بالشكل الصحيح.");
                }
                return;
            }
            // Six characters is a minimum; longer passwords are accepted.
            if (edPassNoActive.getText().length() < 6)
            {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("The password must consist of (6) digits.");
                } else {
                    msgtoast("يجب ان تتكون كلمة المرور من (6) خانات.");
                }
                return;
            }

            final Boolean[] FlagExistPas = {false};
            //========================= Database1 ==========================
            myDB2 = new DatabaseHelper(getApplicationContext());
            // Scans every local row, comparing column 1 with the pension number and column 3 with
            // the password. A stored pair ("1234567890", "123456") blocks submitting that same
            // pair again, but the same number with a different password passes.
            Cursor data = myDB2.getListContents();
            while (data.moveToNext()) {

                if (edPassNoActive.getText().toString().equals(data.getString(3).toString()) && edPenNoActive.getText().toString().equals(data.getString(1).toString()) ) {
                    if (AppConstant.CurrLang.equals("English")) {
                        msgtoast("The password has already been used.");
                    } else {
                        msgtoast("كلمة المرور سبق استعمالها.");
                    }
                    FlagExistPas[0] = true;
                    return;
                }

            }

            // Yes starts the save; No only shows a failure toast and leaves the form as it is.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            StartSave();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (AppConstant.CurrLang.equals("English"))
                            {
                                msgtoast("The request execution process failed.");
                            } else {
                                msgtoast("فشل عملية تنفيذ الطلب.");
                            }
                            break;
                    }
                }
            };
            if (AppConstant.CurrLang.equals("English")) {
                builder2.setMessage( "Are you sure you want to apply?\n\nNote:\nWe ask you, my retired brother, to ensure that the data are correct and accurate so that you benefit from the application's services." ).setPositiveButton( "Yes", dialogClickListener ).setNegativeButton( "No", dialogClickListener ).show();
            } else
                {
                builder2.setMessage( "هل أنت متأكد من تنفيذ طلب الإشتراك؟\n\nملاحظة:\nنرجو منك أخي المتقاعد الحرص على ان تكون البيانات صحيحة ودقيقة حتى تستفيد من خدمات التطبيق." ).setPositiveButton( "نعم", dialogClickListener ).setNegativeButton( "لا", dialogClickListener ).show();
            }

        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
    }

    /**
     * The progress dialog must be stored in the dialog field before CheckLogin starts, because
     * onPostExecute dismisses that same field.
     */
    private void StartSave()
    {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ActiveAccount.this);
            dialogBuilder.setView(R.layout.progress);
            dialog = dialogBuilder.create();
            dialog.show();
            new CheckLogin().execute("");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            // A failure to start the save shows a generic save-error toast instead of the progress
            // dialog.
            msgtoast(getString(R.string.ErrorSave));
        }
    }


    /**
     * Performs the remote lookup and insert off the main thread. Results reach onPostExecute
     * through the isSuccess, errorMessage, BrchName and OfficeName fields rather than only through
     * the return value. The form's EditText values are read from the worker thread.
     */
    public class CheckLogin extends AsyncTask<String,String,String> {
        String errorMessage = "";
        Boolean isSuccess = false;

        String OfficeName,BrchName,PenName;
        ArrayList<ArrayLstFillNews> GetData;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {

            // Dismissed first so the progress dialog closes on both success and failure.
            dialog.dismiss();
            if (isSuccess){
                // BrchName and OfficeName are set here because isSuccess becomes true only after
                // the lookup filled them.
                AddData(edPenNoActive.getText().toString(), edNatNoActive.getText().toString(), edPassNoActive.getText().toString(),BrchName.trim(),OfficeName.trim());
            } else {
                msg(errorMessage);
            }

        }
        @Override
        protected String doInBackground(String... params)
        {
            errorMessage = "";
            try {
                // A null connection becomes a connectivity message and skips all queries.
                con = connectionclass(un, pass, db, ip);
                if (con == null) {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the Internet!";
                    } else
                        {
                        errorMessage = "تأكد من اتصالك بالانترنت!";
                    }
                } else {
                    BrchName = "";
                    PenName = "";
                    String RemovePlace=edPenNoActive.getText().toString().trim();
                    String CardNew=RemovePlace;
                    // A ten-character number also gets an 11-character form with "0" inserted
                    // after the first character, e.g. "A123456789" becomes "A0123456789"; the
                    // query matches either form so both stored formats are found.
                    if (RemovePlace.length()==10){
                        CardNew = RemovePlace.substring(0,1)+"0"+RemovePlace.substring(1,RemovePlace.length());
                    }
                    // PenName joins the four trimmed name parts with single spaces, and the outer
                    // trim drops edge spaces left by empty parts.
                    String Sql="select BranchName,trim(Concat(trim(First_Name) ,' ', trim(Father),' ', trim(GrandFather),' ', trim(SurName))) as PenName,OfficeName from PenDataFixed where (PenNo=? or PenNo=?) ";
                    PreparedStatement stmt = con.prepareStatement(Sql);
                    stmt.setString(1, edPenNoActive.getText().toString());
                    stmt.setString(2, CardNew);
                   ResultSet rs = stmt.executeQuery();
                    // Iterate through the data in the result set.
                    try {
                        // If several rows match, the values from the last row read are kept.
                        while (rs.next()) {
                            BrchName =rs.getString("BranchName");
                            PenName = rs.getString("PenName");
                            OfficeName =rs.getString("OfficeName");
                        }
                    } finally {
                        // Closing in finally releases the result set even if reading a column
                        // throws.
                        rs.close();
                    }

                    // An empty branch name means no matching row (or a blank branch), and both
                    // cases are reported as missing data.
                    if (BrchName.trim().equals("")) {
                        if (AppConstant.CurrLang.equals("English")) {
                            errorMessage = "There are no data. Ensure that the pension number is entered correctly.!\n\nThank you.";
                        } else
                        {
                            errorMessage = "لاتوجد بيانات تأكد من ادخال رقم المعاش بالشكل صحيح.!\n\nشكرا\u064f لك.";
                        }

                    } else {
                        // Earlier subscriptions for this pension number are marked IsDel=1 before
                        // the insert, so the new row, inserted with IsDel 0, is the active one.
                        PreparedStatement deletestmt = con.prepareStatement("update ActiveAccountPen set IsDel=1 where PenNo=?");
                        deletestmt.setString(1, edPenNoActive.getText().toString());
                        deletestmt.execute();
                        PreparedStatement pst = con.prepareStatement("insert into ActiveAccountPen (PenNo,NatNo,PenName,PasswordPen,BranchName,OfficeName,IsDel,IsWakil,FCM_Key)" +
                                " values (?,?,?,?,?,?,0,?,?)");
                        pst.setString(1, edPenNoActive.getText().toString());
                        pst.setString(2, edNatNoActive.getText().toString());
                        pst.setString(3, PenName.trim());
                        pst.setString(4, edPassNoActive.getText().toString());
                        pst.setString(5, BrchName.trim());
                        pst.setString(6, OfficeName.trim());
                        // IsWakil is read from the activity at insert time, so it reflects the
                        // radio choice when the save ran.
                        pst.setInt(7, IsWakil);
                        pst.setString(8, String.valueOf(FCM_Key));
                        pst.execute();
                        errorMessage = "";
                        isSuccess = true;
                    }
                }
            } catch (Exception ex) {
                // Any SQL or other error becomes the message shown to the user, and isSuccess
                // stays false.
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // The connection is closed on every path; errors while closing are ignored so they
                // cannot replace the real result.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            // The same text is also held in errorMessage, which onPostExecute reads.
            return errorMessage;
        }
    }

}
