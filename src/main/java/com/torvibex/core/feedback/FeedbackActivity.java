/*
 * Screen where the user writes feedback that goes out as an email to a receiver chosen by the
 * caller. Every start overload ends in the four-string version, which puts receiver, subject and
 * an optional hint into the launch Intent. onCreate reads these extras back and restores the draft
 * after recreation. On send, text that passes Strings.isValidText gets app, Android and device
 * details appended and is handed to a mail chooser. Cancel clears the text first and closes the
 * screen only when no valid text is left.
 */
package com.torvibex.core.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torvibex.core.R;
import com.torvibex.core.arch.ui.CoreActivity;
import com.torvibex.core.business.string.FeedbackTextProvider;
import com.torvibex.core.ui.Toaster;
import com.torvibex.core.util.Strings;
import com.torvibex.core.util.SystemUtil;

public class FeedbackActivity extends CoreActivity {

    /**
     * Intent extra keys; EXTRA_BODY serves only as the saved-state key for the draft text.
     */
    private static String EXTRA_RECEIVER = "receiver";
    private static String EXTRA_SUBJECT = "subject";
    private static String EXTRA_HINT = "hint";
    private static String EXTRA_BODY = "body";

    private String receiver;
    private String subject;
    private EditText editText;
    /**
     * Created at the end of onCreate and read only in onSendClicked.
     */
    private FeedbackInfoUtil feedbackInfoUtil;
    private String hint;

    private void sendMailToDeveloper(String mailReceiver, String mailSubject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Uri.encode percent-encodes the subject and body, and the final replace turns any other
        // spaces, for example in the receiver, into %20. Example: subject "Hi there" becomes
        // "subject=Hi%20there".
        emailIntent.setData(Uri.parse(("mailto:" + mailReceiver + "?subject=" + Uri.encode(mailSubject) + "&body=" + Uri.encode(body)).replace(" ", "%20")));

        try {
            // If starting the chooser throws ActivityNotFoundException, a long toast with the
            // feedback_no_mail_app string is shown instead.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_send_via)));
        } catch (ActivityNotFoundException e) {
            Toaster.showLong(R.string.feedback_no_mail_app);
        }
    }

    /**
     * Passes a null hint, which onCreate then skips, so the layout's own hint stays.
     */
    public static void start(Context context, int res_receiver, int res_subject) {
        start(context, context.getString(res_receiver), context.getString(res_subject), null);
    }

    /**
     * The first tap clears valid typed text; a tap with no valid text finishes the activity.
     */
    public void onCancelClicked(View v) {
        if (Strings.isValidText(editText.getText().toString())) {
            editText.setText("");
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // The action bar can be absent, so it is set up only when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.contact_us);
        }

        editText = findViewById(R.id.text);
        receiver = getIntent().getStringExtra(EXTRA_RECEIVER);
        subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        hint = getIntent().getStringExtra(EXTRA_HINT);

        // Puts back the draft saved in onSaveInstanceState when the activity is recreated.
        if (savedInstanceState != null) {
            editText.setText(savedInstanceState.getString(EXTRA_BODY));
        }

        // A missing or empty hint extra keeps whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        feedbackInfoUtil = new FeedbackInfoUtil(this, new SystemUtil(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the draft under EXTRA_BODY so that onCreate can restore it.
        outState.putString(EXTRA_BODY, editText.getText().toString());
    }

    public void onSendClicked(View v) {
        String body = editText.getText().toString();

        if (Strings.isValidText(body)) {
            // Details follow a blank line. Only the user's own text is checked for validity, so an
            // empty draft is never sent even though details would be added.
            body += "\n\n" + feedbackInfoUtil.getAllInfo();
            sendMailToDeveloper(receiver, subject, body);
        } else {
            Toaster.showLong(R.string.feedback_cant_be_empty);
        }
    }

    public static void start(Context context, FeedbackTextProvider feedbackTextProvider) {
        start(context,
                feedbackTextProvider.getFeedbackReceiver(),
                feedbackTextProvider.getFeedbackSubject(),
                feedbackTextProvider.getFeedbackHint());
    }

    /**
     * A null hint is skipped in onCreate.
     */
    public static void start(Context context, String receiver, String subject, String hint) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_SUBJECT, subject);
        intent.putExtra(EXTRA_HINT, hint);
        context.startActivity(intent);
    }

    /**
     * Resolves all three ids with the caller's context before launching.
     */
    public static void start(Context context, int receiverRes, int subjectRes, int hintRes) {
        start(context, context.getString(receiverRes), context.getString(subjectRes), context.getString(hintRes));
    }

    public static void start(Context context, String receiver, String subject) {
        start(context, receiver, subject, null);
    }
}
