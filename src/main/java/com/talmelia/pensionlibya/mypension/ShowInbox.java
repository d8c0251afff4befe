/*
 * Shows one inbox message, identified by the "ID" extra, and marks it read on the server. onCreate
 * clears the text fields, shows a progress dialog, and then either starts CheckLogin or, when
 * offline, dismisses the dialog and shows a message. CheckLogin loads the message from MySQL on a
 * background thread, sets its HasRead flag, and on the UI thread fills the title, branch, date and
 * detail views from the first row. NewsDicRefreshInboxShow repeats the load with a new progress
 * dialog.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ShowInbox extends AppCompatActivity {
    String ip, db, un, pass, passwordd, usernam;
    Dialog dialog;
    ArrayList<ArrayLstFillNews> GetData;
    DatabaseHelper myDB;
    AlertDialog.Builder builder;
    Connection con;
    /**
     * This holds only the task started by NewsDicRefreshInboxShow; onCreate starts its own unnamed
     * instance.
     */
    CheckLogin checkLogin;
    ListView LstDic;
    TextView txt_title_2, txt_BranchName_2, txt_DetialDesc, txtDatePost_2;
    LinearLayout LiLayoutNoNet;
    ImageView imshownewshide, myimage;
    /**
     * IDSearch holds the "ID" extra and is bound to the query as a string.
     */
    String IDSearch, edSearch;
    Check_internet check_internet;



    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // This must precede setContentView, because window features cannot change once content
            // is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_show_inbox);
            //_________<<<>>> toolbar setup <<<>>>____________
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            final TextView txttittol = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English")) {
                txttittol.setText("mail box");
            } else {
                txttittol.setText("\u0635\u0646\u062f\u0648\u0642 \u0627\u0644\u0628\u0631\u064a\u062f");
            }
            final ImageView imageView = toolbar.findViewById(R.id.toolbar_backimg);
            imageView.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            txt_title_2 = findViewById(R.id.txttitleShowInbox);
            txt_BranchName_2 = findViewById(R.id.txtbrchnameShowInbox);
            txt_DetialDesc = findViewById(R.id.txtdetailsShowInbox);
            txtDatePost_2 = findViewById(R.id.txtdatepostShowInbox);
            myimage = findViewById(R.id.imshowInbox);
            // myimage and imshownewshide both look up R.id.imshowInbox, so they refer to the same
            // view.
            imshownewshide = findViewById(R.id.imshowInbox);


            // The views start blank and keep that state if the load fails or finds nothing.
            txt_title_2.setText("");
            txt_BranchName_2.setText("");
            txt_DetialDesc.setText("");
            txtDatePost_2.setText("");
            // get data from previous activity
            Bundle bundle = getIntent().getExtras();
            // With no extras, getExtras() returns null and this line throws. The catch at the end
            // of onCreate then logs it, leaving the progress dialog open.
            IDSearch = bundle.getString("ID");
            builder = new AlertDialog.Builder(this);//for no access to internet to show message
            check_internet = new Check_internet(getApplicationContext());
            //_____________________________progress dilog________________________________________
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ShowInbox.this);
            dialogBuilder.setView(R.layout.progresssearchinbox);
            dialog = dialogBuilder.create();
            // The dialog is shown before the connectivity check, so the offline branch has to
            // dismiss it itself.
            dialog.show();
            //_____________________________end dilog________________________________________
            if (check_internet.isConnected()) {

                new CheckLogin().execute("");
            } else {
                dialog.dismiss();
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Sorry ... there is no internet connection, please check the connection and try again later.");
                } else {
                    msg(" \u0639\u0641\u0648\u0627\u064b...\u0644\u0627\u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a\u060c\u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0648\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627.");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Takes a View so it can act as a click handler. It reloads without a connectivity check, and
     * a failure to connect shows up as CheckLogin's error message.
     */
    public void NewsDicRefreshInboxShow(View view) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ShowInbox.this);
            dialogBuilder.setView(R.layout.progresssearch);
            // Replacing the dialog field means onPostExecute dismisses this new dialog; any
            // earlier one still showing is no longer referenced.
            dialog = dialogBuilder.create();
            dialog.show();
            // The null check lets the refresh run even when the no-network layout was never
            // assigned.
            if (LiLayoutNoNet != null) LiLayoutNoNet.setVisibility(View.INVISIBLE);
            checkLogin = new CheckLogin();
            checkLogin.execute("");
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }

    }

    public class CheckLogin extends AsyncTask<String, String, String> {
        /**
         * The outcome passes to onPostExecute through these fields, not through the returned
         * string.
         */
        String errorMessage = "";
        Boolean isSuccess = false;
        ArrayList<ArrayLstFillNews> GetData;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // The message is reset so a previous run's text does not carry over.
            errorMessage = "";
            try {
                con = connectionclass(un, pass, db, ip);        // Connect to database
                // A null connection leaves isSuccess false, so this text is what the user sees.
                if (con == null) {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    } else {
                        errorMessage = "\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a!\n\u062b\u0645 \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627\u064b.";
                    }
                } else {
                    // Only rows with IsDel=0 match. DatePost comes back formatted as yyyy/mm/dd,
                    // and Dy, HOR, MITE and SEC give the time since posting in days, hours,
                    // minutes and seconds.
                    String query = "select ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d')  as DatePost,DetialDesc,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ,TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR,TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE,TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC from PenInbox where IsDel=0 and ID=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, IDSearch);
                    ResultSet rs = stmt.executeQuery();
                    try {
                        // Success is set before reading, so a missing or deleted ID still counts
                        // as success and reaches the "not found" branch.
                        isSuccess = true;
                        GetData = new ArrayList<ArrayLstFillNews>();
                        while (rs.next()) {
                            GetData.add(new ArrayLstFillNews(rs.getString("ID"), rs.getString("NewsStr"), rs.getString("BranchName"), rs.getString("DatePost"), rs.getString("DetialDesc"), rs.getString("DetialDesc"), rs.getString("Dy"), rs.getString("HOR"), rs.getString("MITE"), rs.getString("SEC")));
                        }
                        // mark the message as read
                        PreparedStatement psa = con.prepareStatement("update PenInbox set HasRead=1 where ID=?");
                        // The read flag is updated whenever the select succeeded, even when it
                        // returned no row. If this update throws, the whole run is reported as an
                        // error, though the row was already read.
                        psa.setString(1, IDSearch);
                        psa.execute();
                    }
                    finally {
                        // This closes the result set on both the normal and the failing path; the
                        // connection is closed in the outer finally.
                        rs.close();
                    }
                }
            } catch (Exception ex) {
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // This closes the connection on every path, including when the update throws.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }

        @Override
        protected void onPostExecute(String r) {
            // The current dialog field is dismissed, which is the one from onCreate or the latest
            // refresh.
            dialog.dismiss();
            if (isSuccess) {
                if (!GetData.isEmpty()) {
                    // Only the first row is shown; an ID match normally gives at most one row.
                    txt_title_2.setText(GetData.get(0).Title);
                    // If the branch name contains either fixed substring, it is shown as stored;
                    // any other name gets a fixed prefix label.
                    if (GetData.get(0).BranchName.contains("\u0645\u0643\u062a\u0628")) {
                        txt_BranchName_2.setText(GetData.get(0).BranchName);
                    } else if (GetData.get(0).BranchName.contains("\u0627\u0644\u0625\u062f\u0627\u0631\u0629 \u0627\u0644\u0639\u0627\u0645\u0629")) {
                        txt_BranchName_2.setText(GetData.get(0).BranchName);
                    } else {
                        txt_BranchName_2.setText("\u0641\u0631\u0639:" + GetData.get(0).BranchName);
                    }
                    // A "  |  " separator follows the date text.
                    txtDatePost_2.setText(GetData.get(0).DatePost + "  |  ");
                    txt_DetialDesc.setText(GetData.get(0).DetialDesc);


                } else {
                    // This runs when the ID matched no undeleted message.
                    msg("\u0639\u0641\u0648\u0627\u064b... \u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u0639\u062b\u0640\u0648\u0631 \u0639\u0644\u0649 \u0628\u064a\u0627\u0646\u0627\u062a.");
                }
            } else {
                // The failure text is either the connection message or an exception's message.
                msg(errorMessage);
            }
        }
    }

    //----------------------------connection with mysql --------------------------------------------
    @SuppressLint("NewApi")
    public Connection connectionclass(String user, String password, String database, String server) {
        // Lifting the thread policy keeps the network connect below from raising a StrictMode
        // violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // useUnicode and characterEncoding=UTF-8 make the driver decode the text columns as
            // UTF-8.
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8";
            connection = DriverManager.getConnection(ConnectionURL, "pension_user", "DB_PASSWORD_PLACEHOLDER");
            if (connection == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    builder.setMessage("Make sure you are connected to the Internet!\nThen try later.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    builder.setMessage("\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a!\n\u062b\u0645 \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627\u064b.")
                            .setCancelable(false)
                            .setPositiveButton("\u0645\u0648\u0627\u0641\u0642", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        } catch (SQLException e) {
            Log.e("error here 1 : ", e.getMessage());
        } catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        // Exceptions are only logged, and the result is null. CheckLogin treats null as "not
        // connected".
        return connection;
    }

    private void msg(String Message) {
        // The button label follows CurrLang, like the message texts.
        String btn = "";
        if (AppConstant.CurrLang.equals("English")) {
            btn = "OK";

        } else {
            btn = "\u0645\u0648\u0627\u0641\u0642";
        }

        // Each call reuses the shared builder and replaces its message and button. The alert
        // cannot be cancelled, so only the button closes it.
        builder.setMessage(Message)
                .setCancelable(false)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slide-right animation plays only when the activity is finishing, such as after the
        // back image is pressed.
        if (this.isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }
}
