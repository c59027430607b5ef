/*
 * Shows the app's license text, rendering the HTML markup in the license string resource as styled
 * text, with a back icon that closes the screen. MainActivity opens it through openMe with no
 * transition animation.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;

public class LicenseActivity extends AppCompatActivity {

    private MyCustomTextView license;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        license = (MyCustomTextView)findViewById(R.id.txt_description_license);
        backImage = (ImageView)findViewById(R.id.img_left_icon_license);
        backImage.setOnClickListener(v -> {
            finish();
        });

        // Html.fromHtml turns the tags in the string into formatting spans, so they show as
        // styling rather than as literal markup.
        license.setText(Html.fromHtml(getString(R.string.license)));
    }
    public static void openMe(MainActivity mainActivity) {
        mainActivity.startActivity(new Intent(mainActivity,LicenseActivity.class));
        mainActivity.overridePendingTransition(0,0);
    }
}
