/*
 * Shows a form for one pension number, taken from the intent extra "PenNo", and fills it from rows
 * that DatabaseFillEkrar_2 has stored for that number. The execute button checks the required
 * fields, asks for confirmation and then calls AddData, which replaces the stored row in a local
 * transaction and reports the outcome in a dialog. onCreate must run first, because it sets PenNo,
 * the field references and the database helper that the button handlers and AddData use. All
 * user-facing text is English when AppConstant.CurrLang equals "English" and Arabic for any other
 * value.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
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

public class FillEkrar_2 extends AppCompatActivity {
    /**
     * Dialog builder used only by msg; it is created on first use and then reused, so each call
     * sets a new message and button on the same builder.
     */
    AlertDialog.Builder builder;
    Check_internet check_internet;
    String PenNo;
    /**
     * Helper created in onCreate; AddData reads and writes through it, so it is null until
     * onCreate gets that far.
     */
    DatabaseFillEkrar_2 myDBFill_2;
    EditText txtWikilAccountNoFillEkrar_2;
    EditText txtWikilAddressFillEkrar_2;
    EditText txtWikilBankFillEkrar_2;
    EditText txtWikilCityFillEkrar_2;
    EditText txtWikilHaiNameFillEkrar_2;
    EditText txtWikilHomeNoFillEkrar_2;
    EditText txtWikilNameFillEkrar_2;
    EditText txtWikilNameMotherFillEkrar_2;
    EditText txtWikilNatNoFillEkrar_2;
    EditText txtWikilPhoneNoFillEkrar_2;
    EditText txtWikilStreetNameFillEkrar_2;
    /**
     * Builder reassigned by both btnExeFillEkrar_2 and AddData.
     */
    AlertDialog.Builder builderMsg;

    /**
     * The whole setup runs inside one try block, so an exception at any step skips the remaining
     * steps and only logs its message to Crashlytics; the activity stays open with whatever was
     * set up before the failure.
     */
    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            // Window features have to be requested before setContentView, so this call and the
            // fullscreen flag come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_fill_ekrar_2);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            // Only the exact string "English" selects English; every other value, null excepted,
            // selects the Arabic title.
            if (AppConstant.CurrLang.equals("English")) {
                textView.setText("Agent data");
            } else {
                textView.setText("بيانات الوكيل");
            }
            ImageView imageView = toolbar.findViewById(R.id.toolbar_backimg);
            imageView.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    FillEkrar_2.this.finish();
                }
            });
            // PenNo is both the filter for loading rows below and the key that AddData deletes and
            // inserts under.
            PenNo = getIntent().getExtras().getString("PenNo");
            txtWikilNameFillEkrar_2 = findViewById(R.id.txtWikilNameFillEkrar_2);
            txtWikilAddressFillEkrar_2 = findViewById(R.id.txtWikilAddressFillEkrar_2);
            txtWikilCityFillEkrar_2 = findViewById(R.id.txtWikilCityFillEkrar_2);
            txtWikilHaiNameFillEkrar_2 = findViewById(R.id.txtWikilHaiNameFillEkrar_2);
            txtWikilStreetNameFillEkrar_2 = findViewById(R.id.txtWikilStreetNameFillEkrar_2);
            txtWikilHomeNoFillEkrar_2 = findViewById(R.id.txtWikilHomeNoFillEkrar_2);
            txtWikilBankFillEkrar_2 = findViewById(R.id.txtWikilBankFillEkrar_2);
            txtWikilAccountNoFillEkrar_2 = findViewById(R.id.txtWikilAccountNoFillEkrar_2);
            txtWikilNatNoFillEkrar_2 = findViewById(R.id.txtWikilNatNoFillEkrar_2);
            txtWikilPhoneNoFillEkrar_2 = findViewById(R.id.txtWikilPhoneNoFillEkrar_2);
            txtWikilNameMotherFillEkrar_2 = findViewById(R.id.txtWikilNameMotherFillEkrar_2);
            myDBFill_2 = new DatabaseFillEkrar_2(getApplicationContext());
            Cursor listContents = myDBFill_2.getListContents();
            // Each row for this PenNo overwrites every field, so the form shows the last such row
            // the cursor returns. With no such rows the fields keep their layout defaults.
            while (listContents.moveToNext()) {
                // Exact, case-sensitive string match against the row's PenNo column; rows for
                // other pension numbers are skipped without touching the fields.
                if (!PenNo.equals(listContents.getString(listContents.getColumnIndex("PenNo")))) {
                    continue;
                }
                Log.e("pen : ", listContents.getString(listContents.getColumnIndex("PenNo")));
                txtWikilNameFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilName")));
                txtWikilNameFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilName")));
                txtWikilAddressFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilAddress")));
                txtWikilCityFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilCity")));
                txtWikilHaiNameFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilHaiName")));
                txtWikilStreetNameFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilStreetName")));
                txtWikilHomeNoFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilHomeNo")));
                txtWikilBankFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilBank")));
                txtWikilAccountNoFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilAccountNo")));
                txtWikilNatNoFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilNatNo")));
                txtWikilPhoneNoFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilPhoneNo")));
                txtWikilNameMotherFillEkrar_2.setText(listContents.getString(listContents.getColumnIndex("WikilMotherName")));
            }
            listContents.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Reached only through the positive button of the confirmation dialog, after btnExeFillEkrar_2
     * has checked the required fields.
     */
    private void AddData() {
        try {
            builderMsg = new AlertDialog.Builder(this);
            // delData2 runs before addData with the same PenNo, so the insert follows whatever
            // that call removes for this pension number. Both run in one local transaction, so a
            // failed insert keeps the old entry.
            SQLiteDatabase localDb = myDBFill_2.getWritableDatabase();
            localDb.beginTransaction();
            boolean addData;
            try {
                myDBFill_2.delData2(PenNo.toString());
                addData = myDBFill_2.addData(PenNo, txtWikilNameFillEkrar_2.getText().toString(), txtWikilAddressFillEkrar_2.getText().toString(), txtWikilCityFillEkrar_2.getText().toString(), txtWikilHaiNameFillEkrar_2.getText().toString(), txtWikilStreetNameFillEkrar_2.getText().toString(), txtWikilHomeNoFillEkrar_2.getText().toString(), txtWikilBankFillEkrar_2.getText().toString(), txtWikilAccountNoFillEkrar_2.getText().toString(), txtWikilNatNoFillEkrar_2.getText().toString(), txtWikilPhoneNoFillEkrar_2.getText().toString(), txtWikilNameMotherFillEkrar_2.getText().toString());
                // The transaction is committed only when addData reports success; otherwise
                // endTransaction in the finally block rolls it back, and the delete done by
                // delData2 is undone too.
                if (addData) localDb.setTransactionSuccessful();
            } finally {
                localDb.endTransaction();
            }
            // On success, pressing OK finishes the activity. On failure, msg shows a dialog whose
            // OK button does nothing, so the user stays on the form with their input intact.
            if (addData) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            FillEkrar_2.this.finish();
                        }
                    }
                };
                if (AppConstant.CurrLang.equals("English")) {
                    builder2.setMessage("The data was saved successfully.\n\nThank you.").setPositiveButton("Ok", okListener).show();
                } else {
                    builder2.setMessage("تم حفظ البيانات بنجاح.\n\nشكراُ لك.").setPositiveButton("موافق", okListener).show();
                }
            } else if (AppConstant.CurrLang.equals("English")) {
                msg("The save operation failed.\n\nWe apologize. Try later.\n\nThank you.");
            } else {
                msg("فشل عملية الحفظ.\n\nنعتذر منك. حاول في وقت لاحق.\n\nشكراُ لك.");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    public void btnCancelFillEkrar_2(View view) {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast and saves nothing.
     * Only the name, mother's name, address, bank, account number and national number are
     * required; city, district, street, house number and phone may be empty.
     */
    public void btnExeFillEkrar_2(View view) {
        try {
            if (txtWikilNameFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم الوكيل.");
            } else if (txtWikilNameMotherFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم الأم.");
            } else if (txtWikilAddressFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال العنوان.");
            } else if (txtWikilBankFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم المصرف.");
            } else if (txtWikilAccountNoFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال رقم الحساب.");
            } else if (txtWikilNatNoFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
            } else if (txtWikilNatNoFillEkrar_2.getText().length() < 5) {
                msgtoast("من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.");
            } else if (txtWikilNatNoFillEkrar_2.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
            } else if (txtWikilNatNoFillEkrar_2.getText().length() < 12) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
            } else if (!Character.isDigit(txtWikilNatNoFillEkrar_2.getText().charAt(0)) || Integer.parseInt(txtWikilNatNoFillEkrar_2.getText().toString().substring(0, 1)) > 2) {
                if (AppConstant.CurrLang.equals("English")) {
                    msgtoast("Please enter the national number correctly.");
                } else {
                    msgtoast("من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.");
                }
            } else {
                // One listener serves both buttons. "Yes" (BUTTON_POSITIVE) calls AddData. "No"
                // (BUTTON_NEGATIVE) only shows a "failed to save" toast; nothing is written and
                // the form stays open.
                builderMsg = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i != DialogInterface.BUTTON_NEGATIVE) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                FillEkrar_2.this.AddData();
                            }
                        } else if (AppConstant.CurrLang.equals("English")) {
                            FillEkrar_2.this.msgtoast("Failed to save data.");
                        } else {
                            FillEkrar_2.this.msgtoast("فشل عملية حفظ البيانات.");
                        }
                    }
                };
                if (AppConstant.CurrLang.equals("English")) {
                    builderMsg.setMessage("Are you sure to save the data؟").setPositiveButton("Yes", confirmListener).setNegativeButton("No", confirmListener).show();
                } else {
                    builderMsg.setMessage("هل أنت متأكد من حفظ البيانات؟").setPositiveButton("نعم", confirmListener).setNegativeButton("لا", confirmListener).show();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Plays the slide-right exit animation only when the activity is actually finishing, for
     * example from the back icon, the cancel button or the OK button after a successful save. It
     * does not play when the activity is merely paused.
     */
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }

    /**
     * Shows a modal message. Because setCancelable(false) is set, tapping outside the dialog or
     * pressing back does not dismiss it; only the OK button does, and its listener does nothing
     * beyond closing the dialog.
     */
    private void msg(String msg) {
        try {
            String ok;
            if (AppConstant.CurrLang.equals("English")) {
                ok = "OK";
            } else {
                ok = "موافق";
            }
            if (builder == null) {
                builder = new AlertDialog.Builder(this);
            }
            builder.setMessage(msg).setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertt = builder.create();
            alertt.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

    }

    /**
     * Uses the application context with a long duration, so the toast stays visible even if the
     * activity finishes right after it is shown.
     */
    private void msgtoast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
