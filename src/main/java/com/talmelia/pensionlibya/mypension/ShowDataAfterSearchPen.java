/*
 * Looks up one pension record in a remote MySQL table and shows it as a single list row. On start
 * the activity fills the search box with the pension number stored locally through DatabaseHelper.
 * The search handler checks the input length, opens a progress dialog and runs the CheckLogin
 * task. That task's background step opens a JDBC connection through connectionclass, queries by
 * the typed number and a zero-padded variant, and collects ArrayLstResultQPen records; its
 * post-execute step closes the dialog and then binds a MyAdp adapter, shows a no-data panel or
 * shows a toast. MyAdp picks one of four row layouts from whether the cuts and accumulated values
 * are zero.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Several fields are shared between the UI thread and the CheckLogin task: the handlers write
 * dialog and check_internet, doInBackground reads edSearch and check_internet, and onPostExecute
 * closes dialog and binds lstFillDataQPen.
 */
public class ShowDataAfterSearchPen extends AppCompatActivity {


    EditText edSearch;
    ListView lstFillDataQPen;
    /**
     * Overwritten with a new connection on each search by doInBackground and closed in that
     * method's finally block.
     */
    Connection con;
    DatabaseHelper myDB;
    String un, pass, db, ip;
    /**
     * The pension number read from the local DatabaseHelper table in onCreate and used to fill the
     * search box; empty when the table has no rows.
     */
    String PenStore;
    String IDSearch;
    String NatNoStore;
    AlertDialog.Builder builder;
    /**
     * The progress dialog from the most recent search or refresh. CheckLogin.onPostExecute closes
     * whatever this holds, so each new search replaces the reference to any earlier dialog.
     */
    Dialog dialog;
    ProgressBar progressBar;

    /**
     * Panel shown together with TxtNoNet when a search finds no record or cannot connect; it is
     * hidden at the start of every result.
     */
    LinearLayout LiLayoutNoNet;

    TextView TxtNoNet;

    /**
     * Assigned only by btnSearchQueryPenMaesh. CheckLogin.doInBackground calls isConnected on it,
     * so a search has to run before NewsDicRefreshAfterSrch can use it.
     */
    Check_internet check_internet;
    CheckLogin checkLogin;
    /**
     * Activity-level list. CheckLogin declares its own field with the same name, which hides this
     * one inside the task.
     */
    ArrayList <ArrayLstResultQPen> GetData ;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All of the setup runs inside one try, so a failure while binding views is logged to
        // Crashlytics instead of ending the activity; any views after the failing line stay
        // unbound.
        try {

            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, which is why it
            // comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_show_data_after_search_pen);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");

            TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
            // AppConstant.CurrLang controls every user-facing text in this class: the exact value
            // "English" gives English strings, and any other value gives Arabic.
            if(AppConstant.CurrLang.equals("English"))
                mTitle.setText("Inquire about a pension");
            else
                mTitle.setText("استفســـار عــن معــاش");

            final ImageView mBackImg = toolbar.findViewById(R.id.toolbar_backimg);
            mBackImg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);


            // The back arrow finishes the activity, so onPause then sees isFinishing and plays the
            // slide animation.
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            getIntent().getExtras();

            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetAfterSrch);
            TxtNoNet = findViewById(R.id.TxtNoNetAfterSrch);


            myDB = new DatabaseHelper(this);
            //get Pension Number of user autologin
            Cursor data = myDB.getListContents();
            // Starts empty so that an empty table leaves the search box blank.
            PenStore = "";
            // Each row overwrites PenStore with its column 1, so the last row wins; for example,
            // rows holding A then B leave B.
            while (data.moveToNext()) {
                PenStore = data.getString(1);

            }
            // The cursor is closed as soon as the value has been read, because nothing else in the
            // class uses it.
            data.close();

            progressBar = findViewById(R.id.pbQPenShow);
            // Hidden from the start; searches show progress through the dialog instead.
            progressBar.setVisibility(View.GONE);


            edSearch = findViewById(R.id.edSearchMaesh);
            // Pre-fills the box so the stored pension number can be searched with a single tap.
            edSearch.setText(PenStore);
            Button btnSearchQuery = findViewById(R.id.btnSearchQueryPenMaesh);


            // Any edit removes the list's adapter, so a result never stays on screen next to a
            // number it was not fetched for. The list stays null until the first successful search
            // looks it up, hence the null check.
            edSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (lstFillDataQPen != null)
                        lstFillDataQPen.setAdapter(null);
                }
            });

            // Cancel leaves the screen the same way the back arrow does.
            Button btnCancelQuery = findViewById(R.id.btnCancelQueryPenMaesh);
            btnCancelQuery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();


                }
            });

        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    @SuppressLint("NewApi")
    public Connection connectionclass(String user, String password, String database, String server)
    {
        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // network I/O on that thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try {
            // Loads the MySQL driver class so that DriverManager can match it to the jdbc:mysql
            // URL.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";
            connection = DriverManager.getConnection(ConnectionURL, "db_user", "YOUR_DB_PASSWORD");



            if (connection == null)
            {
                if(AppConstant.CurrLang.equals("English"))
                {

                    msg("Make sure you are connected to the internet!\nThen try later.");
                }
                else
                {
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }

            }
        }
        catch (SQLException se)
        {
            Log.e("error here 1 : ", se.getMessage());
        }
        catch (ClassNotFoundException e)
        {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        catch (Exception e)
        {

            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return connection;
    }

    /**
     * إظهار أداة تنبيه
     */
    private void msg(String msg) {
        try {
            String Action_1;
            if (AppConstant.CurrLang.equals("English")) {
                Action_1 = "OK";
            } else {
                Action_1 = "موافق";
            }
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(Action_1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }




    /**
     * Retry handler: it takes a View, as a click handler does. It reopens the progress dialog,
     * hides the no-data panel and runs a fresh CheckLogin on the current box text, without the
     * ten-character check that btnSearchQueryPenMaesh applies.
     */
    public void NewsDicRefreshAfterSrch(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowDataAfterSearchPen.this);

            // The dialog's content is the progresssearch layout and it has no buttons;
            // onPostExecute closes it.
            builder.setView(R.layout.progresssearch);


            dialog = builder.create();
            dialog.show();

            // INVISIBLE keeps the panel's space in the layout while it is hidden; onPostExecute
            // later sets it to GONE or VISIBLE.
            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            checkLogin = new CheckLogin();
            checkLogin.execute("");
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // isFinishing is true only when the activity is being finished, so the slide plays when
        // leaving this screen and not when the app merely goes to the background.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);    //fire the slide right animation
        }
    }


    /**
     * Search click handler. It rejects input shorter than ten characters after trimming and shows
     * a toast; otherwise it shows the progress dialog, creates the connectivity checker and starts
     * CheckLogin. For example, "123456789" (9 characters) is rejected and "1234567890" (10) goes
     * ahead.
     */
    public void btnSearchQueryPenMaesh(View view) {
           try {
            // التحقق من أنّ الرقم يتكون من عشر خانات على الأقل
            if (edSearch.getText().toString().trim().length() < 10) {


                if (AppConstant.CurrLang.equals("English")) {
                    Toast.makeText(this, "The pension number must be at least (10) digits.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "رقم المعاش يجب أن يتكون على الأقل من (10) خانات.", Toast.LENGTH_LONG).show();
                }
                return;


            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowDataAfterSearchPen.this);
            builder.setView(R.layout.progresssearch);


            dialog = builder.create();
            dialog.show();

            // Must be set before the task starts, because doInBackground reads it on the worker
            // thread.
            check_internet = new Check_internet(getApplicationContext());

            // An AsyncTask instance can run only once, so each search creates a new one.
            new CheckLogin().execute("");


        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Uses the application context, so the toast does not depend on the activity still being
     * shown.
     */
    private void msgtoast(String msg) {

        Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_LONG).show();
    }


    // Looks up the entered pension number in the remote database
    public class CheckLogin extends AsyncTask<String, String, String> {


        /**
         * The text doInBackground returns, shown as a toast when isSuccess stays false; it stays
         * empty when the search box is empty.
         */
        String errorMessage = "";
        /**
         * Becomes true once the query has run; any exception while querying or reading rows sets
         * it back to false.
         */
        Boolean isSuccess = false;
        /**
         * Starts true and becomes false only when there is no network or no connection;
         * onPostExecute checks it before isSuccess.
         */
        Boolean SuccessNet = true;

        /**
         * This task's own result list. It hides the activity field with the same name, and MyAdp
         * receives this one.
         */
        ArrayList<ArrayLstResultQPen> GetData ;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {

            try {
                // dialog is the activity field, so this closes the dialog opened by whichever
                // handler ran last.
                dialog.dismiss();
                LiLayoutNoNet.setVisibility(View.GONE);


                // This case shows the same no-data text as an empty result; the connection message
                // stored in errorMessage is not shown here.
                if(!SuccessNet)
                {
                    // تحقق من اتصالك بالانترنت!
                    if (AppConstant.CurrLang.equals("English")) {
                        TxtNoNet.setText("Sorry ... no data were found. try again.");
                    } else {
                        TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                    }

                    LiLayoutNoNet.setVisibility(View.VISIBLE);

                }
                else
                {

                    if (isSuccess) {
                        if (GetData.isEmpty() == false) {
                            MyAdp adp = new MyAdp(GetData);
                            // The list view is looked up on first use, which is what lets the
                            // TextWatcher in onCreate clear it later.
                            lstFillDataQPen = findViewById(R.id.lstFillDataQPen);
                            lstFillDataQPen.setAdapter(adp);
                        } else {
                            if (AppConstant.CurrLang.equals("English")) {
                                TxtNoNet.setText("Sorry ... no data were found. try again.");
                            } else {
                                TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                            }

                            LiLayoutNoNet.setVisibility(View.VISIBLE);

                        }
                    }
                    else {
                        // errorMessage here is either an empty string, when the box was empty, or
                        // an exception message.
                        msgtoast(errorMessage);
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


            // An empty box runs no query: isSuccess stays false and onPostExecute shows a toast
            // with an empty message.
            if (edSearch.getText().toString().trim().equals("")) {
                errorMessage = "";
            } else {
                try {
                    // The connection is attempted before the connectivity check. Either a failed
                    // check or a null connection sets SuccessNet to false with the same localized
                    // message.
                    con = connectionclass(un, pass, db, ip);        // Connect to database

                    if (!check_internet.isConnected()) {
                        if (AppConstant.CurrLang.equals("English")) {
                            errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                        } else {
                            errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                        }

                        SuccessNet = false;

                    } else {
                        if (con == null) {
                            if (AppConstant.CurrLang.equals("English")) {
                                errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                            } else {
                                errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                            }

                            SuccessNet = false;

                        } else {
                            String txtPNS = edSearch.getText().toString().trim();
                            String strsrch2;
                            String txtPNS2;
                            // A ten-character number gets a "0" inserted after its first character
                            // to form an eleven-character variant; for example, "1234567890"
                            // becomes "10234567890". Longer input is used unchanged for both
                            // parameters.
                            if (txtPNS.length() == 10) {

                                strsrch2 = txtPNS.substring(0, 1) + "0" + txtPNS.substring(1, txtPNS.length());

                                // برمجة الرقم المكوّن من عشر خانات
                                txtPNS2 = strsrch2;

                            } else {
                                txtPNS2 = txtPNS;
                            }

                            // Selects a record whose PenNo equals either form. PenName is the four
                            // trimmed name parts joined by single spaces, and LastUp is formatted
                            // as year/month/day. Because of order by PenState ascending and limit
                            // 1, at most one row comes back: the one whose state sorts first when
                            // both forms match.
                            String query = "select ID,NationalNo,PenNo,trim(Concat(trim(First_Name) ,' ', trim(Father),' ', trim(GrandFather),' ', trim(SurName))) as PenName,BranchName,PenState, DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,LastPaid,DATE_FORMAT(DATE_ADD(P_date, INTERVAL 1 MONTH), \"%Y/%m\") as P_date_2,TotalDebt,TotalCuts,P_Value,P_ValueB,Motarakm_Value,OfficeName  from PenDataFixed where PenNo = ? or PenNo = ? order by PenState asc limit 1";

                            // Both forms are passed as bound parameters, not concatenated into the
                            // query text.
                            PreparedStatement stmt = con.prepareStatement(query);
                            stmt.setString(1, txtPNS);
                            stmt.setString(2, txtPNS2);
                            ResultSet rs = stmt.executeQuery();

                            // Go through each row that your query returns and store that information in our ArrayLisit
                            isSuccess = true;
                            // A fresh list for each run. It stays empty when no row matches, and
                            // onPostExecute turns that into the no-data panel.
                            GetData = new ArrayList<ArrayLstResultQPen>();


                            try {

                                // Every branch below builds the same ArrayLstResultQPen from the
                                // same fourteen columns, so each returned row with a non-null
                                // PenState is added whatever that state is.
                                while (rs.next()) {

                                    if (rs.getString("PenState").equals("مستمر")) {
                                        GetData.add(new ArrayLstResultQPen(rs.getString("ID"), rs.getString("NationalNo"), rs.getString("PenNo"), rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"), rs.getString("LastUp"), rs.getString("LastPaid"), rs.getString("TotalDebt"), rs.getString("TotalCuts"), rs.getString("P_Value"), rs.getString("P_ValueB"), rs.getString("Motarakm_Value"), rs.getString("OfficeName")));
                                    } else {

                                        if( rs.getString("PenState").equals("جديد")  || rs.getString("PenState").equals("افراج"))
                                        {
                                            GetData.add(new ArrayLstResultQPen(rs.getString("ID"), rs.getString("NationalNo"), rs.getString("PenNo"), rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"), rs.getString("LastUp"), rs.getString("LastPaid"), rs.getString("TotalDebt"),rs.getString("TotalCuts"), rs.getString("P_Value"), rs.getString("P_ValueB"), rs.getString("Motarakm_Value"), rs.getString("OfficeName")));

                                        }
                                        else {

                                            GetData.add(new ArrayLstResultQPen(rs.getString("ID"), rs.getString("NationalNo"), rs.getString("PenNo"), rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"), rs.getString("LastUp"), rs.getString("LastPaid"), rs.getString("TotalDebt"), rs.getString("TotalCuts"), rs.getString("P_Value"), rs.getString("P_ValueB"), rs.getString("Motarakm_Value"), rs.getString("OfficeName")));
                                        }
                                    }
                                    isSuccess = true;
                                }

                                rs.close();
                                con.close();
                            } catch (Exception exx) {
                                rs.close();
                                isSuccess = false;
                                errorMessage = exx.getMessage();
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Covers failures outside the row loop, such as preparing or running the
                    // statement.
                    isSuccess = false;
                    errorMessage = ex.getMessage();
                }
                finally
                {
                    // Runs on every path once the box is non-empty and closes the connection if
                    // one was opened; errors from closing are ignored.
                    try { if (con != null) con.close(); } catch (Exception ignored) { }
                }
            }

            return errorMessage;
        }
    }


    /**
     * Adapter over one result list from CheckLogin. getView chooses a layout for each record by
     * comparing TotalCuts and Motarakm_Value with the exact text "0.000".
     */
    class MyAdp extends BaseAdapter {

        ArrayList<ArrayLstResultQPen> items = new ArrayList<>();


        MyAdp(ArrayList<ArrayLstResultQPen> lst) {
            // Keeps the list it is given, so the rows shown are the task's GetData.
            items = lst;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the record's ID, not the record itself.
            return items.get(position).ID;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }


        @SuppressLint("SetTextI18n")

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;

            LayoutInflater inflater = getLayoutInflater();
            // Default view, returned unfilled when every block fails before replacing it, for
            // example when a compared field is null.
            v = inflater.inflate(R.layout.row_view_qpen_2, null);


            try {
                // لا أقساط ولا متراكم
                if (items.get(position).Motarakm_Value.equals("0.000") && items.get(position).TotalCuts.equals("0.000")) {


                    v = inflater.inflate(R.layout.row_view_qpen_2, null);

                    TextView penNumber = v.findViewById(R.id.txtQPenResultNo2);
                    TextView penName = v.findViewById(R.id.txtQPenResultName2);
                    TextView penBranchName = v.findViewById(R.id.txtQPenResultBranch2);
                    TextView PenState = v.findViewById(R.id.txtQPenResultState2);
                    TextView penP_Value = v.findViewById(R.id.txtQPenP_Val22);
                    TextView PenLastPaid = v.findViewById(R.id.txtQPenLastPaid2);
                    TextView penLastUp = v.findViewById(R.id.txtQPenResultDateUp2);

                    if (AppConstant.CurrLang.equals("English")) {


                        penNumber.setText("Pension No:" + items.get(position).PenNo);
                        penName.setText("Name:" + items.get(position).PenName);

                        // A branch name that contains the fixed word is shown on its own;
                        // otherwise the branch and office are joined, for example "Branch
                        // X..Office Y".
                        if (items.get(position).BranchName.contains("مكتب")) {
                            penBranchName.setText(items.get(position).BranchName.trim());
                        } else {
                            penBranchName.setText("Branch " + items.get(position).BranchName.trim() + ".." + "Office " + items.get(position).OfficeName.trim());
                        }
                        PenState.setText("State:" + items.get(position).StatePen);

                        // Five fixed state labels colour the state red (#dd0e0e); any other state
                        // is shown in green (#07a440).
                        if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                            PenState.setTextColor(Color.parseColor("#dd0e0e"));
                        } else {
                            PenState.setTextColor(Color.parseColor("#07a440"));
                        }

                        // P_Value2 is shown as the salary here; the layouts that have a net-value
                        // field show P_Value there.
                        penP_Value.setText("Salary:" + items.get(position).P_Value2);

                        PenLastPaid.setText("Last Month:" + items.get(position).LastPaid);
                        // The LastUp date, already formatted as year/month/day by the query, is
                        // shown in red rgb(191, 9, 9).
                        penLastUp.setTextColor(Color.rgb(191, 9, 9));
                        penLastUp.setText("This data is up to date: " + items.get(position).LastUp);
                    } else {

                        penNumber.setText("رقــم المعاش:" + items.get(position).PenNo);
                        penName.setText("الأســـم:" + items.get(position).PenName);

                        if (items.get(position).BranchName.contains("مكتب")) {
                            penBranchName.setText(items.get(position).BranchName.trim());
                        } else {
                            penBranchName.setText("فرع " + items.get(position).BranchName.trim() + "..مكتب " + items.get(position).OfficeName.trim());
                        }
                        PenState.setText("حالة المعاش:" + items.get(position).StatePen);

                        if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                            PenState.setTextColor(Color.parseColor("#dd0e0e"));
                        } else {
                            PenState.setTextColor(Color.parseColor("#07a440"));
                        }
                        PenLastPaid.setText("آخر شهر مصروف:" + items.get(position).LastPaid);
                        penP_Value.setText("قيمة المعاش:" + items.get(position).P_Value2);
                        penLastUp.setTextColor(Color.rgb(191, 9, 9));
                        penLastUp.setText("هذه البيانات محدثه حتى تاريخ: " + items.get(position).LastUp);
                    }

                }
            }
            catch (Exception ex)
            {
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
            try {
                // عندما يكون قسط اكبر من 0
                if (items.get(position).TotalCuts.equals("0.000") == false && items.get(position).Motarakm_Value.equals("0.000") == true) {


                    v = inflater.inflate(R.layout.row_view_qpen, null);

                    TextView penNumber = v.findViewById(R.id.txtQPenResultNo);
                    TextView penName = v.findViewById(R.id.txtQPenResultName);
                    TextView penBranchName = v.findViewById(R.id.txtQPenResultBranch);
                    TextView PenState = v.findViewById(R.id.txtQPenResultState);
                    TextView penP_Value = v.findViewById(R.id.txtQPenP_Val2);
                    TextView penDebt = v.findViewById(R.id.txtQPenTotalDebt);
                    TextView penCut = v.findViewById(R.id.txtQPenValCuts);
                    TextView penNetValue = v.findViewById(R.id.txtQPenValClear);

                    TextView PenLastPaid = v.findViewById(R.id.txtQPenLastPaid);
                    TextView penLastUp = v.findViewById(R.id.txtQPenResultDateUp);
                    Button btnDetails = v.findViewById(R.id.btnDebtDetails);

                    if (AppConstant.CurrLang.equals("English")) {


                        penNumber.setText("Pension No:" + items.get(position).PenNo);
                        penName.setText("Name:" + items.get(position).PenName);

                        if (items.get(position).BranchName.contains("مكتب")) {
                            penBranchName.setText(items.get(position).BranchName.trim());
                        } else {
                            penBranchName.setText("Branch " + items.get(position).BranchName.trim() + ".." + "Office " + items.get(position).OfficeName.trim());
                        }
                        PenState.setText("State:" + items.get(position).StatePen);

                        if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                            PenState.setTextColor(Color.parseColor("#dd0e0e"));
                        } else {
                            PenState.setTextColor(Color.parseColor("#07a440"));
                        }

                        penP_Value.setText("Salary:" + items.get(position).P_Value2);
                        penDebt.setText("Debt Value:" + items.get(position).TotalDebt);
                        penCut.setText("Premium Value:" + items.get(position).TotalCuts);

                        penNetValue.setText("Salay:" + items.get(position).P_Value);

                        PenLastPaid.setText("Last Month:" + items.get(position).LastPaid);
                        penLastUp.setTextColor(Color.rgb(191, 9, 9));
                        penLastUp.setText("This data is up to date:" + items.get(position).LastUp);
                    } else {

                        penNumber.setText("رقــم المعاش:" + items.get(position).PenNo);
                        penName.setText("الأســـم:" + items.get(position).PenName);

                        if (items.get(position).BranchName.contains("مكتب")) {
                            penBranchName.setText(items.get(position).BranchName.trim());
                        } else {
                            penBranchName.setText("فرع " + items.get(position).BranchName.trim() + "..مكتب " + items.get(position).OfficeName.trim());
                        }
                        PenState.setText("حالة المعاش:" + items.get(position).StatePen);

                        if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                            PenState.setTextColor(Color.parseColor("#dd0e0e"));
                        } else {
                            PenState.setTextColor(Color.parseColor("#07a440"));
                        }

                        penP_Value.setText("قيمة المعاش:" + items.get(position).P_Value2);
                        penDebt.setText("أجمالي قيمة الـدين:" + items.get(position).TotalDebt);
                        penCut.setText("أجمالي قيمة الاقساط:" + items.get(position).TotalCuts);
                        penNetValue.setText("صافي قيمة المعاش:" + items.get(position).P_Value);
                        PenLastPaid.setText("آخر شهر مصروف:" + items.get(position).LastPaid);
                        penLastUp.setTextColor(Color.rgb(191, 9, 9));
                        penLastUp.setText("هذه البيانات محدثه حتى تاريخ:" + items.get(position).LastUp);
                    }

                    // The record is captured for the click listener, so the button opens details
                    // for this row's pension number.
                    ArrayLstResultQPen dataMy = items.get(position);
                    btnDetails.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // ShowDebtDetails receives the row's PenNo under both keys, PenNo and
                            // PenStore.
                            Intent intent = new Intent(getApplicationContext(), ShowDebtDetails.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("PenNo", dataMy.PenNo.toString());
                            bundle.putString("PenStore", dataMy.PenNo.toString());

                            intent.putExtras(bundle);

                            startActivity(intent);


                        }
                    });

                }

            }
            catch (Exception ex)
            {
                // A failure in this block is logged, and the row keeps whatever v held at that
                // point.
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
            try {
            // عندما يكون المتراكم اكبر من 0
            if (items.get(position).Motarakm_Value.equals("0.000") == false && items.get(position).TotalCuts.equals("0.000") == false) {


                v = inflater.inflate(R.layout.row_view_qpen_4, null);

                TextView penNumber = v.findViewById(R.id.txtQPenResultNo4);
                TextView penName = v.findViewById(R.id.txtQPenResultName4);
                TextView penBranchName = v.findViewById(R.id.txtQPenResultBranch4);
                TextView PenState = v.findViewById(R.id.txtQPenResultState4);

                TextView PenLastPaid = v.findViewById(R.id.txtQPenLastPaid4);
                TextView penLastUp = v.findViewById(R.id.txtQPenResultDateUp4);
                TextView penP_Value = v.findViewById(R.id.txtQPenP_Val4);
                Button btnDetails = v.findViewById(R.id.btnDebtDetails4);

                TextView penDebt = v.findViewById(R.id.txtQPenTotalDebt4);
                TextView penCut = v.findViewById(R.id.txtQPenValCuts4);

                TextView penNetValue = v.findViewById(R.id.txtQPenValClear4);
                TextView penMortakmVal = v.findViewById(R.id.txtQPenValMot4);


                if (AppConstant.CurrLang.equals("English")) {


                    penNumber.setText("Pension No:" + items.get(position).PenNo);
                    penName.setText("Name:" + items.get(position).PenName);

                    // Unlike the other layouts, this one shows the branch name without trimming
                    // it.
                    if (items.get(position).BranchName.contains("مكتب")) {
                        penBranchName.setText(items.get(position).BranchName);
                    } else {
                        penBranchName.setText("Branch " + items.get(position).BranchName.trim() + ".." + "Office " + items.get(position).OfficeName.trim());
                    }
                    PenState.setText("State:" + items.get(position).StatePen);



                    if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                        PenState.setTextColor(Color.parseColor("#dd0e0e"));
                    } else {
                        PenState.setTextColor(Color.parseColor("#07a440"));
                    }

                    penP_Value.setText("Salary:" + items.get(position).P_Value2);
                    penDebt.setText("Debt Value:" + items.get(position).TotalDebt);
                    penCut.setText("Premium Value:" + items.get(position).TotalCuts);
                    penNetValue.setText("Salary:" + items.get(position).P_Value);
                    penMortakmVal.setText("Accumulated Value:" + items.get(position).Motarakm_Value);

                    PenLastPaid.setText("Last Month:" + items.get(position).LastPaid);
                    penLastUp.setTextColor(Color.rgb(191, 9, 9));
                    penLastUp.setText("This data is up to date:" + items.get(position).LastUp);
                } else {


                    penNumber.setText("رقــم المعاش:" + items.get(position).PenNo);
                    penName.setText("الأســـم:" + items.get(position).PenName);

                    if (items.get(position).BranchName.contains("مكتب")) {
                        penBranchName.setText(items.get(position).BranchName);
                    } else {
                        penBranchName.setText("فرع " + items.get(position).BranchName.trim() + "..مكتب " + items.get(position).OfficeName.trim());
                    }
                    PenState.setText("حالة المعاش:" + items.get(position).StatePen);

                    if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                        PenState.setTextColor(Color.parseColor("#dd0e0e"));
                    } else {
                        PenState.setTextColor(Color.parseColor("#07a440"));
                    }

                    penP_Value.setText("قيمة المعاش:" + items.get(position).P_Value2);
                    penDebt.setText("أجمالي قيمة الـدين:" + items.get(position).TotalDebt);
                    penCut.setText("أجمالي قيمة الاقساط:" + items.get(position).TotalCuts);
                    penMortakmVal.setText("أجمالي قيمة المتراكم:" + items.get(position).Motarakm_Value);
                    penNetValue.setText("صافي قيمة المعاش:" + items.get(position).P_Value);
                    PenLastPaid.setText("آخر شهر مصروف:" + items.get(position).LastPaid);
                    penLastUp.setTextColor(Color.rgb(191, 9, 9));
                    penLastUp.setText("هذه البيانات محدثه حتى تاريخ:" + items.get(position).LastUp);

                }

                ArrayLstResultQPen dataMy = items.get(position);
                btnDetails.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ShowDebtDetails.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("PenNo", dataMy.PenNo.toString());
                        bundle.putString("PenStore", dataMy.PenNo.toString());

                        intent.putExtras(bundle);

                        startActivity(intent);


                    }
                });

            }
            else if (items.get(position).TotalCuts.equals("0.000") == true && items.get(position).Motarakm_Value.equals("0.000") == false) {

                v = inflater.inflate(R.layout.row_view_qpen_3, null);

                TextView penNumber = v.findViewById(R.id.txtQPenResultNo3);
                TextView penName = v.findViewById(R.id.txtQPenResultName3);
                TextView penBranchName = v.findViewById(R.id.txtQPenResultBranch3);
                TextView PenState = v.findViewById(R.id.txtQPenResultState3);
                TextView penP_Value = v.findViewById(R.id.txtQPenP_Val3);
                TextView PenLastPaid = v.findViewById(R.id.txtQPenLastPaid3);
                TextView penLastUp = v.findViewById(R.id.txtQPenResultDateUp3);

                TextView penNetValue = v.findViewById(R.id.txtQPenValClear3);
                TextView penMortakmVal = v.findViewById(R.id.txtQPenValMot3);


                if (AppConstant.CurrLang.equals("English")) {


                    penNumber.setText("Pension No:" + items.get(position).PenNo);
                    penName.setText("Name:" + items.get(position).PenName);

                    if (items.get(position).BranchName.contains("مكتب")) {
                        penBranchName.setText(items.get(position).BranchName.trim());
                    } else {
                        penBranchName.setText("Branch " + items.get(position).BranchName.trim() + ".." + "Office " + items.get(position).OfficeName.trim());
                    }
                    PenState.setText("State:" + items.get(position).StatePen);

                    if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                        PenState.setTextColor(Color.parseColor("#dd0e0e"));
                    } else {
                        PenState.setTextColor(Color.parseColor("#07a440"));
                    }

                    penP_Value.setText("Salary:" + items.get(position).P_Value2);
                    penMortakmVal.setText("Accumulated Value:" + items.get(position).Motarakm_Value);
                    penNetValue.setText("Salary:" + items.get(position).P_Value);
                    PenLastPaid.setText("Last Month:" + items.get(position).LastPaid);
                    penLastUp.setTextColor(Color.rgb(191, 9, 9));
                    penLastUp.setText("This data is up to date:" + items.get(position).LastUp);
                } else {


                    penNumber.setText("رقــم المعاش:" + items.get(position).PenNo);
                    penName.setText("الأســـم:" + items.get(position).PenName);

                    if (items.get(position).BranchName.contains("مكتب")) {
                        penBranchName.setText(items.get(position).BranchName.trim());
                    } else {
                        penBranchName.setText("فرع " + items.get(position).BranchName.trim() + "..مكتب " + items.get(position).OfficeName.trim());
                    }
                    PenState.setText("حالة المعاش:" + items.get(position).StatePen);

                    if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                        PenState.setTextColor(Color.parseColor("#dd0e0e"));
                    } else {
                        PenState.setTextColor(Color.parseColor("#07a440"));
                    }

                    penP_Value.setText("قيمة المعاش:" + items.get(position).P_Value2);
                    penMortakmVal.setText("أجمالي قيمة المتراكم:" + items.get(position).Motarakm_Value);
                    penNetValue.setText("صافي قيمة المعاش:" + items.get(position).P_Value);
                    PenLastPaid.setText("آخر شهر مصروف:" + items.get(position).LastPaid);
                    penLastUp.setTextColor(Color.rgb(191, 9, 9));
                    penLastUp.setText("هذه البيانات محدثه حتى تاريخ:" + items.get(position).LastUp);

                }

            }
            } catch (Exception ee) {
                // Logged like the other blocks, so one bad record does not stop the list from
                // drawing.
                FirebaseCrashlytics.getInstance().log(ee.getMessage());
            }


            // Returns the layout chosen above, or the default row when no branch replaced it.
            return v;
        }

    }


}
