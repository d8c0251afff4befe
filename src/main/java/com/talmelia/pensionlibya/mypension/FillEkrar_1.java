/*
 * Shows a form of one pensioner's personal data, fills it from a local table and saves it back
 * after checks and a confirmation. onCreate takes PenNo from the intent, finds the branch and
 * office names for it in the account table, binds the EditText fields and copies in the first
 * stored row for that PenNo. btnExeFillEkrar_1 checks six required fields and asks for
 * confirmation; on "Yes", AddData replaces the stored row in one transaction and reports the
 * result. The button handlers rely on the fields, PenNo, BrchName, OfficeName and myDBFill_1 that
 * onCreate sets, so they only work after onCreate got past those assignments.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FillEkrar_1 extends AppCompatActivity {

    Check_internet check_internet;
    /**
     * Read once in onCreate to find BrchName and OfficeName; it is not used afterwards.
     */
    DatabaseHelper myDBAccount;
    /**
     * Created in onCreate and kept, because AddData uses the same helper for its transaction,
     * delete and insert.
     */
    DatabaseFillEkrar_1 myDBFill_1;

    /**
     * The key for both lookups in onCreate and for the delete and insert in AddData.
     */
    String PenNo;
    /**
     * Both stay null when no account row matches PenNo, and AddData then passes null for them.
     */
    String BrchName, OfficeName;

    EditText txtPenNoFillEkrar_1,
            txtPenFirstNameFillEkrar_1,
            txtPenFatherNameFillEkrar_1,
            txtPenGrandNameFillEkrar_1,
            txtPenSureNameFillEkrar_1,
            txtPenNatNoFillEkrar_1,
            txtPenKaidNoFillEkrar_1,
            txtPenPhoneNoFillEkrar_1,
            txtPenCardNoFillEkrar_1,
            txtPenAddressFillEkrar_1,
            txtPenCityFillEkrar_1,
            txtPenHaiNameFillEkrar_1,
            txtPenStreetNameFillEkrar_1,
            txtPenHomeNoFillEkrar_1,
            txtPenGradeFillEkrar_1,
            txtPenGradeSuldgerFillEkrar_1,
            txtPenNameMotherFillEkrar_1;

    /**
     * builder is rebuilt by each msg call, and builderMsg by each btnExeFillEkrar_1 and AddData
     * call.
     */
    AlertDialog.Builder builder, builderMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is logged to Crashlytics and not rethrown, so the screen stays
        // open with whatever was set up before the failure.
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, or the platform rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_fill_ekrar_1);

            // toolBar - start
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            // Any language value other than "English" selects the Arabic text; the same test is
            // used for every message in this class.
            if (AppConstant.CurrLang.equals("English")) {
                title.setText("Pensioner data");
            } else {
                title.setText("بيانات صاحب المعاش");
            }
            ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            backimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // finishing the activity
                    finish();
                }
            });
            // toolBar - end

            Bundle bnbHome = getIntent().getExtras();
            // If the intent has no extras, bnbHome is null, the call throws, and the catch below
            // logs it before any field is bound.
            PenNo = bnbHome.getString("PenNo");

            myDBAccount = new DatabaseHelper(getApplicationContext());
            Cursor cursor = myDBAccount.getListContents();

            // Linear scan of all account rows; the first row whose column 1 equals PenNo supplies
            // column 4 as the branch and column 5 as the office, and the scan stops there.
            while(cursor.moveToNext()){
                if(PenNo.equals(cursor.getString(1).toString())){
                    BrchName = cursor.getString(4);
                    OfficeName = cursor.getString(5);
                    break;
                }
            }
            cursor.close();

            txtPenNoFillEkrar_1 = findViewById(R.id.txtPenNoFillEkrar_1);
            txtPenFirstNameFillEkrar_1 = findViewById(R.id.txtPenFirstNameFillEkrar_1);
            txtPenFatherNameFillEkrar_1 = findViewById(R.id.txtPenFatherNameFillEkrar_1);
            txtPenGrandNameFillEkrar_1 = findViewById(R.id.txtPenGrandNameFillEkrar_1);
            txtPenSureNameFillEkrar_1 = findViewById(R.id.txtPenSureNameFillEkrar_1);
            txtPenNatNoFillEkrar_1 = findViewById(R.id.txtPenNatNoFillEkrar_1);
            txtPenKaidNoFillEkrar_1 = findViewById(R.id.txtPenKaidNoFillEkrar_1);
            txtPenPhoneNoFillEkrar_1 = findViewById(R.id.txtPenPhoneNoFillEkrar_1);
            txtPenCardNoFillEkrar_1 = findViewById(R.id.txtPenCardNoFillEkrar_1);
            txtPenAddressFillEkrar_1 = findViewById(R.id.txtPenAddressFillEkrar_1);
            txtPenCityFillEkrar_1 = findViewById(R.id.txtPenCityFillEkrar_1);
            txtPenHaiNameFillEkrar_1 = findViewById(R.id.txtPenHaiNameFillEkrar_1);
            txtPenStreetNameFillEkrar_1 = findViewById(R.id.txtPenStreetNameFillEkrar_1);
            txtPenHomeNoFillEkrar_1 = findViewById(R.id.txtPenHomeNoFillEkrar_1);
            txtPenGradeFillEkrar_1 = findViewById(R.id.txtPenGradeFillEkrar_1);
            txtPenGradeSuldgerFillEkrar_1 = findViewById(R.id.txtPenGradeSuldgerFillEkrar_1);
            txtPenNameMotherFillEkrar_1 = findViewById(R.id.txtPenNameMotherFillEkrar_1);

            txtPenNoFillEkrar_1.setText(PenNo);
            // The number is shown but locked, so the key used by AddData's delete and insert can't
            // be changed by the user.
            txtPenNoFillEkrar_1.setEnabled(false);

            //Check if exist in local data - Start
            myDBFill_1 = new DatabaseFillEkrar_1(getApplicationContext());
            Cursor cursor_2 = myDBFill_1.getListContents();

            // Only the first row for this PenNo is read. If there is none, every field keeps its
            // layout default.
            while (cursor_2.moveToNext()) {
                // Columns are looked up by name, so their order in the table doesn't matter; PenNo
                // is on the left so a null stored value just fails the match.
                if (!PenNo.equals(cursor_2.getString(cursor_2.getColumnIndex("PenNo")))) {
                    continue;
                }
                txtPenFirstNameFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenFirstName")));
                txtPenFatherNameFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenSecondName")));
                txtPenGrandNameFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenThirdName")));
                txtPenSureNameFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenSurName")));
                txtPenNatNoFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenNatNo")));
                txtPenKaidNoFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenKaidNo")));
                txtPenPhoneNoFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenPhoneNo")));
                txtPenCardNoFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenCardNo")));
                txtPenAddressFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenAddress")));
                txtPenCityFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenCity")));
                txtPenHaiNameFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenHaiName")));
                txtPenStreetNameFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenStreetName")));
                txtPenHomeNoFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenHomeNo")));
                txtPenGradeFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenGrade")));
                txtPenGradeSuldgerFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenGradeSuldger")));
                txtPenNameMotherFillEkrar_1.setText(cursor_2.getString(cursor_2.getColumnIndex("PenNameMother")));
                break;
            }
            cursor_2.close();
            //Check if exist in local data - End

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    public void FillEkrar_1Refresh(View view) {

    }

    /**
     * Leaves without saving; onPause then plays the slide-right transition because the activity is
     * finishing.
     */
    public void btnCancelFillEkrar_1(View view) {
        finish();
    }

    /**
     * Checks run in a fixed order (first name, father, grandfather, surname, mother, address), and
     * the first empty one stops the save. Example: a father name of only spaces trims to "", so
     * the father-name toast shows and no dialog opens. The other ten editable fields may be empty.
     * These toasts are always Arabic.
     */
    public void btnExeFillEkrar_1(View view) {
        try {
            // Check pension name validation
            if (txtPenFirstNameFillEkrar_1.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم صاحب المعاش.");
                return;
            }
            if (txtPenFatherNameFillEkrar_1.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم الأب.");
                return;
            }
            if (txtPenGrandNameFillEkrar_1.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم الجد.");
                return;
            }
            if (txtPenSureNameFillEkrar_1.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اللقب.");
                return;
            }
            if (txtPenNameMotherFillEkrar_1.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم الأم.");
                return;
            }
            if (txtPenAddressFillEkrar_1.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال العنوان.");
                return;
            }

            // Ask for saving
            builderMsg = new AlertDialog.Builder(this);

            // One listener serves both buttons and uses which to tell them apart. Closing the
            // dialog without pressing a button calls neither branch, so nothing is saved and no
            // toast shows.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            AddData();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            if (AppConstant.CurrLang.equals("English")) {
                                msgtoast("Failed to save data.");
                            } else {
                                msgtoast("فشل عملية حفظ البيانات.");
                            }
                            break;
                    }
                }
            };
            // Ask for saving
            if (AppConstant.CurrLang.equals("English")) {
                // show() does not block, so this method returns at once and AddData runs later,
                // only when "Yes" is tapped.
                builderMsg.setMessage("Are you sure to save the data؟").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            } else {
                builderMsg.setMessage("هل أنت متأكد من حفظ البيانات؟").setPositiveButton("نعم", dialogClickListener)
                        .setNegativeButton("لا", dialogClickListener).show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Shows a dialog that can't be dismissed by tapping outside or pressing back; its single
     * button only closes it. AddData uses it to report a failed save.
     */
    private void msg(String str) {
        String Yes = "موافق";
        if (AppConstant.CurrLang.equals("English")) {
            Yes = "OK";
        }
        builder = new AlertDialog.Builder(this);
        builder.setMessage(str)
                .setCancelable(false)
                .setPositiveButton(Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs only from the confirmation's positive button, after validation passed. It writes every
     * field's current text (untrimmed), plus BrchName and OfficeName, as the single row for PenNo
     * and then tells the user the result.
     */
    private void AddData() {
        try {
            builderMsg = new AlertDialog.Builder(this);

            // The entry for this PenNo is removed before the form is written back, in one local
            // transaction: if addData then fails, the old entry stays.
            SQLiteDatabase localDb = myDBFill_1.getWritableDatabase();
            localDb.beginTransaction();
            // Set inside the inner try; if delData2 or addData throws, the finally block ends the
            // transaction without marking it successful and the outer catch logs the error, so no
            // result dialog appears.
            boolean insertData;
            try {
                myDBFill_1.delData2(PenNo);

                insertData = myDBFill_1.addData(
                        PenNo, // PenNo
                        txtPenFirstNameFillEkrar_1.getText().toString(), // PenFirstName
                        txtPenFatherNameFillEkrar_1.getText().toString(), // PenSecondName
                        txtPenGrandNameFillEkrar_1.getText().toString(), // PenThirdName
                        txtPenSureNameFillEkrar_1.getText().toString(), // PenSurName
                        txtPenNatNoFillEkrar_1.getText().toString(), // PenNatNo
                        txtPenKaidNoFillEkrar_1.getText().toString(), // PenKaidNo
                        txtPenPhoneNoFillEkrar_1.getText().toString(), // PenPhoneNo
                        txtPenCardNoFillEkrar_1.getText().toString(), // PenCardNo
                        txtPenAddressFillEkrar_1.getText().toString(), // PenAddress
                        txtPenCityFillEkrar_1.getText().toString(), // PenCity
                        txtPenHaiNameFillEkrar_1.getText().toString(), // PenHaiName
                        txtPenStreetNameFillEkrar_1.getText().toString(), // PenStreetName
                        txtPenHomeNoFillEkrar_1.getText().toString(), // PenHomeNo
                        txtPenGradeFillEkrar_1.getText().toString(), // PenGrade
                        txtPenGradeSuldgerFillEkrar_1.getText().toString(), // PenGradeSuldger
                        txtPenNameMotherFillEkrar_1.getText().toString(), // PenNameMother
                        BrchName,
                        OfficeName);
                // Marked successful only when addData reports success; otherwise endTransaction
                // rolls back the delete as well, and the old row stays.
                if (insertData) localDb.setTransactionSuccessful();
            } finally {
                localDb.endTransaction();
            }

            // On success, "Ok" closes the screen. On failure the form stays filled, so the user
            // can press save again.
            if (insertData) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                if (AppConstant.CurrLang.equals("English")) {
                    builder.setMessage("The data was saved successfully.\n\nThank you.")
                            .setPositiveButton("Ok", dialogClickListener).show();
                } else {
                    builder.setMessage("تم حفظ البيانات بنجاح.\n\nشكرا\u064f لك.")
                            .setPositiveButton("موافق", dialogClickListener).show();
                }
            } else {
                if (AppConstant.CurrLang.equals("English")) {
                    msg("The save operation failed.\n\nWe apologize. Try later.\n\nThank you.");
                } else {
                    msg("فشل عملية الحفظ.\n\nنعتذر منك. حاول في وقت لاحق.\n\nشكرا\u064f لك.");
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Uses the application context, so the toast does not depend on this activity's window.
     */
    private void msgtoast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true after finish() (back arrow, cancel button or a successful save), so
        // the slide-right transition plays only when the screen is really closing and not when
        // another screen just covers it.
        if (isFinishing())
            Animatoo.animateSlideRight(this);
    }
}
