/*
 * Shows the service offices of one pension branch, whose name arrives as the "BranchName" intent
 * extra, and lets the user open an office on a map. onCreate sets up the screen, shows a progress
 * dialog and starts a CheckLogin task. The task queries the DicBranch table over JDBC on a worker
 * thread, then on the UI thread it either fills the list through MyAdp or shows the retry panel
 * with a message. NewsDicRefreshOff repeats that cycle. AppConstant.CurrLang chooses English or
 * Arabic text throughout.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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
import androidx.cardview.widget.CardView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DicOffice extends AppCompatActivity {
    LinearLayout LiLayoutNoNet;
    TextView TxtNoNet;
    Dialog dialog;
    AlertDialog.Builder builder;
    /**
     * Handed to connectionclass as its arguments, though that method builds its connection only
     * from AppConstant.DB_HOST and fixed values.
     */
    String ip, un, pass, db;
    Connection con;
    /**
     * The CheckLogin task declares its own GetData, which hides this field, so the adapter is fed
     * from the task's list and not from this one.
     */
    ArrayList<ArrayLstResultQPen> GetData;
    EditText username;
    EditText password;
    String usernam;
    String passwordd;
    ListView LstDic;
    Check_internet check_internet;
    CheckLogin checkLogin;
    /**
     * The selected branch name: it appears in the toolbar title and is the exact match value bound
     * into the office query.
     */
    String edSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dic_office);
        // getExtras() gives null if the caller attached no extras; the NullPointerException that
        // follows is caught below and logged to Crashlytics, leaving the screen half set up.
        edSearch = getIntent().getExtras().getString("BranchName");
        LiLayoutNoNet=findViewById(R.id.LiLayoutNoNetOff);
        TxtNoNet=findViewById(R.id.TxtNoNetOff);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
            if(AppConstant.CurrLang.equals("English")){ mTitle.setText("Branch offices: "+edSearch);}else{
                mTitle.setText("مكاتب فرع: "+edSearch);
            }
        ImageView imageView=toolbar.findViewById(R.id.toolbar_backimg);
        imageView.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        imageView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                finish();
            }
        });
        builder = new AlertDialog.Builder(this);
        AlertDialog.Builder builderD = new AlertDialog.Builder(this);
        builderD.setView(R.layout.progresssearch);
        //Building Alert Dialog
        dialog  = builderD.create();
        // The progress dialog is shown before the task starts and stays up until onPostExecute
        // dismisses it through the shared dialog field.
        dialog.show();//Showing Alert Dialog
        check_internet = new Check_internet(getApplicationContext());
        checkLogin = new CheckLogin();
        checkLogin.execute("");

    }
    catch (Exception ex) { FirebaseCrashlytics.getInstance().log(ex.getMessage());}
    }
    /**
     * Relaxes StrictMode for the calling thread, loads the MySQL JDBC driver and opens a UTF-8
     * connection to pension_db on port 3306. A failure is logged and null is returned, so callers
     * must check for null.
     */
    public Connection connectionclass(String user, String password, String database, String server)
    {
        // permitAll lets network calls run on the current thread without StrictMode stopping them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
          try
          {
              Class.forName("com.mysql.jdbc.Driver").newInstance();
              connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8","db_user", "DB_PASSWORD");
              if (connection==null){
                  if(AppConstant.CurrLang.equals("English")){
                      builder.setMessage("Make sure you are connected to the Internet!\nThen try later.")
                              .setCancelable(false)
                              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int id) {
                                  }
                              });
                      AlertDialog alert = builder.create();
                      alert.show();
                  }else {
                      builder.setMessage("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.")
                              .setCancelable(false)
                              .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                  public void onClick(DialogInterface dialog, int id) {
                                  }
                              });
                      AlertDialog alert = builder.create();
                      alert.show();
                  }
              }
          }
          catch (SQLException se) { Log.e("error here 1 : ", se.getMessage());    }
          catch (ClassNotFoundException e) {FirebaseCrashlytics.getInstance().log(e.getMessage()); }
          catch (Exception e) {FirebaseCrashlytics.getInstance().log(e.getMessage()); }
        return connection;
    }
    /**
     * A refresh handler that hides the retry panel, shows a new progress dialog and starts a new
     * task. A new CheckLogin is needed each time because an AsyncTask instance can run only once.
     * The new dialog replaces the field that onPostExecute dismisses.
     */
    public void NewsDicRefreshOff(View v){
        try {
            LiLayoutNoNet.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builderD = new AlertDialog.Builder(this);
            builderD.setView(R.layout.progresssearch);
            //Building Alert Dialog
            dialog = builderD.create();
            dialog.show();//Showing Alert Dialog
            checkLogin = new CheckLogin();
            checkLogin.execute("");
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Loads the offices in doInBackground and updates the views in onPostExecute. isSuccess starts
     * false and becomes true only after the query has run, so a blank branch, a null connection or
     * any exception all lead to the retry panel.
     */
    public class CheckLogin extends AsyncTask<String,String,String>
    {
        ArrayList<ArrayLstFillAddress> GetData;
        String message = "";
        Boolean isSuccess = false;

        @Override protected void onPreExecute() {}
        /**
         * The dialog is dismissed and the panel hidden first, so both the list result and the
         * error result start from the same state.
         */
        @Override protected void onPostExecute(String r) {
            dialog.dismiss();//dismiss dialog
            LiLayoutNoNet.setVisibility(View.GONE);
            // isSuccess with an empty list means the query worked but found no offices. That case
            // gets its own message, unlike a failed query.
            if(isSuccess) {
                if(!GetData.isEmpty()){
                    //Filling data to list
                    MyAdp myAdapter = new MyAdp(GetData);
                    LstDic = DicOffice.this.findViewById(R.id.LstDic);
                    LstDic.setAdapter(myAdapter);
                }else {
                    if(AppConstant.CurrLang.equals("English")){TxtNoNet.setText("Sorry ... no Service offices were found. try again."); }
                    else{TxtNoNet.setText("عفواً... لم يتم العثـور على المكاتب الخدمية. حاول مرة ثانية.");}
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }
            }
            else {
                TxtNoNet.setText("لايوجد اتصال بالانترنت. حاول مرة ثانية.");
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }
        // To perform background action
        @Override
        protected String doInBackground(String... params) {
            message="";
            String QuaryExc="";
            String branchName=edSearch.toString();
            String prefix=branchName.substring(0,Math.min(3,branchName.length()));
            System.out.println(prefix);

            // A branch name made only of spaces also counts as empty. In that case no connection
            // is opened and isSuccess stays false.
            if(edSearch.toString().trim().equals(""))
            {   if(AppConstant.CurrLang.equals("English")){ message = "Please choose the branch.";}
            else{  message = "من فضلك قم باختيار الفرع.";}
            }
            else
            {
                try {
                    con = connectionclass(un, pass, db, ip);
                    if (con == null)
                    {   if(AppConstant.CurrLang.equals("English")){ message = "Make sure you are connected to the Internet!\nThen try later\u064b.";}
                    else{ message = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";}
                    }
                    else{
                        // LastUp is formatted by the database as year/month/day text, so every
                        // column is read as a String. Only rows whose BrchName equals the selected
                        // branch are returned.
                        QuaryExc = "select ID,BrchName,OfficeName,Address,DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,PhoneNo,LocationGEO,Point_1,Point_2 from DicBranch where BrchName=?";
                        PreparedStatement stmt = con.prepareStatement(QuaryExc);
                        // The branch name is bound as a parameter, so quotes in it cannot change
                        // the SQL.
                        stmt.setString(1, edSearch);
                        ResultSet rs = stmt.executeQuery();
                        try {
                            // Success is set before rows are read, so a query that returns zero
                            // rows still counts as success with an empty list.
                            isSuccess = true;
                            GetData = new ArrayList<ArrayLstFillAddress>();
                        while(rs.next()) {
                            GetData.add(new ArrayLstFillAddress(rs.getString("BrchName"),rs.getString("OfficeName"),rs.getString("Address") ,rs.getString("LastUp"),rs.getString("PhoneNo"),rs.getString("LocationGEO"),rs.getString("Point_1"),rs.getString("Point_2"),rs.getString("OfficeName")));
                        }
                        }
                        finally {  rs.close();    }

                    }
                } catch (Exception e) { isSuccess=false;message=e.getMessage(); }
                finally { try { if (con != null) con.close(); } catch (Exception ignored) { } }
            }
            return message;
        }
    }

    //Creating MyAdp class
    class MyAdp extends BaseAdapter {
        ArrayList<ArrayLstFillAddress> items = new ArrayList<ArrayLstFillAddress>();
        MyAdp(ArrayList<ArrayLstFillAddress> lst)
        {
            items = lst;
        }
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the office's address rather than the office object.
         */
        public Object getItem(int i) {
            return items.get(i).Address;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds each row from scratch. It sets the name and a labelled address, hides the phone
         * line when it is empty or just "//", and wires the card to the map.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View myView = DicOffice.this.getLayoutInflater().inflate(R.layout.row_view_dic, null);
            try {
                TextView txtDicOfficeName = myView.findViewById(R.id.txtDicOfficeName);
                TextView txtDicAddress = myView.findViewById(R.id.txtDicAddress);
                TextView txtDicPhoneNo = myView.findViewById(R.id.txtDicPhoneNo);
                txtDicOfficeName.setText(items.get(i).OfficeName);
                if(AppConstant.CurrLang.equals("English")){
                    txtDicAddress.setText("Address:" + items.get(i).Address);
                }else{
                    txtDicAddress.setText("العنوان:" +items.get(i).Address);
                }
                // INVISIBLE keeps the phone line's space, so rows with and without a number stay
                // the same height.
                if(items.get(i).PhoneNo.trim().equals("//")||items.get(i).PhoneNo.trim().equals("")){ txtDicPhoneNo.setVisibility(View.INVISIBLE);}
                else {
                    if(AppConstant.CurrLang.equals("English")){txtDicPhoneNo.setText("Phone No:" + items.get(i).PhoneNo); }
                    else {txtDicPhoneNo.setText("هاتف رقم:" +items.get(i).PhoneNo);}
                }

                CardView BtnNewsMain_Show = myView.findViewById(R.id.BtnNewsMain_ShowOff);
                // The row's values are copied into final locals so the click listener can capture
                // them after getView returns.
                final String  LocationGEOStr=items.get(i).LocationGEO.toString();
                final String Point_1Temp=items.get(i).Point_1.toString();
                final String Point_2Temp=items.get(i).Point_2.toString();
                final String NamePlaceTemp=items.get(i).NamePlace.toString();
                final String BranchNameTemp=items.get(i).BranchName.toString();
                BtnNewsMain_Show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A LocationGEO of "0" is treated as "no location yet": a toast is shown
                        // and the map is not opened.
                        if(LocationGEOStr.equals("0")){
                            if(AppConstant.CurrLang.equals("English")){Toast.makeText(DicOffice.this.getApplicationContext(), "Sorry, there is currently no geographic location for this office.\nThe site will be activated soon\u064b.", Toast.LENGTH_LONG).show();
                        }else{  Toast.makeText(DicOffice.this.getApplicationContext(), "نأسف لايوجد موقع جغرافي حالياً لهذا المكتب.\nسوف يتم تفعيل الموقع قريباً.", Toast.LENGTH_LONG).show();}
                        }
                        else{
                            // The coordinates and place name go through static AppConstant fields,
                            // not the intent. Only the branch name travels as an extra.
                            AppConstant.Point_1=(Double.valueOf(Point_1Temp));
                            AppConstant.Point_2=(Double.valueOf(Point_2Temp));
                            AppConstant.NamePlace=NamePlaceTemp;
                            Intent bugIntent = new Intent(DicOffice.this.getApplicationContext(), MapsActivity.class);
                            Bundle b = new Bundle();
                            b.putString("BranchName", BranchNameTemp);
                            bugIntent.putExtras(b);
                            startActivity(bugIntent);
                        }

                        }
                });

            }
            catch (Exception ex) {    FirebaseCrashlytics.getInstance().log(ex.getMessage());}
            return myView;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is closing, as after the back arrow calls
        // finish(). So the slide-right transition plays on exit but not when MapsActivity is
        // opened on top.
        if (isFinishing()) {
            Animatoo.animateSlideRight(DicOffice.this);
        }
    }
}
