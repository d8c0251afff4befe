/*
 * Lets the user type a national number and look up matching pension records. Each search handler
 * shows a progress dialog and starts a new CheckLogin task. In the background the task validates
 * the typed text, opens a JDBC connection to MySQL through connectionclass, and reads at most
 * three PenData rows into its own list. Back on the UI thread, onPostExecute dismisses the dialog
 * and does one of three things: it binds the rows to the ListView through MyAdp, shows the no-data
 * panel, or toasts the error text. The activity fields dialog, check_internet and con are shared
 * between the click handlers and the task, so a handler must set dialog, and a Check_internet must
 * exist, before a task runs.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class ShowDataAfterSearchPenByNatNo extends AppCompatActivity {
    String ip,db,un,pass;
    String PenStore,NatNoStore;
    EditText edSearch;
    DatabaseHelper myDB;
    /**
     * Holds the connection the running task gets from connectionclass. Each search opens a new one
     * and closes it before doInBackground returns.
     */
    Connection con;
    ProgressBar progressBar;
    /**
     * The current progress dialog. Every search handler replaces it before starting a task, and
     * onPostExecute dismisses whatever dialog this field holds at that moment.
     */
    Dialog dialog;
    String IDSearch;
    LinearLayout LiLayoutNoNet;
    /**
     * Stays null until the first search that returns rows, because it is only looked up in
     * onPostExecute. The text watcher checks for null for this reason.
     */
    ListView lstFillDataQPen;
    CheckLogin checkLogin;
    /**
     * Read by CheckLogin.doInBackground. Only btnSearchQueryPenMaeshByNatNo and
     * NewsDicRefreshAfterSrchByNatNo create it, so a task started from NewsDicRefreshAfterSrch
     * relies on one of those having run earlier.
     */
    Check_internet check_internet;
    /**
     * Activity-wide builder used only by msg. The search handlers build their own local builders
     * for the progress dialog, so msg's message and button settings don't leak into them.
     */
    AlertDialog.Builder builder;
    TextView TxtNoNet;
    ArrayList<ArrayLstResultQPen> GetData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All of the screen setup is inside one try. A failure here, such as a view id missing
        // from the layout, is logged to Crashlytics and leaves the screen partly set up instead of
        // crashing.
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView; Android throws if a window
            // feature is requested after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_show_data_after_search_pen_by_nat_no);
            final Toolbar toolbar = findViewById(R.id.toolbar);
            // An empty default title keeps the action bar from showing the activity label next to
            // the custom toolbar_title text set below.
            toolbar.setTitle("");
            TextView tosoolha = toolbar.findViewById(R.id.toolbar_title);
            // Language rule used throughout the file: English texts appear only when CurrLang is
            // exactly "English". Any other value, including an unexpected one, gets the Arabic
            // texts.
            if (AppConstant.CurrLang.equals("English")) {
                tosoolha.setText("Inquire about a pension");
            } else {
                tosoolha.setText("استفســـار عــن معــاش");
            }
            // The back arrow in the toolbar just finishes the activity. onPause then sees
            // isFinishing() as true and plays the slide transition.
            ImageView img = toolbar.findViewById(R.id.toolbar_backimg);
            img.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            getIntent().getExtras();
            builder = new AlertDialog.Builder(this);
            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetAfterSrchByNatNo);
            TxtNoNet = findViewById(R.id.TxtNoNetAfterSrchByNatNo);
            progressBar = findViewById(R.id.pbQPenShowByNatNo);
            // Progress is shown through the modal dialog that each search creates, so the inline
            // progress bar stays hidden.
            progressBar.setVisibility(View.GONE);
            edSearch = findViewById(R.id.edSearchMaeshByNatNo);
            edSearch.setText("");
            final Button btnSearch = findViewById(R.id.btnSearchQueryPenMaeshByNatNo);
            // Only afterTextChanged does anything. The other two callbacks are required by the
            // TextWatcher interface.
            edSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit to the national number removes the displayed rows, so results never
                    // sit next to a number they don't belong to. The null check covers edits made
                    // before any search has produced a list.
                    if (lstFillDataQPen != null) {
                        lstFillDataQPen.setAdapter(null);
                    }
                }
            });
            // The cancel button closes the screen the same way btnCancelQueryPenMaeshByNatNo does.
            final Button btnCancelSearch = findViewById(R.id.btnCancelQueryPenMaesh);
            btnCancelSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   finish();
                }
            });
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }


    /**
     * Search entry point with the View-parameter signature Android uses for layout onClick
     * handlers. It shows the progress dialog, creates a fresh Check_internet and starts a task
     * without keeping a reference to it.
     */
    public void NewsDicRefreshAfterSrchByNatNo (View view){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.progresssearch);
            // The dialog must be stored in the field before the task starts, because onPostExecute
            // dismisses it through that field.
            dialog = builder.create();
            dialog.show();
            check_internet = new Check_internet(getApplicationContext());
            // An AsyncTask instance can be executed only once, so every click creates a new
            // CheckLogin.
            new ShowDataAfterSearchPenByNatNo.CheckLogin().execute("");
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Opens a MySQL connection and returns it, or null if any exception is caught. The URL is
     * built from AppConstant.DB_HOST, port 3306 and the pension_db database, with a fixed user
     * name and AppConstant.PASSWORD. Callers must test the result for null before using it.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        // permitAll lifts StrictMode's network-on-main-thread check for the calling thread. This
        // lets the blocking JDBC connect run wherever the method is called; in this file it is
        // called from doInBackground.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection con = null;
        String ConnectionURL = null;

        try {
            // Loading the driver class registers it with DriverManager, so getConnection can find
            // a driver for the jdbc:mysql URL.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/" + "pension_db" ;
            con= DriverManager.getConnection(ConnectionURL,"pension_user",AppConstant.PASSWORD);
            if (con == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the internet!\nThen try later.");
                }else{
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }
        }
        catch (SQLException se) {
            // A failed login or unreachable host ends up here. con stays null, which
            // doInBackground turns into the connection message.
            Log.e("error here 1 : ", se.getMessage());
        }
        catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        // Returns null on every caught failure and an open connection otherwise.
        return con;
    }

    /**
     * Shows a modal alert with text s and a localized OK button. It reuses the shared builder, so
     * each call overwrites the message and button of the previous one.
     */
    private void msg(String s)
    {
        try {
            String btnOk = "موافق";
            if (AppConstant.CurrLang.equals("English")) {
                btnOk = "OK";
            }
            // Because the alert is not cancelable, Back and outside taps don't close it; only the
            // OK button does.
            builder.setMessage(s)
                    .setCancelable(false)
                    .setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
                        // The listener does nothing on purpose: a positive-button click already
                        // dismisses an AlertDialog, so the alert simply closes.
                        public void onClick(DialogInterface dialog, int id) { }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }


    /**
     * Retry handler: it hides the no-data panel, shows the progress dialog and starts a new task
     * kept in checkLogin. It does not create check_internet, so it depends on an earlier search
     * having created one.
     */
    public void NewsDicRefreshAfterSrch (View view){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.progresssearch);
            dialog = builder.create();
            dialog.show();
            // INVISIBLE keeps the panel's space while loading. onPostExecute sets it to GONE
            // anyway and shows it again only when there is nothing to list.
            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            checkLogin = new ShowDataAfterSearchPenByNatNo.CheckLogin();
            checkLogin.execute("");
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

    }

    /**
     * Runs one search. doInBackground does the validation and the database work off the UI thread
     * and records its outcome in the fields below. onPostExecute reads those fields, not its
     * String argument, to update the screen.
     */
    public class CheckLogin extends AsyncTask<String, String, String>{

        /**
         * This list belongs to the task and hides the activity field of the same name. It is
         * created only once the query has run, so it is null after any validation or connection
         * failure.
         */
        ArrayList<ArrayLstResultQPen> GetData;
        /**
         * Empty after a successful query. After a failed check it holds a localized message, and
         * after a caught exception it holds that exception's message, which can be null.
         */
        String errorMessage = "";
        /**
         * True only when the query ran and its rows were read without an exception. Any validation
         * failure leaves it false, so onPostExecute toasts errorMessage.
         */
        Boolean isSuccess = false;
        /**
         * Checked first in onPostExecute. While it is true, the outcome is decided by isSuccess
         * and the size of GetData.
         */
        Boolean SuccessNet = true;
        @Override
        protected void onPreExecute() { }

        @Override
        protected void onPostExecute(String r) {
            try {
                // The dialog is dismissed before anything else, so the spinner disappears on every
                // outcome, including the early return below.
                dialog.dismiss();
                // The panel is hidden first and shown again only for an empty result or a failure
                // while updating the UI.
                LiLayoutNoNet.setVisibility(View.GONE);
                if (!SuccessNet) {
                    if (AppConstant.CurrLang.equals("English")) {
                        TxtNoNet.setText("Sorry ... no data were found. try again.");
                    }else{
                        TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                    }
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                    return;
                }
                // Three outcomes. Success with rows binds MyAdp. Success with no rows shows the
                // no-data panel. Anything else toasts errorMessage. For example, twelve characters
                // starting with 3 fail the first-digit check, leave isSuccess false, and the toast
                // shows the national-number message.
                if (isSuccess) {
                    if (!GetData.isEmpty()) {
                        MyAdp myAdp = new MyAdp(GetData);
                        // The ListView is looked up only here, which is why lstFillDataQPen stays
                        // null until a search returns rows.
                        lstFillDataQPen = findViewById(R.id.lstFillDataQPenByNatNo);
                        lstFillDataQPen.setAdapter(myAdp);
                    }else{
                        if (AppConstant.CurrLang.equals("English")) {
                            TxtNoNet.setText("Sorry ... no data were found. try again.");
                        }else{
                            TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                        }
                        LiLayoutNoNet.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    msgtoast(errorMessage);
                }
            }catch (Exception e){
                if (AppConstant.CurrLang.equals("English")) {
                    TxtNoNet.setText("Sorry ... no data were found. try again.");
                }else{
                    TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                }
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resetting to empty means a search that passes every check and reads its rows returns
            // an empty message.
            errorMessage = "";
            // An empty or whitespace-only number is rejected before any connection is opened.
            // isSuccess stays false, so the message appears as a toast.
            if (edSearch.getText().toString().trim().equals(""))
            {
                if (AppConstant.CurrLang.equals("English")) {
                    errorMessage = "Please enter the national number correctly.";
                }else{
                    errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                }
            }
            else {
                try {
                    // The connection is opened before the internet check. If that check then
                    // fails, the finally block below still closes it.
                    con = connectionclass(un, pass, db, ip);
                    // Cleared before each attempt, so only a query that reaches the row loop can
                    // set it to true.
                    isSuccess = false;
                    // If Check_internet reports no connection, the method returns the localized
                    // connection message without running the query.
                    if (!check_internet.isConnected())
                    {
                        if (AppConstant.CurrLang.equals("English")) {
                            errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                        }else{
                            errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                        }
                        return errorMessage;
                    }
                    // A null connection means connectionclass caught an exception while
                    // connecting, and the user sees the same connection message.
                    if (con == null) {
                        if (AppConstant.CurrLang.equals("English")) {
                            errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                        }else{
                            errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                        }
                        return errorMessage;
                    }else {
                        if (edSearch.getText().toString().trim().equals(""))
                        {
                            if (AppConstant.CurrLang.equals("English")) {
                                errorMessage = "Please enter the national number correctly.";
                            }else{
                                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                            }
                            return errorMessage;
                        }
                        else {
                            // The length check uses the untrimmed text, so twelve or more
                            // characters pass, and surrounding spaces count toward that length.
                            // For example, an 11-character number is rejected here.
                            if (edSearch.getText().length()<12){
                                if (AppConstant.CurrLang.equals("English")) {
                                    errorMessage = "Please enter the national number correctly.";
                                }else{
                                    errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                                }
                                return errorMessage;
                            }
                            // The first character must parse to 0, 1 or 2: "1…" passes and "3…" is
                            // rejected. A non-digit first character, including a leading space,
                            // makes parseInt throw. The catch below then sets isSuccess to false
                            // and errorMessage to the exception's message.
                            if (Integer.parseInt(edSearch.getText().toString().substring(0,1))> 2){
                                if (AppConstant.CurrLang.equals("English")) {
                                    errorMessage = "Please enter the national number correctly.";
                                }else{
                                    errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                                }
                                return errorMessage;
                            }


                                    // Selects by exact NationalNo, sorted by PenState ascending,
                                    // and keeps at most three rows. LastUp is formatted as
                                    // year/month/day. P_date_2 is P_date plus one month formatted
                                    // as year/month, so a date in month 12 becomes month 01 of the
                                    // next year.
                                    String query = "select ID,NationalNo,PenNo,PenName,BranchName,PenState, DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,LastPaid," +
                                        "DATE_FORMAT(DATE_ADD(P_date, INTERVAL 1 MONTH), \"%Y/%m\") as P_date_2,TotalDebt,TotalCuts,P_Value,P_ValueB,Motarakm_Value,OfficeName " +
                                        " from PenData where NationalNo = ?" + "  order by PenState asc limit 3" ;

                                    // The trimmed number is bound to the ? placeholder as a string
                                    // parameter instead of being concatenated into the SQL text.
                                    PreparedStatement stmt = con.prepareStatement(query);
                                    stmt.setString(1, edSearch.getText().toString().trim());
                                    ResultSet rs = stmt.executeQuery();
                                    // fill the list with data
                                    try {
                                        // isSuccess is set and the list created before the loop. A
                                        // query with zero rows therefore counts as success with an
                                        // empty list, and onPostExecute shows the no-data panel.
                                        isSuccess = true;
                                        GetData = new ArrayList<ArrayLstResultQPen>();
                                        // Every branch below builds the row from the same fourteen
                                        // columns, so each returned row is added whatever its
                                        // PenState. The order follows the SQL sort. A null
                                        // PenState makes equals throw, which sends the whole
                                        // search to the catch below.
                                        while (rs.next()) {
                                            if (rs.getString("PenState").equals("مستمر")) {
                                                GetData.add(new ArrayLstResultQPen(rs.getString("ID"), rs.getString("NationalNo"),rs.getString("PenNo"),
                                                        rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"), rs.getString("LastUp"),
                                                        rs.getString("LastPaid"), rs.getString("TotalDebt"), rs.getString("TotalCuts"),rs.getString("P_Value"),
                                                        rs.getString("P_ValueB"),rs.getString("Motarakm_Value"),rs.getString("OfficeName")));
                                                isSuccess = true;
                                            }
                                            else {
                                                if (rs.getString("PenState").equals("جديد") || rs.getString("PenState").equals("افراج")) {
                                                    GetData.add(new ArrayLstResultQPen(rs.getString("ID"), rs.getString("NationalNo"),rs.getString("PenNo"),
                                                            rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"), rs.getString("LastUp"),
                                                            rs.getString("LastPaid"), rs.getString("TotalDebt"),rs.getString("TotalCuts"),rs.getString("P_Value"),
                                                            rs.getString("P_ValueB"),rs.getString("Motarakm_Value"),rs.getString("OfficeName")));
                                                    isSuccess = true;
                                                }else {
                                                    GetData.add(new ArrayLstResultQPen(rs.getString("ID"), rs.getString("NationalNo"),rs.getString("PenNo"),
                                                            rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"), rs.getString("LastUp"),
                                                            rs.getString("LastPaid"), rs.getString("TotalDebt"),rs.getString("TotalCuts"),rs.getString("P_Value"),
                                                            rs.getString("P_ValueB"),rs.getString("Motarakm_Value"),rs.getString("OfficeName")));
                                                    isSuccess = true;
                                                }

                                            }
                                        }
                                    } finally {
                                        rs.close();
                                    }
                                    // Closes the connection on the normal path. The finally block
                                    // closes it again, and any error from that second close is
                                    // ignored.
                                    con.close();

                        }
                    }
                }
                catch (Exception ex) {
                    // Any exception from validation parsing, the query or row reading ends up
                    // here. isSuccess becomes false, so rows already collected are not shown and
                    // the toast carries the exception's message.
                    isSuccess = false;
                    errorMessage =  ex.getMessage();
                }
                finally {
                    // Runs on every path after the connection attempt, including early returns, so
                    // a connection is never left open by a failed check.
                    try { if (con != null) con.close(); } catch (Exception ignored) { }
                }
            }
            return errorMessage;
        }
    }

    /**
     * The slide-right transition plays only when the activity is actually finishing (back arrow,
     * cancel or system Back), not when it is merely paused by another screen.
     */
    protected void onPause() {
        super.onPause();
        if (isFinishing()){
            Animatoo.animateSlideRight(ShowDataAfterSearchPenByNatNo.this);
        }
    }

    /**
     * Main search handler, called with the View-parameter signature of a layout onClick. It shows
     * the dialog, creates the Check_internet the task needs, and keeps the task in checkLogin.
     */
    public  void btnSearchQueryPenMaeshByNatNo (View view) {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.progresssearch);
            dialog = builder.create();
            dialog.show();
            check_internet = new Check_internet(getApplicationContext());
            checkLogin = new ShowDataAfterSearchPenByNatNo.CheckLogin();
            checkLogin.execute("");
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

    }

    public void  btnCancelQueryPenMaeshByNatNo (View view) {
        finish();

    }

    /**
     * The long toast uses the application context, so it stays visible even if the activity
     * finishes while it is shown.
     */
    private void msgtoast( String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }


    /**
     * Adapter over the task's result list. onPostExecute creates it only for a non-empty list, and
     * it keeps the list it was given.
     */
    class MyAdp extends BaseAdapter {
        /**
         * The initial empty list is replaced by the constructor argument.
         */
        ArrayList<ArrayLstResultQPen> _Data = new ArrayList<ArrayLstResultQPen>();
        MyAdp (ArrayList<ArrayLstResultQPen> data_) {
            _Data = data_;
        }
        @Override
        public int getCount() {
            return _Data.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the row's ID string rather than the row object, so callers of getItem get an
            // identifier, not the record.
            return _Data.get(position).ID;
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because rows have no numeric key here.
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater =getLayoutInflater();
            // The default view is inflated before the try, so there is always something to return.
            // If an exception happens before a branch fills it, this blank layout is what the list
            // shows.
            View v = inflater.inflate(R.layout.row_view_qpen_2, null);
            try {
                    // Case with neither cuts nor accumulated value. The row shows identity, state,
                    // salary, last paid month and update date, and has no debt button.
                    if (_Data.get(position).Motarakm_Value.equals("0.000")&&_Data.get(position).TotalCuts.equals("0.000")) {
                        v = inflater.inflate(R.layout.row_view_qpen_2, null);
                        TextView txtNo = v.findViewById(R.id.txtQPenResultNo2);
                        TextView txtName = v.findViewById(R.id.txtQPenResultName2);
                        TextView txtBranch = v.findViewById(R.id.txtQPenResultBranch2);
                        TextView txtState = v.findViewById(R.id.txtQPenResultState2);
                        TextView txtPVal = v.findViewById(R.id.txtQPenP_Val22);
                        TextView txtLastPaid = v.findViewById(R.id.txtQPenLastPaid2);
                        TextView txtDateUp = v.findViewById(R.id.txtQPenResultDateUp2);
                        if (AppConstant.CurrLang.equals("English")) {
                            txtNo.setText("Pension No:" + _Data.get(position).PenNo);
                            txtName.setText("Name:" + _Data.get(position).PenName);
                            // A BranchName that already contains the Arabic word the office label
                            // uses below is shown alone. Otherwise it is shown as "Branch
                            // X..Office Y" joined with OfficeName. A null OfficeName throws in
                            // that else path, and the catch at the end returns the partly filled
                            // view.
                            if (_Data.get(position).BranchName.contains("مكتب")) {
                                txtBranch.setText(_Data.get(position).BranchName.trim());
                            } else {
                                txtBranch.setText("Branch " + _Data.get(position).BranchName.trim() + "..Office " + _Data.get(position).OfficeName.trim());
                            }
                            txtState.setText("State:" + _Data.get(position).StatePen);
                            // The state text is red when StatePen equals one of the five Arabic
                            // labels listed and green for any other value, including states not
                            // listed. The same test is repeated in every layout branch.
                            if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                    && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                                txtState.setTextColor(Color.parseColor("#07a440"));
                            } else {
                                txtState.setTextColor(Color.parseColor("#dd0e0e"));
                            }
                            txtPVal.setText("Salary:" + _Data.get(position).P_Value2);
                            txtLastPaid.setText("Last Month:" + _Data.get(position).LastPaid);
                            // The last-updated line is always dark red (191, 9, 9), whatever the
                            // pension state.
                            txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                            txtDateUp.setText("This data is up to date: " + _Data.get(position).LastUp);
                        } else {
                            txtNo.setText("رقــم المعاش:" + _Data.get(position).PenNo);
                            txtName.setText("الأســـم:" + _Data.get(position).PenName);
                            if (_Data.get(position).BranchName.contains("مكتب")) {
                                txtBranch.setText(_Data.get(position).BranchName.trim());
                            } else {
                                txtBranch.setText("فرع " + _Data.get(position).BranchName.trim() + "..مكتب " + _Data.get(position).OfficeName.trim());
                            }
                            txtState.setText("حالة المعاش:" + _Data.get(position).StatePen);
                            if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                    && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                                txtState.setTextColor(Color.parseColor("#07a440"));
                            } else {
                                txtState.setTextColor(Color.parseColor("#dd0e0e"));
                            }
                            txtPVal.setText("قيمة المعاش:" + _Data.get(position).P_Value2);
                            txtLastPaid.setText("آخر شهر مصروف:" + _Data.get(position).LastPaid);
                            txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                            txtDateUp.setText("هذه البيانات محدثه حتى تاريخ: " + _Data.get(position).LastUp);
                        }
                    }

                // Case with cuts but no accumulated value. This layout adds total debt, total cuts
                // and net value lines, plus a button that opens the debt details.
                if (!_Data.get(position).TotalCuts.equals("0.000")&&_Data.get(position).Motarakm_Value.equals("0.000")){
                    v = inflater.inflate(R.layout.row_view_qpen, null);
                    TextView txtNo = v.findViewById(R.id.txtQPenResultNo);
                    TextView txtName = v.findViewById(R.id.txtQPenResultName);
                    TextView txtBranch = v.findViewById(R.id.txtQPenResultBranch);
                    TextView txtState = v.findViewById(R.id.txtQPenResultState);
                    TextView txtDateUp = v.findViewById(R.id.txtQPenResultDateUp);
                    TextView txtLastPaid = v.findViewById(R.id.txtQPenLastPaid);
                    TextView txtPVal = v.findViewById(R.id.txtQPenP_Val2);
                    TextView txtDebt = v.findViewById(R.id.txtQPenTotalDebt);
                    TextView txtCuts = v.findViewById(R.id.txtQPenValCuts);
                    TextView txtClear = v.findViewById(R.id.txtQPenValClear);
                    Button btnDebtDetails = v.findViewById(R.id.btnDebtDetails);

                    if (AppConstant.CurrLang.equals("English")) {
                        txtNo.setText("Pension No:" + _Data.get(position).PenNo);
                        txtName.setText("Name:" + _Data.get(position).PenName);
                        if (_Data.get(position).BranchName.contains("مكتب")) {
                            txtBranch.setText(_Data.get(position).BranchName.trim());
                        } else {
                            txtBranch.setText("Branch " + _Data.get(position).BranchName.trim() + "..Office " + _Data.get(position).OfficeName.trim());
                        }
                        txtState.setText("State:" + _Data.get(position).StatePen);
                        if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                            txtState.setTextColor(Color.parseColor("#07a440"));
                        } else {
                            txtState.setTextColor(Color.parseColor("#dd0e0e"));
                        }

                        txtPVal.setText("Salary:" + _Data.get(position).P_Value2);
                        txtDebt.setText("Debt Value:" + _Data.get(position).TotalDebt);
                        txtCuts.setText("Premium Value:" + _Data.get(position).TotalCuts);
                        txtClear.setText("Salay:" + _Data.get(position).P_Value);
                        txtLastPaid.setText("Last Month:" + _Data.get(position).LastPaid);
                        txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                        txtDateUp.setText("This data is up to date:" + _Data.get(position).LastUp);
                    } else {
                        txtNo.setText("رقــم المعاش:" + _Data.get(position).PenNo);
                        txtName.setText("الأســـم:" + _Data.get(position).PenName);
                        if (_Data.get(position).BranchName.contains("مكتب")) {
                            txtBranch.setText(_Data.get(position).BranchName.trim());
                        } else {
                            txtBranch.setText("فرع " + _Data.get(position).BranchName.trim() + "..مكتب " + _Data.get(position).OfficeName.trim());
                        }
                        txtState.setText("حالة المعاش:" + _Data.get(position).StatePen);
                        if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                            txtState.setTextColor(Color.parseColor("#07a440"));
                        } else {
                            txtState.setTextColor(Color.parseColor("#dd0e0e"));
                        }

                        txtPVal.setText("قيمة المعاش:" + _Data.get(position).P_Value2);
                        txtDebt.setText("أجمالي قيمة الـدين:" + _Data.get(position).TotalDebt);
                        txtCuts.setText("أجمالي قيمة الاقساط:" + _Data.get(position).TotalCuts);
                        txtClear.setText("صافي قيمة المعاش:" + _Data.get(position).P_Value);
                        txtLastPaid.setText("آخر شهر مصروف:" + _Data.get(position).LastPaid);
                        txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                        txtDateUp.setText("هذه البيانات محدثه حتى تاريخ:" + _Data.get(position).LastUp);
                    }

                    // The row is copied into a final local so the anonymous click listener
                    // captures this position's record and not a later one.
                    final ArrayLstResultQPen dataMy = _Data.get(position);

                    btnDebtDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens ShowDebtDetails and passes the pension number under two keys,
                            // "PenNo" and "PenStore", in the same extras bundle.
                            Intent i = new Intent(getApplicationContext(),ShowDebtDetails.class);
                            Bundle b = new Bundle();
                            b.putString("PenNo", dataMy.PenNo.toString());
                            b.putString("PenStore", dataMy.PenNo.toString());
                            i.putExtras(b);
                            startActivity(i);
                        }
                    });
                }
                // Case with both cuts and an accumulated value. It shows everything the cuts
                // layout shows plus the accumulated total, and has its own debt details button.
                if (!_Data.get(position).TotalCuts.equals("0.000")&&!_Data.get(position).Motarakm_Value.equals("0.000")) {
                    v = inflater.inflate(R.layout.row_view_qpen_4, null);
                    TextView txtNo = v.findViewById(R.id.txtQPenResultNo4);
                    TextView txtName = v.findViewById(R.id.txtQPenResultName4);
                    TextView txtBranch = v.findViewById(R.id.txtQPenResultBranch4);
                    TextView txtState = v.findViewById(R.id.txtQPenResultState4);
                    TextView txtDateUp = v.findViewById(R.id.txtQPenResultDateUp4);
                    TextView txtLastPaid = v.findViewById(R.id.txtQPenLastPaid4);
                    TextView txtPVal = v.findViewById(R.id.txtQPenP_Val4);
                    Button btnDebtDetails = v.findViewById(R.id.btnDebtDetails4);
                    TextView txtDebt = v.findViewById(R.id.txtQPenTotalDebt4);
                    TextView txtCuts = v.findViewById(R.id.txtQPenValCuts4);
                    TextView txtClear = v.findViewById(R.id.txtQPenValClear4);
                    TextView txtMot = v.findViewById(R.id.txtQPenValMot4);
                    if (AppConstant.CurrLang.equals("English")) {
                        txtNo.setText("Pension No:" + _Data.get(position).PenNo);
                        txtName.setText("Name:" + _Data.get(position).PenName);
                        if (_Data.get(position).BranchName.contains("مكتب")) {
                            txtBranch.setText(_Data.get(position).BranchName);
                        } else {
                            txtBranch.setText("Branch " + _Data.get(position).BranchName.trim() + "..Office " + _Data.get(position).OfficeName.trim());
                        }
                        txtState.setText("State:" + _Data.get(position).StatePen);
                        if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                            txtState.setTextColor(Color.parseColor("#07a440"));
                        } else {
                            txtState.setTextColor(Color.parseColor("#dd0e0e"));
                        }
                        txtPVal.setText("Salary:" + _Data.get(position).P_Value2);
                        txtDebt.setText("Debt Value:" + _Data.get(position).TotalDebt);
                        txtCuts.setText("Premium Value:" + _Data.get(position).TotalCuts);
                        txtMot.setText("Accumulated Value:" + _Data.get(position).Motarakm_Value);
                        txtClear.setText("Salary:" + _Data.get(position).P_Value);
                        txtLastPaid.setText("Last Month:" + _Data.get(position).LastPaid);
                        txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                        txtDateUp.setText("This data is up to date:" + _Data.get(position).LastUp);
                    } else {
                        txtNo.setText("رقــم المعاش:" + _Data.get(position).PenNo);
                        txtName.setText("الأســـم:" + _Data.get(position).PenName);
                        if (_Data.get(position).BranchName.contains("مكتب")) {
                            txtBranch.setText(_Data.get(position).BranchName);
                        } else {
                            txtBranch.setText("فرع " + _Data.get(position).BranchName.trim() + "..مكتب " + _Data.get(position).OfficeName.trim());
                        }
                        txtState.setText("حالة المعاش:" + _Data.get(position).StatePen);
                        if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                            txtState.setTextColor(Color.parseColor("#07a440"));
                        } else {
                            txtState.setTextColor(Color.parseColor("#dd0e0e"));
                        }
                        txtPVal.setText("قيمة المعاش:" + _Data.get(position).P_Value2);
                        txtDebt.setText("أجمالي قيمة الـدين:" + _Data.get(position).TotalDebt);
                        txtCuts.setText("أجمالي قيمة الاقساط:" + _Data.get(position).TotalCuts);
                        txtMot.setText("أجمالي قيمة المتراكم:" + _Data.get(position).Motarakm_Value);
                        txtClear.setText("صافي قيمة المعاش:" + _Data.get(position).P_Value);
                        txtLastPaid.setText("آخر شهر مصروف:" + _Data.get(position).LastPaid);
                        txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                        txtDateUp.setText("هذه البيانات محدثه حتى تاريخ:" + _Data.get(position).LastUp);
                    }

                    // Same capture as in the cuts-only layout, for this layout's own button.
                    final ArrayLstResultQPen dataMy = _Data.get(position);

                    btnDebtDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(getApplicationContext(),ShowDebtDetails.class);
                            Bundle b = new Bundle();
                            b.putString("PenNo", dataMy.PenNo.toString());
                            b.putString("PenStore", dataMy.PenNo.toString());
                            i.putExtras(b);
                            startActivity(i);
                        }
                    });
                }
                // Case with an accumulated value but no cuts. It shows the accumulated and net
                // lines, but no debt lines and no details button.
                if (_Data.get(position).TotalCuts.equals("0.000")&&!_Data.get(position).Motarakm_Value.equals("0.000")){
                    v = inflater.inflate(R.layout.row_view_qpen_3, null);
                    TextView txtNo = v.findViewById(R.id.txtQPenResultNo3);
                    TextView txtName = v.findViewById(R.id.txtQPenResultName3);
                    TextView txtBranch = v.findViewById(R.id.txtQPenResultBranch3);
                    TextView txtState = v.findViewById(R.id.txtQPenResultState3);
                    TextView txtDateUp = v.findViewById(R.id.txtQPenResultDateUp3);
                    TextView txtLastPaid = v.findViewById(R.id.txtQPenLastPaid3);
                    TextView txtPVal = v.findViewById(R.id.txtQPenP_Val3);
                    TextView txtClear = v.findViewById(R.id.txtQPenValClear3);
                    TextView txtMot = v.findViewById(R.id.txtQPenValMot3);
                    if (AppConstant.CurrLang.equals("English")) {
                        txtNo.setText("Pension No:" + _Data.get(position).PenNo);
                        txtName.setText("Name:" + _Data.get(position).PenName);
                        if (_Data.get(position).BranchName.contains("مكتب")) {
                            txtBranch.setText(_Data.get(position).BranchName.trim());
                        } else {
                            txtBranch.setText("Branch " + _Data.get(position).BranchName.trim() + "..Office " + _Data.get(position).OfficeName.trim());
                        }
                        txtState.setText("State:" + _Data.get(position).StatePen);
                        if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                            txtState.setTextColor(Color.parseColor("#07a440"));
                        } else {
                            txtState.setTextColor(Color.parseColor("#dd0e0e"));
                        }
                        txtPVal.setText("Salary:" + _Data.get(position).P_Value2);
                        txtMot.setText("Accumulated Value:" + _Data.get(position).Motarakm_Value);
                        txtClear.setText("Salary:" + _Data.get(position).P_Value);
                        txtLastPaid.setText("Last Month:" + _Data.get(position).LastPaid);
                        txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                        txtDateUp.setText("This data is up to date:" + _Data.get(position).LastUp);
                    } else {
                        txtNo.setText("رقــم المعاش:" + _Data.get(position).PenNo);
                        txtName.setText("الأســـم:" + _Data.get(position).PenName);
                        if (_Data.get(position).BranchName.contains("مكتب")) {
                            txtBranch.setText(_Data.get(position).BranchName.trim());
                        } else {
                            txtBranch.setText("فرع " + _Data.get(position).BranchName.trim() + "..مكتب " + _Data.get(position).OfficeName.trim());
                        }
                        txtState.setText("حالة المعاش:" + _Data.get(position).StatePen);
                        if (!_Data.get(position).StatePen.equals("موقوف") && !_Data.get(position).StatePen.equals("ملغي") && !_Data.get(position).StatePen.equals("ايقاف شهري")
                                && !_Data.get(position).StatePen.equals("ملغي من المستمر") && !_Data.get(position).StatePen.equals("ملغي من الموقوف")) {
                            txtState.setTextColor(Color.parseColor("#07a440"));
                        } else {
                            txtState.setTextColor(Color.parseColor("#dd0e0e"));
                        }
                        txtPVal.setText("قيمة المعاش:" + _Data.get(position).P_Value2);
                        txtMot.setText("أجمالي قيمة المتراكم:" + _Data.get(position).Motarakm_Value);
                        txtClear.setText("صافي قيمة المعاش:" + _Data.get(position).P_Value);
                        txtLastPaid.setText("آخر شهر مصروف:" + _Data.get(position).LastPaid);
                        txtDateUp.setTextColor(Color.rgb(191, 9, 9));
                        txtDateUp.setText("هذه البيانات محدثه حتى تاريخ:" + _Data.get(position).LastUp);
                    }


                }
                // Returns the view of whichever of the four layouts matched, already filled for
                // this position.
                return v;
            }catch (Exception e){
                // A missing field, such as a null BranchName, is logged, and the method still
                // returns v, which may be blank or only partly filled.
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
            return v;
        }
    }


}
