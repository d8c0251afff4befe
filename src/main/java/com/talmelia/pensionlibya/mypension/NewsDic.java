/*
 * Shows news posts from the last 30 days as a list and opens a post's detail screen when its row
 * is tapped. onCreate, and NewsDicRefresh when called, show a progress dialog, check connectivity
 * and start a CheckLogin task. That task queries a MySQL database over JDBC on a background
 * thread. Its onPostExecute dismisses the dialog and either hands the rows to MyAdp or shows a
 * message in the no-network panel. MyAdp renders each post with a relative age and starts
 * ShowNewsP with the post's ID. The dialog, con and the no-network views are activity fields
 * shared by all of these steps.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class NewsDic extends AppCompatActivity {
    TextView TxtNoNet;
    LinearLayout LiLayoutNoNet;
    Check_internet check_internet;
    CheckLogin checkLogin;
    AlertDialog.Builder builder;
    /**
     * The background task assigns this connection and closes it in its finally block, so every
     * load opens a new one.
     */
    Connection con;
    String un, pass, db, ip, passwordd, usernam;
    /**
     * The progress dialog. Each load replaces it and onPostExecute dismisses it, so only the most
     * recent dialog is tracked.
     */
    Dialog dialog;
    ListView LstDic;
    ArrayList<ArrayLstFillNews> GetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, or Android throws.
            // FLAG_FULLSCREEN hides the status bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_news_dic);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            // Only the exact value "English" selects the English title. Any other language value
            // falls back to the Arabic one.
            if (AppConstant.CurrLang.equals("English"))
                toolbarTitle.setText("News");
            else
            toolbarTitle.setText("أخبــار الصندوق");
            ImageView toolbarBack = toolbar.findViewById(R.id.toolbar_backimg);
            toolbarBack.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });

            LiLayoutNoNet = findViewById(R.id.LiLayoutNoNet);
            TxtNoNet = findViewById(R.id.TxtNoNet);
            builder = new AlertDialog.Builder(this);
            check_internet = new Check_internet(getApplicationContext());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NewsDic.this);
            dialogBuilder.setView(R.layout.progresssearchnews);
            dialog = dialogBuilder.create();
            // The dialog is shown before the connectivity check so that both paths dismiss it:
            // here when offline, and otherwise in CheckLogin.onPostExecute.
            dialog.show();

            if (!check_internet.isConnected()) {
                dialog.dismiss();
                TxtNoNet.setText(getString(R.string.MsgReplay));
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            } else {
                checkLogin = new CheckLogin();
                checkLogin.execute("");
            }
        } catch (Exception ex) {
            // A setup failure is only logged to Crashlytics, and the screen stays as far as setup
            // got.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }


    /**
     * Loads the rows in doInBackground and updates the views in onPostExecute, which AsyncTask
     * runs on the main thread, so views are touched only there. Each load creates a new instance
     * because an AsyncTask can be executed only once.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        /**
         * Filled only when the query runs. When no connection is made this stays null, but
         * onPostExecute does not read it then because isSuccess stays false.
         */
        ArrayList<ArrayLstFillNews> GetData;
        String errorMessage = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // The panel is hidden first and shown again only for the empty or failed cases, so a
            // successful load leaves it hidden.
            LiLayoutNoNet.setVisibility(View.GONE);
            dialog.dismiss();
            if (isSuccess) {

                // isSuccess with an empty list means the query ran but found no post, so
                // MsgReplay2 is shown instead of the connection message.
                if (!GetData.isEmpty()) {
                    MyAdp myAdp = new MyAdp(GetData);
                    LstDic = findViewById(R.id.lstnews);
                    LstDic.setAdapter(myAdp);
                } else {
                    TxtNoNet.setText(getString(R.string.MsgReplay2));
                    LiLayoutNoNet.setVisibility(View.VISIBLE);
                }
            } else {
                // This branch covers both a null connection and any exception thrown during the
                // query.
                TxtNoNet.setText(getString(R.string.MsgReplay));
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            errorMessage = "";
            try {
                con = connectionclass(un, pass, db, ip);
                if (con == null) {
                    if (AppConstant.CurrLang.equals("English"))
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    else
                        errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                } else {
                    // Keeps posts not marked deleted and dated within 30 calendar days, with the
                    // highest ID first. Each TIMESTAMPDIFF column gives the whole age in one unit,
                    // truncated. For example, a post 1 day 3 hours old gives Dy 1, HOR 27 and MITE
                    // 1620, and the row shows the largest unit that is non-zero.
                    String query = "select ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d') as DatePost,DetialDesc,CarIMG,TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ,TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR,TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE,TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC from PenNewsPublic where IsDel = 0  and DATEDIFF(CURDATE(),DatePost)<=30  ORDER BY ID DESC";
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    try {
                        // isSuccess is set before any row is read. An exception while reading
                        // still reaches the outer catch, which resets it to false.
                        isSuccess = true;
                        GetData = new ArrayList<>();

                        while (rs.next()) {
                            // Columns are read by their aliases, so the query's aliases and these
                            // names must change together.
                            GetData.add(new ArrayLstFillNews(rs.getString("ID"), rs.getString("NewsStr"),
                                    rs.getString("BranchName"), rs.getString("DatePost"), rs.getString("DetialDesc"),
                                    rs.getString("CarIMG"), rs.getString("Dy"), rs.getString("HOR"), rs.getString("MITE"), rs.getString("SEC")));
                        }
                    } finally {
                        rs.close();
                    }
                }
            } catch (Exception ex) {
                isSuccess = false;
                errorMessage = ex.getMessage();
            } finally {
                // Closes the connection on every path, failures included. A close error is ignored
                // so it cannot replace the load's result.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            return errorMessage;
        }
    }
    /**
     * Loads the MySQL JDBC driver and opens a connection to pension_db on AppConstant.DB_HOST,
     * port 3306. Any failure is logged and null is returned, which doInBackground treats as no
     * connectivity.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        // Sets the calling thread's StrictMode policy to permit everything, so network access on
        // that thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try {
            // Class.forName registers the driver with DriverManager so that the jdbc:mysql URL
            // below can be resolved.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";
            connection = DriverManager.getConnection(ConnectionURL, "DB_USER", "DB_PASSWORD");
            if (connection == null)
                if (AppConstant.CurrLang.equals("English"))
                    msg("Make sure you are connected to the Internet!\nThen try later" + "\u064B" + ".");
                else
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
        } catch (SQLException se) {
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        return connection;
    }

    /**
     * Shows an alert that cannot be cancelled, with a single button labelled OK in English and in
     * Arabic otherwise; its handler only lets the alert close. The shared builder is reused, so
     * each call overwrites the message and button from the previous one.
     */
    private void msg(String Text) {
        String MsgBoxOK = "موافق";
        if (AppConstant.CurrLang.equals("English"))
            MsgBoxOK = "OK";
        builder.setMessage(Text)
                .setCancelable(false)
                .setPositiveButton(MsgBoxOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows Msg as a long toast using the application context.
     */
    private void msgtoast(String Msg) {
        Context context = getApplicationContext();
        Toast toast = Toast.makeText(context, Msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Reloads the list. It takes a View so a layout can use it as a click handler. Unlike
     * onCreate, it hides the no-network panel with INVISIBLE before starting the task, so the
     * panel keeps its space until onPostExecute sets it to GONE.
     */
    public void NewsDicRefresh(View view) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NewsDic.this);
            dialogBuilder.setView(R.layout.progresssearchnews);
            dialog = dialogBuilder.create();
            dialog.show();

            if (!check_internet.isConnected()) {
                dialog.dismiss();
                TxtNoNet.setText(getString(R.string.MsgReplay));
                LiLayoutNoNet.setVisibility(View.VISIBLE);
            } else {
                LiLayoutNoNet.setVisibility(View.INVISIBLE);
                checkLogin = new CheckLogin();
                checkLogin.execute("");
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Backs the news ListView. getItem returns the post's ID string rather than the row object,
     * and getItemId returns the position.
     */
    class MyAdp extends BaseAdapter {
        ArrayList<ArrayLstFillNews> LstDicData = new ArrayList<>();

        MyAdp(ArrayList<ArrayLstFillNews> arrayList) {
            LstDicData = arrayList;
        }

        @Override
        public int getCount() {
            return LstDicData.size();
        }

        @Override
        public Object getItem(int i) {
            return LstDicData.get(i).ID;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so the recycled view passed in is never reused.
            view = getLayoutInflater().inflate(R.layout.row_view_newsdic, null);
            try {
                TextView TxtID = view.findViewById(R.id.txtid);
                TextView TxtTitle = view.findViewById(R.id.txttitle);
                TextView TxtBranchName = view.findViewById(R.id.txtbrchname);
                TextView TxtDatePost = view.findViewById(R.id.txtdatepost);
                ImageView ImageViewNews = view.findViewById(R.id.imnews);
                CardView BtnNews = view.findViewById(R.id.BtnNewsMain);

                TxtID.setText(LstDicData.get(i).ID);
                TxtTitle.setText(LstDicData.get(i).Title);

                // A branch name that contains either Arabic marker is shown as it is. Any other
                // name gets a branch prefix.
                if (LstDicData.get(i).BranchName.contains("مكتب")) {
                    TxtBranchName.setText(LstDicData.get(i).BranchName);
                } else
                if (LstDicData.get(i).BranchName.contains("الإدارة العامة")) {
                    TxtBranchName.setText(LstDicData.get(i).BranchName);
                } else {
                    TxtBranchName.setText("فرع:" + LstDicData.get(i).BranchName);
                }
                // Show the age of the post in the largest non-zero unit
                if (Integer.valueOf(LstDicData.get(i).Dy) > 0) {
                    // Days and hours have a word for 1, a dual word for 2 and a single form above
                    // that, so Dy 5 shows "  |  5 " followed by the plural word. When all four
                    // values are 0, the text keeps the layout's default. A null or non-numeric
                    // value makes Integer.valueOf throw, and the catch below leaves the rest of
                    // the row unfilled.
                    if (Integer.valueOf(LstDicData.get(i).Dy) == 1) {
                        TxtDatePost.setText("  |   يوم ");
                    } else if (Integer.valueOf(LstDicData.get(i).Dy) == 2) {

                        TxtDatePost.setText("  |   يومين ");

                    } else {
                        TxtDatePost.setText("  |  " + LstDicData.get(i).Dy + " أيام ");
                    }
                } else if (Integer.valueOf(LstDicData.get(i).HOR) > 0) {
                    if (Integer.valueOf(LstDicData.get(i).HOR) == 1) {
                        TxtDatePost.setText("  |   ساعة ");
                    } else if (Integer.valueOf(LstDicData.get(i).HOR) == 2) {

                        TxtDatePost.setText("  |   ساعتين ");

                    } else {
                        TxtDatePost.setText("  |  " + LstDicData.get(i).HOR + " ساعة ");
                    }
                } else if (Integer.valueOf(LstDicData.get(i).MITE) > 0) {
                    // Minutes, and seconds below, split further: 3 to 10 use the plural word and
                    // anything above 10 uses the singular word, so MITE 7 and MITE 15 are worded
                    // differently.
                    if (Integer.valueOf(LstDicData.get(i).MITE) == 1) {
                        TxtDatePost.setText("  |   دقيقة ");
                    } else if (Integer.valueOf(LstDicData.get(i).MITE) == 2) {

                        TxtDatePost.setText("  |   دقيقتين ");

                    } else if (Integer.valueOf(LstDicData.get(i).MITE) > 2 && Integer.valueOf(LstDicData.get(i).MITE) <= 10) {
                        TxtDatePost.setText("  |  " + LstDicData.get(i).MITE + " دقائق ");
                    } else {
                        TxtDatePost.setText("  |  " + LstDicData.get(i).MITE + " دقيقة ");
                    }
                } else if (Integer.valueOf(LstDicData.get(i).SEC) > 0) {
                    if (Integer.valueOf(LstDicData.get(i).SEC) == 1) {
                        TxtDatePost.setText("  |   ثانية ");
                    } else if (Integer.valueOf(LstDicData.get(i).SEC) == 2) {
                        TxtDatePost.setText("  |   ثانيتين ");
                    } else if (Integer.valueOf(LstDicData.get(i).SEC) > 2 && Integer.valueOf(LstDicData.get(i).SEC) <= 10) {
                        TxtDatePost.setText("  |  " + LstDicData.get(i).SEC + " ثواني ");
                    } else {
                        TxtDatePost.setText("  |  " + LstDicData.get(i).SEC + " ثانية ");
                    }
                }


                String ImgNewsStr = LstDicData.get(i).IMGNews;
                // An empty image string loads a bundled placeholder drawable. A null string throws
                // in equals and is caught below, which leaves the image unset.
                if (!ImgNewsStr.equals("")) {
                    Picasso.with(getApplicationContext()).load(ImgNewsStr).into(ImageViewNews);
                } else
                    Picasso.with(getApplicationContext()).load(R.drawable.ic_launcher_background).into(ImageViewNews);
                final ArrayLstFillNews ArrNews = LstDicData.get(i);
                // The ID is copied into a final local so that the listener made for this row opens
                // that row's post.
                final String TempID = LstDicData.get(i).ID.toString();
                BtnNews.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), ShowNewsP.class);
                        Bundle ToServ = new Bundle();
                        ToServ.putString("ID", TempID);
                        intent.putExtras(ToServ);
                        startActivity(intent);
                        // Applies a fade transition to the activity that was just started.
                        Animatoo.animateFade(view.getContext());
                    }
                });

            } catch (Exception ex) {
                // A row that fails is logged and still returned, showing whatever was set before
                // the failure.
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }

            return view;
        }
    }

}
