/*
 * Shows a fixed list of four help topics in English or Arabic, chosen by AppConstant.CurrLang.
 * onCreate builds the list and binds it through the inner adapter. Tapping a row's card opens
 * QuestionShow and passes the topic text under the "Qustion" key. Setup errors are sent to
 * Crashlytics as log lines instead of crashing the screen.
 */
package com.talmelia.pensionlibya.mypension;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class QuestionPublic extends AppCompatActivity {

    ArrayList<ArrayLstQPublic> GetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_question_public);


            //Add Header
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            TextView txtHeader = toolbar.findViewById(R.id.toolbar_title);
            // Only the exact value "English" selects English, and any other language value gets
            // the non-English header.
            if (AppConstant.CurrLang.equals("English"))
                txtHeader.setText("Topics that interest you");
            else
                txtHeader.setText("\u0645\u0648\u0627\u0636\u064a\u0640\u0639 \u062a\u064c\u0647\u0645\u0640\u0640\u0643");

            ImageView toolbar_backimg = toolbar.findViewById(R.id.toolbar_backimg);
            toolbar_backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            toolbar_backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            GetData = new ArrayList<>();

            // The order of the adds is the display order, and the text added here is the same text
            // later passed to QuestionShow.
            if (AppConstant.CurrLang.equals("English"))
            {
                GetData.add(new ArrayLstQPublic("Annual approval.",""));
                GetData.add(new ArrayLstQPublic("Optional retirement and compulsory retirement.",""));
                GetData.add(new ArrayLstQPublic("How to calculate the value of the pension upon retirement.",""));
                GetData.add(new ArrayLstQPublic("The difference between guarantee and solidarity.",""));
            }
            else
            {
                GetData.add(new ArrayLstQPublic("\u0627\u0644\u0625\u0642\u0640\u0640\u0640\u0631\u0627\u0631 \u0627\u0644\u0633\u0646\u0640\u0640\u0640\u0648\u064a.",""));
                GetData.add(new ArrayLstQPublic("التقاعد الإختياري و التقاعد الإجباري.",""));
                GetData.add(new ArrayLstQPublic("كيفية إحتساب قيمة المعاش عند التقاعد.",""));
                GetData.add(new ArrayLstQPublic("الفرق بين الضمان و التضامن.",""));
            }


            MyAdp myAdp = new MyAdp(GetData);
            ListView lstFillDataQPublic = findViewById(R.id.lstFillDataQPublic);
            lstFillDataQPublic.setAdapter(myAdp);

        }
        catch(Exception ex)
        {
            // Logged to Crashlytics only, so a failure part way through can leave the list empty
            // without the app stopping.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The slide-right transition plays only when the activity is actually closing.
        if (isFinishing())
            Animatoo.animateSlideRight(QuestionPublic.this);
    }

    class MyAdp extends BaseAdapter {
        ArrayList<ArrayLstQPublic> items = new ArrayList<>();

        MyAdp(ArrayList<ArrayLstQPublic> items) {
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            // Returns the answer field instead of the row object. Every row here is built with an
            // empty answer, so each call yields an empty string.
            return items.get(position).AnswerQustion;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row instead of reusing convertView, which is cheap enough
            // for four fixed rows.
            final  View view = getLayoutInflater().inflate(R.layout.row_view_question,
                    null);
            try{
                TextView Qustion = view.findViewById(R.id.txt_Q);
                Qustion.setText(items.get(position).Qustion);

                final ArrayLstQPublic alqp = items.get(position);
                CardView BtnNewsMain_ShowQuestion = view.findViewById(R.id.BtnNewsMain_ShowQuestion);
                // The text is copied into a final local so the click listener sends this row's
                // topic rather than one read later from the list.
                final String LocationGEOStr = items.get(position).Qustion.toString();
                BtnNewsMain_ShowQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(getApplicationContext(), QuestionShow.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Qustion",  LocationGEOStr );
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The fade transition is applied right after startActivity so it affects
                        // the switch to the new screen.
                        Animatoo.animateFade(view.getContext());

                    }
                });
            }
            catch (Exception ex)
            {
                // An error while binding is logged, and the row view is still returned, so the
                // list keeps its row count.
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
            return view;
        }
    }
}
