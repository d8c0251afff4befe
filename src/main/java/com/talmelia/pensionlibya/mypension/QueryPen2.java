/*
 * Lets the user enter a pension number, checks it off the UI thread and opens
 * ShowDataAfterSearchPen with it. onCreate fills the search field from the local DatabaseHelper
 * list, and each search click runs a new CheckLogin whose result decides between starting that
 * screen and showing a dialog. The class also holds a JDBC connection helper for a MySQL server
 * and MyAdp, a list adapter that renders ArrayLstResultQPen rows and colours each row's state. The
 * exit slide animation runs from onPause.
 */
package com.talmelia.pensionlibya.mypension;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

public class QueryPen2 extends AppCompatActivity {

    ProgressBar progressBar;

    AlertDialog.Builder builder;
    Check_internet check_internet;
    Connection con;

    String ip;
    String db;
    String un;
    String pass;
    ArrayList<ArrayLstResultQPen> GetData;
    EditText edSearch;

    /**
     * Set in onCreate to the last stored pension number, or to an empty string when the local list
     * has no rows.
     */
    String PenNo;
    EditText username;
    String usernam;
    EditText password;
    String passwordd;
    DatabaseHelper myDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //----------------------------Start try Catch----------------------------------------------------------
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView adds content, so this order
            // is required.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    , WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_query_pen2);
            // ========================================Start Tool bar================================
            Toolbar toolbar = findViewById(R.id.toolbar);
            // The built-in title is cleared so only the custom toolbar_title text shows.
            toolbar.setTitle("");
            TextView toolbar_title =  toolbar.findViewById(R.id.toolbar_title);
            toolbar_title.setText("\u0627\u0633\u062a\u0641\u0633\u0640\u0640\u0640\u0627\u0631 \u0639\u0640\u0640\u0646 \u0645\u0639\u0640\u0640\u0627\u0634");
            ImageView backImg = toolbar.findViewById(R.id.toolbar_backimg);
            backImg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();


                }
            });
            // ======================================= End Tool bar ======================================
            builder = new AlertDialog.Builder(this);
            check_internet = new Check_internet(this.getApplicationContext());
            progressBar = findViewById(R.id.pbQPen2);
            edSearch = findViewById(R.id.edSearchMaesh);
            edSearch.setText("");
            final Button btnsearchNews = findViewById(R.id.btnSearchQueryPenMaesh);
            edSearch.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            btnsearchNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check_internet = new Check_internet(getApplicationContext());

                    // An AsyncTask instance can run only once, so every click builds a fresh
                    // CheckLogin.
                    new CheckLogin().execute("");
                }
            });

            Button btncanNewsQueryPen = findViewById(R.id.btnCancelQueryPenMaesh);
            btncanNewsQueryPen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();

                }
            });
            myDB = new DatabaseHelper(this);
            // Each row overwrites the field, so the last row's second column wins. With rows
            // "123456" then "654321", the field shows "654321".
            Cursor data = myDB.getListContents();
            PenNo = "";

            while (data.moveToNext()) {
                edSearch.setText(data.getString(1));
                PenNo = data.getString(1);

            }
            // The cursor is closed once read so it does not hold the database.
            data.close();


        } catch (Exception e) {

            // Any failure during setup is only logged, and the screen keeps whatever views were
            // already wired.
            Log.e("error here 3 : ", e.getMessage());
        }
    }

    public void NewsDicRefreshQueryPen2(View v) {

    }

    public Connection connectionclass(String user, String password, String database, String server) {
        // Relaxing the thread policy stops a JDBC connect made on the main thread from throwing
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            // Loading the driver class by name registers it with DriverManager before
            // getConnection looks up a driver for the jdbc:mysql URL.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db", "DB_USER_PLACEHOLDER", "DB_PASSWORD_PLACEHOLDER");
            // A null connection here shows the connectivity dialog to the user.
            if (connection == null) {
                msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");

            }

        } catch (SQLException se) {

            // All three catch blocks only log, so the method returns null on any failure and
            // callers must check for it.
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {

            Log.e("error here 2 : ", e.getMessage());
        } catch (Exception e) {

            Log.e("error here 3 : ", e.getMessage());
        }

        return connection;
    }

    private void msg(String Message) {
        // The one shared builder is reused, so each call replaces the previous message. The dialog
        // cannot be cancelled and closes only through its button.
        builder
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("موافق",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void msgtoast(String Message) {
        // Uses the application context with a long duration, so the toast can outlive this screen.
        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();

    }

    /**
     * Validates the search field in doInBackground, and onPostExecute reads isSuccess and
     * errorMessage on the UI thread. These fields belong to each task instance.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        String errorMessage = "";
        Boolean isSuccess = false;
        ArrayList<ArrayLstResultQPen> GetData;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows while validation
            // runs.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String r) {
            // The spinner is hidden on both outcomes.
            progressBar.setVisibility(View.GONE);
            // isSuccess stays false when an input check fails, so errorMessage holds the message to show.
            if (isSuccess) {
                // Both extras carry the field text as it reads at this point, not as it read when
                // validation ran.
                Intent intent = new Intent(getApplicationContext(), ShowDataAfterSearchPen.class);
                Bundle bundle = new Bundle();

                bundle.putString("ID", edSearch.getText().toString());
                bundle.putString("PenNo", edSearch.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                msg(errorMessage);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared at the start so a successful run returns and shows no leftover text.
            errorMessage = "";

            // Input made only of whitespace is rejected before the length check.
            if (edSearch.getText().toString().trim().equals("")) {
                errorMessage = "من فضلك قم بإدخل رقم المعاش بالشكل الصحيح.";
                return errorMessage;
            }
            // The length counts the raw text, spaces included. "12345" fails with length 5, while
            // " 12345" passes with length 6.
            if (edSearch.getText().length() < 6) {
                errorMessage = "من فضلك قم بإدخل رقم المعاش بالشكل الصحيح.";
                return errorMessage;
            }
            String gwraPen = edSearch.getText().toString();
            if (edSearch.getText().toString().trim().equals("")) {
                errorMessage = "من فضلك قم بإدخل رقم المعاش بالشكل الصحيح.";
            } else {
                try {
                    // Reached only after both checks pass. errorMessage stays empty, so
                    // onPostExecute opens the result screen.
                    isSuccess = true;

                } catch (Exception ex) {
                    isSuccess = false;
                    errorMessage = ex.getMessage();
                }
            }
            return errorMessage;

        }

    }
    /**
     * Adapts a list of search results to row views. getItem returns the row's ID field rather than
     * the row object, and getItemId returns the position.
     */
    class MyAdp extends BaseAdapter {


        ArrayList<ArrayLstResultQPen> items = new ArrayList<>();

        MyAdp( ArrayList<ArrayLstResultQPen> data) {
            // Keeps the caller's list itself, so later changes to that list show on the next
            // refresh.
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i).ID;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new row on every call with no parent.
            View itemlyout = getLayoutInflater().inflate(R.layout.row_view_qpen, null);
            TextView txtResultNo = itemlyout.findViewById(R.id.txtQPenResultNo);
            TextView txtResultName = itemlyout.findViewById(R.id.txtQPenResultName);
            TextView txtResultBranch = itemlyout.findViewById(R.id.txtQPenResultBranch);
            TextView txtResultState = itemlyout.findViewById(R.id.txtQPenResultState);
            TextView txtResultDateUp = itemlyout.findViewById(R.id.txtQPenResultDateUp);
            TextView txtResltLastpaid = itemlyout.findViewById(R.id.txtQPenLastPaid);

            txtResultNo.setText("\u0631\u0642\u0640\u0640\u0645 \u0627\u0644\u0645\u0639\u0627\u0634:" + items.get(position).PenNo);
            txtResultName.setText("\u0627\u0644\u0623\u0633\u0640\u0640\u0640\u0645:" + items.get(position).PenName);
            // The branch text gets a prefix unless the name already contains the word tested here.
            if (items.get(position).BranchName.contains("مكتب")) {
                txtResultBranch.setText(items.get(position).BranchName);
            } else {
                txtResultBranch.setText("فرع " + items.get(position).BranchName);
            }
            txtResultState.setText("حالة المعاش:" + items.get(position).StatePen);
            // The five state values listed here turn the state text red (#dd0e0e), and every other
            // value shows green (#07a440).
            if (items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") || items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر") || items.get(position).StatePen.equals("ملغي من الموقوف")) {
                txtResultState.setTextColor(Color.parseColor("#dd0e0e"));

            } else {
                txtResultState.setTextColor(Color.parseColor("#07a440"));
            }
            txtResltLastpaid.setText("آخر شهر مصروف:" + items.get(position).LastPaid);

            txtResultDateUp.setText("هذه البيانات محدثه حتى تاريخ:" + items.get(position).LastUp);


            return itemlyout;
        }
    }//End Class MyAdp
    /**
     * The slide-right animation runs only when the activity is finishing, as after finish() from
     * the back or cancel button, not when another screen covers it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //----- Animation Pause -----
        if (this.isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
        //----- Animation ------
    }
}//*--Main class*--//
