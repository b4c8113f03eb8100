/*
 * Screen that shows its layout's static content under a toolbar whose back arrow closes it.
 */
package com.jalmemex.borderlight.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmemex.borderlight.R;

/**
 * Shows the privacy policy text, which its layout holds.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // onBackPressed is not overridden here, so the default back handling finishes the
                // activity.
                PrivacyPolicyActivity.this.onBackPressed();
            }
        });
    }
}
