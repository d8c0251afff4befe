/*
 * Shows one public news item fetched by ID from a remote MySQL table. onCreate reads the item ID
 * from the launching intent and shows a progress dialog; when Check_internet reports a connection,
 * it runs CheckLogin. That task's doInBackground opens a connection through connectionclass,
 * queries PenNewsPublic for that ID among rows not marked deleted, and collects the rows. Its
 * onPostExecute then dismisses the progress dialog and either fills the text views and images from
 * the first row or shows a message. The fetched image is loaded into a visible view and a hidden
 * one, and tapping the visible one opens a zoomable copy of the hidden view's drawable.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ShowNewsP extends AppCompatActivity {
    TextView txt_title_2,txt_BranchName_2,txt_DetialDesc,txtDatePost_2;
    ImageView myimage,imshownewshide;
    String ip, db, un, pass;
    DatabaseHelper2 myDB5;
    String MyID;
    ListView LstDic;
    /**
     * Activity-level list; CheckLogin declares its own GetData, which it fills and reads instead
     * of this one.
     */
    ArrayList<ArrayLstFillNews> GetData;
    /**
     * ID of the news item to show; it is taken from the "ID" intent extra and bound into the
     * query.
     */
    String IDSearch;
    /**
     * Connection for the current load, closed in the finally block of doInBackground.
     */
    Connection con;
    /**
     * Shared by msg and connectionclass, so each message reuses and overwrites the settings of the
     * same builder.
     */
    AlertDialog.Builder builder;

    /**
     * Progress dialog shown during loading; it is dismissed either when there is no connection or
     * in onPostExecute.
     */
    Dialog dialog;

    Check_internet check_internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            //------------------------------
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_show_news_p);
            //----------------------------------------------------set toolbar

            Toolbar tb_tools = findViewById(R.id.toolbar);
            tb_tools.setTitle("");
            TextView toolbarTitle = tb_tools.findViewById(R.id.toolbar_title);
            toolbarTitle.setText("أخبـ" + "ـار الصندوق");

//-----------------------------------
            ImageView tb_back = tb_tools.findViewById(R.id.toolbar_backimg);
            tb_back.setVisibility(View.VISIBLE);
//------------------------------
            setSupportActionBar(tb_tools);
//   -----------------set action click back
            tb_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //----------------------------
            myDB5 = new DatabaseHelper2(this);
            Cursor dataFill5 = myDB5.getListContents();
            MyID = "";
            // Every row overwrites MyID, so only column 1 of the last row is kept; when there are
            // no rows it stays empty.
            while (dataFill5.moveToNext()) {
                MyID = dataFill5.getString(1);
            }
            dataFill5.close();
            //----------------------
            txt_title_2 = findViewById(R.id.txttitleShow);
            txt_BranchName_2 = findViewById(R.id.txtbrchnameShow);
            txt_DetialDesc = findViewById(R.id.txtdetailsShow);
            txtDatePost_2 = findViewById(R.id.txtdatepostShow);
            myimage = findViewById(R.id.imshownews);
            imshownewshide = findViewById(R.id.imshownewshide);

            // The fields are cleared so that nothing shows until the load completes.
            txt_title_2.setText("");
            txt_BranchName_2.setText("");
            txt_DetialDesc.setText("");
            txtDatePost_2.setText("");
            // getExtras() is used directly, so this screen expects to be started with an intent
            // that carries an "ID" string.
            IDSearch = getIntent().getExtras().getString("ID");
            //-------------------------
            builder = new AlertDialog.Builder(this);
            check_internet=new Check_internet(getApplicationContext());
            //--
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            // The progress dialog is shown before the connectivity check, so it stays on screen
            // for the whole load.
            dialogBuilder.setView(R.layout.progresssearchnews);
            dialog = dialogBuilder.create();
            dialog.show();
            // With no connection the task never starts, so the progress dialog is dismissed here
            // and only the offline message remains.
            if (check_internet.isConnected()) {
                //---------------------------------------
                CheckLogin checkLogin = new CheckLogin();
                checkLogin.execute("");
            } else {
                dialog.dismiss();
                msg(" عفواً...لايوجد اتصال بالانترنت،الرجاء التحقق من الاتصال والمحاولة لاحقا.");
            }

            //------------------------------IMG
           myimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowNewsP.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                    PhotoView imageView = dialogView.findViewById(R.id.imageView);

                    imageView.setImageDrawable(imshownewshide.getDrawable());
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());

        }

    }

    /**
     * delData is called before addData, so newEntry is written after the removal step.
     */
    public void AddData(String newEntry) {
        myDB5.delData();

        myDB5.addData(newEntry);

    }


    /**
     * Opens a MySQL connection over JDBC to AppConstant.DB_HOST and returns it. It returns null
     * when loading the driver or connecting throws, and logs SQL errors, a missing driver and
     * other failures under separate tags.
     */
    public Connection connectionclass(String user, String password, String database,
                                      String server) {
        // Setting a permit-all StrictMode policy on the calling thread keeps network access from
        // being rejected if this runs on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        try {
            // The driver class is loaded by name so that it registers with DriverManager before
            // getConnection is called.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            connection = DriverManager.getConnection("jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db", "DB_USER", "DB_PASSWORD");
            if (connection == null) {
                builder.setMessage("تأكد من اتصالك بالانترنت!\n" +
                        "ثم حاول لاحقاً.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }

        } catch (SQLException e) {

            Log.e("error here 1 : ", e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("error here 2 : ", e.getMessage());
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }

        // Null whenever an exception was caught; doInBackground turns that into an error message.
        return connection;
    }

    /**
     * Modal message with a single Arabic OK button, whose empty handler only closes the dialog.
     */
    private void  msg(String Source)

    {

        builder.setMessage(Source)
                .setCancelable(false)
                .setPositiveButton("موافق",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {



                    }
                });
        AlertDialog alert=builder.create();
        alert.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit animation plays only when the activity is really closing.
        if (ShowNewsP.this.isFinishing())
        {

            Animatoo.animateSlideRight(this);
        }
    }

    /**
     * Loads the news row on a background thread. onPostExecute reads this task's own GetData,
     * isSuccess and errorMessage, not the activity's fields.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        ArrayList<ArrayLstFillNews> GetData;
        String errorMessage = "";
        Boolean isSuccess = false;


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String r) {
            // The progress dialog is closed first, on every outcome, success or failure.
            dialog.dismiss();

            // Three outcomes: success with rows fills the screen, success with no rows shows a
            // not-found message, and failure shows errorMessage.
            if (isSuccess) {

                    // Only the first row is displayed, even if more than one row matches.
                    if(!GetData.isEmpty ()){


                                         //-----------------------
                    txt_title_2.setText(GetData.get(0).Title);
                    // Branch names that already contain the word for office or for the general
                    // administration are shown as they are. Any other name is shown after the
                    // branch label "فرع:".
                    if(GetData.get(0).BranchName.contains("مكتب")){
                        txt_BranchName_2.setText(GetData.get(0).BranchName);
                    }else if (GetData.get(0).BranchName.contains("الإدارة العامة")){
                        txt_BranchName_2.setText(GetData.get(0).BranchName);
                    } else {
                        txt_BranchName_2.setText("فرع:"+GetData.get(0).BranchName);
                    }

                    // The formatted date is followed by a vertical-bar separator with spaces on
                    // both sides.
                    txtDatePost_2.setText(GetData.get(0).DatePost+"  |  ");
                    txt_DetialDesc.setText(GetData.get(0).DetialDesc);



                                    // An empty image string falls back to the launcher background
                                    // drawable. Otherwise the same URL is loaded into both image
                                    // views, so the zoom dialog can reuse the image.
                                    String ImgNewsStr = GetData.get(0).IMGNews;
//-----------------------
                                    if (!ImgNewsStr.equals("")) {
                                        Picasso.with( getApplicationContext()).load(ImgNewsStr).into(myimage);
                                        Picasso.with(getApplicationContext()).load(ImgNewsStr).into(imshownewshide);
                                    } else


                                    {
                                             Picasso.with( getApplicationContext()).load(R.drawable.ic_launcher_background).into(myimage);
                                        Picasso.with(getApplicationContext()).load(R.drawable.ic_launcher_background).into(imshownewshide);
                                    }


                }else{

                        msg("عفواً... لم يتم العثور على بيانات.");

                    }

        } else {
            // errorMessage is either the no-connection text or the message of the caught
            // exception.
            msg(errorMessage);


        }
    }

    @Override
    protected String doInBackground(String... params) {
            errorMessage = "";

                try {
                    // The connection is opened inside the try, so the finally block can close it
                    // on every path.
                    con = connectionclass(un, pass, db, ip);

                    // A null connection is reported as a failure with a connection hint, and
                    // isSuccess stays false.
                    if (con == null) {
                        errorMessage = "تأكد من اتصالك بالانترنت!";

                    } else {

                        // DatePost is formatted as year/month/day, and the time elapsed since
                        // posting comes back in days, hours, minutes and seconds. Only rows with
                        // IsDel=0 and the requested ID are selected.
                        String
                                query = "select ID,BranchName,NewsStr,DATE_FORMAT(DatePost, '%Y/%m/%d')  as DatePost,DetialDesc,CarIMG," +
                                "TIMESTAMPDIFF(Day,DatePost, NOW()) as Dy ," +
                                "TIMESTAMPDIFF(HOUR,DatePost, NOW()) as HOR," +
                                "TIMESTAMPDIFF(MINUTE,DatePost, NOW()) as MITE," +
                                "TIMESTAMPDIFF(SECOND,DatePost, NOW()) as SEC" +
                                " from PenNewsPublic where IsDel=0 and ID=?";



                        PreparedStatement stmt = null;
                        stmt = con.prepareStatement(query);
                        // IDSearch is bound as a parameter, not joined into the SQL text.
                        stmt.setString(1, IDSearch);

                        ResultSet rs = null;
                        rs = stmt.executeQuery();



                            try {


                                // isSuccess is set before any row is read. A query that returns
                                // nothing therefore still counts as success with an empty GetData,
                                // which onPostExecute reports as not found.
                                isSuccess = true;
                                GetData=new ArrayList<ArrayLstFillNews>();
                                // Each row is mapped by column name into one ArrayLstFillNews.
                                while (rs.next()) {

                                    GetData.add(new
                                            ArrayLstFillNews(rs.getString("ID"),rs.getString("NewsStr"),
                                            rs.getString("BranchName"),
                                            rs.getString("DatePost"),rs.getString("DetialDesc"),
                                            rs.getString("CarIMG"),rs.getString("Dy"),
                                            rs.getString("HOR"),rs.getString("MITE"),rs.getString("SEC")
                                    )
                                    );

                                    rs.getString("ID");

                                }
                            } finally {
                                // The result set is closed even if building a row throws; that
                                // exception then reaches the outer catch.
                                rs.close();
                            }

                    }
                } catch (Exception ex) {
                    // Any exception from the query or from row mapping turns the load into a
                    // failure that carries the exception's message.
                    isSuccess = false;
                    errorMessage = ex.getMessage();
                } finally {
                    // Errors while closing are ignored, so they cannot replace the result of the
                    // load.
                    try { if (con != null) con.close(); } catch (Exception ignored) { }
                }

            return errorMessage;


        }

    }








}
