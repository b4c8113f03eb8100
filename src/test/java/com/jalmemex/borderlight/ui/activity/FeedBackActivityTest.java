/*
 * Tests the feedback form's validation and hand-off to mail. submit fills the subject and message
 * fields and clicks send. assertToast then reads the latest toast to see which check rejected the
 * input. Sending starts an activity only when the package manager resolves a mailto SENDTO intent.
 */
package com.jalmemex.borderlight.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.jalmemex.borderlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private void submit(String subject, String message) {
        ((EditText) activity.findViewById(R.id.viewSubjectText)).setText(subject);
        ((EditText) activity.findViewById(R.id.viewMessageEditText)).setText(message);
        activity.findViewById(R.id.viewSubmitText).performClick();
    }

    private void assertToast(String subject, String message, String toast) {
        submit(subject, message);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksRunInOrderOnTrimmedText() {
        // The subject is checked before the message, and emptiness is checked before length.
        // Whitespace-only input counts as empty because the text is trimmed first.
        assertToast("", "", "Enter Subject");
        assertToast("   ", "a long enough message", "Enter Subject");
        assertToast("Short", "", "Enter Subject Properly");
        // After trimming, this subject has 9 characters and is rejected. The 10-character subject
        // used below passes.
        assertToast("  123456789    ", "a long enough message", "Enter Subject Properly");
        assertToast("A proper subject", "", "Enter Message");
        assertToast("A proper subject", "    ", "Enter Message");
        // The message is also judged after trimming: 9 characters are rejected with the "Properly"
        // toast.
        assertToast("1234567890", "   123456789   ", "Enter Message Properly");
        // None of the rejected submissions may start anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goodFeedbackStartsAnEmailAppWhenOneResolves() {
        submit("A proper subject", "A message long enough");
        // Valid input still starts nothing while no activity resolves the mailto intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registers a resolvable handler for SENDTO mailto, so the next valid submit goes on to
        // build the email intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        // The padding around both fields must be trimmed before the text is placed in the email
        // extras.
        submit("  A proper subject  ", "  A message long enough  ");
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:"), email.getData());
        assertEquals("A proper subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A message long enough", email.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
