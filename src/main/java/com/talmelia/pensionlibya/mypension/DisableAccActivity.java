/*
 * Lets a subscribed user switch off their pension account. The screen checks the entered pension
 * number and password against rows from DatabaseHelper.getListContents and asks for confirmation.
 * It then sets IsActive to 0 in the server's ActiveAccountPen table and, on success, calls
 * delData2 for that number. Control runs from btnExeActiveDisAcc through the confirmation dialog
 * to StartSave, which shows a progress dialog and starts CheckLogin. CheckLogin.doInBackground
 * opens a MySQL connection through connectionclass and runs the update, then onPostExecute either
 * calls AddData or shows the error through msg. The fields builder, builder2, dialog and con are
 * shared across these steps, so onCreate must run before any of them.
 */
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
import java.sql.SQLException;
import java.util.ArrayList;

public class DisableAccActivity extends AppCompatActivity {

    Button btnCancelActive;
    EditText edPenNoActive,edPassNoActive;
    Button btnExeActive;
    Check_internet check_internet;
    /**
     * PenNo is read from the launching Intent's extras and pre-fills the pension number field;
     * FCM_Key receives the Firebase instance token in onCreate.
     */
    String PenNo, FCM_Key;
    /**
     * myDB is created in onCreate and replaced in btnExeActiveDisAcc, so AddData deletes through
     * whichever instance was assigned last; myDB2 serves only the credential check.
     */
    DatabaseHelper myDB,myDB2;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView adds content, so the title
            // and fullscreen setup comes first.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_disable_acc);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
            // AppConstant.CurrLang picks the text throughout this activity: exactly "English"
            // selects English strings, and any other value selects Arabic.
            if (AppConstant.CurrLang.equals("English")) {
                mTitle.setText("Disable Account");
            } else {
                mTitle.setText("تعطيل الحساب");
            }
            ImageView backImage = toolbar.findViewById(R.id.toolbar_backimg);
            backImage.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            PenNo = "";
            // If the Intent carries no extras, getExtras returns null and the exception jumps to
            // the catch below, so the views after this point stay unset.
            Bundle iin = getIntent().getExtras();
            PenNo = iin.getString("PenNo");

            FCM_Key = FirebaseInstanceId.getInstance().getToken();
            // builder is reused by msg for every information dialog and builder2 for the
            // confirmation prompt; both must exist before those methods run.
            builder = new AlertDialog.Builder(this);
            builder2= new AlertDialog.Builder(this);

            check_internet = new Check_internet(getApplicationContext());

            btnExeActive =  findViewById(R.id.btnExeActive);
            myDB = new DatabaseHelper(this);

            edPenNoActive = findViewById(R.id.edPenNoActiveDisAcc);
            edPassNoActive = findViewById(R.id.edPassNoActiveDisAcc);
            edPenNoActive.setText(PenNo);
            edPassNoActive.setText("");

            progressBar = findViewById(R.id.prActiveDisAcc);
            progressBar.setVisibility(View.GONE);

            btnCancelActive = findViewById(R.id.btnCancelActiveDisAcc);
            btnCancelActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ex) {
            // Setup failures are only logged, so the activity stays open with whatever views were
            // configured before the exception.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    Connection con;
    String un, passwordd, db, ip, pass, usernam;
    AlertDialog.Builder builder,builder2;
    Dialog dialog;

    public void AddData(String LastPenNo) {
        try {
            // The boolean from delData2 alone decides between the success dialog and the failure
            // message.
            boolean isInserted = myDB.delData2(LastPenNo);
            if (isInserted) // حذف البيانات
            {
                // A local builder shadows the shared field so this dialog gets its own OK
                // listener, which closes the activity; the failure path uses msg, whose OK only
                // dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                finish();
                                break;
                            }
                        }
                    }
                };
                if (AppConstant.CurrLang.equals("English")) {
                    builder.setMessage("Your request has been successfully executed.\n\nThank you." ).setPositiveButton("Ok", listener).show();
                } else {
                    builder.setMessage("تم تنفيذ طلبك بنجاح.\n\nشكراُ لك.").setPositiveButton("موافق", listener).show();
                }
            } else {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Failed to process your request.\n\nWe apologize. Try later.\n\nThank you.");
                } else {
                    msg("فشل عملية تنفيذ طلبك.\n\nنعتذر منك. حاول في وقت لاحق.\n\nشكراُ لك.");
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public Connection connectionclass(String un, String password, String db, String ip) {
        // permitAll lifts the StrictMode thread policy on the calling thread, so the blocking JDBC
        // connect is not rejected; here it is called from doInBackground.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            // Loading the MySQL driver class registers it with DriverManager so the jdbc:mysql URL
            // below can be resolved.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // Only the host comes from AppConstant.DB_HOST; port 3306, database pension_db and
            // UTF-8 encoding are fixed in the URL.
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8", "DB_USER", "DB_PASSWORD");

            if (connection == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the Internet!\nThen try later\u064b.");
                } else {
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }

        } catch (SQLException se) {
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        // Returns null on any failure, since every exception is caught and logged; callers must
        // check for null, as doInBackground does.
        return connection;
    }

    // ***Function To View Message Dialog
    private void msg(String Message) {
        try {
            String str_ok = "";
            if (AppConstant.CurrLang.equals("English")) {
                str_ok = "Ok";
            } else {
                str_ok = "موافق";
            }

            // setCancelable(false) keeps the dialog up until OK is pressed, and the empty listener
            // just lets that button dismiss it. Because builder is shared, each call overwrites
            // the previous message.
            builder.setMessage(Message).setCancelable(false).setPositiveButton(str_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert1 = builder.create();
            alert1.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    // ***Function To View Toast
    private void msgtoast(String Message) {
        // Input problems use a long toast, which needs no acknowledgement, unlike msg dialogs.
        Toast toast = Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Its single View parameter matches the signature Android requires for a click handler named
     * in a layout's onClick attribute. It runs every check in order and stops at the first one
     * that fails; only after all pass does it show the confirmation prompt.
     */
    public void btnExeActiveDisAcc(View view) {
        try {
            // Check is subscrib --------------------------
            myDB = new DatabaseHelper(getApplicationContext());
            String Subscription = "";
            Cursor data = myDB.getListContents();
            // Only the last row's column 1 survives the loop, so Subscription stays empty when the
            // table has no rows or that last value is empty.
            while (data.moveToNext()) {
                Subscription = data.getString(1);
            }
            data.close();
            if (Subscription.equals("")) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Sorry ... You must subscribe first.\n\nThank you.");
                } else {
                    msg("عفواً... يجب عليك أولاً الإشتراك بخدمات التطبيق حتى تستفيد من الخدمات.\n\nشكراً لك.");
                }
                return;
            }

            // Connectivity is checked before any field, so an offline user sees this toast even
            // with empty inputs.
            if (!check_internet.isConnected()) {
                msgtoast(getString(R.string.MsgReplay));
                return;
            }

            if (edPenNoActive.getText().toString().trim().equals("")) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the pension number correctly.");
                } else {
                    msgtoast("من فضلك قم بإدخـال رقم المعاش بالشكل الصحيح.");
                }
                return;
            }
            // The emptiness test trims but this length test counts raw characters, so "123456789 "
            // (ten characters with a trailing space) passes. Ten is a minimum, not an exact
            // length.
            if (edPenNoActive.getText().length() < 10) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("The pension number must be at least (10) digits.");
                } else {
                    msgtoast("رقم المعاش يجب أن يتكون على الأقل من (10) خانات.");
                }
                return;
            }
            if (edPassNoActive.getText().toString().trim().equals("")) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the password correctly.");
                } else {
                    msgtoast("من فضلك قم بإدخـال كلمة المرور بالشكل الصحيح.");
                }
                return;
            }
            // Six characters is a minimum; longer passwords pass.
            if (edPassNoActive.getText().length() < 6) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("The password must consist of (6) digits.");
                } else {
                    msgtoast("يجب ان تتكون كلمة المرور من (6) خانات.");
                }
                return;
            }
            // Check validity Pen No -----------------

            myDB2 = new DatabaseHelper(getApplicationContext());
            Cursor data2 = myDB2.getListContents();
            String valexitPenNo="0";
            // valexitPenNo becomes "1" only if some row has column 1 equal to the trimmed pension
            // number and column 3 equal to the trimmed password. A matching number with the wrong
            // password leaves it at "0".
            while (data2.moveToNext()) {
                if (edPenNoActive.getText().toString().trim().equals(data2.getString(1).toString().trim())) {
                    if (edPassNoActive.getText().toString().trim().equals(data2.getString(3).toString().trim())) {
                        valexitPenNo="1";
                    }
                }
            }
            data2.close();

            // An unknown pension number and a wrong password both end here with the same password
            // message.
            if (valexitPenNo.equals("0")) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Enter the password correctly.");
                } else {
                    msgtoast("قم بإدخال كلمة المرور بالشكل الصحيح.");
                }
                return;
            }


            //#################### Add To server DB ##################------------------


            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Yes starts the server update through StartSave; No only shows a failure
                    // toast, and nothing has been changed at that point.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            StartSave();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE: {
                            if (AppConstant.CurrLang.equals("English")) {
                                msgtoast("The request execution process failed.");
                            } else {
                                msgtoast("فشل عملية تنفيذ الطلب.");
                            }
                            break;
                        }
                    }
                }
            };
            if (AppConstant.CurrLang.equals("English")) {
                builder2.setMessage("Are you sure you want to implement the account cancellation request?؟").setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
            } else {
                builder2.setMessage("هل أنت متأكد من تنفيذ طلب الغاء الحساب؟").setPositiveButton("نعم", listener).setNegativeButton("لا", listener).show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * The progress dialog must be stored in the dialog field before the task starts, because
     * onPostExecute dismisses that field.
     */
    private void StartSave() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(R.layout.proseccexerequest);
            dialog = dialogBuilder.create();
            dialog.show();
            CheckLogin checkLogin = new CheckLogin();
            // execute runs doInBackground on a worker thread, and onPostExecute then runs on the
            // UI thread with its result.
            checkLogin.execute("");
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Runs the server deactivation off the UI thread. It hands back the outcome through isSuccess
     * and errorMessage, which doInBackground writes and onPostExecute reads.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        String errorMessage = "";
        Boolean isSuccess = false;
        String PenName;
        String OfficeName;
        String BrchName;
        ArrayList<ArrayLstFillNews> GetData;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            // The progress dialog from StartSave is closed before either result path shows its own
            // message.
            dialog.dismiss();
            if (isSuccess) {
                // Success passes the raw, untrimmed pension number text to AddData.
                AddData(edPenNoActive.getText().toString());
            } else {
                // errorMessage holds either the localized connection text or the message of the
                // exception that was caught.
                msg(errorMessage);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared so a run that ends with con == null or with an exception reports only its
            // own message.
            errorMessage = "";
            try {
                con = connectionclass(un, pass, db, ip);
                if (con == null) {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    } else {
                        errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                    }
                } else {

                    // Deactivate the account on the server, also matching the 10-digit number with a '0' inserted after its first digit
                    String PenNoOld = edPenNoActive.getText().toString().trim();
                    String PenNoNew = PenNoOld;
                    // Only a 10-character number gets a second form: "1234567890" becomes "1" +
                    // "0" + "234567890" = "10234567890". Any other length leaves PenNoNew equal to
                    // the trimmed input.
                    if (PenNoOld.length() == 10) {
                        PenNoNew = PenNoOld.substring(0, 1)+"0";
                        PenNoNew += PenNoOld.substring(1, PenNoOld.length());
                    }
                    // One update covers both spellings, so whichever form the server stores is
                    // deactivated. Parameter 1 is the raw field text and parameter 2 is the
                    // derived form.
                    String querytele = "Update ActiveAccountPen set IsActive=0  where (PenNo=? or PenNo=?)  ";

                    PreparedStatement psqls = con.prepareStatement(querytele);
                    psqls.setString(1, edPenNoActive.getText().toString());
                    psqls.setString(2, PenNoNew);
                    // isSuccess is set once the update runs without throwing, whether or not any
                    // row matched.
                    psqls.execute();
                    Log.e("FCM", "onMessageReceived: " + querytele);

                    isSuccess = true;
                }
            } catch (Exception ex) {
                // A failed connect or update leaves isSuccess false, so onPostExecute shows this
                // exception message through msg.
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // The connection is closed on every path, and close errors are ignored so they
                // cannot replace the result.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slide animation plays only when the activity is finishing, for example after
        // finish() from the back image, Cancel or the success dialog, and not when it is merely
        // covered.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }


}
