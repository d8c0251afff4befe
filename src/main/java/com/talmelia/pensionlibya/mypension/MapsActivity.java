/*
 * Shows a Google map centred on an office whose coordinates and name come from the shared
 * AppConstant fields, and loads the other offices of the branch named in the launching intent.
 * onCreate sets up the toolbar and labels, asks for the map asynchronously so that onMapReady can
 * place the first marker, and starts CheckLogin. CheckLogin queries a MySQL table over JDBC on a
 * worker thread, then binds the rows to MyAdp on the UI thread. Tapping a list row writes that
 * office's coordinates back into AppConstant and adds a marker to the same map, so mMap must
 * already have been set by onMapReady. The More office button only shows or hides the list.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady; the row click handlers in MyAdp dereference it, so they depend
     * on the map having finished loading first.
     */
    private GoogleMap mMap;

    //Connection Var------
    Connection con;
    String un, pass, db;
    String ip;
    String usernam,passwordd;
    //--------------------
    Dialog dialog;

    Button btnMoreOff;
    ListView LstDic;
    /**
     * Inside CheckLogin this name refers to CheckLogin's own GetData field of a different element
     * type, not to this one.
     */
    ArrayList<ArrayLstResultQPen> GetData;

    LinearLayout LiLayoutNoNet;
    TextView TxtNoNet;
    Check_internet check_internet;
    CheckLogin checkLogin;
    EditText  username,password;
    /**
     * Holds the "BranchName" intent extra; CheckLogin checks it for blankness and binds it as the
     * query parameter.
     */
    String edSearch;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, otherwise the platform throws
            // once the content is already set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_maps);

            //toolbar ---------------------
            final Toolbar toolbar = findViewById(R.id.toolbar);//Declare the Toolbar
            toolbar.setTitle("");

            //The textView of the title of the Toolbar  -------------------
            final TextView title = toolbar.findViewById(R.id.toolbar_title);
            // Any CurrLang value other than exactly "English" falls through to the Arabic text,
            // and the same rule applies to every label in this class.
            if (AppConstant.CurrLang.equals("English")) {
                title.setText("Geographical location");
            } else { title.setText("الموقع الجغرافي");}

            final ImageView Img_back=toolbar.findViewById(R.id.toolbar_backimg);
            Img_back.setVisibility(View.VISIBLE);

            setSupportActionBar(toolbar);

            Img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {finish();}});

            // getMapAsync returns at once; onMapReady runs later on the main thread once the map
            // can be drawn.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            //Init---------------------
            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetOffMore);
            TxtNoNet = findViewById(R.id.TxtNoNetOffMore);
            LiLayoutNoNet.setVisibility(View.GONE);
            btnMoreOff = findViewById(R.id.btnMoreOff);
            LstDic = findViewById(R.id.LstDicMoreOff);

            if (AppConstant.CurrLang.equals("English")) {
                btnMoreOff.setText("More office");}
            else{  btnMoreOff.setText("مكاتب أخرى"); }


            // If the intent carries no extras, getExtras() returns null and this line throws. The
            // catch below then only logs to Crashlytics, so the lines that follow are skipped and
            // CheckLogin never starts.
            edSearch = getIntent().getExtras().getString("BranchName");

            check_internet=new Check_internet(getApplicationContext());
            checkLogin = new CheckLogin();
            // execute runs doInBackground on a worker thread; the string argument is never read
            // there.
            checkLogin.execute("");

        }catch (Exception ex)
        { FirebaseCrashlytics.getInstance().log(ex.getMessage()); }
    }
    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker at the currently selected office and moves the camera to it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The marker uses whatever coordinates and name AppConstant holds at this moment; row taps
        // in MyAdp overwrite those values.
        mMap = googleMap;
        LatLng sydney = new LatLng(AppConstant.Point_1,AppConstant.Point_2);
        //Allow zooming
        mMap.getUiSettings().setZoomControlsEnabled(true);

        //Add a marker at a certain location
        mMap.addMarker(new MarkerOptions().position(sydney).title("مكتب الخدمات الضمانية: "+AppConstant.NamePlace));
        // Zoom level 15 with a 700 ms animation; the null callback means nothing is notified when
        // the animation ends.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney,15),700,null);
    }


    public void NewsDicRefreshOffMore(View v)
    {
    }
    /**
     * The current state is read back from the button's own text, so the labels set in onCreate and
     * the ones compared here must match exactly. If any one of them is changed alone, the first
     * tap takes the else branch and the list never appears.
     */
    public void btnMoreOffClick(View v){

        try {
            if (AppConstant.CurrLang.equals("English")) {
                if (btnMoreOff.getText().equals("More office")) {
                    btnMoreOff.setText("Less");
                    LstDic.setVisibility(View.VISIBLE);
                } else {
                    btnMoreOff.setText("More office");
                    LstDic.setVisibility(View.GONE);
                }
            } else {
                if (btnMoreOff.getText().equals("مكاتب أخرى")) {
                    btnMoreOff.setText("أقل");
                    LstDic.setVisibility(View.VISIBLE);
                } else {
                    btnMoreOff.setText("مكاتب أخرى");
                    LstDic.setVisibility(View.GONE);
                }

            }
        }catch (Exception ex)
        { FirebaseCrashlytics.getInstance().log(ex.getMessage()); }
    }
    //ConnStr------------------------------------------------------------------------------------------------
    public Connection connectionclass(String user, String password, String database, String server)
    {
        // permitAll lifts StrictMode's checks, including the network-on-main-thread check, for
        // whichever thread calls this method.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try
        {
            // Loading the driver class registers it with DriverManager so that the jdbc:mysql URL
            // below can be resolved.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            // Port 3306 and database pension_db; the Unicode and UTF-8 parameters make non-ASCII
            // text, such as the Arabic names, decode correctly.
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?useUnicode=yes&characterEncoding=UTF-8";
            connection = DriverManager.getConnection(ConnectionURL, "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER");
            if (connection==null) {
                if (AppConstant.CurrLang.equals("English")){
                    builder.setMessage("Make sure you are connected to the Internet!\n" +
                            "Then try later.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();} else{
                    builder.setMessage("تأكد من اتصالك بالانترنت!\n"+"ثم حاول لاحقاً.")
                            .setCancelable(false)
                            .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }


        }
        catch (SQLException se)
        {
            Log.e("error here 1 : ", se.getMessage());
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();   }
        catch (Exception e)
        {
            e.printStackTrace();     }
        // Every caught exception leaves connection null; doInBackground turns null into the "check
        // your Internet" message.
        return connection;
    }

    /**
     * doInBackground fills errorMessage, isSuccess and GetData, and onPostExecute reads them on
     * the UI thread after it returns, so these fields carry the result between the two threads.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        String errorMessage = "";
        Boolean isSuccess = false;

        /**
         * Created only once the query has run; it stays null after a blank branch name or a failed
         * connection, which is why onPostExecute reads it only when isSuccess is true.
         */
        ArrayList<ArrayLstFillAddress>GetData  ;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // Three outcomes: success with rows fills the list; success with no rows shows
            // errorMessage if one is set, otherwise the not-found toast; failure shows
            // errorMessage. For example, a blank branch name leaves isSuccess false and shows
            // "Please choose the branch.".
            if (isSuccess) {
                if (!GetData.isEmpty() ){
                    MyAdp myAdp = new MyAdp(GetData);
                    LstDic.setAdapter(myAdp);
                }else{
                    if (!errorMessage.equals("")){
                        Toast.makeText(getApplication(),errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        if (AppConstant.CurrLang.equals("English")){
                            Toast.makeText(getApplication(),"Sorry ... no Service offices were found. try again.", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getApplication(), "عفواً... لم يتم العثـور على المكاتب الخدمية. حاول مرة ثانية.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(getApplication(),errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared at the start of each run so that a message from an earlier run cannot show
            // after this one.
            errorMessage = "";

            String st = edSearch.toString();
            // A branch name of only spaces counts as blank here, so no connection is attempted.
            if (edSearch.toString().trim().equals("")) {
                if (AppConstant.CurrLang.equals("English")){
                    errorMessage="Please choose the branch.";}
                else{ errorMessage="من فضلك قم باختيار الفرع."; }
            } else {
                try {
                    con = connectionclass(un, pass, db, ip);// Connect to database
                    if (con == null) {
                        if (AppConstant.CurrLang.equals("English")){
                            errorMessage ="Make sure you are connected to the Internet!\nThen try later" +
                                    "ً.";}
                        else{ errorMessage ="تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";}
                    } else {

                        // DATE_FORMAT returns LastUp as year/month/day text, and the branch name
                        // is bound through the ? placeholder rather than joined into the SQL.
                        String query = "select ID,BrchName,OfficeName,Address,DATE_FORMAT(LastUp, '%Y/%m/%d') as LastUp,PhoneNo,LocationGEO,Point_1,Point_2 from DicBranch where BrchName=?";
                        PreparedStatement stmt = con.prepareStatement(query);
                        stmt.setString(1, edSearch);
                        ResultSet rs = stmt.executeQuery();

                        try {
                            // Set before the rows are read; if reading throws, the outer catch
                            // puts it back to false.
                            isSuccess=true;
                            GetData = new ArrayList<ArrayLstFillAddress>();
                            while (rs.next())
                            {
                                // OfficeName is passed a second time as the last argument; MyAdp
                                // later uses each item's NamePlace as the marker title.
                                GetData.add(new ArrayLstFillAddress(rs.getString("BrchName"), rs.getString("OfficeName"),rs.getString("Address"),rs.getString("LastUp"),rs.getString("PhoneNo"),rs.getString("LocationGEO"),rs.getString("Point_1"),rs.getString("Point_2"),rs.getString("OfficeName")));
                            }

                        } finally {
                            // Closes the result set even when building a row throws, before the
                            // outer catch records the error.
                            rs.close();
                        }
                    }
                } catch (Exception ex) {
                    isSuccess = false;
                    errorMessage = ex.getMessage();
                } finally {
                    // The connection is closed on every path that opened one, and errors on close
                    // are ignored so they cannot replace errorMessage.
                    try { if (con != null) con.close(); } catch (Exception ignored) { }
                }
            }
            return errorMessage;
        }
    }

    /**
     * Feeds the fetched offices to LstDic, one row per office, each with a card that moves the map
     * to that office.
     */
    class MyAdp extends BaseAdapter {

        ArrayList<ArrayLstFillAddress> items = new ArrayList<>();

        MyAdp(ArrayList<ArrayLstFillAddress> collectData) {
            this.items = collectData;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the office's Address string rather than the row object itself.
            return items.get(i).Address ;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call instead of reusing view, so each row gets its
            // own listener bound to its own position's values.
            view = getLayoutInflater().inflate(R.layout.row_view_simple, null);

            ((TextView) view.findViewById(R.id.txtDicOfficeNameMoreOff)).setText(items.get(i).OfficeName);

            CardView BtnNews_Show =view.findViewById(R.id.BtnNewsMain_ShowOffMoreOff);

            final String Point_1Temp=items.get(i).Point_1.toString();
            final String Point_2Temp=items.get(i).Point_2.toString();
            final String NamePlaceTemp=items.get(i).NamePlace.toString();

            BtnNews_Show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A latitude of zero is taken as meaning the office has no location yet. For
                    // example, "0" or "0.0" shows the toast, while "32.9" moves the map; text that
                    // is not a number makes Double.valueOf throw.
                    if (Double.valueOf(Point_1Temp)==0){
                        if (AppConstant.CurrLang.equals("English")){
                            Toast.makeText(getApplicationContext(),"Sorry, there is currently no geographic " +
                                    "location for this office.\n" +
                                    "The site will be activated soon" +
                                    "ً.", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"نأسف لايوجد موقع جغرافي " + "حالياً لهذا المكتب.\n"+"سوف يتم تفعيل الموقع قريباً.", Toast.LENGTH_LONG).show();
                        }

                    }else {
                        // Writing to the shared AppConstant fields means a later onMapReady, for
                        // example after the activity is recreated, centres on the office that was
                        // last tapped.
                        AppConstant.Point_1=Double.valueOf(Point_1Temp);
                        AppConstant.Point_2=Double.valueOf(Point_2Temp);
                        AppConstant.NamePlace=NamePlaceTemp;

                        LatLng sydney = new LatLng(AppConstant.Point_1, AppConstant.Point_2);
                        //Add a marker at a certain location
                        mMap.addMarker(new MarkerOptions().position(sydney).title("مكتب الخدمات الضمانية: " + AppConstant.NamePlace));
                        //Animate(Fly) to a certain location
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 15), 1500, null);
                    }
                }
            });


            return view;

        }
    }

}
