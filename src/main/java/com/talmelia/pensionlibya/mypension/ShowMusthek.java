/*
 * Lists the beneficiary entries stored in the local DatabaseFillEkrar_3 table and lets the user
 * delete them one at a time. onCreate builds a toolbar in either language and starts a CheckLogin
 * task. That task reads every row on a background thread into ArrayLstResultQMusthek items and,
 * back on the main thread, binds them to the list through MyAdp. Each row's delete button removes
 * its entry by ID, clears the list and starts a fresh CheckLogin, so the screen is rebuilt from
 * the table after every deletion. When a load finds no rows, the activity finishes itself.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class ShowMusthek extends AppCompatActivity {
    /**
     * Looked up again with findViewById before each use in onPostExecute and in the delete
     * handler, rather than once in onCreate.
     */
    ListView LstFillEkrar_3;
    /**
     * Recreated in onCreate, in each background load and in each delete click, always from the
     * application context.
     */
    DatabaseFillEkrar_3 myDBFill_3;
    /**
     * Replaced by a new task on every reload, since an AsyncTask instance can only be executed
     * once.
     */
    CheckLogin checkLogin;
     AlertDialog.Builder builder;
    AlertDialog.Builder builderMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView; the window is also
            // switched to fullscreen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_show_musthek);
            //----------------------------------------------------set toolbar

            Toolbar tb_tools = findViewById(R.id.toolbar);
            tb_tools.setTitle("");
            TextView toolbarTitle = tb_tools.findViewById(R.id.toolbar_title);
            // AppConstant.CurrLang picks the label language: the exact value "English" gives
            // English text, and any other value gives Arabic, here and in the messages and rows
            // below.
            if (AppConstant.CurrLang.equals("English")){
                toolbarTitle.setText( "Beneficiaries data");

            }
            else{
                toolbarTitle.setText( "بيانات المستحقين");
            }

//-----------------------------------
            ImageView tb_back= tb_tools.findViewById(R.id.toolbar_backimg);
            tb_back.setVisibility(View.VISIBLE);
//------------------------------
            setSupportActionBar(tb_tools);
//   -----------------set action click back
            tb_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow only closes the activity; onPause then plays the slide-right
                    // exit animation.
                    finish();
                }
            });


                myDBFill_3=new DatabaseFillEkrar_3(getApplicationContext());
                myDBFill_3.getListContents();
                checkLogin = new CheckLogin();
                // Loading runs off the main thread; the list is filled only later, in
                // onPostExecute.
                checkLogin.execute("");

        }
        catch (Exception e){
            // A failure during setup is logged to Crashlytics instead of crashing, which can leave
            // the screen partly built.
            FirebaseCrashlytics.getInstance().log(e.getMessage());

        }

    }
    /**
     * Shows Source in a modal dialog that cannot be cancelled by tapping outside it. Its single
     * button is labelled in the current language and has an empty handler, so pressing it only
     * dismisses the dialog.
     */
    private void  msg(String Source)
    {
        String msgDeskrab="";
        if(AppConstant.CurrLang.equals("English"))
        {
            msgDeskrab="OK";
        }else{
            msgDeskrab="موافق";
        }
        builder.setMessage(Source)
              .setCancelable(false)
                .setPositiveButton(msgDeskrab,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {



                    }
                });
        AlertDialog alert=builder.create();
        alert.show();
    }
    /**
     * Shows Source as a long toast made with the application context, so it can still appear after
     * the activity finishes.
     */
    private void  msgtoast(String Source)
    {
        Toast myMessage = Toast.makeText(getApplicationContext(),
                Source, Toast.LENGTH_LONG);

        myMessage.show();

    }

    /**
     * Background loader: doInBackground copies the table into GetData and sets isSuccess, and
     * onPostExecute either binds the list or closes the screen. Every new instance starts with
     * isSuccess false.
     */
    public class CheckLogin extends AsyncTask<String,String,String> {
        String errorMessage = "";
        Boolean isSuccess = false;
        ArrayList<ArrayLstResultQMusthek>GetData;

        @Override
        protected void onPreExecute() {


        }
        @Override
        protected void onPostExecute(String r) {
            try {
                // isSuccess is true only when at least one row was read. For example, after the
                // last of two entries is deleted, the reload reads no rows and the activity
                // finishes.
                if (isSuccess)
                {


                    // GetData is handed to the adapter directly, so the list shows exactly the
                    // rows of this load.
                    MyAdp adp=new MyAdp(GetData);
                    LstFillEkrar_3= findViewById(R.id.LstFillEkrar_3);
                    LstFillEkrar_3.setAdapter(adp);


                }
                else {

                    // no entries left: close the screen
                    finish();
                }
            }
            catch (Exception e){
                Log.e("error here 3 : ", e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... params) {

            errorMessage = "";

            //-----------------------------get list contents
            myDBFill_3=new DatabaseFillEkrar_3(getApplicationContext());
            Cursor dataFill= myDBFill_3.getListContents();
            // Each run starts from an empty list, so rows from an earlier load never carry over.
            GetData = new ArrayList<ArrayLstResultQMusthek>();
//-----------------------------------------------

            while (dataFill.moveToNext()){
                String MusthkIDstr="";
                String Mustrhkname="";
                String MusthkNatNo="";
                MusthkIDstr= dataFill.getString(dataFill.getColumnIndex("ID"));
                Mustrhkname= dataFill.getString(dataFill.getColumnIndex("MusthkName"));
                MusthkNatNo= dataFill.getString(dataFill.getColumnIndex("MusthkNatNo"));
//-------------------------------------
                try {


                    // A failure while adding one row is logged, and the loop goes on with the next
                    // row.
                    GetData.add(new ArrayLstResultQMusthek(MusthkIDstr,Mustrhkname,MusthkNatNo));

                }
                catch (Exception e){
                 //-----------------------------------------------
                    Log.e("error here 3 : ", e.getMessage());
                    //-------------------------------------
                }

                // Set inside the loop, so it becomes true on the first row and stays false when
                // the cursor is empty.
                isSuccess = true;
            }

            // errorMessage stays empty on this path; onPostExecute decides only on isSuccess.
            return errorMessage;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The slide-right transition plays only when the activity is really closing, not when
        // another screen merely covers it.
        if (ShowMusthek.this.isFinishing())
        {

            Animatoo.animateSlideRight(this);
        }
    }

    /**
     * Adapter over the items of one load; getItem returns the entry's ID string, and getItemId
     * returns the position.
     */
    class MyAdp extends BaseAdapter{
        ArrayList<ArrayLstResultQMusthek>items=new ArrayList<>();
        MyAdp(ArrayList<ArrayLstResultQMusthek>items){
            this.items=items;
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, and the view argument passed in is
            // overwritten.
            view = getLayoutInflater().inflate(R.layout.row_view_musthek,null);


            TextView txt_MusthekName=view.findViewById(R.id.txt_MusthekName);
            TextView txt_MusthekNatNo=view.findViewById(R.id.txt_MusthekNatNo);
            if(AppConstant.CurrLang.equals("English"))
            {
                txt_MusthekName.setText("Name Receivable"+":"+items.get(i).MusthekName);
                txt_MusthekNatNo.setText("ID Number"+":"+items.get(i).MusthekNatNo);}
            else
            {
                txt_MusthekName.setText("اسـ" + "ـم المستحق"+":"+items.get(i).MusthekName);
                txt_MusthekNatNo.setText("الرقم الوطني"+":"+items.get(i).MusthekNatNo);
            }

            Button btnDelMusthek=view.findViewById(R.id.btnDelMusthek);

                // The ID is captured for each row, so every button deletes the entry it was drawn
                // with.
                String MyID=items.get(i).ID;
                btnDelMusthek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        myDBFill_3=new DatabaseFillEkrar_3(getApplicationContext());
                        myDBFill_3.getListContents();
                        // delData3 reports success as a boolean, and only a true result triggers
                        // the reload.
                        boolean check=myDBFill_3.delData3(MyID);
                        if (check)
                        {
                            if(AppConstant.CurrLang.equals("English"))
                            {
                                msgtoast("Deletion successful.");
                            }else
                                {
                                        msgtoast("تم الحذف بنجاح.");
                                }
                            // الحذف ناجح
                            LstFillEkrar_3= findViewById(R.id.LstFillEkrar_3);
                            // Detaching the adapter empties the list at once, before the new load
                            // binds the refreshed rows or finishes the activity.
                            LstFillEkrar_3.setAdapter(null);
                          // A fresh task is needed because the previous CheckLogin has already
                          // run.
                          checkLogin = new CheckLogin();
                            checkLogin.execute("");

                        }
                        else
                        {
                            if(AppConstant.CurrLang.equals("English"))
                            {
                                // On failure the list is left as it was, and only a toast is
                                // shown.
                                msgtoast("The deletion failed.");
                            }else
                            {
                                msgtoast("فشل عملية الحذف.");
                            }

                            // الحذف فاشل


                        }
                    }
                });

            return view;
        }
    }
}
