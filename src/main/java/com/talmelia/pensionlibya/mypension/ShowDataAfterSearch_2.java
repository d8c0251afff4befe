/*
 * Looks up pension records by national number in a remote MySQL database and lists up to three of
 * them, each with the month in which its annual declaration is due. The search and refresh
 * handlers show a progress dialog and start a CheckLogin task. The task checks the input, runs the
 * query in the background and fills its own result list. Its onPostExecute then, on the UI thread,
 * dismisses the dialog and either binds a MyAdp adapter, shows the no-data panel or shows a toast
 * with the error. Editing the search text clears the list, so old results never sit next to a new
 * number. MyAdp works out the due month from the last character of each pension number.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ShowDataAfterSearch_2 extends AppCompatActivity {

    /**
     * Stays null until the first successful search that returns rows, because it is only looked up
     * in onPostExecute.
     */
    ListView lstFillDataQPen;
    CheckLogin checkLogin;
    Connection con;
    String un, pass, db, ip;

    /**
     * Progress dialog shared by both button handlers and the task; each new search replaces it,
     * and onPostExecute dismisses whichever one is current.
     */
    Dialog dialog;
    ArrayList<ArrayLstResultQPen> GetData;
    ProgressBar progressBar;

    Check_internet check_internet;

    AlertDialog.Builder builder;

    EditText username, password;

    String usernam, passwordd;

    EditText edSearch;
    /**
     * Copy of the search text taken when the search button is pressed; the task uses it only for
     * the blank-input check.
     */
    String IDSearch;

    String PenNo;

    /**
     * This text and the panel around it make up the no-data message; the panel is hidden on
     * refresh and shown when a query returns no rows.
     */
    TextView TxtNoNet;
    LinearLayout LiLayoutNoNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, as in the settings screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_show_data_after_search_2);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            final TextView title = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English")) {
                title.setText("The date of filling in the annual declaration");
            } else {
                title.setText("موعد تعبئة الأقرار السنوي");
            }

            final ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);


            setSupportActionBar(toolbar);


            backimg.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    finish();
                }
            });

            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNet_QF_1);
            TxtNoNet = findViewById(R.id.TxtNoNet_QF_1);


            // Kept in a field because msg reuses it.
            builder = new AlertDialog.Builder(this);

            check_internet = new Check_internet(getApplicationContext());

            progressBar = findViewById(R.id.pb_QF_1);
            // Hidden from the start; searches show the progress dialog instead.
            progressBar.setVisibility(View.GONE);

            edSearch = findViewById(R.id.edSearch_QF_1);


            edSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The null check covers edits made before any result has been shown.
                    if (lstFillDataQPen != null) {
                        lstFillDataQPen.setAdapter(null);
                    }

                }
            });

            // Does the same as btnCancelQueryPenFill.
            findViewById(R.id.btnCancelQueryPenFill).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }

    /**
     * Opens a JDBC connection to the pension_db schema on AppConstant.DB_HOST, port 3306, with
     * UTF-8 Unicode text. It returns null if any step throws, after logging the error.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        // permitAll lifts StrictMode checks on the calling thread, so a network call made on it is
        // not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection con = null;
        try {
            // Loading the driver class by name lets DriverManager find the MySQL driver; if the
            // class is missing, the catch below logs it and null is returned.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String unn = "DB_USER";
            String pass = "DB_PASSWORD";

            con = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8",
            unn, pass);
            if (con == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the internet!\nThen try later.");
                } else {
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }

        } catch (SQLException se) {
            // Each catch logs the error and falls through to return the still-null connection.
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("error here 2 : ", e.getMessage());
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
        return con;
    }

    /**
     * Same one-button dialog as the settings screen, built on the builder from onCreate.
     */
    private void msg(String ms) {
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
    }

    /**
     * Uses the application context, so the toast can still appear after onPostExecute has called
     * finish().
     */
    private void msgtoast(String ms) {
        Toast.makeText(getApplicationContext(), ms, Toast.LENGTH_LONG).show();
    }

    /**
     * Refreshes by hiding the no-data panel and running the search again; it does not re-read
     * IDSearch, so the blank check uses the value from the last search press.
     */
    public void NewsDicRefreshAfterSrch2(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowDataAfterSearch_2.this);

            // The dialog content is the progresssearch layout, shown while the task runs.
            builder.setView(R.layout.progresssearch);

            dialog = builder.create();

            dialog.show();
            LiLayoutNoNet.setVisibility(View.INVISIBLE);

            checkLogin = new CheckLogin();

            // The task reads its input from the activity's fields, not from this argument.
            checkLogin.execute("");

        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same exit animation rule as the settings screen.
        if (isFinishing())
            Animatoo.animateSlideRight(ShowDataAfterSearch_2.this);
    }

    public void btnSearchQueryPenFill(View view) {
        try {

            // Read on the UI thread before the task starts.
            IDSearch = edSearch.getText().toString();

            AlertDialog.Builder builder = new AlertDialog.Builder(ShowDataAfterSearch_2.this);

            builder.setView(R.layout.progresssearch);

            dialog = builder.create();

            dialog.show();

            check_internet = new Check_internet(getApplicationContext());

            checkLogin = new CheckLogin();

            checkLogin.execute("");

        } catch (Exception ex) {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }


    /**
     * Background search task. onPostExecute decides what to show from isSuccess, GetData and
     * errorMessage, not from the returned string.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        /**
         * Empty after a successful query; otherwise it holds the blank-input message, the
         * connection message or an exception message.
         */
        String errorMessage = "";
        /**
         * Becomes true only once every row has been read.
         */
        Boolean isSuccess = false;
        ArrayList<ArrayLstResultQPen> GetData;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // Dismissed first, so the spinner goes away whatever the outcome.
                dialog.dismiss();

                LiLayoutNoNet.setVisibility(View.GONE);

                if (isSuccess) {
                    // GetData is always set before isSuccess becomes true, so it is not null here;
                    // zero rows still counts as success and leads to the no-data panel.
                    if (!GetData.isEmpty()) {
                        MyAdp l = new MyAdp(GetData);
                        // The list view is first looked up here.
                        lstFillDataQPen = findViewById(R.id.lstFillDataQPenF);
                        lstFillDataQPen.setAdapter(l);

                    } else {

                        if (AppConstant.CurrLang.equals("English")) {
                            TxtNoNet.setText("Sorry ... no data were found. try again.");
                        } else {
                            TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                        }
                        LiLayoutNoNet.setVisibility(View.VISIBLE);
                    }
                } else {
                    msgtoast(errorMessage);
                }
            } catch (Exception ax) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Sorry ... no data were found. try again.");
                } else {
                    msgtoast("عفواً... لم يتم العثـور على بيانات.\nحاول مرة ثانية.");
                }
                finish();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset so that a message from an earlier run does not carry over.
            errorMessage = "";
            // trim makes whitespace-only input count as blank: "  " sets the message and no
            // database call is made.
            if (IDSearch.toString().trim().equals("")) {
                if (AppConstant.CurrLang.equals("English")) {
                    errorMessage = "Please enter the national number correctly.";
                } else {
                    errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                }

            } else {
                try {

                    con = connectionclass(un, pass, db, ip);// Connect to database
                    // A null connection is reported as a connectivity problem.
                    if (con == null) {
                        if (AppConstant.CurrLang.equals("English")) {
                            errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                        } else {
                            errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                        }
                    } else {

                        // Returns at most three rows for the national number, sorted by PenState
                        // ascending, with LastUp formatted as year/month/day joined by slashes.
                        String query = "select ID,NationalNo,PenNo,PenName,BranchName,PenState,DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,LastPaid " +
                                ",TotalDebt,TotalCuts,P_Value,P_ValueB,Motarakm_Value,OfficeName from PenData where NationalNo = ?  order by PenState asc limit 3";
                        PreparedStatement stmt = con.prepareStatement(query);
                        // The current field text is bound as a parameter, so it reaches the server
                        // as a value and not as SQL; this is the live text, not IDSearch.
                        stmt.setString(1, edSearch.getText().toString());
                        ResultSet rs = stmt.executeQuery();

                        // A fresh list for each run, so rows from earlier searches are never mixed
                        // in.
                        GetData = new ArrayList<ArrayLstResultQPen>();
                        while (rs.next()) {

                            GetData.add(new ArrayLstResultQPen(rs.getString("ID"),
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
                        isSuccess = true;
                        // Closed here and again in finally; under JDBC, closing a connection that
                        // is already closed does nothing.
                        con.close();

                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    // This message becomes the toast in onPostExecute.
                    errorMessage = ex.getMessage();
                } finally {
                    // Closes the connection on the exception path too; errors from closing are
                    // ignored.
                    try { if (con != null) con.close(); } catch (Exception ignored) { }
                }
            }

            return errorMessage;
        }
    }

    /**
     * Adapter that shows each record as a row with its number, name, due month and the date the
     * data was last updated.
     */
    class MyAdp extends BaseAdapter {

        ArrayList<ArrayLstResultQPen> items = new ArrayList<ArrayLstResultQPen>();

        MyAdp(ArrayList<ArrayLstResultQPen> list) {
            // Keeps a reference to the list it was given, which replaces the empty list above.
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the record's ID string, not the record itself.
            return items.get(position).ID;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call; the query limit keeps the list to at most three
            // rows.
            convertView = getLayoutInflater().inflate(com.talmelia.pensionlibya.mypension.R.layout.row_view_qdate, null);

            TextView txtQPenResultNoDate, txtQPenResultNameDate, txtQPenDate, txtQPenResultDateUpDate;
            txtQPenResultNoDate = convertView.findViewById(R.id.txtQPenResultNoDate);
            txtQPenResultNameDate = convertView.findViewById(R.id.txtQPenResultNameDate);
            txtQPenDate = convertView.findViewById(R.id.txtQPenDate);
            txtQPenResultDateUpDate = convertView.findViewById(R.id.txtQPenResultDateUpDate);

            if (AppConstant.CurrLang.equals("English")) {
                txtQPenResultNoDate.setText("Pension No:" + items.get(position).PenNo);
                txtQPenResultNameDate.setText("Name:" + items.get(position).PenName);

                // The filling month is picked by the last digit of the pension number
                int x = items.get(position).PenNo.toString().length();
                x = x - 1;
                String YYY = items.get(position).PenNo.substring(x);
                YYY = YYY.trim();
                if (YYY.equals("0")) {
                    // Digit 0 maps to October (10); each of the other digits maps to the month
                    // with the same number.
                    txtQPenDate.setText("Fill in the annual declaration: October (10)");
                } else if (YYY.equals("1")) {
                    txtQPenDate.setText("Fill out the annual confirmation date: January (1)") ;
                } else if (YYY.equals("2")) {
                    txtQPenDate.setText("Fill in the annual declaration: February (2)");
                } else if (YYY.equals("3")) {
                    txtQPenDate.setText("Fill in the annual declaration: March (3)");
                } else if (YYY.equals("4")) {
                    txtQPenDate.setText("The date for filling in the annual declaration is: April (4).") ;
                } else if (YYY.equals("5")) {
                    txtQPenDate.setText("Fill in the annual declaration: May (5)");
                } else if (YYY.equals("6")) {
                    txtQPenDate.setText("Fill in the annual declaration: June (6)");
                } else if (YYY.equals("7")) {
                    txtQPenDate.setText("Fill in the annual declaration: July (7)");
                } else if (YYY.equals("8")) {
                    txtQPenDate.setText("Fill in the annual declaration: August (8)");
                } else if (YYY.equals("9")) {
                    txtQPenDate.setText("Fill in the annual declaration: September (9)");
                }
                // LastUp is already formatted by the query.
                txtQPenResultDateUpDate.setText("This data is up to date: " + items.get(position).LastUp);
            } else {
                txtQPenResultNoDate.setText("رقــم المعاش:" + items.get(position).PenNo);
                txtQPenResultNameDate.setText("الأســـم:" + items.get(position).PenName);

                // Same last-digit rule as the English branch above.
                int x = items.get(position).PenNo.toString().length();
                x = x - 1;
                String YYY = items.get(position).PenNo.substring(x);
                YYY = YYY.trim();
                if (YYY.equals("0")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر أكتوبر (10)");
                } else if (YYY.equals("1")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر يناير (1)") ;
                } else if (YYY.equals("2")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر فبراير (2)");
                } else if (YYY.equals("3")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر مارس (3)");
                } else if (YYY.equals("4")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر ابريل (4)");
                } else if (YYY.equals("5")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر مايو (5)");
                } else if (YYY.equals("6")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر يونيو (6)");
                } else if (YYY.equals("7")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر يوليو (7)");
                } else if (YYY.equals("8")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر أغسطس (8)");
                } else if (YYY.equals("9")) {
                    txtQPenDate.setText("موعد تعبئة الإقرار السنوي هو: شهر سبتمبر (9)");
                }
                // Arabic version of the last-updated line.
                txtQPenResultDateUpDate.setText("هذه البيانات محدثه حتى تاريخ: " + items.get(position).LastUp);
            }

            return convertView;
        }
    }

    /**
     * Same action as the listener set in onCreate; finishing triggers the exit slide in onPause.
     */
    public void btnCancelQueryPenFill(View view) {
        finish();
    }
}
