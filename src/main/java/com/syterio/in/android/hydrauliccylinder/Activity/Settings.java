/*
 * Settings screen where the user picks Metric or Inch for DIMENSION_UNIT in the shared
 * Hydraulic_Prefrences file, with a link to the privacy notice. onCreate reads the stored unit
 * into the static dimensionUnit and styles the two radio buttons to match. onRadioButtonClicked
 * writes each new choice at once and restyles the buttons. onPause compares the stored unit with
 * the value read at creation and records whether it changed as the DIMENSION_STATE flag.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

public class Settings extends AppCompatActivity{
    private ImageView backbutton;
    private View headerView;
    private TextView privacyNotice;
    private SharedPreferences sharedPrefrences;
    RadioButton radioMetric,radioInch;
    /**
     * Holds the unit as read when this screen was created. It is static, so all Settings instances
     * share it, and it is the baseline that onPause compares against.
     */
    private static int dimensionUnit;

    /**
     * Back icon listener; it finishes this screen just as the system back does.
     */
    View.OnClickListener okBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        backbutton = (ImageView) findViewById(R.id.img_left_icon_settings);
        privacyNotice = (TextView) findViewById(R.id.privacy_notice);
        backbutton.setOnClickListener(okBtnClickListener);
        radioMetric=(RadioButton)findViewById(R.id.settings_metric);
        radioInch=(RadioButton)findViewById(R.id.settings_inch);
        sharedPrefrences=this.getSharedPreferences("Hydraulic_Prefrences", Context.MODE_PRIVATE);
        // A missing key defaults to 0, the Metric value that MainActivity writes.
        dimensionUnit = sharedPrefrences.getInt("DIMENSION_UNIT", 0);
        // The checked button gets white text on a turquoise background, and the other gets
        // turquoise text with no background. Any stored value other than 0 is shown as Inch.
        if(dimensionUnit == 0){
            radioMetric.setChecked(true);
            radioMetric.setTextColor(getResources().getColor(R.color.white));
            radioInch.setTextColor(getResources().getColor(R.color.turquise_blue));
            radioInch.setBackground(null);
            radioMetric.setBackgroundColor(getResources().getColor(R.color.turquise_blue));
        }else{
            radioInch.setChecked(true);
            radioMetric.setTextColor(getResources().getColor(R.color.turquise_blue));
            radioInch.setTextColor(getResources().getColor(R.color.white));
            radioMetric.setBackground(null);
            radioInch.setBackgroundColor(getResources().getColor(R.color.turquise_blue));
        }
        privacyNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a dialog replaces the browser launch for the privacy notice URL.
                if (!Utils.isNetworkAvailable(Settings.this)) {
                    Utils.createDialog(Settings.this);
                } else {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.privacy_notice_url)));

                    startActivity(viewIntent);
                }
            }
        });
    }
    /**
     * Writes and restyles only for a button that is now checked; an unchecked button, or a view
     * with neither id, changes nothing. commit saves synchronously, so the new unit is stored
     * before the screen can be left.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        SharedPreferences.Editor editor = sharedPrefrences.edit();

        // Check which radio button was clicked
        int id = view.getId();
        if (id == R.id.settings_metric) {
                if (checked) {
                    // Metric
                    editor.putInt("DIMENSION_UNIT", 0);
                    editor.commit();
                    radioMetric.setTextColor(getResources().getColor(R.color.white));
                    radioInch.setTextColor(getResources().getColor(R.color.turquise_blue));
                    radioInch.setBackground(null);
                    radioMetric.setBackgroundColor(getResources().getColor(R.color.turquise_blue));

                }
        } else if (id == R.id.settings_inch) {
                if (checked) {
                    // Inch
                    editor.putInt("DIMENSION_UNIT", 1);
                    editor.commit();
                    radioMetric.setTextColor(getResources().getColor(R.color.turquise_blue));
                    radioInch.setTextColor(getResources().getColor(R.color.white));
                    radioMetric.setBackground(null);
                    radioInch.setBackgroundColor(getResources().getColor(R.color.turquise_blue));

                }
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    /**
     * Opens Settings with no transition animation; only a MainActivity can call it.
     */
    public static void openMe(MainActivity activity) {
        Intent in = new Intent(activity, Settings.class);
        activity.startActivity(in); activity.overridePendingTransition( 0, 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor=sharedPrefrences.edit();
        // The flag is true only when the stored unit differs from the one read in onCreate.
        // Opening with 0 and choosing Inch stores 1, and 1 != 0 sets true; switching back to
        // Metric before leaving gives false. The flag is rewritten on every pause.
        if(dimensionUnit != sharedPrefrences.getInt("DIMENSION_UNIT", 0)){
            editor.putBoolean("DIMENSION_STATE", true);
            editor.commit();
        }
        else{
            editor.putBoolean("DIMENSION_STATE", false);
            editor.commit();
        }
    }
}
