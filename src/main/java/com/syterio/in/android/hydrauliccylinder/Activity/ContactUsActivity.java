/*
 * Shows a contact screen with three actions: send an email, visit a web page and open a privacy
 * page. Each action first checks Utils.isNetworkAvailable and shows Utils.createDialog instead
 * when there is no network. Email goes through a confirmation dialog built in customDialog. Its
 * message holds a tappable privacy-notice link placed by language-specific character offsets, and
 * only its OK button starts the mail chooser. MainActivity opens the screen through openMe.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

import java.util.Locale;

public class ContactUsActivity extends AppCompatActivity {
    private ImageView backbutton;
    private MyCustomTextView dataPrivacy;
    private Typeface tf;
    /**
     * Online taps open the confirmation dialog rather than the mail app directly, so the user sees
     * the privacy text before any email is composed.
     */
    View.OnClickListener sendMailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isNetworkAvailable(ContactUsActivity.this)) {
                Utils.createDialog(ContactUsActivity.this);
            } else {
                customDialog();
            }
        }
    };
    View.OnClickListener webClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isNetworkAvailable(ContactUsActivity.this)) {
                Utils.createDialog(ContactUsActivity.this);
            } else {
                // ACTION_VIEW with an https URI lets the system choose a browser or other app that
                // handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.vendor.example/en/seals"));
                startActivity(intent);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);

        backbutton = (ImageView) findViewById(R.id.img_left_icon_contactus);

        MyCustomTextView sendMail = (MyCustomTextView) findViewById(R.id.txt_send_email);
        MyCustomTextView visitWeb = (MyCustomTextView) findViewById(R.id.txt_visit_web);

        dataPrivacy = (MyCustomTextView) findViewById(R.id.txt_data_privacy);
        tf = Typeface.createFromAsset(getAssets(), "fonts/librefranklin_regular.ttf");

        sendMail.setOnClickListener(sendMailClickListener);
        visitWeb.setOnClickListener(webClickListener);
        // finish() closes this screen and returns to the activity below it in the back stack.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(ContactUsActivity.this)) {
                    Utils.createDialog(ContactUsActivity.this);
                } else {
                    // The privacy URL is read from a string resource, so it can be given per
                    // locale without code changes.
                    String url = getString(R.string.gdpr_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds and shows the email confirmation dialog. The message is the localized popup text
     * wrapped in a SpannableString, with one ClickableSpan over the privacy-notice wording.
     * Tapping that span opens privacy_notice_url, and OK starts an email to the support address.
     */
    private void customDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContactUsActivity.this, R.style.MyAlertDialogStyle);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.send_email_popup_content));

        // Only the language code is compared, such as "de" for both German locales, and it selects
        // the span offsets below.
        String currentLanguage = Locale.getDefault().getLanguage();
        Log.d("currentLanguage", currentLanguage);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!Utils.isNetworkAvailable(ContactUsActivity.this)) {
                    Utils.createDialog(ContactUsActivity.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.privacy_notice_url)));
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors and underlines the span so the link wording looks like a link inside
                // otherwise plain dialog text.
                ds.setColor(ContextCompat.getColor(ContactUsActivity.this, R.color.turquise_blue));
                ds.setUnderlineText(true);
            }
        };

        // The link's position within the localized popup text differs per language
        if (currentLanguage.contentEquals("ja")) {
            // Offsets are counted back from the end of the text. For Japanese the link covers 9
            // characters: with a 120-character text, that is indexes 102 up to 111, exclusive. The
            // text must be at least 18 characters long or setSpan throws.
            spannableString.setSpan(clickableSpan, spannableString.length() - 18, spannableString.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (currentLanguage.contentEquals("zh")) {
            spannableString.setSpan(clickableSpan, spannableString.length() - 12, spannableString.length() - 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (currentLanguage.contentEquals("de")) {
            spannableString.setSpan(clickableSpan, spannableString.length() - 21, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Covers 15 characters for all other languages. With a 200-character text, that is
            // indexes 170 up to 185. Any change to the wording of a localized string moves the
            // link, so these numbers must be kept in step with the string resources.
            spannableString.setSpan(clickableSpan, spannableString.length() - 30, spannableString.length() - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        builder
                .setMessage(spannableString)
                .setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Checks the network again, because it may have dropped while the dialog
                        // was open.
                        if (!Utils.isNetworkAvailable(ContactUsActivity.this)) {
                            Utils.createDialog(ContactUsActivity.this);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("plain/text");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                            // EXTRA_EMAIL pre-fills the recipient list, and the chooser lets the
                            // user pick a mail app.
                            startActivity(Intent.createChooser(intent, ""));
                        }
                    }
                })
                .setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener() {
                    // Left empty because AlertDialog dismisses itself when any of its buttons is
                    // clicked.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = builder.create();
        Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fonts/librefranklin_regular.ttf");
        // show() must come before findViewById and getButton, because the dialog's message view
        // and buttons exist only once it is created and shown. Called earlier, they return null.
        dialog.show();
        TextView textView = dialog.findViewById(android.R.id.message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(fontFamily);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(fontFamily);

        // Without LinkMovementMethod the ClickableSpan would not receive taps. A transparent
        // highlight stops a colored box from flashing over the link when it is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setTypeface(fontFamily);
    }

    public static void openMe(MainActivity mainActivity) {
        mainActivity.startActivity(new Intent(mainActivity, ContactUsActivity.class));
        // Passing 0 for both animations right after startActivity switches screens with no
        // transition.
        mainActivity.overridePendingTransition(0, 0);
    }
}
