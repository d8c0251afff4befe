/*
 * Lists pending replies and sends them to their senders by SMS. On open and on retry, CheckLogin
 * reads rows from two tables and shows them through MyAdp. Each row must be unsent, read, not
 * deleted and have a non-empty reply, and each table gives at most 15. btnExeSMS runs SendSMS,
 * which reads the same rows with their reply text, sends each one with SmsManager and marks its
 * row as sent. Both tasks share the connection field, the progress dialog field and the
 * no-connection panel. Before a task starts, a new dialog is placed in the dialog field, and the
 * task's onPostExecute dismisses whatever that field holds.
 */
package com.talmelia.pensionlibya.mypension;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class SMSActivity extends AppCompatActivity {

    /**
     * Shared by both tasks: each doInBackground assigns it from connectionclass and closes it in
     * its own finally block.
     */
    Connection con;
    String un,pass,db,ip;
    AlertDialog.Builder builder;
    SendSMS sendSMS;
    CheckLogin checkLogin;
    EditText username,password;
    String  usernam,passwordd;
    /**
     * Holds the progress dialog shown last, and each task's onPostExecute dismisses the dialog
     * held here at that moment. So a new dialog must be assigned before a task is started.
     */
    Dialog dialog;
    String edSearch;
    ArrayList<ArrayLstResultQPen> GetData;
    ListView LstDic;
    TextView TxtNoNet;
    /**
     * One panel with TxtNoNet serves both the no-connection message and the empty-list message. It
     * is hidden while a task runs and shown again by onPostExecute on failure or when no rows are
     * found.
     */
    LinearLayout LiLayoutNoNet;
    Check_internet check_internet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_s_m_s);
            // SEND_SMS is the permission SendSMS later needs for SmsManager; request code 0 goes
            // with the request.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.SEND_SMS,Manifest.permission.READ_SMS},0);
            LiLayoutNoNet=findViewById(R.id.LiLayoutNoNetOffsms);
            TxtNoNet=findViewById(R.id.TxtNoNetOffsms);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbarTitleTV = toolbar.findViewById(R.id.toolbar_title);
            // Any CurrLang value other than "English" selects Arabic; the same check picks the
            // language of every message in this class.
            if(AppConstant.CurrLang.equals("English"))
                toolbarTitleTV.setText("SMS ");
            else
                toolbarTitleTV.setText("رسائل");

            ImageView backImage = toolbar.findViewById(R.id.toolbar_backimg);
            backImage.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();                }
            });
            // Kept for connectionclass, which builds its no-connection alert from it.
            builder = new AlertDialog.Builder(this);
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setView(R.layout.progresssearch);
            dialog = builderInner.create();
            // The dialog stays up until CheckLogin.onPostExecute dismisses it.
            dialog.show();
            check_internet = new Check_internet(getApplicationContext());

            checkLogin=new CheckLogin();
            checkLogin.execute("");
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
    /**
     * Retry handler for the no-connection panel. An AsyncTask instance can run only once, so each
     * retry creates a new CheckLogin.
     */
    public  void NewsDicRefreshOffsms(View v) {
        try{
            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setView(R.layout.progresssearch);
            dialog = builderInner.create();
            dialog.show();
            checkLogin=new CheckLogin();
            checkLogin.execute("");
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }


    // The parameters are not used; the connection settings are fixed.
    public Connection connectionclass(String user, String password, String database, String server)
    {
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Sets a permissive thread policy on the calling thread so StrictMode does not block the
        // network access that follows.
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try
        {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8";
            // When getConnection fails it throws, and the SQLException branch below logs it. The
            // method then returns null, which both tasks treat as no connection.
            connection = DriverManager.getConnection(ConnectionURL, "DB_USER", "DB_PASSWORD");
            if (connection == null) {
                if(AppConstant.CurrLang.equals("English"))
                {
                    builder.setMessage("Make sure you are connected to the Internet!\nThen try later.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                else
                {
                    builder.setMessage("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.").setCancelable(false).setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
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
        // Null on any failure; callers close a non-null result themselves.
        return connection;
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Plays the slide-right exit transition only when the activity is really closing, not when
        // it is merely covered.
        if(this.isFinishing()){
            Animatoo.animateSlideRight(this);
        }
    }

   /**
    * Button handler that sends every pending reply. It uses the progress layout instead of
    * progresssearch and puts the new dialog in the shared field that SendSMS.onPostExecute
    * dismisses.
    */
   public  void  btnExeSMS(View view){
        try{
            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setView(R.layout.progress);
            dialog = builderInner.create();
            dialog.show();
            sendSMS=new SendSMS();
            sendSMS.execute("");

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
   }
    /**
     * Sends one SMS per pending reply and marks each row done; isSuccess chooses between a success
     * toast and the retry panel.
     */
    public class SendSMS extends AsyncTask<String, String, String> {
        String result = "";
        Boolean isSuccess = false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String r) {
            dialog.dismiss();
            LiLayoutNoNet.setVisibility(View.GONE);
            // isSuccess is false when no connection was made and also when any send or update
            // threw partway. Rows handled before the failure stay marked as sent.
            if (isSuccess) {
                Toast.makeText(getApplicationContext(),"All messages have been sent successfully.",Toast.LENGTH_LONG).show();
            } else {
                TxtNoNet.setText("لايوجد اتصال بالانترنت. حاول مرة ثانية.");
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected String doInBackground(String... params) {
            result = "";
            try {
                con = connectionclass(un, pass, db, ip);
                if (con == null) {
                    if(AppConstant.CurrLang.equals("English"))
                        result="Make sure you are connected to the Internet!\nThen try later\u064b.";
                    else
                        result="تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                } else {
                    String queryForviewData ="";
                    // Uses the same filters as CheckLogin but also fetches ReplayDesc. TypeT
                    // carries the source table name as a literal, so each row can be updated in
                    // the table it came from. A run handles at most 15 + 15 = 30 rows.
                    queryForviewData = "(select ID,PenName,PhoneNo,ReplayDesc,'OrderKnowPenNo' as TypeT from OrderKnowPenNo where SMSSent=0 and IsRead=1 and IsDel=0  and ReplayDesc<>'' limit 15) " +
                            "union all " +
                            "(select ID,EmailAddress as PenName,PhoneNo,ReplayDesc,'ContactUsPen' as TypeT  from ContactUsPen where SMSSent=0 and  IsRead=1 and IsDel=0    and ReplayDesc<>'' limit 15) ";

                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(queryForviewData);
                    try {
                        // Set before the loop, so zero pending rows still counts as success.
                        isSuccess = true;
                        // Send each pending reply as SMS, then mark the row as sent
                        while (rs.next()) {
                            String myPhoneNumber=rs.getString("PhoneNo").toString();
                            // The reply text is placed between a fixed greeting line and a fixed
                            // signature line.
                            String SMSBody="أخي الكريم,,,\n"+ rs.getString("ReplayDesc").toString()+ "\nصندوق الضمان الأجتماعي الليبي.";
                            SmsManager smsManager = SmsManager.getDefault();
                            ArrayList<String> parts =
                                    smsManager.divideMessage(SMSBody);
                            // With null sent and delivery intents, no delivery confirmation comes
                            // back here.
                            smsManager.sendMultipartTextMessage(myPhoneNumber, null, parts, null,null);

                            // Setting SMSSent=1 takes the row out of the SMSSent=0 filter, so the
                            // next run skips it. The update runs only after the send call has
                            // returned.
                            String xxx="update "+rs.getString("TypeT")+" set SMSSent=1,Done=1 where ID=?";
                            PreparedStatement preparedStatementInsert = con.prepareStatement(xxx);
                            preparedStatementInsert.setString(1, rs.getString("ID"));
                            preparedStatementInsert.execute();
                            // A 500 ms pause between messages, so a full batch of 30 rows adds
                            // about 15 seconds.
                            Thread.sleep(500);
                        }
                    }
                    finally {
                        rs.close();
                    }

                }
            } catch (Exception ex) {
                isSuccess = false;
                result = ex.getMessage();
            } finally {
                // Errors on close are ignored so they do not replace the task's result.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return result;
        }
    }

    /**
     * Fetches ID, name and phone of the pending rows for display; it runs on open and on each
     * retry.
     */
    public class CheckLogin extends AsyncTask<String,String,String>{
        String result="";
        ArrayList<ArrayLstFillSMS> GetData;
        Boolean isSuccess=false;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String r) {
            dialog.dismiss();
            LiLayoutNoNet.setVisibility(View.GONE);
            // Three outcomes: rows found shows the list, connected but empty shows the not-found
            // message, and failure shows the no-connection message.
            if(isSuccess){
                if(!GetData.isEmpty())
                {
                    MyAdp myAdp=new MyAdp(GetData);
                    LstDic =  findViewById(R.id.LstDicsms);
                    LstDic.setAdapter(myAdp);
                }
                else
                {
                    if(AppConstant.CurrLang.equals("English"))
                        TxtNoNet.setText("Sorry ... no Service offices were found. try again.");
                    else
                        TxtNoNet.setText("عفواً... لم يتم العثـور على المكاتب الخدمية. حاول مرة ثانية.");
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }
            }
            else{
                TxtNoNet.setText("لايوجد اتصال بالانترنت. حاول مرة ثانية.");
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected String doInBackground(String... params) {
            result="";
            try
            {
                con = connectionclass(un, pass, db, ip);
                if (con == null) {
                    if(AppConstant.CurrLang.equals("English"))
                        result="Make sure you are connected to the Internet!\nThen try later\u064b.";
                    else
                        result="تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                } else {
                    // ContactUsPen's EmailAddress is aliased to PenName so both halves of the
                    // union have the same column names.
                    String queryForviewData = "(select ID,PenName,PhoneNo from OrderKnowPenNo where SMSSent=0 and IsRead=1 and IsDel=0   and ReplayDesc<>'' " +
                            " limit 15) union all (select ID,EmailAddress as PenName,PhoneNo from ContactUsPen where SMSSent=0 and IsRead=1 and IsDel=0   and ReplayDesc<>'' " +
                            " limit 15)";
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(queryForviewData);
                    try {
                        // isSuccess becomes true only after the query succeeds, and GetData is
                        // created on the same path. onPostExecute reads GetData only when
                        // isSuccess is true.
                        isSuccess = true;
                        GetData = new ArrayList<>();
                        while (rs.next()) {
                            GetData.add(new ArrayLstFillSMS(rs.getString("ID"),  rs.getString("PenName"),rs.getString("PhoneNo")));
                        }
                    }
                    finally {
                        rs.close();
                    }

                }
            }
            catch (Exception ex) {
                isSuccess = false;
                result=ex.getMessage();
            }
            finally {
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return result;
        }
    }

    /**
     * Adapter over the rows CheckLogin loaded.
     */
    class MyAdp extends BaseAdapter {
        ArrayList<ArrayLstFillSMS> items = new ArrayList<>();

        MyAdp(ArrayList<ArrayLstFillSMS> items) {
            this.items = items;

        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the row's ID string rather than the row object, while getItemId returns only
            // the position.
            return items.get(i).ID;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates row_view_sms on each call and fills ID, name and phone, with fixed English
            // label prefixes on name and phone.
            View v = getLayoutInflater().inflate(R.layout.row_view_sms, null);
            try {

                TextView txtID =v.findViewById(R.id.txtIDSMS);
                TextView txtNamePen =v.findViewById(R.id.txtNamePenSMS);

                TextView txtPhoneNo =v.findViewById(R.id.txtPhoneSMS);

                txtID.setText(items.get(i).ID);
                txtNamePen.setText("Pen Name:"+items.get(i).NamePen);
                txtPhoneNo.setText("Phone No:"+items.get(i).PhoneNo);

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
            return v;
        }
    }

}
