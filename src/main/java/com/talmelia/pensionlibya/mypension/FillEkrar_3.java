/*
 * Collects one beneficiary's details for the pension number passed in the launching intent and
 * saves them through DatabaseFillEkrar_3. onCreate fills seven spinners from string-array
 * resources and looks up the text fields. The execute button validates the typed fields and asks
 * for confirmation; only a Yes leads to AddData, which reads every form field and calls addData.
 * Dialogs and titles switch between English and Arabic on AppConstant.CurrLang. Exceptions in
 * onCreate, AddData, the execute handler and msg are logged to Firebase Crashlytics instead of
 * reaching the user.
 */
package com.talmelia.pensionlibya.mypension;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FillEkrar_3 extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    EditText txtMusthkNameFillEkrar_3,txtMusthkMohtherNameFillEkrar_3,txtMusthkNatNoFillEkrar_3,
            txtMusthkNotesFillEkrar_3,txtDay,txtMonth,txtYear;
    Spinner txtMusthkSocialStatusFillEkrar_3,txtMusthkSaltKarabaFillEkrar_3,txtMusthkNatFillEkrar_3,
            txtMusthkLevelStudyFillEkrar_3,txtMusthkHealthStatusFillEkrar_3,txtMusthkJobFillEkrar_3,
            txtMusthkCateFillEkrar_3;
    /**
     * PenNo comes from the "PenNo" intent extra in onCreate and is sent unchanged as the first
     * value of every addData call. BirthDate is rebuilt from the three date fields on each save.
     */
    String PenNo,BirthDate;
    AlertDialog.Builder builder,builderMsg;

    private TextView mDisplayDate;
    DatabaseFillEkrar_3 myDBFill_3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, or Android throws. The
            // fullscreen flag hides the status bar for this screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_fill_ekrar_3);

            final Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView toolbartitle = toolbar.findViewById(R.id.toolbar_title);
            // Any CurrLang value other than exactly "English" gets the Arabic text. The same test
            // picks the language of the dialogs further down.
            if (AppConstant.CurrLang.equals("English")) {
                toolbartitle.setText("Beneficiaries data");
            } else {
                toolbartitle.setText("بيانات المستحقين");
            }
            ImageView toolbarimg = toolbar.findViewById(R.id.toolbar_backimg);
            toolbarimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            toolbarimg.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing here makes isFinishing true in onPause, so leaving through the
                    // back image plays the slide-right animation.
                    finish();    }    });

            // The activity must be started with a "PenNo" string extra. With no extras at all,
            // extras is null and the exception falls to the catch, so the spinner and field
            // lookups after it do not run.
            Bundle extras = getIntent().getExtras();
            PenNo = extras.getString("PenNo");

            // Each spinner shows the entries of its string-array resource. AddData saves the text
            // of the selected entry, not its position.
            txtMusthkSocialStatusFillEkrar_3 = findViewById(R.id.txtMusthkSocialStatusFillEkrar_3);
            ArrayAdapter<CharSequence> adapterSocialStatus = ArrayAdapter.createFromResource(this,
                    R.array.SocialStatus,android.R.layout.simple_spinner_item);
            adapterSocialStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkSocialStatusFillEkrar_3.setAdapter(adapterSocialStatus);

            txtMusthkSaltKarabaFillEkrar_3 = findViewById(R.id.txtMusthkSaltKarabaFillEkrar_3);
            ArrayAdapter<CharSequence> adapterRelation = ArrayAdapter.createFromResource(this,
                    R.array.RelativeRelation,android.R.layout.simple_spinner_item);
            adapterRelation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkSaltKarabaFillEkrar_3.setAdapter(adapterRelation);

            txtMusthkNatFillEkrar_3 = findViewById(R.id.txtMusthkNatFillEkrar_3);
            ArrayAdapter<CharSequence> adapterNat = ArrayAdapter.createFromResource(this,
                    R.array.Nat,android.R.layout.simple_spinner_item);
            adapterNat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkNatFillEkrar_3.setAdapter(adapterNat);

            txtMusthkLevelStudyFillEkrar_3 = findViewById(R.id.txtMusthkLevelStudyFillEkrar_3);
            ArrayAdapter<CharSequence> adapterStudy = ArrayAdapter.createFromResource(this,
                    R.array.EducationLevel,android.R.layout.simple_spinner_item);
            adapterStudy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkLevelStudyFillEkrar_3.setAdapter(adapterStudy);

            txtMusthkHealthStatusFillEkrar_3 = findViewById(R.id.txtMusthkHealthStatusFillEkrar_3);
            ArrayAdapter<CharSequence> adapterHealth = ArrayAdapter.createFromResource(this,
                    R.array.HealthStatus,android.R.layout.simple_spinner_item);
            adapterHealth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkHealthStatusFillEkrar_3.setAdapter(adapterHealth);

            txtMusthkJobFillEkrar_3 = findViewById(R.id.txtMusthkJobFillEkrar_3);
            ArrayAdapter<CharSequence> adapterJob = ArrayAdapter.createFromResource(this,
                    R.array.Job,android.R.layout.simple_spinner_item);
            adapterJob.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkJobFillEkrar_3.setAdapter(adapterJob);

            txtMusthkCateFillEkrar_3 = findViewById(R.id.txtMusthkCateFillEkrar_3);
            ArrayAdapter<CharSequence> adapterCate = ArrayAdapter.createFromResource(this,
                    R.array.Cate,android.R.layout.simple_spinner_item);
            adapterCate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            txtMusthkCateFillEkrar_3.setAdapter(adapterCate);

            txtMusthkNameFillEkrar_3 = findViewById(R.id.txtMusthkNameFillEkrar_3);
            txtMusthkMohtherNameFillEkrar_3 = findViewById(R.id.txtMusthkMohtherNameFillEkrar_3);
            txtMusthkNatNoFillEkrar_3 = findViewById(R.id.txtMusthkNatNoFillEkrar_3);
            txtMusthkNotesFillEkrar_3 = findViewById(R.id.txtMusthkNotesFillEkrar_3);

            // The helper gets the application context rather than this activity. getListContents
            // is called and its result is closed at once, with nothing read from it.
            myDBFill_3 = new DatabaseFillEkrar_3(getApplicationContext());
            myDBFill_3.getListContents().close();
            txtYear = findViewById(R.id.txtYear);
            txtMonth = findViewById(R.id.txtMonth);
            txtDay = findViewById(R.id.txtDay);
        }catch (Exception ex){
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(ex.getMessage());
        }
    }

    private void AddData(){
        try {
            builderMsg = new AlertDialog.Builder(this);
            // The parts are joined as typed, year first, with no padding or range check: year
            // 1985, month 7 and day 4 give "1985/7/4".
            BirthDate = txtYear.getText().toString() + "/" + txtMonth.getText().toString() + "/" + txtDay.getText().toString();

            // If a spinner had no entries, getSelectedItem would return null and toString would
            // throw, ending in the catch with no message shown. The boolean from addData alone
            // decides between the success dialog and the failure dialog.
            boolean isAdded = myDBFill_3.addData(PenNo,txtMusthkNameFillEkrar_3.getText().toString(),
                    txtMusthkMohtherNameFillEkrar_3.getText().toString(),
                    txtMusthkSaltKarabaFillEkrar_3.getSelectedItem().toString(),
                    txtMusthkSocialStatusFillEkrar_3.getSelectedItem().toString(),
                    txtMusthkNatNoFillEkrar_3.getText().toString(),
                    txtMusthkNatFillEkrar_3.getSelectedItem().toString(),
                    txtMusthkLevelStudyFillEkrar_3.getSelectedItem().toString(),
                    txtMusthkHealthStatusFillEkrar_3.getSelectedItem().toString(),
                    txtMusthkJobFillEkrar_3.getSelectedItem().toString(),
                    txtMusthkCateFillEkrar_3.getSelectedItem().toString(),
                    BirthDate, txtMusthkNotesFillEkrar_3.getText().toString());
            if (isAdded) {
                AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // This clears the name, mother name, national number and date
                                // fields for the next entry. The spinners and notes keep their
                                // values.
                                txtMusthkNameFillEkrar_3.setText("");
                                txtMusthkMohtherNameFillEkrar_3.setText("");
                                txtMusthkNatNoFillEkrar_3.setText("");
                                txtYear.setText("");
                                txtMonth.setText("");
                                txtDay.setText("");
                                break;
                        }
                    }
                };
                if (AppConstant.CurrLang.equals("English")) {
                    alert2.setMessage("The data was saved successfully.\n\nThank you.").setPositiveButton("Ok", dialogClickListener).show();
                } else {
                    alert2.setMessage("تم حفظ البيانات بنجاح.\n\nشكراُ لك.").setPositiveButton("موافق", dialogClickListener).show();
                }
            } else {
                if (AppConstant.CurrLang.equals("English")) {
                    // msg shows the text in a dialog that can be closed only with its button.
                    msg("The save operation failed.\n\nWe apologize. Try later.\n\nThank you.");
                } else {
                    msg("فشل عملية الحفظ.\n\nنعتذر منك. حاول في وقت لاحق.\n\nشكراُ لك.");
                }
            }
        }catch (Exception ex){
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(ex.getMessage());
        }
    }

    public void FillEkrar_3Refresh(View view){
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is going away, as after the back image or
        // Cancel, and not when another screen covers it. So the slide-right exit plays only on
        // leaving.
        if(isFinishing()){
            Animatoo.animateSlideRight(FillEkrar_3.this);
        }
    }

    public void btnCancelFillEkrar_3(View view) {
        finish();
    }

    public void btnExeFillEkrar_3(View view) {
        try {
            // The checks run in order and stop at the first failure with a long toast. Blank tests
            // use trimmed text, and these toasts are in Arabic whatever CurrLang is.
            if (txtMusthkNameFillEkrar_3.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم المستحق.");
                return;
            }

            if (txtMusthkMohtherNameFillEkrar_3.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال اسم الأم.");
                return;
            }

            if(txtDay.getText().toString().trim().equals("")){
                msgtoast("من فضلك قم بإدخـال تاريخ الميلاد.");
                return;
            }
            if(txtMonth.getText().toString().trim().equals("")){
                msgtoast("من فضلك قم بإدخـال تاريخ الميلاد.");
                return;
            }
            if(txtYear.getText().toString().trim().equals("")){
                msgtoast("من فضلك قم بإدخـال تاريخ الميلاد.");
                return;
            }

            if (txtMusthkNatNoFillEkrar_3.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                return;
            }
            if (txtMusthkNatNoFillEkrar_3.getText().length() < (5)) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                return;
            }
            if (txtMusthkNatNoFillEkrar_3.getText().toString().trim().equals("")) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                return;
            }

            // Together with the earlier test, this requires at least 12 characters: "12345" passes
            // the 5-character test but stops here. The length is taken from the untrimmed text, so
            // spaces count.
            if (txtMusthkNatNoFillEkrar_3.getText().length() < (12)) {
                msgtoast("من فضلك قم بإدخـال الرقم الوطني بالشكل الصحيح.");
                return;
            }

            // Only the first character is parsed, and it must be a digit from 0 to 2; anything else
            // gets the toast.
            if (!Character.isDigit(txtMusthkNatNoFillEkrar_3.getText().charAt(0)) || Integer.parseInt(txtMusthkNatNoFillEkrar_3.getText().toString().substring(0, 1)) > 2) {
                msgtoast("من فضلك قم بإدخل الرقم الوطني بالشكل الصحيح.");
                return;
            }

            // Nothing is saved yet. The dialog defers the save to its Yes button, which calls
            // AddData. No only shows a failure toast and leaves the fields as they are.
            builderMsg = new AlertDialog.Builder(this);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            AddData();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (AppConstant.CurrLang.equals("English")) {
                                msgtoast("Failed to save data.");
                            }else {
                                msgtoast("فشل عملية حفظ البيانات.");
                            }
                            break;
                    }
                }
            };

            if (AppConstant.CurrLang.equals("English")) {
                builderMsg.setMessage("Are you sure to save the data؟")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener)
                        .show();
            } else {
                builderMsg.setMessage("هل أنت متأكد من حفظ البيانات؟")
                        .setPositiveButton("نعم", dialogClickListener)
                        .setNegativeButton("لا", dialogClickListener)
                        .show();
            }

        }catch (Exception ex){
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(ex.getMessage());
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it. Its empty
     * listener leaves the button's default dismiss as its only effect, and the button is labeled
     * OK or with the Arabic word, depending on CurrLang.
     */
    private void msg(String Str){
        try {
            String BtnOK = "موافق";
            if(AppConstant.CurrLang.equals("English")){
                BtnOK = "OK";
            }
            builder = new AlertDialog.Builder(this);
            builder.setMessage(Str)
                    .setCancelable(false)
                    .setPositiveButton(BtnOK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception ex){
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(ex.getMessage());
        }
    }

    /**
     * The toast uses the application context and LENGTH_LONG. Unlike msg, this helper has no
     * try/catch of its own.
     */
    private void msgtoast(String txt){
        Toast.makeText(getApplicationContext(), txt,
                Toast.LENGTH_LONG).show();
    }
}
