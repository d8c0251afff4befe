/*
 * Shows the inbox for one pension number passed in the launching intent. It checks connectivity,
 * then runs a background task that queries the MySQL inbox table for that number and fills a list
 * with the rows. Activity fields carry state between the steps: the loading dialog, the no-network
 * panel and its text, and the query and pension number that the task reads. The list view is also
 * shared, since the adapter's getView attaches the click handler to it. onCreate and the refresh
 * method both show the dialog and start a new task, and the task's completion callback dismisses
 * it and shows the list, an empty-inbox message or an error message.
 */
package com.talmelia.pensionlibya.mypension;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class InboxPen extends AppCompatActivity {
    String db;
    String un;
    String pass;
    String ip;
    String usernam;
    String passwordd;
    /**
     * Loading dialog, replaced on each load and dismissed either by the offline branch or by
     * CheckLogin.onPostExecute.
     */
    Dialog dialog;
    /**
     * Assigned only when a non-empty result arrives, and MyAdp.getView sets the item-click
     * listener on it.
     */
    ListView LstDic;
    Check_internet check_internet;
    String edSearch;
    String PenNo;
    CheckLogin checkLogin;
    /**
     * Selects rows for one pension number that are not deleted and were posted within the last 60
     * days, newest ID first. DatePost is formatted as yyyy/mm/dd, and the whole days, hours,
     * minutes and seconds elapsed since posting are added for the adapter's age label.
     */
    String myquery;
    AlertDialog.Builder builder;
    ProgressBar progressBar;
    DatabaseHelper myDB;
    DatabaseHelper myDB2;
    /**
     * This panel serves as the offline, empty-inbox and error display, and TxtNoNet holds
     * whichever message applies.
     */
    LinearLayout LiLayoutNoNet;
    TextView TxtNoNet;

    ArrayList<ArrayLstFillNews> GetData;
    /**
     * Set by doInBackground and closed in its finally block after each load.
     */
    Connection con;


    /**
     * Builds the toolbar and views, reads PenNo, prepares the query and starts the first load. Any
     * exception is only logged to Crashlytics, which can leave the screen partly set up.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_inbox_pen);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            // Any language value other than "English" gives the Arabic title.
            if(AppConstant.CurrLang.equals("English")){
                toolbar_title.setText("mail box");
            }
            else{
                toolbar_title.setText("صندوق البريد");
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
            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetInbox);

            TxtNoNet=findViewById(R.id.TxtNoNetInbox);

            builder = new AlertDialog.Builder(this);

            progressBar = findViewById(R.id.probarInbox);
            // Loading progress is shown through the dialog below, not through this bar.
            progressBar.setVisibility(View.GONE);

            Bundle extras = getIntent().getExtras();
            // getExtras returns null when the intent has no extras, and this line then throws, so
            // the exception is logged and no load starts.
            PenNo = extras.getString("PenNo");


            // PenNo is bound as a parameter when the query runs
            myquery = "select PenNo,PenName,ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d') as DatePost,DetialDesc,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy " +
                    ",TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR,TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE,TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC from PenInbox where IsDel = 0  " +
                    "and DATEDIFF(CURDATE(),DatePost)<=60 and PenNo=?   ORDER BY ID DESC ";


            check_internet = new Check_internet(getApplicationContext());


            AlertDialog.Builder builderTwo = new AlertDialog.Builder(this);
            builderTwo.setView(R.layout.progresssearchinbox);
            dialog = builderTwo.create();
            // The dialog is shown before the connectivity check, so both the offline branch and
            // the task must dismiss it.
            dialog.show();


            // When offline, no query runs and the panel shows MsgReplay until a refresh succeeds.
            if (!check_internet.isConnected()) {
                dialog.dismiss();
                TxtNoNet.setText(getString(R.string.MsgReplay));

                LiLayoutNoNet.setVisibility(View.VISIBLE);
                return;
            }
            checkLogin = new CheckLogin();
            // An AsyncTask instance can execute only once, so every load creates a new CheckLogin
            // with fresh isSuccess and GetData.
            checkLogin.execute("");
        }
        catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }

    }


    /**
     * Opens a JDBC connection to pension_db on AppConstant.DB_HOST, port 3306, and returns null
     * when loading the driver or connecting fails. Failures are logged and not rethrown.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The permissive policy applies to the calling thread, so StrictMode does not flag network
        // I/O made on it.
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;

        try {
            // Loading the driver class by name registers it with DriverManager before
            // getConnection runs.
            Class.forName("com.mysql.jdbc.Driver").newInstance();

            String connectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";
            String connectionUser = "app_user";
            String connectionPass = "DB_PASSWORD_PLACEHOLDER";

            connection = DriverManager.getConnection(connectionURL, connectionUser, connectionPass);

            // A null connection shows a localized alert through msg.
            if (connection == null) {
                if(AppConstant.CurrLang.equals("English")){
                    msg("Make sure you are connected to the Internet!\nThen try later\u064b.");
                }
                else{
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }
        } catch (SQLException ex) {
            Log.e("error here 1 : ", ex.getMessage());
        } catch (ClassNotFoundException ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
        return connection;
    }


    /**
     * Shows one non-cancelable alert built from the shared builder, whose button only closes it.
     * Each call overwrites the message and button set by earlier calls.
     */
    private void msg(String s) {
        try {

            String no = "OK";

            if (AppConstant.CurrLang.equals("English")) {
                no = "OK";
            } else {
                no = "موافق";
            }

            builder.setMessage(s).setCancelable(false).setPositiveButton(no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    private void msgtoast(String s) {
        Toast toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Background loader whose isSuccess and GetData are set in doInBackground and read on the UI
     * thread in onPostExecute. Its GetData is separate from the activity field of the same name.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {

        ArrayList<ArrayLstFillInbox> GetData;
        String errorMessage = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // The panel is hidden first, so only the branch chosen below shows it again.
            LiLayoutNoNet.setVisibility(View.GONE);

            dialog.dismiss();
            if (isSuccess) {

                // A true isSuccess means the list was created and every row was read without an
                // exception.
                if (!GetData.isEmpty()) {
                    MyAdp adp = new MyAdp(GetData);
                    LstDic = InboxPen.this.findViewById(R.id.lstInbox);
                    LstDic.setAdapter(adp);
                } else {

                    // The query succeeded but returned no rows, so MsgReplay3 is shown instead of
                    // a list.
                    TxtNoNet.setText(getString(R.string.MsgReplay3));

                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }

            } else {
                // No connection, or the query or a row read failed.
                TxtNoNet.setText(getString(R.string.MsgReplay));

                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {

            errorMessage = "";
            try {
                con = connectionclass(un, pass, db, ip);
                // A null result means connectionclass failed, and isSuccess stays false.
                if (con == null) {
                    if(AppConstant.CurrLang.equals("English")){
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    }
                    else{
                        errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                    }

                } else {
                    PreparedStatement ps;
                    ps = con.prepareStatement(myquery);
                    // Binds PenNo to the query's only placeholder.
                    ps.setString(1, PenNo);
                    ResultSet rs = ps.executeQuery();
                    try {
                        // The flag is set before rows are read, and an exception while reading
                        // sets it back to false in the outer catch, so a partial list is never
                        // shown.
                        isSuccess = true;
                        GetData = new ArrayList<>();
                        while (rs.next()) {
                            ArrayLstFillInbox px = new ArrayLstFillInbox(rs.getString("ID"), rs.getString("NewsStr")
                                    , rs.getString("BranchName"), rs.getString("DatePost"), rs.getString("DetialDesc"), rs.getString("Dy")
                                    , rs.getString("HOR"), rs.getString("MITE"), rs.getString("SEC"), rs.getString("PenName"), rs.getString("PenNo"));
                            GetData.add(px);
                        }
                    } finally {
                        // The result set is closed even when reading a row throws.
                        rs.close();
                    }
                }
            } catch (Exception ex) {
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // The connection is closed on every path, and errors from close are ignored.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            // Returns the error text, or the empty string when the load succeeded.
            return errorMessage;
        }
    }

    /**
     * List adapter over the loaded rows, keyed by list position.
     */
    class MyAdp extends BaseAdapter {

        ArrayList<ArrayLstFillInbox> items = new ArrayList<ArrayLstFillInbox>();

        MyAdp(ArrayList<ArrayLstFillInbox> items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the message ID string, not the row object.
            return items.get(position).ID;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row view is inflated on each call.
            View cv = getLayoutInflater().inflate(R.layout.row_view_inbox, null);
            // label
            TextView txtidInbox = cv.findViewById(R.id.txtidInbox);
            TextView txttitleInbox = cv.findViewById(R.id.txttitleInbox);
            TextView txtbrchnameInbox = cv.findViewById(R.id.txtbrchnameInbox);
            TextView txtdatepostInbox = cv.findViewById(R.id.txtdatepostInbox);
            TextView txtPenNoDisInbox = cv.findViewById(R.id.txtPenNoDisInbox);
            TextView txtPenNameDisInbox = cv.findViewById(R.id.txtPenNameDisInbox);


            // These labels are Arabic whatever CurrLang holds.
            txtPenNoDisInbox.setText("رقم المعاش" + "\n" + items.get(position).PenNo);
            txtPenNameDisInbox.setText("الأسم بالكامل" + "\n" + items.get(position).PenName);

            txtidInbox.setText((items.get(position).ID));
            txttitleInbox.setText(items.get(position).Title);
            // Branch names that contain the office keyword or the general-administration keyword
            // are shown as they are, and all others get the "فرع:" prefix.
            if (items.get(position).BranchName.contains("مكتب")) {
                txtbrchnameInbox.setText(items.get(position).BranchName);
            } else if (items.get(position).BranchName.contains("الإدارة العامة")) {
                txtbrchnameInbox.setText(items.get(position).BranchName);
            } else {
                txtbrchnameInbox.setText("فرع:" + items.get(position).BranchName);
            }


            //Date Post
            if (Integer.valueOf(items.get(position).Dy) > 0) {
                // The age label uses the largest nonzero unit, checking days, then hours, minutes
                // and seconds. Each TIMESTAMPDIFF is a total, but the hour branch is reached only
                // under one day, so HOR is 1 to 23 there. Counts of 1 and 2 use their own words.
                // For example, Dy=0, HOR=0, MITE=7 shows the plural minutes word with no number,
                // while MITE=25 shows "25 دقيقة". If all four values are zero, the label keeps its
                // layout text.
                if (Integer.valueOf(items.get(position).Dy) == 1) {
                    txtdatepostInbox.setText("  |   يوم ");
                } else if (Integer.valueOf(items.get(position).Dy) == 2) {
                    txtdatepostInbox.setText("  |   يومين ");
                } else {
                    txtdatepostInbox.setText("  |  " + items.get(position).Dy + " أيام ");
                }
            } else if (Integer.valueOf(items.get(position).HOR) > 0) {
                if (Integer.valueOf(items.get(position).HOR) == 1) {
                    txtdatepostInbox.setText("  |   ساعة ");
                } else if (Integer.valueOf(items.get(position).HOR) == 2) {
                    txtdatepostInbox.setText("  |   ساعتين ");
                } else {
                    txtdatepostInbox.setText("  |  " + items.get(position).HOR + " ساعة ");
                }
            } else if (Integer.valueOf(items.get(position).MITE) > 0) {
                if (Integer.valueOf(items.get(position).MITE) == 1) {
                    txtdatepostInbox.setText("  |   دقيقة ");
                } else if (Integer.valueOf(items.get(position).MITE) == 2) {
                    txtdatepostInbox.setText("  |   دقيقتين ");
                } else if (Integer.valueOf(items.get(position).MITE) > 2 && Integer.valueOf(items.get(position).MITE) <= 10) {
                    txtdatepostInbox.setText("  |   دقائق ");
                } else {
                    txtdatepostInbox.setText("  |  " + items.get(position).MITE + " دقيقة ");
                }
            } else if (Integer.valueOf(items.get(position).SEC) > 0) {

                if (Integer.valueOf(items.get(position).SEC) == 1) {
                    txtdatepostInbox.setText("  |   ثانية ");
                } else if (Integer.valueOf(items.get(position).SEC) == 2) {
                    txtdatepostInbox.setText("  |   ثانيتين ");
                } else if (Integer.valueOf(items.get(position).SEC) > 2 && Integer.valueOf(items.get(position).SEC) <= 10) {
                    txtdatepostInbox.setText("  |   ثواني ");
                } else {
                    txtdatepostInbox.setText("  |  " + items.get(position).SEC + " ثانية ");
                }

            }


            // getView sets the listener on the whole list again for each row. The listener uses
            // the position passed to onItemClick, so whichever listener was set last still opens
            // the tapped row.
            final ArrayLstFillInbox inbox = items.get(position);
            //Select one item on list
            LstDic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Intent intent = new Intent(getApplicationContext(), ShowInbox.class);
                    Bundle extras = new Bundle();
                    // ShowInbox receives only the tapped message's ID.
                    extras.putString("ID", items.get(position).ID);
                    intent.putExtras(extras);
                    startActivity(intent);
                    Animatoo.animateFade(view.getContext());
                }
            });
            return cv;
        }
    }

    /**
     * Reloads the inbox by repeating onCreate's load path.
     */
    public void NewsDicRefreshInbox(View view) {
        try {
            AlertDialog.Builder builderTwo = new AlertDialog.Builder(this);
            builderTwo.setView(R.layout.progresssearchinbox);
            dialog = builderTwo.create();
            dialog.show();


            if (!check_internet.isConnected()) {
                dialog.dismiss();
                TxtNoNet.setText(getString(R.string.MsgReplay));

                LiLayoutNoNet.setVisibility(View.VISIBLE);
                return;
            }
            // INVISIBLE hides the panel but keeps its layout space while the task runs.
            LiLayoutNoNet.setVisibility(View.INVISIBLE);

            checkLogin = new CheckLogin();
            checkLogin.execute("");
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The slide-right transition plays only when the activity is closing, not when it is
        // merely paused.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }

    }
}
