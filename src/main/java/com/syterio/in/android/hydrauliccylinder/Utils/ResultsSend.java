/*
 * Builds an HTML report of one calculator result from string arrays carried in the launching
 * Intent, previews it in a WebView, and hands it to CallResetServiceAsy for sending once the
 * address fields pass validation. onCreate uses the "activity", "selected_output" and "methodType"
 * extras to pick one of many fixed HTML layouts, and stores the result in emailBody with the token
 * "TSSimage" where the logo goes. The preview replaces that token with an inline data URI, while
 * createMapForJSOn replaces it with an image address and packs sender, recipients, subject and
 * body into a map. The sender field is prefilled from a device account through the GET_ACCOUNTS
 * permission and the account picker, whose answers share one request code across
 * onRequestPermissionsResult and onActivityResult. getMailResultCallBack reads the status code of
 * the reply, shows a toast, and closes the screen on success.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.AccountPicker;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.syterio.in.android.hydrauliccylinder.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

/**
 * Implements OnSendEmailResultListener through getMailResultCallBack; onClickSendButton registers
 * this activity with the send task in that role, so the reply handling lives here and not in the
 * task.
 */
public class ResultsSend extends Activity implements OnSendEmailResultListener {
	/**
	 * Finished HTML with the literal placeholder still in place. It stays null when the extras
	 * match none of the layout branches in onCreate. The preview and createMapForJSOn each derive
	 * their own copy from it with replaceAll, and neither writes back, so both substitutions
	 * always start from the same text.
	 */
	private String emailBody;
	/**
	 * Header back icon; its click listener, set at the end of onCreate, closes the screen without
	 * sending.
	 */
	ImageView email_back_icon;
	/**
	 * fontbase64 is the text of the fontbase64.txt asset, spliced unchanged into the style element
	 * of every layout. base64Image is the data URI that replaces the placeholder in the on-screen
	 * preview and nowhere else.
	 */
	String fontbase64, base64Image;
	/**
	 * Image address that replaces the placeholder in the body that is sent, so the sent HTML
	 * refers to the logo instead of embedding it.
	 */
	String emailImage;
	/**
	 * Preview view, loaded once in onCreate with the inline-image copy of emailBody; it is also
	 * what shareResultAsImage renders into a bitmap.
	 */
	WebView mwebView;
	/**
	 * One request code serves both the GET_ACCOUNTS permission request and the account picker
	 * activity. The answers arrive through two different callbacks, onRequestPermissionsResult and
	 * onActivityResult, so sharing the value does not make them ambiguous.
	 */
	private static final int REQUEST_GET_ACCOUNT = 112;
	/**
	 * Created in onCreate before the layout is chosen and configured after it. It is handed to
	 * each new send task, and its cancel listener cancels the task held in mCallResetServiceAsy
	 * and closes the screen.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * edtTxtFrom holds the sender address, prefilled from a device account where the permission
	 * flow allows; txtEmailTo holds one or more recipient addresses separated by ';'.
	 */
	private EditText edtTxtFrom;
	private TextView txtEmailTo;
	private TextView sendemail_btn;
	private Subscription subscription = null;
	Observable<CharSequence> emailToChanges;
	/**
	 * Placeholder written as the img src in every layout. Both replaceAll calls substitute every
	 * occurrence, so the token must not appear anywhere else in the HTML, including string
	 * resources and result values, or that text would be replaced by image data as well.
	 */
	String imagePath = "TSSimage";
	/**
	 * A new task is stored here on every valid send, so the progress dialog's cancel listener
	 * always reaches the most recent one.
	 */
	private CallResetServiceAsy mCallResetServiceAsy;
	/**
	 * Set on each send to the last device account whose name matches an email pattern; it is read
	 * fresh from AccountManager rather than taken from the sender field.
	 */
	String finalEmail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_result_send_ly);
		// findViews must run after setContentView, because it looks the views up in the inflated
		// layout, and before the typeface lines below, which use the fields it fills.
		findViews();

		String fontPath = "fonts/librefranklin_regular.ttf";
		// Typeface.createFromAsset throws when the font file is missing from assets, so the path
		// must name a file that ships under assets/fonts.
		Typeface typesface = Typeface.createFromAsset(this.getAssets(),
				fontPath);

		// Only the two address fields get this typeface; the HTML preview takes its font from the
		// style block built from fontbase64.
		txtEmailTo.setTypeface(typesface);
		edtTxtFrom.setTypeface(typesface);

		// ReadFromfile joins the asset's lines without separators, and the result is pasted inside
		// each layout's style element, so the file must hold text that is valid in a CSS block
		// when its lines are run together.
		fontbase64 = ReadFromfile("fontbase64.txt", ResultsSend.this);
		// Used only by the preview, which substitutes it for the placeholder before loading the
		// WebView, so the logo shows without any network fetch.
		base64Image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAIwAAABFCAYAAACYJw5CAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyBpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMC1jMDYwIDYxLjEzNDc3NywgMjAxMC8wMi8xMi0xNzozMjowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNSBXaW5kb3dzIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjdERUQ3NzUwQjcxMzExRTJBMkYzRjE4MTc0Mjg4RTAzIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjdERUQ3NzUxQjcxMzExRTJBMkYzRjE4MTc0Mjg4RTAzIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6N0RFRDc3NEVCNzEzMTFFMkEyRjNGMTgxNzQyODhFMDMiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6N0RFRDc3NEZCNzEzMTFFMkEyRjNGMTgxNzQyODhFMDMiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz7KMdXjAAAl8klEQVR42tR9Z5BUx9X26TtxExuBhSWKKIEESEICCeWAX4VXEeuTHORULodyuRzKqcplV9k/7LL9lv3D9g+7XLbL2ZYVrGAkIRFEjmIJAgEiLBvYnMOE+/XTd85Mz52+d+4CtmBKo5md6dvpPP2c55zuO4gVK27st227nGzCf9oDf4nce8OfhQ87/1LXZVqJIg93KZH/malSv78N1drZP4Rnr4QQ/t0TrvfFhiTcfSts2858LoyNeXXCeRFF5yJnQLSgvirot3DNQd7nQ2H5ZlBWUJ5t0H2h7by3hdYDvWyeEUR+m6qc7d0d22v+hT+ATAjUKxHFIanAkJ1MYTaqa5EY2w4KFOEzAdqHVoGNhcfisTwG5norTMAWBbAUBXUI05wNh+XHCdtv1CJnQts2VCTs/HZst4mF9yyKQnjk2vFhGBOOuEgQShM+wPMyuFc5u8gwAzOqyNpJGFmhcADCbxG5vzTQjzACJNcX93qS2LXD8o+U8KVurQFhF5Sz3T0VHsO0C0dnezCJMLo+YWYa24Q4P2pxtWi7pso21GH7YEMYXI6pL7ZHf30BKgqH6cto5snXmVsUcaPC7eJcdUuXRCnyMLpOILYJxiKfVQodkLu9fOcjCiZav952DdYOtvLtAB7DNttQkFmy+WLULgSf7SZf06soBmiRhxvhh3q/NSGCuRxvMOaxmQ3AJAV5gSLfJRWu+EJUCWFebWbno1UsclVlywoPde0yQKELy7eI7VbhBTAUHs3Yhs+Eq8506msmfxdCpPTx8EnDv4F3HHqJkkfebAqK1kG7VHd/tggqB1iIrg7pN8xVi4kJoSbNy2mvkv4HoY3VtunKGRP69ckJ+aAFzMdqE1nh2eWLz9wmeJZkzvLo36SZ0iHZXPQnPfiFjK/ebuzLX5tgrfxN1AAAAAElFTkSuQmCC";
		// Substituted for the placeholder by createMapForJSOn, so the body that is sent carries an
		// image address rather than the inline data used for the preview.
		emailImage = "https://mailer.example/Customer/gfx/logo.png";
		BitmapFactory.decodeFile("file:///android_asset/trelleborg_logo.png");
		mProgressDialog = new ProgressDialog(ResultsSend.this);

		// Every value shown in the report comes from this Intent's extras; this screen formats
		// them into HTML and does no calculation of its own.
		Intent intent = getIntent();
		// A missing "activity" extra defaults to 1, the cylinder layout, so a caller that wants
		// any other calculator must set this extra explicitly.
		int activityNumber = intent.getIntExtra("activity", 1);
		// Every layout concatenates imagePath as the img src, so it has to hold the placeholder
		// before any branch below builds emailBody.
		imagePath = "TSSimage";
		// Each calculator branch reads its own arrays from the extras. Every array a branch
		// indexes must be present and long enough, since a missing extra comes back as null and a
		// short array gives an index error while the HTML is being concatenated.
		if (activityNumber == 1) {
			// The input rows are two-valued: index 0 fills the middle cell and index 1 the
			// right-hand cell drawn in the light blue color, so piston_dia, rod_dia, stroke,
			// pressure and oilflow each need at least two entries.
			String[] piston_dia = intent.getStringArrayExtra("piston_dia");
			String[] rod_dia = intent.getStringArrayExtra("rod_dia");
			String[] stroke = intent.getStringArrayExtra("stroke");
			String[] pressure = intent.getStringArrayExtra("pressure");
			String[] oilflow = intent.getStringArrayExtra("oilflow");
			// area, volume, force, time, velocity and outflow are read at indexes 0, 1 and 2 and
			// need three entries each; ratio is read only at index 0.
			String[] area = intent.getStringArrayExtra("area");
			String[] volume = intent.getStringArrayExtra("volume");
			String[] force = intent.getStringArrayExtra("force");
			String[] time = intent.getStringArrayExtra("time");
			String[] velocity = intent.getStringArrayExtra("velocity");
			String[] outflow = intent.getStringArrayExtra("outflow");
			String[] ratio = intent.getStringArrayExtra("ratio");
			// The cylinder report is four tables: the inputs under a heading row with the logo, a
			// grey band naming bore side and rod side, the results where index 0 sits under the
			// bore side heading, index 1 under rod side and index 2 in the blue right-hand cell,
			// and the disclaimer. The heading spans two columns and the third cell holds the 85 by
			// 45 logo.
			emailBody = "<!DOCTYPE html>"
					+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
					+ "<head><style type=\"text/css\">"
					+ fontbase64
					+ "table {font-family: LibreFranklinRegular;}"
					+ "</style></head>"
					+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin:auto;width:450px;padding:10px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
					+ "<tr><th colspan=\"2\"><h3>"
					+ getResources().getString(R.string.hc_calculator)
					+ "</h3></th><th align=\"right\"><img src=\""
					+ imagePath
					+ "\" height=\"45\" width=\"85\"></th></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;\">"
					+ getResources().getString(R.string.piston_dia)
					+ "</td>"
					+ "<td style=\"text-align:right;padding-left:16px;\">"
					+ piston_dia[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ piston_dia[1]
					+ "</td></tr>"
					+ "<tr><td  style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.rod_dia)
					+ "</td>"
					+ "<td style=\"text-align:right;\">"
					+ rod_dia[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ rod_dia[1]
					+ "</td></tr>"
					+ "<tr><td  style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.stroke)
					+ "</td>"
					+ "<td style=\"text-align:right;\"> "
					+ stroke[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ stroke[1]
					+ "</td></tr>"
					+ "<tr><td  style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.pressure)
					+ "</td>"
					+ "<td style=\"text-align:right;\">"
					+ pressure[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ pressure[1]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.oil_flow)
					+ "</td>"
					+ "<td style=\"text-align:right;\">"
					+ oilflow[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ oilflow[1]
					+ "</td></tr>"
					+ "</table>"
					+ "<table align=\"center\" cellspacing=\"1\" cellpadding=\"1\" style=\"border:1px solid #B8B7BD;background: #e5e5e5;width:450px;font-weight:bold;font-size:14px;font-family:LibreFranklinRegular;\">"
					+ "<tr><td width=\"25%\"></td>"
					+ "<td width=\"25%\" style=\"text-align:left;padding-left:6px;\">"
					+ getResources().getString(R.string.bore_side)
					+ "</td>"
					+ "<td width=\"25%\" style=\"text-align:left;padding-left:15px;\">"
					+ getResources().getString(R.string.rod_side)
					+ "</td>"
					+ "<td width=\"20%\"></td></tr>"
					+ "</table>"
					+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin:auto;width:450px;padding:10px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
					+ "<tr><td style=\"color:#998242;  width:90px !important; font-weight:normal;\">"
					+ getResources().getString(R.string.area)
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ area[0]
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ area[1]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ area[2]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.volume)
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ volume[0]
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ volume[1]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ volume[2]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.force)
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ force[0]
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ force[1]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ force[2]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.time)
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ time[0]
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ time[1]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ time[2]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.velovity)
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ velocity[0]
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ velocity[1]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ velocity[2]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.outflow)
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ outflow[0]
					+ "</td>"
					+ "<td style=\"text-align:left\">"
					+ outflow[1]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;\">"
					+ outflow[2]
					+ "</td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal;\">"
					+ getResources().getString(R.string.ratio)
					+ "</td><td style=\"text-align:left\">"
					+ ratio[0]
					+ "</td></tr>"
					+ "</table>"
					+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
					+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
					+ getResources().getString(R.string.disclaimer)
					+ "</td></tr>"
					+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
					+ getResources().getString(R.string.disc_txt)
					+ "</td></tr>"
					+ "</table>" + "</html>";

		} else if (activityNumber == 2) {
			// The motor calculator reads the arrays for all six outputs up front although each
			// branch indexes only a few of them. Arrays the chosen branch never indexes may be
			// absent, since a null array only fails when it is indexed.
			String[] array_disp_flowrate = intent
					.getStringArrayExtra("array_disp_flowrate");
			String[] array_speed_flowrate = intent
					.getStringArrayExtra("array_speed_flowrate");
			String[] array_power_flowrate = intent
					.getStringArrayExtra("array_power_flowrate");
			String[] array_pressure_flowrate = intent
					.getStringArrayExtra("array_pressure_flowrate");
			String[] array_vol_flowrate = intent
					.getStringArrayExtra("array_vol_flowrate");
			String[] array_mech_flowrate = intent
					.getStringArrayExtra("array_mech_flowrate");
			String[] array_out_flowrate = intent
					.getStringArrayExtra("array_out_flowrate");

			String[] array_power_pressure = intent
					.getStringArrayExtra("array_power_pressure");
			String[] array_flowrate_pressure = intent
					.getStringArrayExtra("array_flowrate_pressure");
			String[] array_torq_pressure = intent
					.getStringArrayExtra("array_torq_pressure");
			String[] array_disp_pressure = intent
					.getStringArrayExtra("array_disp_pressure");
			String[] array_vol_pressure = intent
					.getStringArrayExtra("array_vol_pressure");
			String[] array_mech_pressure = intent
					.getStringArrayExtra("array_mech_pressure");
			String[] array_out_pressure = intent
					.getStringArrayExtra("array_out_pressure");

			String[] array_torq_disp = intent
					.getStringArrayExtra("array_torq_disp");
			String[] array_pressure_disp = intent
					.getStringArrayExtra("array_pressure_disp");
			String[] array_flowrate_disp = intent
					.getStringArrayExtra("array_flowrate_disp");
			String[] array_speed_disp = intent
					.getStringArrayExtra("array_speed_disp");
			String[] array_vol_disp = intent
					.getStringArrayExtra("array_vol_disp");
			String[] array_mech_disp = intent
					.getStringArrayExtra("array_mech_disp");
			String[] array_out_disp = intent
					.getStringArrayExtra("array_out_disp");

			String[] array_flowrate_speed = intent
					.getStringArrayExtra("array_flowrate_speed");
			String[] array_disp_speed = intent
					.getStringArrayExtra("array_disp_speed");
			String[] array_power_speed = intent
					.getStringArrayExtra("array_power_speed");
			String[] array_torq_speed = intent
					.getStringArrayExtra("array_torq_speed");
			String[] array_vol_speed = intent
					.getStringArrayExtra("array_vol_speed");
			String[] array_out_speed = intent
					.getStringArrayExtra("array_out_speed");

			String[] array_disp_torq = intent
					.getStringArrayExtra("array_disp_torq");
			String[] array_pressure_torq = intent
					.getStringArrayExtra("array_pressure_torq");
			String[] array_power_torq = intent
					.getStringArrayExtra("array_power_torq");
			String[] array_speed_torq = intent
					.getStringArrayExtra("array_speed_torq");
			String[] array_mech_torq = intent
					.getStringArrayExtra("array_mech_torq");
			String[] array_out_torq = intent
					.getStringArrayExtra("array_out_torq");

			String[] array_torq_power = intent
					.getStringArrayExtra("array_torq_power");
			String[] array_speed_power = intent
					.getStringArrayExtra("array_speed_power");
			String[] array_flowrate_power = intent
					.getStringArrayExtra("array_flowrate_power");
			String[] array_pressure_power = intent
					.getStringArrayExtra("array_pressure_power");
			String[] array_vol_power = intent
					.getStringArrayExtra("array_vol_power");
			String[] array_mech_power = intent
					.getStringArrayExtra("array_mech_power");
			String[] array_out_power = intent
					.getStringArrayExtra("array_out_power");
			// Missing selected_output or methodType extras default to 0, which selects the flow
			// rate output in its methodType 0 form below.
			int selected_output = intent.getIntExtra("selected_output", 0);
			int methodType = intent.getIntExtra("methodType", 0);

			// selected_output picks the heading and the quantity in the result row: 0 flow rate, 1
			// pressure, 2 displacement, 3 speed, 4 torque, 5 power. Any other value matches no
			// branch and leaves emailBody unset, which the preview code after these branches
			// cannot handle.
			if (selected_output == 0) {
				// methodType picks which input rows precede the result for the chosen output; a
				// value other than 0 or 1 leaves emailBody unset.
				if (methodType == 0) {
					// Inputs displacement, speed and volumetric efficiency, then a row of three
					// merged cells whose bottom border draws a divider, then the flow rate from
					// array_out_flowrate in larger padding. Every array here is read at indexes 0
					// and 1. This branch keeps cellspacing and cellpadding 5 on the main table,
					// while the later motor layouts use 0.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin:auto;width:450px;padding:10px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_flowrate)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ array_disp_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_disp_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\"> "
							+ array_speed_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_speed_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ array_vol_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_vol_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 15px 0px 15px 0px;\">"
							+ array_out_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\n\">"
							+ array_out_flowrate[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";

				} else if (methodType == 1) {
					// Same heading and result row as methodType 0; only the input rows change, to
					// volumetric efficiency, power, pressure and mechanical efficiency.
					// array_out_flowrate is shared by both forms, so the result row reads the same
					// extra whichever inputs are shown.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin:auto;width:450px;padding:10px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_flowrate)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ array_vol_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_vol_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.power)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ array_power_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_power_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ array_pressure_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_pressure_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ array_mech_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
							+ array_mech_flowrate[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 15px 0px 15px 0px;\">"
							+ array_out_flowrate[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\n\">"
							+ array_out_flowrate[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			} else if (selected_output == 1) {
				if (methodType == 0) {
					// Pressure from power, flow rate, volumetric efficiency and mechanical
					// efficiency. From here on the motor layouts set cellspacing and cellpadding
					// to 0 on the main table and give each cell its own padding, 10px for input
					// rows and 15px for the result row.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_pressure)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.power)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_power_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_power_pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_flowrate_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_flowrate_pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_vol_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_vol_pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_mech_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_mech_pressure[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
							+ array_out_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
							+ array_out_pressure[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";

				} else if (methodType == 1) {
					// Pressure from mechanical efficiency, torque and displacement; the result row
					// reads array_out_pressure, the same extra as the methodType 0 form.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_pressure)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_mech_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_mech_pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.torque)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_torq_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_torq_pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_disp_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_disp_pressure[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
							+ array_out_pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
							+ array_out_pressure[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			} else if (selected_output == 2) {
				if (methodType == 0) {
					// Displacement from torque, pressure and mechanical efficiency, each read at
					// indexes 0 and 1, with array_out_disp in the result row.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_disp)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.torque)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_torq_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_torq_disp[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_pressure_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_pressure_disp[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_mech_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_mech_disp[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
							+ array_out_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
							+ array_out_disp[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";

				} else if (methodType == 1) {
					// Displacement from flow rate, volumetric efficiency and speed; array_out_disp
					// again fills the result row, shared with the methodType 0 form.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_disp)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_flowrate_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_flowrate_disp[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_vol_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_vol_disp[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_speed_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
							+ array_speed_disp[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
							+ array_out_disp[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
							+ array_out_disp[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			} else if (selected_output == 3) {
				if (methodType == 0) {
					// Speed from flow rate, displacement and volumetric efficiency. Some value
					// cells start with a literal space before the value, so those values are
					// preceded by whitespace in the markup.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_speed)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_flowrate_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_flowrate_speed[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_disp_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_disp_speed[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_vol_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_vol_speed[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\"> "
							+ array_out_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
							+ array_out_speed[1] + "</td></tr></table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";

				} else if (methodType == 1) {
					// Speed from power and torque, only two input rows before the divider, with
					// array_out_speed in the result row as in the methodType 0 form.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_speed)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.power)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_power_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_power_speed[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.torque)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_torq_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_torq_speed[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\"> "
							+ array_out_speed[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
							+ array_out_speed[1] + "</td></tr></table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			} else if (selected_output == 4) {
				if (methodType == 0) {
					// Torque from mechanical efficiency, displacement and pressure, each read at
					// indexes 0 and 1, with array_out_torq below the divider.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_torq)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_mech_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_mech_torq[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_disp_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_disp_torq[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_pressure_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_pressure_torq[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.torque)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\"> "
							+ array_out_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
							+ array_out_torq[1] + "</td></tr></table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				} else if (methodType == 1) {
					// Torque from power and speed; the result row reads array_out_torq, shared
					// with the methodType 0 form.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.motor_torq)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.power)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_power_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_power_torq[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_speed_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_speed_torq[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.torque)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\"> "
							+ array_out_torq[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
							+ array_out_torq[1] + "</td></tr></table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			} else if (selected_output == 5) {
				if (methodType == 0) {
					// Power from torque and speed, under the motor_power_calc heading;
					// array_out_power fills the result row.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(
									R.string.motor_power_calc)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.torque)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ array_torq_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_torq_power[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_speed_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_speed_power[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.power)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\"> "
							+ array_out_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
							+ array_out_power[1] + "</td></tr></table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";

				} else if (methodType == 1) {
					// Power from flow rate, pressure, volumetric efficiency and mechanical
					// efficiency, the longest motor input list, with the same array_out_power
					// result row as the methodType 0 form.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(
									R.string.motor_power_calc)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_flowrate_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_flowrate_power[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_pressure_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_pressure_power[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_vol_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_vol_power[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ array_mech_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ array_mech_power[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(R.string.power)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\"> "
							+ array_out_power[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
							+ array_out_power[1] + "</td></tr></table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			}
		} else if (activityNumber == 3) {
			// The pump calculator reads several keys more than once: flowrate_pump backs three
			// locals, speed three, volumetric four, displacement three and mechanical two. Locals
			// that share a key hold the same values, so changing a key here changes every layout
			// that reads it under any of those names.
			String[] displacement = intent.getStringArrayExtra("displacement");
			String[] speed = intent.getStringArrayExtra("speed");
			String[] volumetric = intent.getStringArrayExtra("volumetric");

			String[] flowrate_pump = intent
					.getStringArrayExtra("flowrate_pump");
			String[] flowrate_pump2 = intent
					.getStringArrayExtra("flowrate_pump");
			String[] speed2 = intent.getStringArrayExtra("speed");
			String[] volumetric2 = intent.getStringArrayExtra("volumetric");
			String[] displacement2 = intent.getStringArrayExtra("displacement");
			String[] displacement3 = intent.getStringArrayExtra("displacement");
			String[] pressure = intent.getStringArrayExtra("pressure");
			String[] speed3 = intent.getStringArrayExtra("speed");
			String[] flowrate_pump3 = intent
					.getStringArrayExtra("flowrate_pump");
			String[] volumetric3 = intent.getStringArrayExtra("volumetric");
			String[] mechanical = intent.getStringArrayExtra("mechanical");
			String[] motorpower = intent.getStringArrayExtra("motorpower");
			String[] volumetric4 = intent.getStringArrayExtra("volumetric");
			String[] mechanical2 = intent.getStringArrayExtra("mechanical");
			String[] totaleff = intent.getStringArrayExtra("totaleff");

			// methodType is consulted only for selected_output 3; outputs 1, 2 and 4 each have a
			// single layout.
			int selected_output = intent.getIntExtra("selected_output", 0);
			int methodType = intent.getIntExtra("methodType", 0);
			// Pump outputs are numbered from 1: 1 flow rate, 2 displacement, 3 electric motor
			// power, 4 total efficiency. The default selected_output of 0 matches none of these
			// branches and leaves emailBody unset, so a caller must always pass this extra for the
			// pump calculator.
			if (selected_output == 1) {
				// Flow rate from displacement, speed and volumetric efficiency, each read at
				// indexes 0 and 1, with flowrate_pump in the result row.
				emailBody = "<!DOCTYPE html>"
						+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
						+ "<head><style type=\"text/css\">"
						+ fontbase64
						+ "table {font-family: LibreFranklinRegular;}"
						+ "</style></head>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
						+ "<tr><th colspan=\"2\"><h3>"
						+ getResources().getString(R.string.pump_flowrate)
						+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
						+ imagePath
						+ "\" height=\"45\" width=\"85\"></th></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.displacement)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
						+ displacement[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ displacement[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.speed)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
						+ speed[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ speed[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.volumetricefficiency)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
						+ volumetric[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ volumetric[1]
						+ "</td></tr>"
						+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
						+ getResources().getString(R.string.flowrate)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
						+ flowrate_pump[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
						+ flowrate_pump[1] + "</td></tr>" + "</table>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
						+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
						+ getResources().getString(R.string.disclaimer)
						+ "</td></tr>"
						+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
						+ getResources().getString(R.string.disc_txt)
						+ "</td></tr>" + "</table>" + "</html>";

			} else if (selected_output == 2) {
				// Displacement from flow rate, speed and volumetric efficiency. flowrate_pump2,
				// speed2, volumetric2 and displacement2 come from the same keys as the flow rate
				// layout's arrays, so the same extras fill either report.
				emailBody = "<!DOCTYPE html>"
						+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
						+ "<head><style type=\"text/css\">"
						+ fontbase64
						+ "table {font-family: LibreFranklinRegular;}"
						+ "</style></head>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
						+ "<tr><th colspan=\"2\"><h3>"
						+ getResources().getString(R.string.pump_disp)
						+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
						+ imagePath
						+ "\" height=\"45\" width=\"85\"></th></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.flowrate)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
						+ flowrate_pump2[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
						+ flowrate_pump2[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.speed)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
						+ speed2[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
						+ speed2[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.volumetricefficiency)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
						+ volumetric2[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
						+ volumetric2[1]
						+ "</td></tr>"
						+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 15px 0px 15px 10px;\">"
						+ getResources().getString(R.string.displacement)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 15px 0px 15px 0px;\">"
						+ displacement2[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\">"
						+ displacement2[1] + "</td></tr>" + "</table>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
						+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
						+ getResources().getString(R.string.disclaimer)
						+ "</td></tr>"
						+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
						+ getResources().getString(R.string.disc_txt)
						+ "</td></tr>" + "</table>" + "</html>";

			} else if (selected_output == 3) {
				if (methodType == 0) {
					// Electric motor power from pressure, speed, flow rate, volumetric efficiency
					// and mechanical efficiency, then motorpower below the divider. Unlike most
					// layouts, the first label cell here sets no 215px width.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.pump_motorpower)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
							+ pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ speed3[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ speed3[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.flowrate)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ flowrate_pump3[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ flowrate_pump3[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.volumetricefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ volumetric3[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ volumetric3[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
							+ mechanical[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ mechanical[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(
									R.string.electricmotorpower)
							+ "</td>"
							+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
							+ motorpower[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
							+ motorpower[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";

				} else if (methodType == 1) {
					// Electric motor power from displacement, pressure, speed and mechanical
					// efficiency; pressure, speed3, mechanical and motorpower are the same locals
					// used by the methodType 0 form.
					emailBody = "<!DOCTYPE html>"
							+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
							+ "<head><style type=\"text/css\">"
							+ fontbase64
							+ "table {font-family: LibreFranklinRegular;}"
							+ "</style></head>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
							+ "<tr><th colspan=\"2\"><h3>"
							+ getResources().getString(R.string.pump_motorpower)
							+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
							+ imagePath
							+ "\" height=\"45\" width=\"85\"></th></tr>"
							+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.displacement)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ displacement3[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ displacement3[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.pressure)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\"> "
							+ pressure[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ pressure[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(R.string.speed)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ speed3[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ speed3[1]
							+ "</td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
							+ getResources().getString(
									R.string.mechanicalefficiency)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
							+ mechanical[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
							+ mechanical[1]
							+ "</td></tr>"
							+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
							+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 15px 0px 15px 10px;\">"
							+ getResources().getString(
									R.string.electricmotorpower)
							+ "</td>"
							+ "<td style=\"text-align:right; padding: 15px 0px 15px 0px;\">"
							+ motorpower[0]
							+ "</td>"
							+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
							+ motorpower[1] + "</td></tr>" + "</table>"
							+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
							+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
							+ getResources().getString(R.string.disclaimer)
							+ "</td></tr>"
							+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
							+ getResources().getString(R.string.disc_txt)
							+ "</td></tr>" + "</table>" + "</html>";
				}

			} else if (selected_output == 4) {
				// Total efficiency from volumetric and mechanical efficiency, read through
				// volumetric4 and mechanical2, with totaleff below the divider.
				emailBody = "<!DOCTYPE html>"
						+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
						+ "<head><style type=\"text/css\">"
						+ fontbase64
						+ "table {font-family: LibreFranklinRegular;}"
						+ "</style></head>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
						+ "<tr><th colspan=\"2\"><h3>"
						+ getResources().getString(R.string.pump_total)
						+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
						+ imagePath
						+ "\" height=\"45\" width=\"85\"></th></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.volumetricefficiency)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
						+ volumetric4[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
						+ volumetric4[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;  padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.mechanicalefficiency)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
						+ mechanical2[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\n\">"
						+ mechanical2[1]
						+ "</td></tr>"
						+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 15px 0px 15px 10px;\">"
						+ getResources().getString(R.string.totalefficiency)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 15px 0px 15px 0px;\">"
						+ totaleff[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 15px 10px 15px 0px;\n\">"
						+ totaleff[1] + "</td></tr>" + "</table>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
						+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
						+ getResources().getString(R.string.disclaimer)
						+ "</td></tr>"
						+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
						+ getResources().getString(R.string.disc_txt)
						+ "</td></tr>" + "</table>" + "</html>";
			}

		} else if (activityNumber == 4) {

			// The pressure drop calculator has a single layout and reads neither selected_output
			// nor methodType.
			String[] pressure_drop_flowrate = intent
					.getStringArrayExtra("pressure_drop_flowrate");
			String[] pressure_drop_diameter = intent
					.getStringArrayExtra("pressure_drop_diameter");
			String[] pressure_drop_orifice = intent
					.getStringArrayExtra("pressure_drop_orifice");
			String[] pressure_drop_gravity = intent
					.getStringArrayExtra("pressure_drop_gravity");
			String[] pressure_drop = intent
					.getStringArrayExtra("pressure_drop");
			// The orifice coefficient and specific gravity rows leave the right-hand cell empty,
			// so those two arrays are read only at index 0; flow rate, diameter and pressure drop
			// are read at indexes 0 and 1.
			emailBody = "<!DOCTYPE html>"
					+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
					+ "<head><style type=\"text/css\">"
					+ fontbase64
					+ "table {font-family: LibreFranklinRegular;}"
					+ "</style></head>"
					+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
					+ "<tr><th colspan=\"2\"><h3>"
					+ getResources().getString(R.string.pressuredropcalculator)
					+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
					+ imagePath
					+ "\" height=\"45\" width=\"85\"></th></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
					+ getResources().getString(R.string.flowrate)
					+ "</td>"
					+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
					+ pressure_drop_flowrate[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px; \">"
					+ pressure_drop_flowrate[1]
					+ "</td></tr>"
					+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px; \">"
					+ getResources().getString(R.string.diameter)
					+ "</td>"
					+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\">"
					+ pressure_drop_diameter[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
					+ pressure_drop_diameter[1]
					+ "</td></tr>"
					+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
					+ getResources().getString(R.string.orificeflowcoefficient)
					+ "</td>"
					+ "<td style=\"text-align:right;  padding: 10px 0px 10px 0px;\"> "
					+ pressure_drop_orifice[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\"></td></tr>"
					+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
					+ getResources().getString(R.string.specificgravity)
					+ "</td>"
					+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
					+ pressure_drop_gravity[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\"></td></tr>"
					+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
					+ "<tr><td style=\"color:#998242; font-weight:normal; padding: 15px 0px 15px 10px;\">"
					+ getResources().getString(R.string.pressuredrop)
					+ "</td>"
					+ "<td style=\"text-align:right; padding: 15px 0px 15px 0px;\">"
					+ pressure_drop[0]
					+ "</td>"
					+ "<td style=\"color:#7BC3DF;text-align:right; padding: 15px 10px 15px 0px;\">"
					+ pressure_drop[1] + "</td></tr>" + "</table>"
					+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
					+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
					+ getResources().getString(R.string.disclaimer)
					+ "</td></tr>"
					+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
					+ getResources().getString(R.string.disc_txt)
					+ "</td></tr>" + "</table>" + "</html>";

		} else if (activityNumber == 5) {
			// The piping calculator reads all eight arrays before choosing a layout; each layout
			// indexes only some of them.
			String[] oil_flowrate = intent.getStringArrayExtra("oil_flowrate");
			String[] pipinggravity = intent
					.getStringArrayExtra("pipinggravity");
			String[] inside_pipe_diameter = intent
					.getStringArrayExtra("inside_pipe_diameter");
			String[] absolute_viscosity = intent
					.getStringArrayExtra("absolute_viscosity");
			String[] kinematic_viscosity = intent
					.getStringArrayExtra("kinematic_viscosity");
			String[] crosssectional_area = intent
					.getStringArrayExtra("crosssectional_area");
			String[] pipe_velocity = intent
					.getStringArrayExtra("pipe_velocity");
			String[] reynold_number = intent
					.getStringArrayExtra("reynold_number");
			// Here a missing selected_output defaults to 0, which is a valid branch: the absolute
			// viscosity layout.
			int selected_output = intent.getIntExtra("selected_output", 0);
			if (selected_output == 0) {
				// Absolute viscosity layout: inputs flow rate, specific gravity, inside diameter
				// and absolute viscosity; below the divider, cross-sectional area, velocity and
				// Reynolds number. Specific gravity and Reynolds number are read only at index 0,
				// and kinematic_viscosity is not read.
				emailBody = "<!DOCTYPE html>"
						+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
						+ "<head><style type=\"text/css\">"
						+ fontbase64
						+ "table {font-family: LibreFranklinRegular;}"
						+ "</style></head>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
						+ "<tr><th colspan=\"2\"><h3>"
						+ getResources().getString(R.string.piping_abs_calc)
						+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
						+ imagePath
						+ "\" height=\"45\" width=\"85\"></th></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.flowrate)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ oil_flowrate[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\">"
						+ oil_flowrate[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal; padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.specific_gravity)
						+ "</td>"
						+ "<td style=\"text-align:right;padding: 10px 0px 10px 0px;\"> "
						+ pipinggravity[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;  padding: 10px 10px 10px 0px;\"></td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.insidepipediameter)
						+ "</td>"
						+ "<td style=\"text-align:right;  padding: 10px 0px 10px 0px;\">"
						+ inside_pipe_diameter[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ inside_pipe_diameter[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.absoluteviscosity)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ absolute_viscosity[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ absolute_viscosity[1]
						+ "</td></tr>"
						+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal; padding: 19px 0px 10px 10px;\">"
						+ getResources().getString(R.string.crosssectionalarea)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 19px 0px 10px 0px;\">"
						+ crosssectional_area[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 19px 10px 10px 0px;\n\">"
						+ crosssectional_area[1]
						+ "</td></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.velocity)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ pipe_velocity[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\n\">"
						+ pipe_velocity[1]
						+ "</td></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal;padding: 10px 0px 19px 10px;\">"
						+ getResources().getString(R.string.reynoldnumber)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 19px 0px;\">"
						+ reynold_number[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right;padding: 10px 10px 10px 0px;\"></td></tr>"
						+ "</table>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
						+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
						+ getResources().getString(R.string.disclaimer)
						+ "</td></tr>"
						+ "<tr><td style=\"font-size:14px;padding-right:25px;padding-left: 10px;\">"
						+ getResources().getString(R.string.disc_txt)
						+ "</td></tr>" + "</table>" + "</html>";

			} else if (selected_output == 1) {
				// Kinematic viscosity layout: the same three results, but the inputs drop specific
				// gravity and use kinematic viscosity in place of absolute viscosity, so
				// pipinggravity and absolute_viscosity are not indexed here.
				emailBody = "<!DOCTYPE html>"
						+ "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:b='http://www.google.com/2005/gml/b' xmlns:data='http://www.google.com/2005/gml/data' xmlns:expr='http://www.google.com/2005/gml/expr'>"
						+ "<head><style type=\"text/css\">"
						+ fontbase64
						+ "table {font-family: LibreFranklinRegular;}"
						+ "</style></head>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin:auto;width:450px;padding:0px;border:1px solid #B8B7BD;font-weight:bold;font-family:LibreFranklinRegular; font-size:14px;\">"
						+ "<tr><th colspan=\"2\"><h3>"
						+ getResources().getString(
								R.string.piping_kinetic_calc)
						+ "</h3></th><th align=\"right\"><img style=\"padding: 10px 10px 0px 0px;\" src=\""
						+ imagePath
						+ "\" height=\"45\" width=\"85\"></th></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal; width:215px; padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.flowrate)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ oil_flowrate[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ oil_flowrate[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.insidepipediameter)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ inside_pipe_diameter[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ inside_pipe_diameter[1]
						+ "</td></tr>"
						+ "<tr><td  style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(
								R.string.kinematicviscosity)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ kinematic_viscosity[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ kinematic_viscosity[1]
						+ "</td></tr>"
						+ "<tr><td colspan=\"3\" style=\"border-bottom:1px solid #B8B7BD;padding-top: 10px;\"></td></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal;padding: 19px 0px 10px 10px;\">"
						+ getResources().getString(R.string.crosssectionalarea)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 19px 0px 10px 0px;\">"
						+ crosssectional_area[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 19px 10px 10px 0px;\">"
						+ crosssectional_area[1]
						+ "</td></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal;padding: 10px 0px 10px 10px;\">"
						+ getResources().getString(R.string.velocity)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 10px 0px;\">"
						+ pipe_velocity[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\">"
						+ pipe_velocity[1]
						+ "</td></tr>"
						+ "<tr><td style=\"color:#998242; font-weight:normal;padding: 10px 0px 19px 10px;\">"
						+ getResources().getString(R.string.reynoldnumber)
						+ "</td>"
						+ "<td style=\"text-align:right; padding: 10px 0px 19px 0px;\">"
						+ reynold_number[0]
						+ "</td>"
						+ "<td style=\"color:#7BC3DF;text-align:right; padding: 10px 10px 10px 0px;\"></td></tr>"
						+ "</table>"
						+ "<table border=\"0\" align=\"center\" cellspacing=\"5\" cellpadding=\"5\" style=\"margin-top:15px;width:475px;padding:0px;font-size:14px;font-weight:60;font-family:LibreFranklinRegular;\">"
						+ "<tr><td style=\"font-weight:bold;padding: 0px 20px 0px 10px;\">"
						+ getResources().getString(R.string.disclaimer)
						+ "</td></tr>"
						+ "<tr><td style=\"font-size:14px; padding-right:25px;padding-left: 10px;\">"
						+ getResources().getString(R.string.disc_txt)
						+ "</td></tr>" + "</table>" + "</html>";

			}

		}

		// The preview view is looked up here rather than in findViews, once emailBody is ready.
		mwebView = (WebView) findViewById(R.id.webView);
		// turn on debugging
		WebView.setWebContentsDebuggingEnabled(true);
		// Precondition: one branch above must have set emailBody, since it is dereferenced here.
		// This copy gets the inline image while emailBody keeps the placeholder for
		// createMapForJSOn. replaceAll reads its replacement as a pattern replacement, so a dollar
		// sign or backslash in the substituted text would be taken as a group reference or escape
		// rather than literally.
		String HTMLData = emailBody.replaceAll("TSSimage", base64Image);
		Log.d("EMAIL", HTMLData.toString());
		// Only the preview turns newlines into <br/>, so line breaks inside string resources show
		// on screen; it also rewrites the newline characters that end several style attribute
		// values. The null base URL loads the page as about:blank, which suffices because the logo
		// is inline data.
		mwebView.loadDataWithBaseURL(null, HTMLData.replaceAll("\n", "<br/>"),
				"text/html", "UTF-8", null);

		mProgressDialog
				.setMessage(getResources().getString(R.string.sending_email));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		// Cancelling works because setCancelable(true) lets the back key dismiss the dialog. The
		// listener uses mCallResetServiceAsy, which exists only after onClickSendButton has
		// created a send task.
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

						mCallResetServiceAsy.cancel(true);
						// Closing the screen after the cancel means a cancelled send does not
						// return the user to the form.
						finish();

					}
				});

		// The first branch covers API 23 to 25 and the second API 26 and up. On API 22 and below
		// neither runs, so the sender field is not prefilled and the user types it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// isGETACCOUNTSAllowed is not a pure check. When the permission is held it also opens
			// the account picker, and otherwise it requests the permission itself, once: a second
			// pending request would be answered with empty results, which counts as a denial.
			if (isGETACCOUNTSAllowed()) {
				// This runs right after the picker has been started, before any choice comes back,
				// so it fills the last device account whose name matches the email pattern, or
				// clears the field when getDefaultAccountName returns null. A later pick
				// overwrites it in onActivityResult.
				edtTxtFrom.setText(getDefaultAccountName());
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26, getAccounts lists only accounts the app has been given visibility of,
			// such as one chosen in the picker. That is why the name is read after the picker
			// returns. Without the permission, isGETACCOUNTSAllowed requests it.
			isGETACCOUNTSAllowed();
		}

		email_back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// RxTextView.textChanges wraps txtEmailTo's text as an observable that emits the current
		// text when subscribed and again on each edit.
		emailToChanges = RxTextView.textChanges(txtEmailTo);

	}

	/**
	 * Acts only on REQUEST_GET_ACCOUNT; any other request code falls through the switch without
	 * effect.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_GET_ACCOUNT:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// A grant opens the picker limited to Google-type accounts, with the always-prompt
				// flag set so the chooser appears even when only one account exists. Its answer
				// arrives in onActivityResult under the same request code.
				Intent intent = AccountPicker.newChooseAccountIntent(null, null,
						new String[]{"com.google"}, true, null, null, null,
						null);
				startActivityForResult(intent, REQUEST_GET_ACCOUNT);
			} else {
				// A refusal, or an empty result array from an interrupted request, closes the
				// screen, so on API 23 and up a refused permission ends this screen.
				finish();
			}
			return;

		}
	}

	/**
	 * Only RESULT_OK and RESULT_CANCELED are acted on. A cancelled picker closes the screen just
	 * as a refused permission does; other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_GET_ACCOUNT:
			if (resultCode == RESULT_OK) {
				// The name is the account picked, which the picker returns in data.
				edtTxtFrom.setText(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
	}


	private boolean validateRequiredFeilds() {
		Pattern emailAddress = Patterns.EMAIL_ADDRESS;

		// TextUtils.isEmpty is true only for zero-length text, so a sender made only of spaces
		// passes here and is caught by the pattern check further down.
		if (TextUtils.isEmpty(edtTxtFrom.getText().toString())) {
			Toast toast = Toast.makeText(ResultsSend.this,
					getResources().getString(R.string.email_vld),
					Toast.LENGTH_SHORT);
			// The restyling reaches into the toast's own view, which text toasts still expose
			// below API 30; from API 30 on the toast keeps the platform's default look.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				final View view = toast.getView();
				// SRC_IN paints the given color over the background while keeping the background's
				// shape and transparency, so the rounded toast outline stays.
				view.getBackground().setColorFilter(
						getResources()
								.getColor(R.color.general_information_font),
						PorterDuff.Mode.SRC_IN);

				// Finds the message text through android.R.id.message, the id of the text view in
				// the platform's default toast layout.
				TextView text = (TextView) view
						.findViewById(android.R.id.message);
				text.setTextColor(getResources().getColor(R.color.white));
			}
			toast.show();
			return false;
		} else if (TextUtils.isEmpty(txtEmailTo.getText().toString())) {
			// Shows the same message as an empty sender, so the toast does not say which of the
			// two fields was empty.
			Toast toast = Toast.makeText(ResultsSend.this,
					getResources().getString(R.string.email_vld),
					Toast.LENGTH_SHORT);
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				final View view = toast.getView();
				view.getBackground().setColorFilter(
						getResources()
								.getColor(R.color.general_information_font),
						PorterDuff.Mode.SRC_IN);

				TextView text = (TextView) view
						.findViewById(android.R.id.message);
				text.setTextColor(getResources().getColor(R.color.white));
			}
			toast.show();
			return false;
		} else if (!emailAddress.matcher(edtTxtFrom.getText().toString())
				.matches() || !verifyMultipleEmail(emailAddress)) {
			Toast toast = Toast.makeText(ResultsSend.this,
					getResources().getString(R.string.email_vld_msg_for_from),
					Toast.LENGTH_SHORT);
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				final View view = toast.getView();
				view.getBackground().setColorFilter(
						getResources()
								.getColor(R.color.general_information_font),
						PorterDuff.Mode.SRC_IN);

				TextView text = (TextView) view
						.findViewById(android.R.id.message);
				text.setTextColor(getResources().getColor(R.color.white));
			}
			toast.show();
			return false;
		} else {
			return true;
		}
	}

	private boolean verifyMultipleEmail(Pattern emailAddress) {
		String email = txtEmailTo.getText().toString();
		String[] emailarray = email.split(";");
		for (int i = 0; i < emailarray.length; i++) {
			// "a@x.com; b@y.com" is two addresses, so the space after a ';' is not part of one.
			if (!emailAddress.matcher(emailarray[i].trim()).matches()) {
				// Returns at the first failing piece; later pieces are not examined.
				return false;
			}
		}
		return true;

	}

	/**
	 * Its public void shape with one View argument is the form Android needs for a handler named
	 * by a layout's onClick attribute. Two network checks run in turn: no active network gives the
	 * English connection alert below, while an active network that Utils.isNetworkAvailable
	 * rejects gives the localized createDialog message.
	 */
	public void onClickSendButton(View v) {
		boolean isConnected = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; a non-null result leads to
		// the second check through Utils.isNetworkAvailable before anything is sent.
		if (conMgr.getActiveNetworkInfo() != null) {
			isConnected = true;
		}
		if (isConnected) {

			if (Utils.isNetworkAvailable(ResultsSend.this)) {
				// When validation fails the method ends here; the toast shown by
				// validateRequiredFeilds is the only feedback.
				if (validateRequiredFeilds()) {
					finalEmail = getDefaultAccountName();
					// Each send builds a new task from the map of emailBody and the fields as they
					// are now; the progress dialog passed in is the one whose cancel listener
					// cancels this same task.
					mCallResetServiceAsy = new CallResetServiceAsy(
							mProgressDialog, this, createMapForJSOn());
					// Registers this activity as the task's result listener; getMailResultCallBack
					// is the method it implements in that role.
					mCallResetServiceAsy
							.setOnUsernameAvailableListener(ResultsSend.this);
					try {
						// The system property "mail.service.url" points the send at another
						// mail service, such as the stand-in in stubs/.
						URL loginUrls = new URL(System.getProperty("mail.service.url",
								"https://api.example/MailNotificationRest/v1/"));
						// The task is given the service URL as its single argument. If the system
						// property holds a malformed address, the URL constructor throws and the
						// task is never executed.
						mCallResetServiceAsy.execute(loginUrls);
					} catch (MalformedURLException e) {
					}

				}

			} else {
				// Reached when a network is active but Utils.isNetworkAvailable returns false.
				createDialog();

			}
		} else {
			// Reached when no network is active at all; its title, message and button text are
			// literal English strings rather than string resources.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog
					.setMessage("You must have an active internet connection to submit results.");
			alertDialog.setTitle("Connection error");
			alertDialog.setPositiveButton("OK", null);
			AlertDialog dialog = alertDialog.create();
			dialog.show();
		}

	}

	/**
	 * Renders the page into a bitmap, stores it through MediaStore.Images.Media.insertImage with
	 * the title "data", and offers the returned content URI to any app accepting ACTION_SEND with
	 * image/png. Each call adds one more image to the shared media store.
	 */
	private void shareResultAsImage(WebView wbview) {
		Bitmap myBitmap = getBitmapOfWebView(wbview);

		// insertImage returns the new image's content URI as a string, which Uri.parse turns back
		// into a Uri for EXTRA_STREAM.
		Uri myUri = Uri.parse(MediaStore.Images.Media.insertImage(
				getContentResolver(), myBitmap, "data", null));
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/png");
		// setFlags replaces any flags already on the intent rather than adding to them.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		// Starts the share without a chooser, so the system shows its own resolver when several
		// apps match and no default is set.
		startActivity(sendIntent);
	}

	/**
	 * capturePicture records the whole page, not just the visible area, so the bitmap takes the
	 * picture's full width and height. RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080
	 * by 3000 capture needs 6,480,000 bytes; the white fill keeps areas the page leaves undrawn
	 * white instead of black.
	 */
	private Bitmap getBitmapOfWebView(WebView webview) {
		Picture picture = webview.capturePicture();
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(),
				picture.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		picture.draw(canvas);
		return bitmap;
	}

    /**
     * Returns true only when the permission was already held and the picker has been started;
     * false means a permission request is now pending and its answer comes to
     * onRequestPermissionsResult.
     */
    private boolean isGETACCOUNTSAllowed() {
        boolean isMsgSend = false;
        // Checked on each creation of the screen, since the user can revoke the permission in
        // settings between visits.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        if (result == PackageManager.PERMISSION_GRANTED) {
			Intent intent = AccountPicker.newChooseAccountIntent(null, null,
					new String[]{"com.google"}, true, null, null, null,
					null);
			startActivityForResult(intent, REQUEST_GET_ACCOUNT);
			isMsgSend = true;
        } else {
            requestGET_ACCOUNTSPermission();
            isMsgSend = false;
        }
        return isMsgSend;
    }

	/**
	 * Uses REQUEST_GET_ACCOUNT so onRequestPermissionsResult can recognize the answer. If the user
	 * has chosen not to be asked again, the system answers with a denial at once without showing a
	 * dialog, and the screen closes.
	 */
	private void requestGET_ACCOUNTSPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNT);
    }

	/**
	 * Closes the screen without sending, with the same View-argument handler shape as
	 * onClickSendButton.
	 */
	public void onClickCancelButton(View v) {
		finish();

	}

	/**
	 * Builds the five request entries: a fixed sender address under "from", the raw recipient text
	 * under "to" with its separators and spaces as typed, the localized subject, the HTML with the
	 * placeholder replaced by emailImage under "content", and an HTML UTF-8 content type. The text
	 * in edtTxtFrom is not among them. It is only called from onClickSendButton, after validation
	 * has passed.
	 */
	private HashMap<String, String> createMapForJSOn() {
		// Replaces on emailBody rather than on the preview copy, so the sent HTML carries the
		// image address instead of the inline data and keeps its newline characters unconverted.
		String replacedImage = emailBody.replaceAll("TSSimage", emailImage);
		Log.d("FINAL_EMAIL", replacedImage.toString());
		HashMap<String, String> tableEntry = new HashMap<>();

		tableEntry.put("from", "donot-reply@mailer.example");
		tableEntry.put("to", txtEmailTo.getText().toString());
		tableEntry
				.put("subject", getResources().getString(R.string.email_subject));

		Log.d("MAIL_DEBUG", replacedImage.toString());
		tableEntry.put("content", replacedImage);
		tableEntry.put("contentType", "text/html;charset=utf-8");
		return tableEntry;
	}

	private String getDefaultAccountName() {
		Pattern emailAddress = Patterns.EMAIL_ADDRESS;
		AccountManager acMgr = AccountManager.get(this);
		// Below API 26 getAccounts needs GET_ACCOUNTS to list accounts; onCreate calls this method
		// on API 23 to 25 only after isGETACCOUNTSAllowed found the permission held.
		Account acc[] = acMgr.getAccounts();
		String accountAddress = null;
		for (Account ac : acc) {
			if (emailAddress.matcher(ac.name).matches()) {
				Log.d("Accountname", String.format("%s - %s", ac.name, ac.type));
				accountAddress = ac.name;
			}
		}
		return accountAddress;
	}

	/**
	 * The casts depend on the layout: edtTxtTo is read as a TextView and edtTxtFrom as an
	 * EditText, so a view of another type under either id would fail the cast when the screen
	 * opens.
	 */
	private void findViews() {
		txtEmailTo = (TextView) findViewById(R.id.edtTxtTo);
		edtTxtFrom = (EditText) findViewById(R.id.edtTxtFrom);
		email_back_icon = (ImageView) findViewById(R.id.email_back_icon);
		sendemail_btn = (TextView) findViewById(R.id.sendemail_btn);
	}

	/* Shown when no network connection is available */
	public void createDialog()

	{

		AlertDialog.Builder builder = new AlertDialog.Builder(ResultsSend.this);
		builder.setTitle(getResources().getString(R.string.no_network_available));
		// Not cancelable, so only the OK button dismisses it; an AlertDialog button closes the
		// dialog by itself after its listener runs, which is why the listener can be empty.
		builder.setMessage(
				getResources().getString(R.string.no_connection_available_at_this_moment_Please_try_again_later))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * A reply shaped like {"status":{"statusCode":"SUCCESS"}} shows the confirmation toast and
	 * closes the screen. Any other status code shows the not-sent toast, and the user stays on the
	 * screen.
	 */
	@Override
	public void getMailResultCallBack(String response) {
		JSONObject json = null;
		try {
			// Parsing failures throw JSONException, which the catch below turns into the not-sent
			// toast while the screen stays open.
			json = new JSONObject(response);
			Log.d("Message", json.toString());
			JSONObject status = json.getJSONObject("status");
			// getString throws JSONException when status or statusCode is missing. The comparison
			// is exact and case-sensitive, so a reply with "success" in lower case counts as a
			// failure.
			if (status.getString("statusCode").equals("SUCCESS")) {
				getResources().getString(
						R.string.email_conf_msg);
				Toast toast = Toast.makeText(ResultsSend.this, getResources().getString(
						R.string.email_conf_msg),
						Toast.LENGTH_SHORT);
				// Same API 30 guard and restyling as the validation toasts, with the confirmation
				// text instead of a warning.
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					final View view = toast.getView();
					view.getBackground().setColorFilter(
							getResources()
									.getColor(R.color.general_information_font),
							PorterDuff.Mode.SRC_IN);

					TextView text = (TextView) view
							.findViewById(android.R.id.message);
					text.setTextColor(getResources().getColor(R.color.white));
				}

				toast.show();
				// finish runs right after show; the system displays the toast, so it stays visible
				// after the screen has closed.
				finish();
			} else {
				// Throwing here sends a well-formed but unsuccessful reply down the same catch
				// path as a malformed one, so a single block shows the not-sent toast for both.
				throw new JSONException("statusCode " + status.getString("statusCode"));
			}
		} catch (JSONException e) {
			// Reaching here means the reply was not valid JSON, lacked status or statusCode, or
			// its statusCode was not SUCCESS.
			Toast toast = Toast.makeText(ResultsSend.this, getResources()
					.getString(R.string.email_not_sent),
					Toast.LENGTH_SHORT);
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				final View view = toast.getView();
				view.getBackground().setColorFilter(
						getResources()
								.getColor(R.color.general_information_font),
						PorterDuff.Mode.SRC_IN);

				TextView text = (TextView) view
						.findViewById(android.R.id.message);
				text.setTextColor(getResources().getColor(R.color.white));
			}

			toast.show();
		}
	}

	/**
	 * Reads a text asset line by line and appends each line with its line break removed, so an
	 * asset with lines "ab" and "cd" yields "abcd". Any exception while opening or reading is
	 * caught, so a missing asset gives an empty string and a read error gives the text read up to
	 * that point.
	 */
	public String ReadFromfile(String fileName, Context context) {
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try {
			// ACCESS_STREAMING tells the asset manager the file will be read once, front to back,
			// which matches the single readLine loop.
			fIn = context.getResources().getAssets()
					.open(fileName, AssetManager.ACCESS_STREAMING);
			// InputStreamReader without a charset uses the platform default, which is UTF-8 on
			// Android.
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			// Each close is guarded against null because an exception may have been thrown before
			// that stream or reader was created.
			try {
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
				if (input != null)
					input.close();
			} catch (Exception e2) {
				e2.getMessage();
			}
		}
		// Never null: a builder with nothing appended gives an empty string.
		return returnString.toString();
	}
}
