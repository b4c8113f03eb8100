/*
 * Checks a feedback subject and message and hands them to an email app through a mailto intent,
 * showing a toast for the first rule that fails.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmemex.borderlight.R;

/**
 * Controls the feedback settings and sending emails.
 */
public class FeedBackActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FeedBackActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.viewSubmitText).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText subjectEditText = FeedBackActivity.this.findViewById(R.id.viewSubjectText);
                EditText messageEditText = FeedBackActivity.this.findViewById(R.id.viewMessageEditText);
                // Both texts are trimmed first, so surrounding spaces neither count toward the
                // length nor pass the non-empty checks.
                String subject = subjectEditText.getText().toString().trim();
                String message = messageEditText.getText().toString().trim();
                String toastMessage;
                // Checks run in order and stop at the first failure: subject empty, subject under
                // 10 characters, message empty, message under 10. For example, a subject of "Bug"
                // has 3 characters and gives the toast Enter Subject Properly, even when the
                // message is also empty.
                if (subject.isEmpty()) {
                    toastMessage = "Enter Subject";
                } else if (subject.length() < 10) {
                    toastMessage = "Enter Subject Properly";
                } else if (message.isEmpty()) {
                    toastMessage = "Enter Message";
                } else if (message.length() < 10) {
                    toastMessage = "Enter Message Properly";
                } else {
                    // ACTION_SENDTO with a mailto: URI matches only apps that handle mailto links;
                    // recipient, subject and message travel as extras.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    // resolveActivity checks that some app can take the intent before starting it;
                    // if none can, both paths return and no toast is shown.
                    if (emailIntent.resolveActivity(FeedBackActivity.this.getPackageManager()) != null) {
                        FeedBackActivity.this.startActivity(emailIntent);
                        return;
                    }
                    return;
                }
                Toast.makeText(FeedBackActivity.this.activity, toastMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
