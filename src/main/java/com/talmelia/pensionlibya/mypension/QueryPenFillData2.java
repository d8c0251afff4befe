/*
 * This activity looks up a pension number in a remote MySQL table and shows the holder's number,
 * name, last-update date and the month for filling in the annual declaration. onCreate wires the
 * views and prefills the search box from the local DatabaseHelper. A search or retry shows a
 * progress dialog and starts a fresh CheckLogin task. Its doInBackground connects through
 * connectionclass, runs one parameterized query and records the outcome in the task's own flags
 * and list. onPostExecute dismisses the shared dialog field and then shows a no-network panel, a
 * no-data panel, or the filled result card. Any edit to the search box clears the displayed
 * result.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class QueryPenFillData2 extends AppCompatActivity {
    EditText edSearch;
    /**
     * Progress dialog shared between the activity and CheckLogin: each search entry point creates
     * and shows a new one before starting the task, and onPostExecute dismisses whichever instance
     * is stored here at that moment.
     */
    Dialog dialog;
    EditText username;
    Connection con;
    DatabaseHelper myDB;
    String un,pass,db,ip;
    CardView cardView;
    AlertDialog.Builder builder;
    EditText password;
    Check_internet check_internet;
    TextView txtPenNoQF_2,txtPenNameQF_2,txtPenDateQF_2,txtPenDateUpQF_2;
    LinearLayout LiLayoutNoNet;
    TextView TxtNoNet;
    CheckLogin checkLogin;
    ProgressBar progressBar;
    String usernam,passwordd;
    ArrayList<ArrayLstResultQPen> GetData ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            //Remove title bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //Remove notification bar
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The no-title feature and the fullscreen flag are set before setContentView, because
            // requestWindowFeature throws once content has been added to the window.
            setContentView(R.layout.activity_query_pen_fill_data2);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            // Any CurrLang value other than "English" falls through to the Arabic text; the same
            // two-way choice is repeated for every message in this class.
            if (AppConstant.CurrLang.equals("English")) {
                toolbar_title.setText("The date of filling in the annual declaration");
            } else {
                toolbar_title.setText("موعد تعبئة الأقرار السنوي");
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
            cardView = findViewById(R.id.BtnNewsShowQF_2);
            // The result card stays invisible until onPostExecute has a row to show, so an empty
            // card is never displayed.
            cardView.setVisibility(View.INVISIBLE);
            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetQF_2);
            TxtNoNet = findViewById(R.id.TxtNoNetQF_2);




            txtPenNoQF_2 = findViewById(R.id.txtPenNoQF_2);
            txtPenNameQF_2 = findViewById(R.id.txtPenNameQF_2);
            txtPenDateQF_2 = findViewById(R.id.txtPenDateQF_2);
            txtPenDateUpQF_2 = findViewById(R.id.txtPenDateUpQF_2);
            txtPenNoQF_2.setText("");
            txtPenNameQF_2.setText("");
            txtPenDateQF_2.setText("");
            txtPenDateUpQF_2.setText("");

            progressBar = findViewById(R.id.pbQPenF2);
            progressBar.setVisibility(View.GONE);

            edSearch = findViewById(R.id.edSearchF2);
            // Set before the watcher below is attached, so this initial clear does not trigger it.
            edSearch.setText("");




            Button btnSearchQueryPenF2;
            btnSearchQueryPenF2 = findViewById(R.id.btnSearchQueryPenF2);
            check_internet=new Check_internet(getApplicationContext());
            edSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Runs on every edit, including the programmatic setText from the local database
                // further down, so a result shown for one number never stays beside a different
                // number in the box.
                @Override
                public void afterTextChanged(Editable editable) {
                    txtPenNoQF_2.setText("");
                    txtPenNameQF_2.setText("");
                    txtPenDateQF_2.setText("");
                    txtPenDateUpQF_2.setText("");
                    cardView.setVisibility(View.INVISIBLE);
                }
            });
            Button btnCancelQueryPenF2;
            btnCancelQueryPenF2 = findViewById(R.id.btnCancelQueryPenF2);
            btnCancelQueryPenF2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            myDB = new DatabaseHelper(this);
            // Every row overwrites the box, so it ends up holding column 1 of the last row. With
            // an empty cursor the box stays empty and nothing is prefilled.
            Cursor data = myDB.getListContents();
            while (data.moveToNext()) {
                edSearch.setText(data.getString(1));
            }
            data.close();


        }
        catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
    }



    /**
     * Returns an open connection to pension_db on AppConstant.DB_HOST, port 3306, or null when
     * loading the driver or connecting throws. Each such failure is logged under its own tag.
     * doInBackground treats a null result as a network failure.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        // Relaxes the calling thread's StrictMode policy so that opening a network connection is
        // not rejected by a network-on-main-thread check.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection con = null;
        String ConnectionURL = null;


        try {
            // Loading the driver class registers it with DriverManager, which must happen before
            // getConnection can resolve the jdbc:mysql URL.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";
            con = DriverManager.getConnection(ConnectionURL,"DB_USER_PLACEHOLDER","DB_PASSWORD_PLACEHOLDER");
            if (con==null)
            {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the internet!\n" +
                            "Then try later.");
                } else {
                    msg("تأكد من اتصالك بالانترنت!\n" +
                            "ثم حاول لاحقاً.");
                }
            }

        } catch (SQLException se) {
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("error here 2 : ", e.getMessage());
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
        return con;
    }


    /**
     * Shows a non-cancelable alert whose only button is a localized OK; the click handler is
     * empty, so pressing OK just closes the alert.
     */
    private void msg(String text)
    {
        String confirmNo = "";
        if (AppConstant.CurrLang.equals("English")) {
            confirmNo = "OK";
        } else {
            confirmNo = "موافق";
        }
        builder.setMessage(text).setCancelable(false).setPositiveButton(confirmNo,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Long toast on the application context, so it does not depend on this activity's window.
     */
    private void msgtoast(String text)
    {


        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Retry entry point: it hides the no-network panel and starts a new task without the
     * 10-character check. A new CheckLogin is built each time because an AsyncTask instance can be
     * executed only once.
     */
    public void NewsDicRefreshQF_2(View view) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(R.layout.progresssearch);
            dialog = dialogBuilder.create();
            dialog.show();
            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            checkLogin = new CheckLogin();

            checkLogin.execute("");
        }
        catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
    }
    /**
     * When the activity is finishing (back arrow, cancel button or system back), a slide-right
     * transition is applied as it leaves.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (this.isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }
    public void btnSearchQueryPenF2(View view) {
        try {

            // Counts trimmed characters, not digits. For example, "123456789" has length 9, so a
            // toast is shown and the method returns before any dialog appears. A task is therefore
            // never started for short input from this button.
            if (edSearch.getText().toString().trim().length()<10)
            {
                if (AppConstant.CurrLang.equals("English")) {
                    Toast.makeText(this, "The pension number must be at least (10) digits.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "رقم المعاش يجب أن يتكون على الأقل من (10) خانات.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(R.layout.progresssearch);
            dialog = dialogBuilder.create();
            dialog.show();
            checkLogin = new CheckLogin();

            checkLogin.execute("");
        }
        catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
    }
    /**
     * Carries one lookup's outcome from the background thread to the UI thread through fields.
     * SuccessNet starts true and isSuccess starts false, so a validation failure in doInBackground
     * ends in the no-data panel. GetData stays null until the query runs.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        ArrayList<ArrayLstResultQPen> GetData;
        String errorMessage = "";
        Boolean isSuccess = false;
        Boolean SuccessNet = true;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // Dismissed first so the progress dialog closes on every branch, including when
                // the catch below is reached.
                dialog.dismiss();
                LiLayoutNoNet.setVisibility(View.GONE);
                // Branch order matters: a network failure is checked before isSuccess. GetData is
                // only read when isSuccess is true, because isSuccess becomes true only after the
                // list has been created and filled.
                if (SuccessNet == false) {
                    TxtNoNet.setText("لايوجد اتصال بالانترنت. حاول مرة ثانية.");
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }
                else if (isSuccess == false) {
                    if (AppConstant.CurrLang.equals("English")) {
                        TxtNoNet.setText("Sorry ... no data were found. try again.");
                    } else {
                        TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                    }
                    LiLayoutNoNet.setVisibility(View.VISIBLE);

                } else if (GetData.isEmpty()) {
                    if (AppConstant.CurrLang.equals("English")) {
                        TxtNoNet.setText("Sorry ... no data were found. try again.");
                    } else {
                        TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                    }
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                } else {
                    cardView.setVisibility(View.VISIBLE);
                    if (AppConstant.CurrLang.equals("English")) {
                        txtPenNoQF_2.setText("Pension No:"+ GetData.get(0).PenNo);
                        txtPenNameQF_2.setText("Name:"+GetData.get(0).PenName);
                        // The month comes from the last character of the returned PenNo, not of
                        // the typed text. For example, "1234567893" gives posLastCh 9 and "3",
                        // which maps to March. A final "0" maps to October. Any other character
                        // matches no branch and leaves the date view unchanged. An empty PenNo
                        // makes substring(-1) throw, and a null PenNo throws, so both fall to the
                        // catch at the end.
                        int posLastCh=GetData.get(0).PenNo.toString().length() - 1;
                        String PenDate=GetData.get(0).PenNo.substring(posLastCh).toString().trim();
                        if (PenDate.equals("0"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: October (10)");
                        }
                        else if (PenDate.equals("1"))
                        {
                            txtPenDateQF_2.setText("Fill out the annual confirmation date: January (1)");
                        }
                        else if (PenDate.equals("2"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: February (2)");
                        }
                        else if (PenDate.equals("3"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: March (3)");
                        }
                        else if (PenDate.equals("4"))
                        {
                            txtPenDateQF_2.setText("The date for filling in the annual declaration is: April (4).");
                        }
                        else if (PenDate.equals("5"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: May (5)");
                        }
                        else if (PenDate.equals("6"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: June (6)");
                        }
                        else if (PenDate.equals("7"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: July (7)");
                        }
                        else if (PenDate.equals("8"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: August (8)");
                        }
                        else if (PenDate.equals("9"))
                        {
                            txtPenDateQF_2.setText("Fill in the annual declaration: September (9)");
                        }



                        // LastUp arrives already formatted by the query as year/month/day.
                        txtPenDateUpQF_2.setText("This data is up to date: "+GetData.get(0).LastUp);
                    } else {
                        txtPenNoQF_2.setText("رقــم المعاش:"+ GetData.get(0).PenNo);
                        txtPenNameQF_2.setText("الأســـم:"+GetData.get(0).PenName);
                        // Same last-character derivation as the English branch; only the display
                        // text differs.
                        int posLastCh=GetData.get(0).PenNo.toString().length() - 1;
                        String PenDate=GetData.get(0).PenNo.substring(posLastCh).toString().trim();
                        if (PenDate.equals("0"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر أكتوبر (10)");
                        }
                        else if (PenDate.equals("1"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر يناير (1)");
                        }
                        else if (PenDate.equals("2"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر فبراير (2)");
                        }
                        else if (PenDate.equals("3"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر مارس (3)");
                        }
                        else if (PenDate.equals("4"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر ابريل (4)");
                        }
                        else if (PenDate.equals("5"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر مايو (5)");
                        }
                        else if (PenDate.equals("6"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر يونيو (6)");
                        }
                        else if (PenDate.equals("7"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر يوليو (7)");
                        }
                        else if (PenDate.equals("8"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر أغسطس (8)");
                        }
                        else if (PenDate.equals("9"))
                        {
                            txtPenDateQF_2.setText("موعد تعبئة الإقرار السنوي هو: شهر سبتمبر (9)");
                        }




                        txtPenDateUpQF_2.setText("هذه البيانات محدثه حتى تاريخ: "+GetData.get(0).LastUp);
                    }


                }

            } catch (Exception e) {
                if (AppConstant.CurrLang.equals("English")) {
                    TxtNoNet.setText("Sorry ... no data were found. try again.");
                } else {
                    TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                }
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Emptied at the start of each run, so the value passed on to onPostExecute holds only
            // this run's error.
            errorMessage = "";
            // An empty trimmed input is rejected here. The next check uses the untrimmed length,
            // so under 6 raw characters is also rejected. None of these error paths touches
            // SuccessNet or isSuccess.
            if ((edSearch.getText().toString().trim().equals(""))) {
                if (AppConstant.CurrLang.equals("English")) {
                    errorMessage = "Please enter the pension number correctly.";
                } else {
                    errorMessage = "من فضلك قم بإدخل رقم المعاش بالشكل الصحيح.";
                }
            } else if (edSearch.getText().length() < 6){
                if (AppConstant.CurrLang.equals("English")) {
                    errorMessage = "Please enter the pension number correctly.";
                } else {
                    errorMessage = "من فضلك قم بإدخل رقم المعاش بالشكل الصحيح.";
                }
            } else {
                if (edSearch.getText().toString().trim().equals("")) {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Please enter the pension number correctly.";
                    } else {
                        errorMessage = "من فضلك قم بإدخل رقم المعاش بالشكل الصحيح.";
                    }
                } else {
                    try {
                        // The connection attempt comes before the connectivity check. When the
                        // device is offline, the isConnected branch is taken and that failure is
                        // reported the same way as a null connection.
                        con = connectionclass(un, pass, db, ip);        // Connect to database

                        if (!check_internet.isConnected()) {
                            if (AppConstant.CurrLang.equals("English")) {
                                errorMessage = "Make sure you are connected to the internet!\n" +
                                        "Then try later.";
                            } else {
                                errorMessage = "تأكد من اتصالك بالانترنت!\n" +
                                        "ثم حاول لاحقاً.";
                            }
                            SuccessNet=false;
                        } else if (con == null) {
                            if (AppConstant.CurrLang.equals("English")) {
                                errorMessage = "Make sure you are connected to the internet!\n" +
                                        "Then try later.";
                            } else {
                                errorMessage = "تأكد من اتصالك بالانترنت!\n" +
                                        "ثم حاول لاحقاً.";
                            }
                            SuccessNet=false;
                        } else {

                            String CheckLogin = "";
                            String PeNo=edSearch.getText().toString().trim();
                            String PeNoAlt = PeNo;
                            // A 10-digit number is also looked up with a 0 inserted after its first digit
                            if(PeNo.length()==10)
                            {
                                // Worked example: "1234567890" becomes "10234567890". Both strings
                                // are bound below, so one query matches either stored form;
                                // shorter or longer input binds the same value twice.
                                StringBuilder sb = new StringBuilder(PeNo);
                                sb.insert(1, "0");
                                PeNoAlt = sb.toString();
                            }
                            // Returns at most one row because of limit 1: among rows matching
                            // either number, the one with the lowest PenState. The name is built
                            // from four trimmed parts joined with single spaces, and LastUp is
                            // formatted in SQL so the UI can show it as is.
                            CheckLogin = "select ID,NationalNo,PenNo,trim(Concat(trim(First_Name) ,' ', trim(Father),' ', trim(GrandFather),' ', trim(SurName))) as PenName,BranchName,PenState,DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,LastPaid ,TotalDebt,TotalCuts,P_Value,P_ValueB,Motarakm_Value,OfficeName from PenDataFixed where (PenNo = ? or PenNo = ?) " +
                                    " order by PenState asc limit 1";

                            PreparedStatement statement = con.prepareStatement(CheckLogin);
                            statement.setString(1, PeNo);
                            statement.setString(2, PeNoAlt);
                            ResultSet rs = statement.executeQuery();


                            // A fresh list on each run. It stays empty when no row matches, which
                            // onPostExecute reports as no data rather than an error.
                            GetData = new ArrayList<ArrayLstResultQPen>();
                            while (rs.next()) {

                                GetData.add(new ArrayLstResultQPen(
                                        rs.getString("ID"),
                                        rs.getString("NationalNo"),
                                        rs.getString("PenNo"),
                                        rs.getString("PenName"),
                                        rs.getString("BranchName"),
                                        rs.getString("PenState"),
                                        rs.getString("LastUp"),
                                        rs.getString("LastPaid"),
                                        rs.getString("TotalDebt"),
                                        rs.getString("TotalCuts"),
                                        rs.getString("P_Value"),
                                        rs.getString("P_ValueB"),
                                        rs.getString("Motarakm_Value"),
                                        rs.getString("OfficeName")));

                            }

                            // Set only after every row has been read, so a failure midway leaves
                            // isSuccess false. A second close in the finally block is harmless,
                            // because JDBC treats close on an already closed connection as a
                            // no-op.
                            isSuccess = true;
                            con.close();
                        }
                    } catch (Exception ex) {
                        isSuccess = false;
                        errorMessage = ex.getMessage();
                    } finally {
                        // Closes the connection on every path where one was opened, including the
                        // exception path. Errors from close are swallowed so that they cannot
                        // replace the result.
                        try { if (con != null) con.close(); } catch (Exception ignored) { }
                    }

                }
            }
            // This value becomes the r argument of onPostExecute, which chooses what to display
            // from the flags and the list.
            return errorMessage;
        }
    }

}
