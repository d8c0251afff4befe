/*
 * Shows which of three locally saved declaration parts exist for the pension number passed in,
 * opens the screens that fill each part, and on confirmation uploads the saved parts to a remote
 * MySQL database in one transaction. onCreate and onResume scan DatabaseFillEkrar_1, _2 and _3 for
 * rows whose PenNo matches, then set a check or notcheck icon for each part. Found_1 from the
 * latest scan gates OkSave. After the user confirms, AddData() starts CheckLogin and shows a
 * progress dialog. CheckLogin's background step inserts the rows and commits. Its main-thread step
 * dismisses that dialog, reports the result, clears the local parts for PenNo and records the
 * current year through DatabaseAfterFill.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class FillEkrar extends AppCompatActivity {
    /**
     * Set by CheckLogin.doInBackground on the worker thread and closed in that method's finally
     * block, so it never stays open between uploads.
     */
    Connection con;
    /**
     * PenNo and PassWord are read from the intent extras in onCreate. PenNo keys every local
     * lookup and is passed to each screen started here. PassWord is written into every remote row.
     * TimeToFill holds the month text chosen from PenNo's last character.
     */
    String un,pass,db,ip,PenNo,PassWord,usernam,edSearch,TimeToFill;
    /**
     * builder is created in onCreate only when PenNo is non-empty, and msg() reuses it, so msg()
     * depends on that branch having run. builderMsg is recreated each time a confirmation dialog
     * is shown.
     */
    AlertDialog.Builder builder,builderMsg;
    /**
     * Each flag is true when its matching local table has at least one row with this PenNo. All
     * three are refreshed in onCreate and onResume, and Found_3 is also refreshed just before the
     * third button decides what to open.
     */
    boolean Found_1,Found_2,Found_3;
    /**
     * Progress dialog shown by AddData() and dismissed first thing in CheckLogin.onPostExecute.
     */
    Dialog dialog;
    ImageView imageView1,imageView2,imageView3;
    /**
     * Created at the end of onCreate and used only by AddData(String). If onCreate throws before
     * reaching it, it stays null.
     */
    DatabaseAfterFill myDBfill;
    DatabaseFillEkrar_1 myDBFill_1;
    DatabaseFillEkrar_2 myDBFill_2;
    DatabaseFillEkrar_3 myDBFill_3;
    LinearLayout LiLayoutNoNetFillEkrar;
    Check_internet check_internet;
    Button btnFillEkrar;

    /**
     * nextInt(9000) yields 0 to 8999, so the result lies in 100..9099. For example, a draw of 0
     * gives 100. Each call draws independently, so two calls can repeat a value.
     */
    private static int getNotificationId() {
        return new Random().nextInt(9000) + 100;
    }

    /**
     * Sets up the toolbar, reads the extras, picks the filling-month text, then runs the first
     * scan of the three local tables to set the status icons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup is inside one try, so any exception, such as missing extras, is logged
        // to Crashlytics and leaves the screen only partly set up instead of crashing it.
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, or Android throws. That is
            // why the window flags come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_fill_ekrar);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            // Only the exact value "English" picks English text here and throughout the class. Any
            // other value falls through to the Arabic text.
            if (AppConstant.CurrLang.equals("English")) {
                title.setText("Fill out the annual declaration");
            } else {
                title.setText("تعبئة الإقرار السنوي");
            }
            ImageView back = toolbar.findViewById(R.id.toolbar_backimg);
            back.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            LiLayoutNoNetFillEkrar = findViewById(R.id.LiLayoutNoNetFillEkrar);
            btnFillEkrar = findViewById(R.id.btnFillEkrar);

            // getExtras() returns null when the activity is started with no extras. The next line
            // would then throw, and the outer catch logs it.
            Bundle extras = getIntent().getExtras();
            PenNo = extras.getString("PenNo");
            PassWord = extras.getString("PassWord");

            // An empty PenNo skips the month text and the creation of builder. The table scans
            // below still run and match only rows whose PenNo is also empty.
            if (!PenNo.equals("")) {
                String sFilItem = PenNo.toString();
                // For PenNo "12345", sCharpos is 4 and sNewCode is "5", which selects May (5).
                int sCharpos = sFilItem.length()-1;
                // The last digit of the pension number decides the filling month
                String sNewCode = sFilItem.substring(sCharpos).toString().trim();

                if (AppConstant.CurrLang.equals("English")) {
                    // The digit 0 maps to month 10 and digits 1 to 9 map to their own month
                    // numbers. A last character that is not a digit matches no branch and leaves
                    // TimeToFill unchanged.
                    if (sNewCode.equals("0")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 October (10)";
                    } else if (sNewCode.equals("1")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 January (1)";
                    } else if (sNewCode.equals("2")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 February (2)";
                    } else if (sNewCode.equals("3")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 March (3)";
                    } else if (sNewCode.equals("4")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 April (4)";
                    } else if (sNewCode.equals("5")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 May (5)";
                    } else if (sNewCode.equals("6")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 June (6)";
                    } else if (sNewCode.equals("7")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 July (7)";
                    } else if (sNewCode.equals("8")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 August (8)";
                    } else if (sNewCode.equals("9")) {
                        TimeToFill = "Date of filling in the annual declaration is:\n\u00a0 September (9)";
                    }
                } else {
                    // The non-English branch picks among escaped strings keyed by the same ten
                    // digits. Each string ends with the same month number in parentheses.
                    if (sNewCode.equals("0")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0623\u0643\u062a\u0648\u0628\u0631 (10)";
                    } else if (sNewCode.equals("1")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u064a\u0646\u0627\u064a\u0631 (1)";
                    } else if (sNewCode.equals("2")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0641\u0628\u0631\u0627\u064a\u0631 (2)";
                    } else if (sNewCode.equals("3")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0645\u0627\u0631\u0633 (3)";
                    } else if (sNewCode.equals("4")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0627\u0628\u0631\u064a\u0644 (4)";
                    } else if (sNewCode.equals("5")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0645\u0627\u064a\u0648 (5)";
                    } else if (sNewCode.equals("6")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u064a\u0648\u0646\u064a\u0648 (6)";
                    } else if (sNewCode.equals("7")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u064a\u0648\u0644\u064a\u0648 (7)";
                    } else if (sNewCode.equals("8")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0623\u063a\u0633\u0637\u0633 (8)";
                    } else if (sNewCode.equals("9")) {
                        TimeToFill = "\u062a\u0640\u0640\u0627\u0631\u064a\u0640\u0640\u062e \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u0625\u0642\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0648\u064a \u0647\u0648:\n \u0634\u0647\u0631 \u0633\u0628\u062a\u0645\u0628\u0631 (9)";
                    }
                }

                SimpleDateFormat sdfCur = new SimpleDateFormat("MM");
                String strDateCur = sdfCur.format(new Date());
                Integer.valueOf(strDateCur);

                SimpleDateFormat sdfCur3 = new SimpleDateFormat("yyyy");
                String strDateCur3 = sdfCur3.format(new Date());
                Integer.valueOf(strDateCur3);

                SimpleDateFormat sdfCur2 = new SimpleDateFormat("dd");
                String strDateCur2 = sdfCur2.format(new Date());
                Integer.valueOf(strDateCur2);

                // Built with the activity context. This is the builder that msg() later fills with
                // its message and OK button.
                builder = new AlertDialog.Builder(this);
            }

            // The scan pattern is the same for all three tables. It walks the whole cursor,
            // compares each row's PenNo and keeps the flag true once set. Duplicate rows therefore
            // change nothing, and an empty table leaves the flag false.
            myDBFill_1 = new DatabaseFillEkrar_1(getApplicationContext());
            Cursor d1 = myDBFill_1.getListContents();

            Found_1 = false;
            while (d1.moveToNext()) {
                // PenNo is the receiver of equals, so a null PenNo column value just compares
                // false instead of throwing.
                if (PenNo.equals(d1.getString(d1.getColumnIndex("PenNo")))) {
                    Found_1 = true;
                }
            }
            // Closing each cursor right after its scan keeps no cursor open across lifecycle
            // calls.
            d1.close();

            imageView1=findViewById(R.id.fill_img_1);
            if (Found_1) {
                imageView1.setImageResource(R.drawable.check);
            }else{
                imageView1.setImageResource(R.drawable.notcheck);
            }

            // The second part uses the same full scan and icon choice as the first.
            myDBFill_2 = new DatabaseFillEkrar_2(getApplicationContext());
            Cursor d2 = myDBFill_2.getListContents();

            Found_2 = false;
            while (d2.moveToNext()) {
                if (PenNo.equals(d2.getString(d2.getColumnIndex("PenNo")))) {
                    Found_2 = true;
                }
            }
            d2.close();

            imageView2=findViewById(R.id.fill_img_2);
            if (Found_2) {
                imageView2.setImageResource(R.drawable.check);
            }else{
                imageView2.setImageResource(R.drawable.notcheck);
            }

            // The third part follows the same pattern. Its flag also decides what the third button
            // does.
            myDBFill_3 = new DatabaseFillEkrar_3(getApplicationContext());
            Cursor d3 = myDBFill_3.getListContents();

            Found_3 = false;
            while (d3.moveToNext()) {
                if (PenNo.equals(d3.getString(d3.getColumnIndex("PenNo")))) {
                    Found_3 = true;
                }
            }
            d3.close();

            imageView3=findViewById(R.id.fill_img_3);
            if (Found_3) {
                imageView3.setImageResource(R.drawable.check);
            }else{
                imageView3.setImageResource(R.drawable.notcheck);
            }

            // Created last, so an exception in any step above leaves it null. AddData(String) then
            // fails inside its own try.
            myDBfill=new DatabaseAfterFill(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Shared click handler for the three part buttons. It tells them apart by comparing the
     * clicked view with each looked-up button by identity. A view that matches none does nothing.
     */
    public void mainbtnFillEkrar(View view) {
        try {
            if (view == findViewById(R.id.BtnFillEkrar_1)) {
                //تعبئة الإقرار الأول
                Bundle extras = new Bundle();
                extras.putString("PenNo", PenNo);
                // Only PenNo is passed on, so the child screen does not receive PassWord.
                Intent mainIntent = new Intent(getApplicationContext(), FillEkrar_1.class);
                mainIntent.putExtras(extras);
                startActivity(mainIntent);
                Animatoo.animateFade(this);
            } else if (view == findViewById(R.id.BtnFillEkrar_2)) {
                //تعبئة الإقرار الثاني
                Bundle extras = new Bundle();
                extras.putString("PenNo", PenNo);
                Intent mainIntent = new Intent(getApplicationContext(), FillEkrar_2.class);
                mainIntent.putExtras(extras);
                startActivity(mainIntent);
                Animatoo.animateFade(this);
            } else if (view == findViewById(R.id.BtnFillEkrar_3)) {
                //تعبئة الإقرار الثالث
                myDBFill_3 = new DatabaseFillEkrar_3(getApplicationContext());
                Cursor d = myDBFill_3.getListContents();

                Found_3 = false;
                while (d.moveToNext()) {
                    if (PenNo.equals(d.getString(d.getColumnIndex("PenNo")))) {
                        Found_3 = true;
                    }
                }
                d.close();

                imageView3 = findViewById(R.id.fill_img_3);
                // When part 3 already has rows, the user is asked a question. Yes opens
                // ShowMusthek and No opens FillEkrar_3 to add another entry. With no rows,
                // FillEkrar_3 opens at once.
                if (Found_3) {
                    builderMsg = new AlertDialog.Builder(this);
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any other button value, such as the dialog being dismissed, leaves
                            // the user on this screen.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ShowMusthekLayout2();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    ShowMusthekLayout();
                                    break;
                            }
                        }
                    };

                    if (AppConstant.CurrLang.equals("English")) {
                        builderMsg.setMessage("Do you want to delete the receivable"+"؟"+"\n\n"+" If you want to add a new receivable, press (No).")
                                .setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener)
                                .show();
                    }else{
                        builderMsg.setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u062d\u0630\u0641 \u0645\u0633\u062a\u062d\u0642\u061f\n\n \u0627\u0630\u0627 \u0643\u0646\u0640\u062a \u062a\u0640\u0640\u0631\u064a\u0640\u0640\u0640\u0640\u062f \u0627\u0636\u0640\u0640\u0640\u0627\u0641\u0640\u0640\u0640\u0640\u0640\u0629 \u0645\u0633\u062a\u062d\u0640\u0640\u0640\u0642 \u062c\u0640\u0640\u0640\u062f\u064a\u0640\u0640\u0640\u0640\u0640\u062f \u0627\u0636\u0640\u063a\u0640\u0640\u0640\u0637 (\u0644\u0627).")
                                .setPositiveButton("نعم", dialogClickListener)
                                .setNegativeButton("لا", dialogClickListener)
                                .show();
                    }
                }else{
                    ShowMusthekLayout();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Opens FillEkrar_3 with only PenNo, using the same fade transition as the other buttons.
     */
    private void ShowMusthekLayout() {
        try {
            Bundle extras = new Bundle();
            extras.putString("PenNo", PenNo);
            Intent mainIntent = new Intent(getApplicationContext(), FillEkrar_3.class);
            mainIntent.putExtras(extras);
            startActivity(mainIntent);
            Animatoo.animateFade(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Opens ShowMusthek with only PenNo. It is reached only from the Yes answer when part-3 rows
     * exist.
     */
    private void ShowMusthekLayout2() {
        try {
            Bundle extras = new Bundle();
            extras.putString("PenNo", PenNo);
            Intent mainIntent = new Intent(getApplicationContext(), ShowMusthek.class);
            mainIntent.putExtras(extras);
            startActivity(mainIntent);
            Animatoo.animateFade(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Repeats the three scans so the icons reflect rows saved in the child screens after the user
     * returns. On first start it runs right after onCreate, so the initial scan happens twice.
     * super.onResume is outside the try, so it always runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            myDBFill_1 = new DatabaseFillEkrar_1(getApplicationContext());
            Cursor d1 = myDBFill_1.getListContents();

            // Resetting the flag before each scan lets rows deleted elsewhere turn an icon back to
            // notcheck.
            Found_1 = false;
            while (d1.moveToNext()) {
                if (PenNo.equals(d1.getString(d1.getColumnIndex("PenNo")))) {
                    Found_1 = true;
                }
            }
            d1.close();

            imageView1 = findViewById(R.id.fill_img_1);
            if (Found_1) {
                imageView1.setImageResource(R.drawable.check);
            } else {
                imageView1.setImageResource(R.drawable.notcheck);
            }

            myDBFill_2 = new DatabaseFillEkrar_2(getApplicationContext());
            Cursor d2 = myDBFill_2.getListContents();

            Found_2 = false;
            while (d2.moveToNext()) {
                if (PenNo.equals(d2.getString(d2.getColumnIndex("PenNo")))) {
                    Found_2 = true;
                }
            }
            d2.close();

            imageView2 = findViewById(R.id.fill_img_2);
            if (Found_2) {
                imageView2.setImageResource(R.drawable.check);
            } else {
                imageView2.setImageResource(R.drawable.notcheck);
            }

            myDBFill_3 = new DatabaseFillEkrar_3(getApplicationContext());
            Cursor d3 = myDBFill_3.getListContents();

            Found_3 = false;
            while (d3.moveToNext()) {
                if (PenNo.equals(d3.getString(d3.getColumnIndex("PenNo")))) {
                    Found_3 = true;
                }
            }
            d3.close();

            imageView3 = findViewById(R.id.fill_img_3);
            if (Found_3) {
                imageView3.setImageResource(R.drawable.check);
            } else {
                imageView3.setImageResource(R.drawable.notcheck);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * isFinishing() is true after finish() or back navigation but not when another screen covers
     * this one. The slide-right animation therefore plays only when leaving.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }

    /**
     * Finishing here causes onPause to play the slide-right exit.
     */
    public void BtnCancelFillEkrar(View view) {
        finish();
    }

    /**
     * Only part 1 is required. Parts 2 and 3 may be empty, and the upload then inserts nothing for
     * them. The check uses Found_1 from the latest scan, not a fresh read.
     */
    public void OkSave(View view) {
        try {
            if (!Found_1) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("You must fill in the information of the pensioner first.");
                } else {
                    msgtoast("يجب عليك تعبئة بيانات صاحب المعاش أولأ.");
                }

                return;
            }

            // Yes starts the upload through AddData(). No only shows a failure toast, and nothing
            // is sent or deleted.
            builderMsg = new AlertDialog.Builder(this);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            AddData();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            if (AppConstant.CurrLang.equals("English")) {
                                msgtoast("The annual approval filling approval process failed.");
                            } else {
                                msgtoast("فشل عملية اعتماد تعبئة الإقرار السنوي.");
                            }
                            break;
                    }
                }
            };

            if (AppConstant.CurrLang.equals("English")) {
                builderMsg.setMessage("Are you sure to approve filling in the annual declaration؟")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener)
                        .show();
            } else {
                builderMsg.setMessage("هل أنت متأكد من اعتماد تعبئة الإقرار السنوي؟")
                        .setPositiveButton("نعم", dialogClickListener)
                        .setNegativeButton("لا", dialogClickListener)
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * The task's onPostExecute is posted to the main thread and cannot run until this method
     * returns. dialog is therefore always assigned before onPostExecute dismisses it, even though
     * execute is called first.
     */
    private void AddData() {
        try {
            CheckLogin checkLogin = new CheckLogin();
            // The single argument is ignored by doInBackground, which reads PenNo and PassWord
            // from the activity instead.
            checkLogin.execute("");
            AlertDialog.Builder builderLoading = new AlertDialog.Builder(this);
            builderLoading.setView(R.layout.progress);
            dialog = builderLoading.create();
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Relaxes the StrictMode thread policy for the calling thread so network work is not flagged.
     * It then loads the MySQL driver by class name and connects to AppConstant.DB_HOST on port
     * 3306 with UTF-8 encoding. On any exception it logs and returns null.
     */
    public Connection connectionclass(String user, String password, String database, String server) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            ConnectionURL = "jdbc:mysql://" + AppConstant.DB_HOST + ":3306/pension_db?" + "useUnicode=yes&characterEncoding=UTF-8";
            connection = DriverManager.getConnection(ConnectionURL, "db_user", "DB_PASSWORD");
            if (connection == null) {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("Make sure you are connected to the Internet!\nThen try later\u064b.");
                }else{
                    msg("تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.");
                }
            }
        } catch (SQLException se) {
            Log.e("error here 1 : ", se.getMessage());
        } catch (ClassNotFoundException e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
        // A null return is what doInBackground checks to choose the connect-to-the-internet
        // message.
        return connection;
    }

    /**
     * Shows a message whose OK button finishes the activity. It is used after a successful upload,
     * so the user leaves this screen once they acknowledge it.
     */
    private void msg3(String Message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            finish();
                            break;
                    }
                }
            };

            if (AppConstant.CurrLang.equals("English")) {
                builder.setMessage(Message)
                        .setPositiveButton("Ok", dialogClickListener)
                        .show();
            } else {
                builder.setMessage(Message)
                        .setPositiveButton("موافق", dialogClickListener)
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Reuses the builder field from onCreate. The dialog is not cancelable, so only OK closes it,
     * and OK does nothing else, so the user stays here and can retry.
     */
    private void msg(String Message) {
        try {
            String strButOk = "";
            if (AppConstant.CurrLang.equals("English")) {
                strButOk = "Ok";
            } else {
                strButOk = "موافق";
            }

            builder.setMessage(Message)
                    .setCancelable(false)
                    .setPositiveButton(strButOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Uses the application context and the long duration, so the toast still shows if the activity
     * finishes meanwhile.
     */
    private void msgtoast(String Message) {
        Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();
    }

    /**
     * Overload called after a successful upload with the four-digit current year. It calls delData
     * on DatabaseAfterFill, then addData with the given value.
     */
    public void AddData(String PenNo) {
        try {
            myDBfill.delData();
            myDBfill.addData(PenNo);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Builds a high-priority notification whose tap reopens this activity with the same PenNo and
     * PassWord. It needs a channel named MyNotificationsPension to exist on Android 8 and later,
     * or the system will not show it.
     */
    public void showNotification(String title, String message) {
        try {
            Intent intent = new Intent(this, FillEkrar.class);
            intent.putExtra("PenNo", PenNo);
            intent.putExtra("PassWord", PassWord);

            int m = getNotificationId();

            // The random request code m keeps each notification's PendingIntent distinct.
            // FLAG_UPDATE_CURRENT only replaces the extras when a code happens to repeat.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The group key is also m, so each notification forms its own group instead of being
            // bundled.
            NotificationCompat.Builder builder2 = new NotificationCompat.Builder(this, "MyNotificationsPension")
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setGroup(String.valueOf(m))
                    .setSmallIcon(R.mipmap.ic_launcher2)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            Notification notification = builder2.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // A separate random id. If it equals one already showing, manager.notify replaces that
            // notification.
            int n = getNotificationId();

            manager.notify(n, notification);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Inner AsyncTask that performs the upload. It reads PenNo and PassWord from the activity and
     * writes con. isSuccess and errorMessage carry the outcome from the worker thread to
     * onPostExecute.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        String errorMessage = "";
        Boolean isSuccess = false;
        ArrayList<ArrayLstFillNews> GetData;
        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the main thread. It dismisses the progress dialog first so every outcome clears
         * it.
         */
        @Override
        protected void onPostExecute(String r) {
            dialog.dismiss();
            // The local parts for PenNo are cleared only on success, after the commit. A failed
            // upload keeps them for another try.
            if (isSuccess) {
                if (AppConstant.CurrLang.equals("English")) {
                    showNotification("Attention", "The annual declaration was successfully approved.\n\n Thank you.");
                    msg3("The annual declaration was successfully approved. " + "\n" + "\n" +
                            " You can now go to the office and sign it. " + "\n" + "\n" + " Thank you.");
                } else {
                    showNotification("تنبيه", "تم اعتماد الإقرار السنوي بنجاح.\n\n شكراً لك.");
                    msg3("تم اعتماد الإقرار السنوي بنجاح. " + "\n" + "\n" +
                            " يمكنك الان الذهاب للمكتب وتوقيعه. " + "\n" + "\n" + " شكراً لك.");
                }

                // delData2 receives PenNo for each of the three tables. The year is then recorded
                // through AddData(String).
                myDBFill_1 = new DatabaseFillEkrar_1(getApplicationContext());
                myDBFill_1.delData2(PenNo);
                myDBFill_2 = new DatabaseFillEkrar_2(getApplicationContext());
                myDBFill_2.delData2(PenNo);
                myDBFill_3 = new DatabaseFillEkrar_3(getApplicationContext());
                myDBFill_3.delData2(PenNo);
                AddData(new SimpleDateFormat("yyyy").format(new Date()));
            } else {
                // errorMessage is either the offline text or the exception's message from
                // doInBackground.
                msg(errorMessage);
            }
        }

        /**
         * Sends all three parts inside one transaction. It turns off auto-commit, runs the three
         * inserts, then commits. Any exception rolls the work back, so no part is left stored
         * without the others, and the connection is closed either way.
         */
        @Override
        protected String doInBackground(String... params) {
            errorMessage = "";
            try {
                con = connectionclass(un, pass, db, ip);
                String Query;
                if (con != null) {
                    // Turning off auto-commit is what makes the three tables' inserts succeed or
                    // fail together.
                    con.setAutoCommit(false);
                    //Save_Pen_1
                    Query = "insert into SavePenDataEkrar_1 (PenNo,PenFirstName,PenSecondName,PenThirdName,PenSurName,PenNatNo,PenKaidNo,PenPhoneNo,PenCardNo,PenAddress,PenCity,PenHaiName,PenStreetName,PenHomeNo,PenGrade,PenGradeSuldger,PenNameMother,PasswordPen,BranchName,OfficeName) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // Parameters bind in column order 1 to 20. Position 18 takes PassWord from the
                    // intent instead of the local row, and the local BrchName column feeds
                    // BranchName.
                    PreparedStatement preparedStmt = con.prepareStatement(Query);

                    myDBFill_1 = new DatabaseFillEkrar_1(getApplicationContext());
                    Cursor c1 = myDBFill_1.getListContents();

                    // Rows for other pension numbers are skipped. The break after the first match
                    // sends one part-1 row even if the local table holds duplicates. With no
                    // match, nothing is inserted and the transaction still commits.
                    while (c1.moveToNext()) {
                        String penNoCur = c1.getString(c1.getColumnIndex("PenNo"));
                        if (!penNoCur.equals(PenNo)) {
                            continue;
                        }

                        preparedStmt.setString(1, c1.getString(c1.getColumnIndex("PenNo")));
                        preparedStmt.setString(2, c1.getString(c1.getColumnIndex("PenFirstName")));
                        preparedStmt.setString(3, c1.getString(c1.getColumnIndex("PenSecondName")));
                        preparedStmt.setString(4, c1.getString(c1.getColumnIndex("PenThirdName")));
                        preparedStmt.setString(5, c1.getString(c1.getColumnIndex("PenSurName")));
                        preparedStmt.setString(6, c1.getString(c1.getColumnIndex("PenNatNo")));
                        preparedStmt.setString(7, c1.getString(c1.getColumnIndex("PenKaidNo")));
                        preparedStmt.setString(8, c1.getString(c1.getColumnIndex("PenPhoneNo")));
                        preparedStmt.setString(9, c1.getString(c1.getColumnIndex("PenCardNo")));
                        preparedStmt.setString(10, c1.getString(c1.getColumnIndex("PenAddress")));
                        preparedStmt.setString(11, c1.getString(c1.getColumnIndex("PenCity")));
                        preparedStmt.setString(12, c1.getString(c1.getColumnIndex("PenHaiName")));
                        preparedStmt.setString(13, c1.getString(c1.getColumnIndex("PenStreetName")));
                        preparedStmt.setString(14, c1.getString(c1.getColumnIndex("PenHomeNo")));
                        preparedStmt.setString(15, c1.getString(c1.getColumnIndex("PenGrade")));
                        preparedStmt.setString(16, c1.getString(c1.getColumnIndex("PenGradeSuldger")));
                        preparedStmt.setString(17, c1.getString(c1.getColumnIndex("PenNameMother")));
                        preparedStmt.setString(18, PassWord);
                        preparedStmt.setString(19, c1.getString(c1.getColumnIndex("BrchName")));
                        preparedStmt.setString(20, c1.getString(c1.getColumnIndex("OfficeName")));
                        preparedStmt.execute();

                        break;
                    }
                    c1.close();

                    //Save_Pen_2
                    Query = "insert into SavePenDataEkrar_2 (PenNo,WikilName,WikilAddress,WikilCity,WikilHaiName,WikilStreetName,WikilHomeNo,WikilBank,WikilAccountNo,WikilNatNo,WikilPhoneNo,PasswordPen,WikilNameMother) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // The part-2 statement binds 13 parameters. PassWord goes to position 12, and
                    // the local WikilMotherName column goes to WikilNameMother at 13.
                    preparedStmt = con.prepareStatement(Query);

                    myDBFill_2 = new DatabaseFillEkrar_2(getApplicationContext());
                    Cursor c2 = myDBFill_2.getListContents();

                    // As with part 1, only the first matching part-2 row is sent.
                    while (c2.moveToNext()) {
                        String penNoCur2 = c2.getString(c2.getColumnIndex("PenNo"));
                        if (!penNoCur2.equals(PenNo)) {
                            continue;
                        }

                        preparedStmt.setString(1, c2.getString(c2.getColumnIndex("PenNo")));
                        preparedStmt.setString(2, c2.getString(c2.getColumnIndex("WikilName")));
                        preparedStmt.setString(3, c2.getString(c2.getColumnIndex("WikilAddress")));
                        preparedStmt.setString(4, c2.getString(c2.getColumnIndex("WikilCity")));
                        preparedStmt.setString(5, c2.getString(c2.getColumnIndex("WikilHaiName")));
                        preparedStmt.setString(6, c2.getString(c2.getColumnIndex("WikilStreetName")));
                        preparedStmt.setString(7, c2.getString(c2.getColumnIndex("WikilHomeNo")));
                        preparedStmt.setString(8, c2.getString(c2.getColumnIndex("WikilBank")));
                        preparedStmt.setString(9, c2.getString(c2.getColumnIndex("WikilAccountNo")));
                        preparedStmt.setString(10, c2.getString(c2.getColumnIndex("WikilNatNo")));
                        preparedStmt.setString(11, c2.getString(c2.getColumnIndex("WikilPhoneNo")));
                        preparedStmt.setString(12, PassWord);
                        preparedStmt.setString(13, c2.getString(c2.getColumnIndex("WikilMotherName")));
                        preparedStmt.execute();
                        break;
                    }
                    c2.close();

                    //Save_Pen_3
                    Query = "insert into SavePenDataEkrar_3 (PenNo,MusthkName,MusthkMohtherName,MusthkSaltKaraba,MusthkSocialStatus,MusthkNatNo,MusthkNat,MusthkLevelStudy,MusthkHealthStatus,MusthkJob,MusthkCate,MusthkBirthDate,MusthkNotes,PasswordPen) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    preparedStmt = con.prepareStatement(Query);

                    myDBFill_3 = new DatabaseFillEkrar_3(getApplicationContext());
                    Cursor c3 = myDBFill_3.getListContents();

                    // There is no break here, so every matching row is inserted. For example,
                    // three local rows for PenNo produce three inserts, one per entry.
                    while (c3.moveToNext()) {
                        String penNoCur3 = c3.getString(c3.getColumnIndex("PenNo"));
                        if (!penNoCur3.equals(PenNo)) {
                            continue;
                        }

                        Log.e("pen : ", c3.getString(c3.getColumnIndex("MusthkBirthDate")));

                        preparedStmt.setString(1, c3.getString(c3.getColumnIndex("PenNo")));
                        preparedStmt.setString(2, c3.getString(c3.getColumnIndex("MusthkName")));
                        preparedStmt.setString(3, c3.getString(c3.getColumnIndex("MusthkMohtherName")));
                        preparedStmt.setString(4, c3.getString(c3.getColumnIndex("MusthkSaltKaraba")));
                        preparedStmt.setString(5, c3.getString(c3.getColumnIndex("MusthkSocialStatus")));
                        preparedStmt.setString(6, c3.getString(c3.getColumnIndex("MusthkNatNo")));
                        preparedStmt.setString(7, c3.getString(c3.getColumnIndex("MusthkNat")));
                        preparedStmt.setString(8, c3.getString(c3.getColumnIndex("MusthkLevelStudy")));
                        preparedStmt.setString(9, c3.getString(c3.getColumnIndex("MusthkHealthStatus")));
                        preparedStmt.setString(10, c3.getString(c3.getColumnIndex("MusthkJob")));
                        preparedStmt.setString(11, c3.getString(c3.getColumnIndex("MusthkCate")));
                        preparedStmt.setString(12, c3.getString(c3.getColumnIndex("MusthkBirthDate")));
                        preparedStmt.setString(13, c3.getString(c3.getColumnIndex("MusthkNotes")));
                        preparedStmt.setString(14, PassWord);
                        preparedStmt.execute();
                    }
                    c3.close();

                    // The commit comes only after all three loops finish. isSuccess is set after
                    // it, so a failed commit still reports failure.
                    con.commit();
                    isSuccess = true;
                } else {
                    // A null connection sends nothing and leaves isSuccess false, so onPostExecute
                    // shows this text.
                    if (AppConstant.CurrLang.equals("English")) {
                        errorMessage = "Make sure you are connected to the internet!\nThen try later.";
                    } else {
                        errorMessage = "تأكد من اتصالك بالانترنت!\nثم حاول لاحقاً.";
                    }
                }
            } catch (Exception e) {
                // The exception's message becomes the text shown to the user. A rollback that
                // itself fails is ignored so the original message is kept.
                isSuccess = false;
                errorMessage = e.getMessage();
                try { if (con != null) con.rollback(); } catch (Exception ignored) { }
            } finally {
                // Closing in finally runs on success, failure and the null-connection path. The
                // con field still refers to the closed connection afterwards.
                try { if (con != null) con.close(); } catch (Exception ignored) { }
            }
            // Returns the same text as errorMessage. onPostExecute reads the field, not its
            // argument.
            return errorMessage;
        }
    }
}
