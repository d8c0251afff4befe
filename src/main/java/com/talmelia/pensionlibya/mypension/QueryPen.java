/*
 * An activity where the user types a national ID and asks for pension details. Pressing search
 * starts a CheckLogin background task, which shows the progress bar and checks the ID's format off
 * the UI thread. On success it opens ShowDataAfterSearchPen with the ID in the extras; on failure
 * it shows the error in a modal dialog through msg. The class also holds a JDBC helper that opens
 * a MySQL connection, and an adapter, MyAdp, that renders pension records as list rows. Leaving
 * through finish() plays a slide animation in onPause.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.DialogInterface;
import android.content.Intent;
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

public class QueryPen extends AppCompatActivity {



    /**
     * Connection slot for connectionclass results; nothing in this class assigns it.
     */
    Connection con;

    String usernam,passwordd,PenNo,un,pass,db,ip;
    EditText edSearch;
    EditText username,password;
    /**
     * Created once in onCreate and reused by msg for every dialog, so msg must not run before
     * onCreate.
     */
    AlertDialog.Builder builder;
    ProgressBar progressBar;

    Check_internet check_internet;
    DatabaseHelper myDB;
    ArrayList<ArrayLstResultQPen> GetData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is only logged, so a missing view id leaves the screen partly
        // wired instead of crashing.
        try {



            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
            setContentView(R.layout.activity_query_pen);

            Toolbar toolBar = findViewById(R.id.toolbar);
            toolBar.setTitle("");

            TextView centerTitle = toolBar.findViewById((R.id.toolbar_title));
            centerTitle.setText("استفســـار عــن معــاش");

            ImageView imageView = toolBar.findViewById((R.id.toolbar_backimg));

            imageView.setVisibility(View.VISIBLE);
            setSupportActionBar(toolBar);

            // The back image and the Cancel button both call finish(), so both paths trigger the
            // slide animation in onPause.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    finish();
                }
            });



            builder = new AlertDialog.Builder(this);

            check_internet = new Check_internet(getApplicationContext());


            progressBar=findViewById(R.id.pbQPen);

            progressBar.setVisibility(View.GONE);

            edSearch=findViewById(R.id.edSearch);

            edSearch.setText("");

            Button btnSearch=findViewById(R.id.btnSearchQueryPen);


            edSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    check_internet = new Check_internet(getApplicationContext());


                    // A new task is built on every click because an AsyncTask instance can be
                    // executed only once; reusing one would throw on the second search.
                    CheckLogin checkLogin = new CheckLogin();// this is the Asynctask, which is used to process in background to reduce load on app process
                    // The text is read on the UI thread here and handed to doInBackground as
                    // params[0].
                    checkLogin.execute(edSearch.getText().toString());


                }
            });


            Button btnCancel=findViewById(R.id.btnCancelQueryPen);


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();



                }
            });

            TextView txtNotes_1=findViewById(R.id.txtNotes_1);

        }catch (Exception ex){


            Log.e("error here 3 : ", ex.getMessage());
        }



    }


    public void NewsDicRefreshQueryPen(View view) {






    }


    /**
     * Relaxes the thread policy so the blocking network connect is allowed on whichever thread
     * calls this. It loads the MySQL driver, builds the URL from AppConstant.DB_HOST, port 3306
     * and database pension_db, then connects. Any exception is logged and null is returned, so
     * callers must check for null.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Connection connection = null;
        String ConnectionURL = null;
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db";

            connection = DriverManager.getConnection(ConnectionURL, "DB_USER", "DB_PASSWORD");



            // A null result shows the connectivity dialog, which uses builder and so must run on
            // the UI thread.
            if(connection == null){

                msg("تأكد من اتصالك بالانترنت!\n" +
                        "ثم حاول لاحقاً.");

            }

        } catch (SQLException se) {

            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("error here 2 : ", e.getMessage());
        } catch (Exception e) {
            Log.e("error here 3 : ", e.getMessage());
        }
        return connection;
    }

    /**
     *
     *  if there is a problem or message to user, this is for this sake
     *
     */
    private void msg(String Text)
    {
        // setMessage replaces the builder's previous text, so each call shows only the new
        // message. Not cancelable means the user must press the single button, which just
        // dismisses the dialog.
        builder.setMessage(Text)
                .setCancelable(false)
                .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                    }

                });
        AlertDialog alert = builder.create();
        alert.show();

    }



    private void msgtoast(String Text)
    {

        Toast.makeText(getApplicationContext(),Text,Toast.LENGTH_LONG).show();

    }




    public class CheckLogin extends AsyncTask<String,String,String>
    {
        /**
         * Reset at the start of doInBackground and read in onPostExecute to decide between opening
         * the next screen and showing a dialog.
         */
        String errorMessage ="";
        Boolean isSuccess = false;
        ArrayList<ArrayLstResultQPen> GetData;

        @Override
        protected void onPreExecute()
        {


            // Runs on the UI thread before doInBackground, so the bar is visible for the whole
            // check.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result)
        {


            // Hidden first, so it is removed whether the check passed or failed.
            progressBar.setVisibility(View.GONE);
            if (isSuccess)
            {

                /**

                 *  if isSuccess, here will send the data to another activity whose purpose is to show the information.
                 *
                 */


                Intent intent = new Intent(getApplicationContext(), ShowDataAfterSearchPen.class);
                Bundle mbundle = new Bundle();

                // Takes the ID from the field's current text at completion time, not the value
                // that was validated, so edits made while the task runs are what gets sent.
                mbundle.putString("ID", edSearch.getText().toString());
                // PenNo is passed empty, so the next screen receives only the national ID.
                mbundle.putString("PenNo", "");

                intent.putExtras(mbundle);

                startActivity(intent);





            }
            else
            {


                msg(errorMessage);

            }

        }

        @Override
        protected String doInBackground(String...params)
        {

            /**

             *  here will check the id information, if it's wrong, it will stop here without go to the next step

             */

            errorMessage = "";

            // The checks run in order and the first failure returns. For example, "12345" fails
            // the length check (5 < 12), "312345678901" fails the first-digit check (3 > 2), and
            // "123456789012" passes all checks and sets isSuccess.
            if(params[0].trim().equals(""))


            {

                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                return "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
            }
            // Only a minimum length of 12 is enforced. Longer input is not rejected here.
            if(params[0].length()<12){

                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                return "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";

            }

            // Reads just the first character as a number; values 0, 1 and 2 are accepted.
            int ONALNumber = Integer.parseInt(params[0].substring(0,1));

            if(ONALNumber >2){
                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                return "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";

            }

            // Repeats the blank check at the top, which already returned, so for input reaching
            // here the else branch always runs.
            if ((params[0].trim().equals("")) ) {

                errorMessage = "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";
                return "من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.";

            }
            else
            {
                try
                {


                    isSuccess = true;



                }catch(Exception ex)
                {
                    isSuccess = false;
                    errorMessage = ex.getMessage();
                }
            }
            // An empty string on success. On a failure caught by the try block, it is the
            // exception's message, which onPostExecute shows.
            return errorMessage;
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Animates only when the activity is really closing, not when it is merely covered by
        // another screen such as the results activity.
        if(isFinishing())
        {
            Animatoo.animateSlideRight(this);
        }

    }


    /**
     * Adapter over a list of ArrayLstResultQPen records. It keeps the list reference passed in and
     * reads it on each call, so later changes to that list show up on the next redraw.
     */
    class MyAdp extends BaseAdapter{

        ArrayList<ArrayLstResultQPen> items=new ArrayList<>();

        MyAdp(ArrayList<ArrayLstResultQPen> items ){
            this.items=items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the record's ID field rather than the record itself, so callers of getItem
            // get the ID.
            return items.get(position).ID;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are unique only within the current list.
            return position;
        }


        /**

         *
         *  this code is to build the row of information
         */


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {




            // inflate the row layout for each item



            View v = getLayoutInflater().inflate(R.layout.row_view_qpen,null);

            // A fresh row is inflated for every call, and these six views are looked up inside it.
            TextView txtPenNo=v.findViewById(R.id.txtQPenResultNo);
            TextView txtPenName=v.findViewById(R.id.txtQPenResultName);
            TextView txtPenBranch=v.findViewById(R.id.txtQPenResultBranch);
            TextView txtPenState=v.findViewById(R.id.txtQPenResultState);
            TextView txtDateUp=v.findViewById(R.id.txtQPenResultDateUp);
            TextView txtQPenLastPaid=v.findViewById(R.id.txtQPenLastPaid);



            txtPenNo.setText("رقــم المعاش:"+items.get(position).PenNo);
            txtPenName.setText("الأســـم:"+items.get(position).PenName);


            // If the branch name already contains the office word it is shown unchanged; otherwise
            // the branch prefix is added in front of it.
            if(items.get(position).BranchName.contains("مكتب")){

                txtPenBranch.setText(items.get(position).BranchName);



            }else {


                txtPenBranch.setText("فرع "+items.get(position).BranchName);
            }

            txtPenState.setText("حالة المعاش:"+items.get(position).StatePen);

            // These five listed states show the status in red. Any other value, including an
            // unknown one, shows in green. The comparison is exact, so spacing or spelling
            // variants fall to green.
            if(items.get(position).StatePen.equals("موقوف") || items.get(position).StatePen.equals("ملغي") ||
                    items.get(position).StatePen.equals("ايقاف شهري") || items.get(position).StatePen.equals("ملغي من المستمر")
                    || items.get(position).StatePen.equals("ملغي من الموقوف")){

                txtPenState.setTextColor(Color.parseColor("#dd0e0e"));


            }else{

                txtPenState.setTextColor(Color.parseColor("#07a440"));
            }


            txtQPenLastPaid.setText("آخر شهر مصروف:"+items.get(position).LastPaid);

            // Shows the record's last-update value so the user can tell how current the row is.
            txtDateUp.setText("هذه البيانات محدثه حتى تاريخ:"+items.get(position).LastUp);




            return v;
        }
    }
}
