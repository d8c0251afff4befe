/*
 * Shows the debts recorded against one pension number as a list. onCreate reads the "PenNo" and
 * "PenStore" extras and checks connectivity. When online it shows a progress dialog and starts the
 * CheckLogin task; when offline it shows a message instead. CheckLogin queries MySQL on a
 * background thread, choosing one of two tables by whether PenStore is empty and matching the
 * number in two forms. Back on the UI thread it dismisses the dialog and then binds the rows
 * through MyAdp, or shows a toast and closes the screen when nothing matched, or shows the error
 * text.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ShowDebtDetails extends AppCompatActivity {
    String ip,db,un,pass,passwordd,usernam;
    Dialog dialog;
    ArrayList<ArrayLstResultQPen> GetData;
    DatabaseHelper myDB;
    AlertDialog.Builder builder;
    EditText edSearch,username,password;
    ProgressBar progressBar;
    /**
     * Each CheckLogin run assigns a fresh connection here and closes it in its finally block
     * before returning.
     */
    Connection con;
    /**
     * IDSearch2 and PenStore come from the intent extras and must be set before CheckLogin starts,
     * because doInBackground reads both.
     */
    String IDSearch,IDSearch2,NatNoStore,PenStore;
    Check_internet check_internet;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only logged to Crashlytics and leaves the screen empty.
        // This includes a missing extras bundle, which makes getString throw on null.
        try
        {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the window features are
        // fixed once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_debt_details);
            //_________<<<>>> toolbar setup <<<>>>____________
            Toolbar toolbar = findViewById(R.id.toolbar);
            // The built-in title is cleared so only the custom toolbar_title TextView shows text.
            toolbar.setTitle("");
            final TextView txttittol = toolbar.findViewById(R.id.toolbar_title);
            // Only the exact value "English" selects the English strings; any other CurrLang value
            // gets the other-language text.
            if (AppConstant.CurrLang.equals("English")) {
                txttittol.setText("Debt details");
            } else {
                txttittol.setText("\u062a\u0641\u0627\u0635\u064a\u0644 \u0627\u0644\u0640\u0640\u062f\u064a\u0640\u0640\u0646");
            }
            final ImageView imageView = toolbar.findViewById(R.id.toolbar_backimg);
            imageView.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing here leads to onPause with isFinishing() true, which plays the
                    // slide-right exit animation.
                    finish();
                }
            });

            Bundle bundle = getIntent().getExtras();
            IDSearch2 = bundle.getString("PenNo");
            PenStore = bundle.getString("PenStore");
            builder = new AlertDialog.Builder(this);//for messages
            ListView lstdetaildebt=findViewById(R.id.lstFillDataQPenDebt);
            check_internet=new Check_internet(getApplicationContext());
            // The connectivity check gates the task. Offline, no dialog is created and no query
            // runs, so the list stays empty.
            if(check_internet.isConnected()){
                //_____________________________progress dilog________________________________________
                AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(ShowDebtDetails.this);
                dialogBuilder.setView(R.layout.progresssearch);
                dialog=dialogBuilder.create();
                // The dialog field must be assigned before the task starts, because onPostExecute
                // dismisses it without a null check.
                dialog.show();
                //_____________________________end dilog________________________________________
                new CheckLogin().execute("");
            }
            else {
                if (AppConstant.CurrLang.equals("English")) {
                    msg(" Sorry ... there is no internet connection, please check the connection and try again later.");
                } else {
                    msg(" \u0639\u0641\u0648\u0627\u064b...\u0644\u0627\u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a\u060c\u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0648\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627.");
                }
            }
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    //==================================== fetch data from mysql ====================================
    public class CheckLogin extends AsyncTask<String,String,String> {
        /**
         * Results pass from doInBackground to onPostExecute through these fields; the returned
         * string is not used for that.
         */
        String errorMessage = "";
        Boolean isSuccess = false;
        /**
         * This list stays null until a query runs. onPostExecute reads it only when isSuccess is
         * true, and doInBackground sets that flag on the same step that creates the list.
         */
        ArrayList<ArrayLstDebt> GetData;

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r) {
            // The progress dialog is dismissed first, whatever the outcome.
            dialog.dismiss();
            if (isSuccess) {
                // A successful query with zero rows takes the else branch: a toast is shown, then
                // the screen closes.
                if(!GetData.isEmpty()) {
                    MyAdp myAdapter = new MyAdp(GetData);
                    ListView lv = findViewById(R.id.lstFillDataQPenDebt);
                    //send the adapter information to the list
                    lv.setAdapter(myAdapter);
                }
            else {
                    if (AppConstant.CurrLang.equals("English")) {
                        msgtoast("Sorry ... no data were found.\nTry again.");
                    } else {
                        msgtoast("\u0639\u0641\u0648\u0627\u064b... \u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u0639\u062b\u0640\u0648\u0631 \u0639\u0644\u0649 \u0628\u064a\u0627\u0646\u0627\u062a.\n\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u062b\u0627\u0646\u064a\u0629.");
                    }
                    // The toast uses the application context, so it stays up after the activity
                    // finishes.
                    finish();
                }
            }
            else {
                // isSuccess is false either when no connection was made or when a step threw. The
                // dialog then shows the connection message or the exception message.
                msg(errorMessage);
            }
        }


        @Override
        protected String doInBackground(String... strings) {
            // The message is cleared so an earlier value cannot leak into this run.
            errorMessage = "";
            try {
                con = connectionclass(un, pass, db,ip);        // Connect to database
                // A null connection sets only the message. isSuccess stays false, so onPostExecute
                // shows this text in an alert.
                if (con == null) {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    } else {
                        errorMessage = "\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a!\n\u062b\u0645 \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627\u064b.";
                    }
                } else {

                    String query="";
                    String PenData = IDSearch2.toString().trim();
                    // A 10-digit number gets a zero inserted after its first digit, so
                    // "1234567890" becomes "10234567890". Any other length leaves PenData equal to
                    // the original, and both placeholders then get the same value.
                    if (PenData.length() == 10) {
                        // also match the number with a zero inserted after the first digit
                        PenData = PenData.substring(0, 1) + "0" + PenData.substring(1, PenData.length());
                    }
                    // A non-empty PenStore selects PenDataDebtFixed and an empty one selects
                    // PenDataDebt. A null PenStore throws here and is reported through the catch
                    // below.
                    if (!PenStore.equals("")){
                        query = "select ID,NationalNo,PenNo,BranchName,TypeDebt,RemDebt,Cuts,BasicDebt from PenDataDebtFixed where PenNo =? or  PenNo =?";
                    }
                    else{
                        query = "select ID,NationalNo,PenNo,BranchName,TypeDebt,RemDebt,Cuts,BasicDebt from PenDataDebt where PenNo =? or  PenNo =?";

                    }

                    PreparedStatement stmt = con.prepareStatement(query);
                    // Both values are bound as BigDecimal. A non-numeric number such as "12A"
                    // throws NumberFormatException, which the outer catch turns into the error
                    // dialog.
                    stmt.setBigDecimal(1, new BigDecimal(IDSearch2.toString().trim()));
                    stmt.setBigDecimal(2, new BigDecimal(PenData.toString().trim()));
                    ResultSet rs = stmt.executeQuery();
                    try {
                        // Success is set before the loop, so an empty result still counts as a
                        // successful query and reaches the "no data" path.
                        isSuccess = true;
                        GetData = new ArrayList<ArrayLstDebt>();
                        while (rs.next()) {
                            // Only ID, TypeDebt, BasicDebt, RemDebt and Cuts are read; NationalNo,
                            // PenNo and BranchName are selected but not used.
                            GetData.add(new ArrayLstDebt(rs.getString("ID"), rs.getString("TypeDebt"), rs.getString("BasicDebt"), rs.getString("RemDebt"), rs.getString("Cuts")));
                            isSuccess = true;
                        }
                    } finally {
                        // The result set is closed even if reading a row throws.
                        rs.close();
                    }

                    con.close();
                }
            } catch (Exception ex) {
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // This finally block closes the connection on every path. After the close above,
                // this second call has no effect, because closing a closed JDBC connection is a
                // no-op.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }
    }
    //----------------------------connection with mysql --------------------------------------------
    @SuppressLint("NewApi")
    public Connection connectionclass(String user, String password, String database, String server){
        // permitAll lifts the thread policy, so the network connect below does not raise a
        // StrictMode violation on the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try {
            // Loading the MySQL driver class registers it with DriverManager before getConnection
            // runs.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // The URL is built from AppConstant.DB_HOST on port 3306 with the pension_db database.
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";
            connection = DriverManager.getConnection(ConnectionURL, "pension_user", "DB_PASSWORD_PLACEHOLDER");

            if (connection == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the Internet!\nThen try later\u064b.");
                } else {
                    msg("\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a!\n\u062b\u0645 \u062d\u0627\u0648\u0644 \u0644\u0627\u062d\u0642\u0627\u064b.");
                }
            }

        } catch (SQLException e) {
            Log.e("error here 1 : ", e.getMessage());
        } catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        // Any exception above is logged and leaves this null. CheckLogin treats null as "not
        // connected".
        return connection;
    }

    //________________________________ show messages _______________________________________________
    private void msg(String Message) {
        // The button label follows CurrLang, like the message text.
        String btn="";
        if (AppConstant.CurrLang.equals("English")) {
            btn="OK";

        } else {
            btn="\u0645\u0648\u0627\u0641\u0642";
        }
        // The one shared builder is reused, so each call replaces the previous message and button.
        // setCancelable(false) means only the button, whose listener does nothing beyond the
        // default dismiss, closes the alert.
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
    private void msgtoast(String Message) {
        // The application context keeps the toast independent of this activity's lifetime.
        Toast.makeText(getApplicationContext(), Message ,Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The animation runs only when the activity is closing, not when it is merely covered by
        // another screen.
        if (this.isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }

    /**
     * Adapts the list of debt rows to row_view_detaildebt views, one row per debt.
     */
    class MyAdp extends BaseAdapter {
        ArrayList<ArrayLstDebt> mylist=new ArrayList<ArrayLstDebt>();
        //constructor
        MyAdp(ArrayList<ArrayLstDebt> LstRsult){
            // The constructor stores the caller's list in place of the initial empty one.
            mylist=LstRsult;
        }
        @Override
        public int getCount() {
            // return the number of values in the list
            return mylist.size();
        }
        /**
         * getItem returns the row's ID string, not the row object.
         */
        @Override
        public Object getItem(int position) {
            // return the ID of the item in the list
            return mylist.get(position).ID;
        }
        @Override
        public long getItemId(int position) {
            // The list position doubles as the item id.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater myinflate=getLayoutInflater();
            // A new row view is inflated on each call; the null parent gives it default layout
            // parameters.
            View myView=myinflate.inflate(R.layout.row_view_detaildebt,null);
            TextView  txtTypeDebt = myView.findViewById(R.id.txtQPenTypeDebt);
            TextView txtValDebt = myView.findViewById(R.id.txtQPenValDebt);
            TextView txtCuts = myView.findViewById(R.id.txtQPenCuts);
            TextView txtValDebtAll=myView.findViewById(R.id.txtQPenValDebt2);
            if (AppConstant.CurrLang.equals("English")) {
                txtTypeDebt.setText("Type of debt:"+mylist.get(position).TypeDebtName);
                // The origin-debt line is hidden only when the trimmed text is exactly "0.000", so
                // " 0.000 " is hidden but "0" or "0.00" is shown. INVISIBLE keeps the line's space
                // in the row.
                if(!mylist.get(position).TotalVal.trim().equals("0.000")) {
                    txtValDebtAll.setText("Origin Debt:"+mylist.get(position).TotalVal);
                    txtValDebtAll.setVisibility(View.VISIBLE);
                }
                else{
                    txtValDebtAll.setVisibility(View.INVISIBLE);
                }
                // The remaining balance is always drawn in RGB(191, 9, 9), whatever its value.
                txtValDebt.setTextColor(Color.rgb(191, 9, 9));
                txtValDebt.setText("Debt Remaining:" + mylist.get(position).BalanceVal);
                txtCuts.setText("Value Premium:" + mylist.get(position).CutsVal);
            } else {
                txtTypeDebt.setText("\u0646\u0640\u0640\u0648\u0639 \u0627\u0644\u062f\u064a\u0640\u0640\u0646:" +mylist.get(position).TypeDebtName);
                // This uses the same "0.000" rule as the English branch, with other-language
                // labels.
                if(!mylist.get(position).TotalVal.trim().equals("0.000")) {
                    txtValDebtAll.setText("\u0627\u0635\u0640\u0640\u0644 \u0627\u0644\u062f\u064a\u0640\u0640\u0646:"+mylist.get(position).TotalVal);
                    txtValDebtAll.setVisibility(View.VISIBLE);
                }
                else{
                    txtValDebtAll.setVisibility(View.INVISIBLE);
                }
                txtValDebt.setTextColor(Color.rgb(191, 9, 9));
                txtValDebt.setText("\u0645\u062a\u0628\u0642\u064a \u0627\u0644\u062f\u064a\u0640\u0640\u0646:" + mylist.get(position).BalanceVal);
                txtCuts.setText("\u0642\u064a\u0645\u0629 \u0627\u0644\u0642\u0633\u0640\u0640\u0637:" + mylist.get(position).CutsVal);
            }
            return myView;// return the actual view of every item's row list
        }
    }


}
