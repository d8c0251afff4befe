/*
 * Full-screen page that shows a document text handed over in the intent extra "Doc". The toolbar
 * is titled in English or Arabic by AppConstant.CurrLang, and its back arrow finishes the screen.
 * onPause plays a slide-right transition only while finishing. Setup errors are logged to
 * Crashlytics rather than thrown.
 */
package com.talmelia.pensionlibya.mypension;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ShowDocumentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This must come before setContentView, because Android rejects window features once
            // content exists.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_show_document);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            final TextView toolbartitle = toolbar.findViewById(R.id.toolbar_title);
            if (AppConstant.CurrLang.equals("English"))
                toolbartitle.setText("Documents directory");
            else
                toolbartitle.setText("دليل المستندات");

            final ImageView backimg = toolbar.findViewById(R.id.toolbar_backimg);
            backimg.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            backimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            TextView TxtDoc = findViewById(R.id.TxtDoc);
            // The key "Doc" must match the sender's. With no extras at all, getExtras returns
            // null, the call throws, and the catch logs it, so the text view keeps its layout
            // default.
            TxtDoc.setText(getIntent().getExtras().getString("Doc"));
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            Animatoo.animateSlideRight(this);
        }
    }
}
