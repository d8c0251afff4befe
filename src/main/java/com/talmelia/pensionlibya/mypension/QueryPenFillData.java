/*
 * Looks up a pension record by national number and shows the result in a list. A search or retry
 * tap shows a progress dialog and starts a fresh CheckLogin task. Its background step checks the
 * input, opens a MySQL connection over JDBC and runs a parameterized query into a row list. Its
 * post-execute step, on the UI thread, dismisses the dialog and shows either the list or a message
 * in the no-network panel. The connection field con is shared between the activity and the task,
 * and editing the search text clears any list already shown.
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
import androidx.cardview.widget.CardView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class QueryPenFillData extends AppCompatActivity {

    //database connection
    String un , pass , db ,ip;
    /**
     * Set by the background task for each search and closed in that task's finally block, so it
     * does not outlive one query.
     */
    Connection con;

    //Progressbar
    ProgressBar progressBar;

    //alert Dialog
    AlertDialog.Builder builder;

    //check connection
    CheckLogin checkLogin;
    Dialog dialog;
    Check_internet check_internet;

    //View Item
    EditText username,password;
    String usernam,passwordd;
    LinearLayout LiLayoutNoNet;
    TextView TxtNoNet;
    CardView cardView;



    DatabaseHelper myDB;


    EditText edSearch ;
    ArrayList<ArrayLstResultQPen> GetData;


    ListView lstFillDataQPen;
    TextView txtPenNoQF_2,txtPenNameQF_2,txtPenDateQF_2,txtPenDateUpQF_2;


    /**
     * Any exception during setup is only logged, so a failed view lookup leaves the screen partly
     * wired rather than crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_query_pen_fill_data);

            //Add Header
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("موعد تعبئة الأقرار السنوي");
            ImageView toolbar_backimg = toolbar.findViewById(R.id.toolbar_backimg);
            toolbar_backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            toolbar_backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // This panel doubles as the message area for no-network, not-found and validation
            // errors, with TxtNoNet holding the text.
            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetQF_1);
            TxtNoNet = findViewById(R.id.TxtNoNetQF_1);

            progressBar = findViewById(R.id.pbQPenF);
            progressBar.setVisibility(View.GONE);


            edSearch = findViewById(R.id.edSearchF);
            edSearch.setText("");

            Button btnSearchQueryPenF = findViewById(R.id.btnSearchQueryPenF);

            // Any edit clears the current adapter, so rows from an earlier national number never
            // stay next to a changed query.
            edSearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                    // The list view is only looked up after the first successful search, so before
                    // that it is null and there is nothing to clear.
                    if(lstFillDataQPen != null){
                        lstFillDataQPen.setAdapter(null);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            //check connection
            check_internet = new Check_internet(getApplicationContext());



            Button cancel = findViewById(R.id.btnCancelQueryPenF);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryPenFillData.this.finish();
                }
            });

        }
        catch(Exception ex)
        {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }



    // The connection settings are fixed; the parameters are not used.
    public Connection connectionclass(String user, String password, String database, String server)
    {
        // Relaxes the calling thread's StrictMode policy so a blocking network connect is not
        // rejected if this runs on the main thread.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        Connection connection = null;
        String ConnectionURL = null;
        try
        {
            // Loading the driver class registers it with DriverManager, which lets the jdbc:mysql
            // URL below be resolved.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";
            connection = DriverManager.getConnection(ConnectionURL,"DB_USER","DB_PASSWORD");
            if(connection==null) {
                msg("تأكد من اتصالك بالانترنت!\n" +
                        "ثم حاول لاحقاً.");
            }
        }
        catch (SQLException se)
        {
            Log.e("error here 1 : ", se.getMessage());
        }
        catch (ClassNotFoundException e)
        {
            Log.e("error here 2 : ", e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("error here 3 : ", e.getMessage());
        }
        // Every failure is caught and logged, so callers get null rather than an exception and
        // must check for it, as doInBackground does.
        return connection;
    }

    private void msg(String text)
    {
        builder.setMessage(text).setCancelable(false).setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }




    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is closing, not when it is just covered, so
        // the slide-left transition plays only on exit.
        if (isFinishing())
        {
            Animatoo.animateSlideLeft(QueryPenFillData.this);
        }
    }

    /**
     * Retry action, which hides the message panel before rerunning so the old error is not visible
     * while the dialog spins.
     */
    public void NewsDicRefreshQF_1(View view) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(QueryPenFillData.this);
            builder.setView(R.layout.progresssearch);
            dialog = builder.create();
            dialog.show();

            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            // A new task is built on each tap because an AsyncTask instance can be executed only
            // once.
            checkLogin = new QueryPenFillData.CheckLogin();
            checkLogin.execute("");
        }
        catch(Exception ex)
        {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }

    /**
     * Carries the result state from doInBackground to onPostExecute. Success is assumed for the
     * network flag and not for the query until each is set.
     */
    public  class CheckLogin extends AsyncTask<String,String,String>
    {
        String errorMessage = "";
        Boolean isSuccess = false;
        Boolean  SuccessNet = true;
        /**
         * Holds this run's rows. It shadows the activity field of the same name, so only this copy
         * is filled and passed to the adapter.
         */
        ArrayList<ArrayLstResultQPen> GetData;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            try {

                dialog.dismiss();
                LiLayoutNoNet.setVisibility(View.GONE);
                // The network flag is checked first, so a failed connection always shows the fixed
                // no-internet text and never errorMessage.
                if (!SuccessNet) {
                    TxtNoNet.setText("لايوجد اتصال بالانترنت. حاول مرة ثانية.");
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                    return;
                }


                // isSuccess is set only after the query loop finishes, so reaching here means
                // GetData was assigned, possibly to an empty list.
                if (isSuccess) {
                    if(!GetData.isEmpty())
                    {
                        MyAdp myAdp = new MyAdp(GetData);
                        lstFillDataQPen = findViewById(R.id.lstFillDataQPenF_1);
                        lstFillDataQPen.setAdapter(myAdp);
                    }
                    else
                    {
                        TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                        LiLayoutNoNet.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Covers validation failures and query exceptions. For an exception the text
                    // is the driver's message, which may be null.
                    TxtNoNet.setText(errorMessage);
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex)
            {
                TxtNoNet.setText("عفواً... لم يتم العثـور على بيانات. حاول مرة ثانية.");
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            errorMessage = "";

            // The blank check trims, but the length check below does not. For example, "
            // 12345678901" (a space plus 11 digits) has length 12 and passes.
            if (edSearch.getText().toString().trim().equals("")) {
                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                return "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
            }
            // Input shorter than 12 characters is rejected before any connection is opened. For
            // example, an 11-digit entry returns the validation message.
            if (edSearch.getText().length()  < 12){
                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                return "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
            }
            else {
                String SearchData = "",FirstPenData = "";
                SearchData = edSearch.getText().toString();
                FirstPenData = SearchData.substring(0,3);
                System.out.println(FirstPenData);
            }
            if (edSearch.getText().toString().trim().equals(""))
                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
            else {
                try {
                    con = connectionclass(un, pass, db, ip);
                    // The connection is attempted before the connectivity check, so when offline
                    // the connect attempt runs first and only then is the offline message chosen.
                    if(!check_internet.isConnected())
                    {
                        errorMessage = "تأكد من اتصالك بالانترنت!\n" +
                                "ثم حاول لاحقاً.";
                        SuccessNet = false;
                    }
                    else {

                        if (con == null) {
                            errorMessage = "تأكد من اتصالك بالانترنت!\n" +
                                    "ثم حاول لاحقاً.";
                            SuccessNet = false;
                        } else {
                            // Returns at most three rows for the national number, lowest PenState
                            // first, with LastUp formatted by DATE_FORMAT as year/month/day text.
                            String query = "select ID,NationalNo,PenNo,PenName,BranchName,PenState,DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,LastPaid ,TotalDebt,TotalCuts,P_Value,P_ValueB,Motarakm_Value,OfficeName from PenData where NationalNo = ?  order by PenState asc limit 3";

                            PreparedStatement stmt = con.prepareStatement(query);
                            // Binding the trimmed text as a parameter keeps the input out of the
                            // SQL string itself.
                            stmt.setString(1, edSearch.getText().toString().trim());
                            ResultSet rs = stmt.executeQuery();
                            GetData = new ArrayList<ArrayLstResultQPen>();
                            while (rs.next()) {
                                GetData.add(new ArrayLstResultQPen(rs.getString("ID"),rs.getString("NationalNo"), rs.getString("PenNo"), rs.getString("PenName"), rs.getString("BranchName"), rs.getString("PenState"),rs.getString("LastUp"),rs.getString("LastPaid"), rs.getString("TotalDebt"),rs.getString("TotalCuts"),rs.getString("P_Value") , rs.getString("P_ValueB") , rs.getString("Motarakm_Value"),rs.getString("OfficeName")));
                            }
                            isSuccess = true;
                            con.close();
                        }
                    }
                }
                catch (Exception ex)
                {
                    isSuccess = false;
                    errorMessage = ex.getMessage();
                }
                finally
                {
                    // Closes the connection on both the success and exception paths. Errors from
                    // closing are ignored so they cannot replace the query's result.
                    try { if (con != null) con.close(); } catch (Exception ignored) { }
                }
            }

            return errorMessage;
        }
    }

    /**
     * Search action that shows the same progress dialog as the retry and starts a new task,
     * leaving the panel reset to onPostExecute.
     */
    public void btnSearchQueryPenF(View view) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(QueryPenFillData.this);
            builder.setView(R.layout.progresssearch);
            dialog = builder.create();
            dialog.show();

            checkLogin = new QueryPenFillData.CheckLogin();
            checkLogin.execute("");
        }
        catch(Exception ex)
        {
            Log.e("error here 3 : ", ex.getMessage());
        }
    }


    /**
     * Adapter over the query rows. The count equals the number of rows returned, so it holds at
     * most three.
     */
    class MyAdp extends BaseAdapter {
        ArrayList<ArrayLstResultQPen> items = new ArrayList<>();

        MyAdp(ArrayList<ArrayLstResultQPen> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            // Returns the row's ID rather than the row object, so callers of getItem receive that
            // ID value.
            return items.get(position).ID;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated for every call and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.row_view_qdate,
                    null);
            Toast.makeText(QueryPenFillData.this,"1",Toast.LENGTH_SHORT).show();
            return view;
        }
    }
}
