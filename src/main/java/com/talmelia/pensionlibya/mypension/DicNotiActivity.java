/*
 * Shows a list of notices and replies addressed to this device's Firebase messaging token, pulled
 * straight from a MySQL server over JDBC. onCreate and the refresh handler both show a progress
 * dialog, check connectivity, and then start a CheckLogin task. The task runs four queries
 * filtered by the token and limited to the last 60 days, and merges their rows into one list of
 * ArrayLstFillNoti. Its onPostExecute dismisses the shared dialog field and either binds the list
 * to the ListView through MyAdp or shows a message panel. MyAdp renders each row with a relative
 * age built from the day, hour, minute and second columns.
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
import com.google.firebase.iid.FirebaseInstanceId;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DicNotiActivity extends AppCompatActivity {

    ListView LstDic;
    String usernam, passwordd;
    CheckLogin checkLogin;
    Check_internet check_internet;
    LinearLayout LiLayoutNoNet;
    TextView TxtNoNet;
    Dialog dialog;
    ProgressBar progressBar;
    String PenNo,myquery,myquery_2,myquery_3,myquery_4,edSearch;
    ArrayList<ArrayLstFillNews> GetData;
    DatabaseHelper myDB,myDB2;
    AlertDialog.Builder builder;
    /**
     * Read once in onCreate and pasted into all four query strings, so the queries are fixed for
     * the life of the activity.
     */
    String FCM_Key;
    String ip, db, un, pass;
    /**
     * Shared with each CheckLogin run, which assigns it in doInBackground and closes it in that
     * method's finally block.
     */
    java.sql.Connection con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_dic_noti);
            // If getToken returns null, the concatenations below insert the text null, and the
            // FCM_Key <> 'null' condition then excludes every row, so the list comes back empty.
            FCM_Key = FirebaseInstanceId.getInstance().getToken();

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            // Any language value other than exactly "English" falls through to the Arabic title.
            if (AppConstant.CurrLang.equals("English")) {
                toolbarTitle.setText("Notice box");
            } else {
                toolbarTitle.setText("صندوق الأشعارات");

            }
            ImageView imageView = toolbar.findViewById(R.id.toolbar_backimg);
            imageView.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNetNotifiction);
            TxtNoNet = findViewById(R.id.TxtNoNetNoti);
            builder = new AlertDialog.Builder(this);
            progressBar = findViewById(R.id.probarNoti);
            progressBar.setVisibility(View.GONE);
            // Read, undeleted ContactUsPen replies from the last 60 days. The four TIMESTAMPDIFF
            // columns are whole-unit truncations used by MyAdp for the age label, so a row 90
            // minutes old yields Dy=0, HOR=1, MITE=90 and SEC=5400.
            myquery = "select ID,ProblemDesc,TitleReplay,DATE_FORMAT(DateAdd, '%Y/%m/%d') as DateAdd,ReplayDesc" +
                    ",TIMESTAMPDIFF(Day,DateAdd, NOW()) as Dy " +
                    ",TIMESTAMPDIFF(HOUR,DateAdd, NOW()) as HOR" +
                    ",TIMESTAMPDIFF(MINUTE,DateAdd, NOW()) as MITE" +
                    ",TIMESTAMPDIFF(SECOND,DateAdd, NOW()) as SEC from ContactUsPen where IsRead=1 and IsDel = 0  and DATEDIFF(CURDATE(),DateAdd)<=60 and FCM_Key='"+FCM_Key+"'  and FCM_Key <>'null'  " +
                    "  ORDER BY ID DESC ";
            // Same column shape as the first query, with a constant empty ProblemDesc so the same
            // reading loop layout applies to OrderKnowPenNo rows.
            myquery_2 = "select ID,'' as ProblemDesc,TitleReplay,DATE_FORMAT(DateAdd, '%Y/%m/%d') as DateAdd,ReplayDesc" +
                    ",TIMESTAMPDIFF(Day,DateAdd, NOW()) as Dy " +
                    ",TIMESTAMPDIFF(HOUR,DateAdd, NOW()) as HOR" +
                    ",TIMESTAMPDIFF(MINUTE,DateAdd, NOW()) as MITE" +
                    ",TIMESTAMPDIFF(SECOND,DateAdd, NOW()) as SEC from OrderKnowPenNo where IsRead=1 and IsDel = 0  and DATEDIFF(CURDATE(),DateAdd)<=60 and FCM_Key='"+FCM_Key+"' and FCM_Key <>'null' " +
                    "  ORDER BY ID DESC ";

            // DicNoti rows are matched to the device by joining ActiveAccountPen on PenNo and
            // filtering on that table's token. These rows have no ReplayDesc or TitleReplay
            // columns, so doInBackground supplies fixed texts for them.
            myquery_3 = "select DicNoti.ID,DicNoti.Str as ProblemDesc,DATE_FORMAT(DicNoti.DatePost, '%Y/%m/%d') as DateAdd" +
                    ",TIMESTAMPDIFF(Day,DicNoti.DatePost, NOW()) as Dy " +
                    ",TIMESTAMPDIFF(HOUR,DicNoti.DatePost, NOW()) as HOR" +
                    ",TIMESTAMPDIFF(MINUTE,DicNoti.DatePost, NOW()) as MITE" +
                    ",TIMESTAMPDIFF(SECOND,DicNoti.DatePost, NOW()) as SEC from  DicNoti INNER JOIN ActiveAccountPen ON DicNoti.PenNo = ActiveAccountPen.PenNo where  (DicNoti.IsDel = 0  and DATEDIFF(CURDATE(),DicNoti.DatePost)<=60 and ActiveAccountPen.FCM_Key='"+FCM_Key+"'   and ActiveAccountPen.FCM_Key <>'null') " +
                    "ORDER BY DicNoti.ID DESC ";
            myquery_4 = "select DicNoti.ID,DicNoti.Str as ProblemDesc ,DATE_FORMAT(DicNoti.DatePost, '%Y/%m/%d') as DateAdd" +
                    ",TIMESTAMPDIFF(Day,DicNoti.DatePost, NOW()) as Dy " +
                    ",TIMESTAMPDIFF(HOUR,DicNoti.DatePost, NOW()) as HOR" +
                    ",TIMESTAMPDIFF(MINUTE,DicNoti.DatePost, NOW()) as MITE" +
                    ",TIMESTAMPDIFF(SECOND,DicNoti.DatePost, NOW()) as SEC from  DicNoti INNER JOIN ActiveAccountPen ON DicNoti.PenNo = ActiveAccountPen.PenNo where  (DicNoti.IsDel = 0  and DATEDIFF(CURDATE(),DicNoti.DatePost)<=60 and ActiveAccountPen.FCM_Key='"+FCM_Key+"'  and ActiveAccountPen.FCM_Key <>'null' )  " +
                    "ORDER BY DicNoti.ID DESC ";

            // The dialog must be created and shown before the task starts, because onPostExecute
            // dismisses whatever dialog the field holds when it finishes.
            check_internet = new Check_internet(getApplicationContext());
            AlertDialog.Builder dialogBuilderSearch = new AlertDialog.Builder(this);
            dialogBuilderSearch.setView(R.layout.progresssearchnoti);
            dialog = dialogBuilderSearch.create();
            dialog.show();

            // When offline, no task runs; the dialog is closed at once and the message panel is
            // shown in its place.
            if (!check_internet.isConnected()) {
                dialog.dismiss();
                TxtNoNet.setText(getString(R.string.MsgReplay));
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            } else {
                checkLogin = new DicNotiActivity.CheckLogin();
                checkLogin.execute("");
            }
        }catch (Exception ex){
            // Any failure during setup, such as a missing view, is only logged, leaving the
            // activity on screen as far as it got.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }

    }

    /**
     * Returns an open connection or null. All four parameters are unused, and failures are logged
     * rather than thrown, so callers must null-check the result.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        // Relaxes the thread policy of whichever thread calls this method, so network access there
        // is not rejected by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            // Loading the driver class registers it with DriverManager before getConnection looks
            // up a driver for the jdbc:mysql URL.
            Class.forName("com.mysql.jdbc.Driver").newInstance();

            String USER = "pension_user";
            String PASS = "DB_PASSWORD";

            // the method's parameters are ignored; the server address comes from AppConstant.DB_HOST
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db",USER, PASS);

            if (connection == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the Internet!\nThen try later\u064b.");
                } else {
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }

        } catch (java.sql.SQLException se) {
            // SQL errors go to logcat, while driver-loading and other errors go to Crashlytics; in
            // every case the method returns null.
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return connection;
    }
    /**
     * Shows a non-cancelable alert whose button label follows the current language; the button's
     * listener does nothing beyond the default dismissal.
     */
    private void msg(String Text) {
        String infoBotton = "موافق";
        if (AppConstant.CurrLang.equals("English")) {
            infoBotton = "OK";
        } else {
            infoBotton = "موافق";
        }
        // The activity-wide builder is reused, so each call overwrites the message and button set
        // by the previous call.
        builder.setMessage(Text)
                .setCancelable(false)
                .setPositiveButton(infoBotton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The slide animation plays only when the activity is actually closing, not when it is
        // merely covered by another screen.
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }



    /**
     * Repeats the onCreate loading sequence. It replaces the dialog field with a fresh dialog, so
     * a task that is still running will dismiss the newer dialog when it finishes.
     */
    public void NewsDicRefreshNoti(View view) {
        try{
            AlertDialog.Builder dialogBuilderSearch = new AlertDialog.Builder(this);
            dialogBuilderSearch.setView(R.layout.progresssearchnoti);
            dialog = dialogBuilderSearch.create();
            dialog.show();
            if (!check_internet.isConnected()) {
                dialog.dismiss();
                TxtNoNet.setText(getString(R.string.MsgReplay));
                LiLayoutNoNet.setVisibility(View.VISIBLE);

            } else {
                // Hides the panel left over from a previous empty or offline result before the new
                // load starts.
                LiLayoutNoNet.setVisibility(View.INVISIBLE);
                checkLogin = new DicNotiActivity.CheckLogin();
                checkLogin.execute("");

            }
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }

    }

    /**
     * Runs the four queries off the UI thread and hands the merged rows to onPostExecute through
     * its fields; isSuccess decides which result screen appears.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        String errorMessage = "";
        /**
         * Starts false, so a null connection, which never reaches the try block that sets it, ends
         * in the no-connection message.
         */
        Boolean isSuccess = false;
        /**
         * This task's own list, separate from the activity's GetData field; a new list is built on
         * every run.
         */
        ArrayList<ArrayLstFillNoti> GetData ;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String r) {
            try{
                // Every outcome first hides the panel and closes the dialog, then reopens the
                // panel only for the empty and failure cases.
                LiLayoutNoNet.setVisibility(View.GONE);
                dialog.dismiss();
                if (isSuccess) {
                    // A successful run with zero rows from all four queries shows the no-notices
                    // text instead of an empty list.
                    if (!GetData.isEmpty() ){
                        MyAdp adp = new MyAdp(GetData);
                        LstDic=findViewById(R.id.lstNoti);
                        LstDic.setAdapter(adp);

                    }else {
                        TxtNoNet.setText(R.string.MsgReplayNoti);
                        LiLayoutNoNet.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    TxtNoNet.setText(getString(R.string.MsgReplay));
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex){
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }

        }

        @Override
        protected String doInBackground(String... params) {
            errorMessage = "";
            try {
                // Called from the background thread, so the StrictMode change and the network
                // connect both happen off the UI thread.
                con = connectionclass(un, pass, db, ip);
                if (con == null) {
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage="Make sure you are connected to the internet!\nThen try later.";
                    } else {
                        errorMessage="تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                    }
                } else {
                    //here we will create a statement object to execute query
                    ResultSet rs1 = con.createStatement().executeQuery(myquery);
                    // All four queries run before any row is read; if any one throws, the outer
                    // catch marks the whole run failed and nothing is shown.
                    ResultSet rs2 = con.createStatement().executeQuery(myquery_2);
                    ResultSet rs3 = con.createStatement().executeQuery(myquery_3);
                    ResultSet rs4 = con.createStatement().executeQuery(myquery_4);
                    try {
                        // Set before reading rows; a later exception while reading resets it to
                        // false in the outer catch.
                        isSuccess = true;
                        GetData = new ArrayList<>();
                        // Rows are appended query by query, so the list is grouped by source, each
                        // group newest-ID first, rather than sorted by date across sources.
                        while (rs1.next()) {
                            GetData.add(new ArrayLstFillNoti(rs1.getString("ID"),
                                    rs1.getString("ProblemDesc"),
                                    rs1.getString("ReplayDesc"),
                                    rs1.getString("TitleReplay"),
                                    rs1.getString("DateAdd"),
                                    rs1.getString("Dy"),
                                    rs1.getString("HOR"),
                                    rs1.getString("MITE"),
                                    rs1.getString("SEC")));
                        }
                        while (rs2.next()) {
                            GetData.add(new ArrayLstFillNoti(rs2.getString("ID"),
                                    rs2.getString("ProblemDesc"),
                                    rs2.getString("ReplayDesc"),
                                    rs2.getString("TitleReplay"),
                                    rs2.getString("DateAdd"),
                                    rs2.getString("Dy"),
                                    rs2.getString("HOR"),
                                    rs2.getString("MITE"),
                                    rs2.getString("SEC")));
                        }

                        // Every row from the third query gets the same hard-coded Arabic body and
                        // title, in place of database text.
                        while (rs3.next()) {
                            GetData.add(new ArrayLstFillNoti(rs3.getString("ID"),
                                    rs3.getString("ProblemDesc"),
                                    "أخي المتقاعد حان موعد تعبئة الأقرار السنوي." ,
                                    "الأقرار السنوي",
                                    rs3.getString("DateAdd"),
                                    rs3.getString("Dy"),
                                    rs3.getString("HOR"),
                                    rs3.getString("MITE"),
                                    rs3.getString("SEC")));
                        }
                        // Rows from the fourth query get a different fixed Arabic body and title,
                        // so the two DicNoti groups differ only by these texts.
                        while (rs4.next()) {
                            GetData.add(new ArrayLstFillNoti(rs4.getString("ID"),
                                    rs4.getString("ProblemDesc"),
                                    "أخي المتقاعد نعتذر منك على ايقاف معاشك.\n" +
                                            " نرجو منك مراجعة المكتب في اقرب وقت ممكن.\n تفضل بجزيل الشكر." ,
                                    "ايقاف معاش",
                                    rs4.getString("DateAdd"),
                                    rs4.getString("Dy"),
                                    rs4.getString("HOR"),
                                    rs4.getString("MITE"),
                                    rs4.getString("SEC")));
                        }

                    } finally {
                        // Closes the result sets whether or not row reading succeeded; the
                        // connection itself is closed by the outer finally.
                        rs1.close();
                        rs2.close();
                        rs3.close();
                        rs4.close();
                    }
                }

            } catch (Exception ex) {
                // The exception message replaces errorMessage, but onPostExecute decides only on
                // isSuccess.
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // Closing is attempted even after a failure, and any error while closing is
                // swallowed so it cannot override the result.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }
    }



    /**
     * Adapter over the merged list. It holds the list it was given, not a copy, so later changes
     * to that list would show on the next redraw.
     */
    class MyAdp extends BaseAdapter {

        ArrayList<ArrayLstFillNoti> items = new ArrayList<ArrayLstFillNoti>();

        MyAdp(ArrayList<ArrayLstFillNoti> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns only the row's ID string rather than the whole row object.
            return items.get(position).ID;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row view is inflated on every call, and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.row_view_noti, null);
            try {
                TextView txtid = view.findViewById(R.id.txtidNoti);
                TextView txttitle = view.findViewById(R.id.txttitleNoti);
                TextView txtReplay = view.findViewById(R.id.txtReplayNoti);
                TextView txtdatepost = view.findViewById(R.id.txtdatepostNoti);
                txttitle.setText(items.get(position).TitleReplay);
                // The ID is placed in the layout but hidden; only title, reply text and age are
                // visible.
                txtid.setVisibility(View.GONE);
                txtReplay.setText(items.get(position).ReplayDesc);
                // Picks the largest nonzero unit in the order day, hour, minute, second. For Dy=0,
                // HOR=3, the hour branch shows "3" plus the hour word. If all four are zero, the
                // date text keeps whatever the layout set.
                if (Integer.valueOf(items.get(position).Dy) > 0) {
                    if (Integer.valueOf(items.get(position).Dy) == 1) {
                        txtdatepost.setText(" يوم ");

                    } else if (Integer.valueOf(items.get(position).Dy) == 2) {
                        txtdatepost.setText(" يومين ");

                    } else {
                        txtdatepost.setText(items.get(position).Dy + " أيام ");

                    }
                } else if (Integer.valueOf(items.get(position).HOR) > 0) {
                    if (Integer.valueOf(items.get(position).HOR) == 1) {
                        txtdatepost.setText(" ساعة ");

                    } else if (Integer.valueOf(items.get(position).HOR) == 2) {
                        txtdatepost.setText(" ساعتين ");

                    } else {
                        txtdatepost.setText(items.get(position).HOR + " ساعة ");

                    }
                } else if (Integer.valueOf(items.get(position).MITE) > 0) {
                    if (Integer.valueOf(items.get(position).MITE) == 1) {
                        txtdatepost.setText(" دقيقة ");

                    } else if (Integer.valueOf(items.get(position).MITE) == 2) {
                        txtdatepost.setText(" دقيقتين ");

                    } else if (Integer.valueOf(items.get(position).MITE) > 2 && Integer.valueOf(items.get(position).MITE) <= 10) {
                        txtdatepost.setText(" دقائق ");

                    } else {
                        txtdatepost.setText(items.get(position).MITE + " دقيقة ");

                    }
                } else if (Integer.valueOf(items.get(position).SEC) > 0) {
                    if (Integer.valueOf(items.get(position).SEC) == 1) {
                        txtdatepost.setText(" ثانية ");

                    } else if (Integer.valueOf(items.get(position).SEC) == 2) {
                        txtdatepost.setText(" ثانيتين ");

                    } else if (Integer.valueOf(items.get(position).SEC) > 2 && Integer.valueOf(items.get(position).SEC) <= 10) {
                        txtdatepost.setText(" ثواني ");

                    } else {
                        txtdatepost.setText(items.get(position).SEC + " ثانية ");

                    }
                }
                final ArrayLstFillNoti temp = items.get(position);
                // Re-registered on every getView call, replacing the previous listener; whatever
                // row is tapped shows the same fixed toast.
                LstDic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        Toast.makeText(DicNotiActivity.this, "الرسالة فقط يمكنك رؤية محتواه.", Toast.LENGTH_LONG).show();
                    }
                });
            }catch (Exception ex){
                // A null or non-numeric age column makes Integer.valueOf throw; the row is still
                // returned with the texts set before the failure.
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }

            return view;
        }
    }
}
