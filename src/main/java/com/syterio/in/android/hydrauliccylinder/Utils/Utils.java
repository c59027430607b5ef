/*
 * Static helpers for a unit-conversion screen: they check connectivity and show a no-network
 * dialog, validate numeric text from EditText fields, scale a value by unit factors and format it
 * as a Locale.US decimal string, and map view ids to unit symbols. Conversions run as a chain:
 * getDefaultUnitResult, getDefaultUnitResultPiping and the getChangedResult methods call a
 * calculateSubUnitsConversion variant, which multiplies or divides by the factors and hands the
 * result to a formatDecimalValue variant. The caller then parses that string back into a double,
 * so the number it gets carries the chosen formatter's rounding. The static filter array is
 * replaced on each getDefaultUnitResult or getDefaultUnitResultPiping call.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syterio.in.android.hydrauliccylinder.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Only the mobile and Wi-Fi types are queried, so a device connected over any other type, such
     * as Ethernet, gets false here.
     */
    public static boolean isNetworkAvailable(Context context){

        ConnectivityManager conectivtyManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A CONNECTING state on either type already counts as available, and every other
        // combination ends in false. A device without a type, such as a Wi-Fi-only tablet, has no
        // NetworkInfo for it: its state is UNKNOWN.
        NetworkInfo mobile = conectivtyManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = conectivtyManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.UNKNOWN : mobile.getState();
        NetworkInfo.State wifiState = wifi == null ? NetworkInfo.State.UNKNOWN : wifi.getState();
        if (mobileState == NetworkInfo.State.CONNECTED ||
                mobileState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTED) {

            return true;
        } else if (
                mobileState == NetworkInfo.State.DISCONNECTED ||
                        wifiState == NetworkInfo.State.DISCONNECTED) {

            return false;
        }
        return false;
    }

    /**
     * Each call fills a new DisplayMetrics with the default display's size and density, as seen
     * through the given context's window manager.
     */
    public static DisplayMetrics getDeviceMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void createDialog(final Context context){
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialogTheme);
        dialogBuilder.setTitle(context.getResources().getString(R.string.no_network_available));
        // setCancelable(false) keeps back presses and outside touches from closing the dialog, so
        // only the OK button closes it.
        dialogBuilder.setMessage(context.getResources().getString(R.string.no_connection_available_at_this_moment_Please_try_again_later))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // An empty handler is enough, because AlertDialog dismisses itself after any
                    // button click.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert1 = dialogBuilder.create();
        // The asset font is loaded again on every call.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/librefranklin_regular.ttf");

        // show() has to come before the lookups below: AlertDialog builds its content views and
        // buttons when shown, and before that getButton and findViewById find nothing.
        alert1.show();
        TextView messageView = (TextView)alert1.findViewById(android.R.id.message);

        Button nbutton = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTypeface(myTypeface);

        Button nbutton1 = alert1.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton1.setTypeface(myTypeface);


        // The title gets the bold style of the same typeface, while the button and message use the
        // regular style.
        TextView txtTitle = alert1.findViewById(R.id.alertTitle);
        txtTitle.setTypeface(myTypeface, Typeface.BOLD);

        messageView.setTypeface(myTypeface);

    }

    /**
     * True on Jelly Bean or any later SDK level; the answer comes from Build.VERSION.SDK_INT
     * alone.
     */
    public static boolean isApiVersion(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        } else {
            return false;
        }
    }

    //Remove "." if it is the last character in the edit text
    public static void RemoveDotFromEdittext(EditText editText) {
        //Remove "." if it is the last character in the edit text
        String strCharacter = editText.getText().toString();
        if (!strCharacter.isEmpty()) {
            String strCharacterToRemove = strCharacter.substring(strCharacter.length() - 1);
            Editable editable = editText.getText();
            int len = editText.getText().length();
            if (len > 0) {
                if (strCharacterToRemove.equals(".")) {
                    // Deleting through the Editable changes the field's text in place, and only
                    // one trailing dot goes: "12." becomes "12" and "1.." becomes "1.".
                    editable.delete(len - 1, len);
                }
            }
        }
    }

    /**
     * Method for validation the user input in EditText fields
     *
     * @param text the input text
     * @return true if the text is a number other than zero, NaN or infinity, false otherwise.
     */

    static public boolean validateEditText(String text) {

        boolean validate = false;
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3". Null,
            // empty or non-numeric text throws, the catch below swallows it, and false is
            // returned.
            double d = Double.parseDouble(text);
            // NaN and infinite results, for example from "NaN" or "1e400", fall into the empty
            // branch and stay false.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
            } else {
                // These checks compare the raw text with fixed spellings rather than the parsed
                // value: "0.5" passes, while "0." is refused.
                if ((text != null
                        && TextUtils.isEmpty(text) == false
                        && text.equals("0.") == false
                        && text.equals(".") == false
                        && text.equals("0") == false
                        && text.equals("NaN") == false
                        && text.equals("Infinity") == false
                        && text.equals("\u221e") == false
                        && text.equals("0.0") == false)) {
                    validate = true;
                }
            }
        } catch (Exception e) {

        }
        return validate;
    }

    /**
     * Returns true unless both strings are present and the second is at least the first:
     * ("50","30") gives true and ("40","40") gives false. An empty or null string skips the check
     * and gives true. Non-numeric text makes parseDouble throw NumberFormatException, which is not
     * caught here.
     */
    public static boolean validatePistonAndRod(String text1, String text2) {

        boolean validate = true;
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            double g = Double.parseDouble(text1);
            double d = Double.parseDouble(text2);
            if (d >= g) {
                validate = false;
            }
        }
        return validate;
    }


    public static String TAG = "AR_Log";

    /**
     * Multiplies by subUnitsfactor alone and formats with up to 99 fraction digits, so small
     * results stay in plain digits instead of being rounded: a result of 1.5E-7 comes back as
     * "0.00000015".
     */
    public static String calculateSubUnitsConversionNewExponential(double mainUnitsFactor,
                                                                   double subUnitsfactor,
                                                                   double mainUnitsValue) {
        double value = 0;
        try {

            if (Double.isInfinite(mainUnitsValue)) {
                // An infinite input gives the bare marker "IN" instead of a number.
                return "IN";
            }
            value = (mainUnitsValue * subUnitsfactor);
            if (Double.isInfinite(value)) {
                // An overflowing product gives "InfinityIN" or "-InfinityIN".
                return value + "IN";
            }

            return formatDecimalValueExponential(value);

        } catch (Exception e) {
            // If formatting throws, the raw result is returned in Double's own toString form.
            return value + "";
        }

    }

    /**
     * Converts as value × mainUnitsFactor ÷ subUnitsfactor and rounds through formatDecimalValue:
     * 2 with factors 1 and 0.001 gives "2000". The infinity markers and the catch behave as in the
     * exponential variant.
     */
    public static String calculateSubUnitsConversion(double mainUnitsFactor,
                                                     double subUnitsfactor,
                                                     double mainUnitsValue) {
        double value = 0;
        try {

            if (Double.isInfinite(mainUnitsValue)) {
                return "IN";
            }
            value = (mainUnitsValue * mainUnitsFactor / subUnitsfactor);
            if (Double.isInfinite(value)) {
                return value + "IN";
            }

            return formatDecimalValue(value);

        } catch (Exception e) {
            return value + "";
        }

    }

    /**
     * Same as calculateSubUnitsConversion with the factors swapped, value × subUnitsfactor ÷
     * mainUnitsFactor: 5 with mainUnitsFactor 0.001 and subUnitsfactor 1 gives "5000". A zero
     * mainUnitsFactor with a non-zero value divides to infinity and returns an "InfinityIN"
     * marker.
     */
    public static String calculateSubUnitsConversionNew(double mainUnitsFactor,
                                                        double subUnitsfactor,
                                                        double mainUnitsValue) {
        double value = 0;
        try {

            if (Double.isInfinite(mainUnitsValue)) {
                return "IN";
            }
            value = (mainUnitsValue * subUnitsfactor / mainUnitsFactor);
            if (Double.isInfinite(value)) {
                return value + "IN";
            }

            return formatDecimalValue(value);

        } catch (Exception e) {
            return value + "";
        }

    }

    /**
     * Multiplies by the fixed 1.66666666666e-05, divides by subUnitsfactor, and writes the result
     * with up to 99 fraction digits through formatDecimalValuePiping.
     */
    public static String calculateSubUnitsConversionNewpiping(double mainUnitsFactor,
                                                              double subUnitsfactor,
                                                              double mainUnitsValue) {
        double value = 0;
        try {

            if (Double.isInfinite(mainUnitsValue)) {
                return "IN";
            }
            value = (mainUnitsValue * 1.66666666666e-05 / subUnitsfactor);
            if (Double.isInfinite(value)) {
                return value + "IN";
            }

            return formatDecimalValuePiping(value);

        } catch (Exception e) {
            return value + "";
        }

    }

    /**
     * Zero gives "0". Any other value is written in Locale.US with no grouping and up to 99
     * fraction digits, and values above and below 1 are formatted the same way.
     */
    public static String formatDecimalValuePiping(double d) {
        String sum = "0";
        boolean result1 = true;
        result1 = (d != 0 && d != 0.0) ? false : true;

        if (result1) {
            sum = "0";
        } else {

            try {

                NumberFormat formatter = null;
                formatter = NumberFormat.getInstance(Locale.US);

                formatter.setGroupingUsed(false);

                if ((int) d == 0) {
                    formatter.setMaximumFractionDigits(99);
                    sum = formatter.format(d);
                } else {
                    formatter.setMaximumFractionDigits(99);
                    sum = formatter.format(d);
                }


                return sum;

            } catch (Exception e) {
                return "" + d;
            }

        }

        return sum;
    }

    /**
     * Gives the same output as formatDecimalValuePiping: up to 99 fraction digits and no exponent.
     */
    public static String formatDecimalValueExponential(double d) {
        String sum = "0";
        boolean result1 = true;
        result1 = (d != 0 && d != 0.0) ? false : true;

        if (result1) {
            sum = "0";
        } else {

            try {

                NumberFormat formatter = null;
                formatter = NumberFormat.getInstance(Locale.US);

                formatter.setGroupingUsed(false);

                if ((int) d == 0) {
                    formatter.setMaximumFractionDigits(99);
                    sum = formatter.format(d);
                } else {
                    formatter.setMaximumFractionDigits(99);
                    sum = formatter.format(d);
                }


                return sum;

            } catch (Exception e) {
                return "" + d;
            }

        }

        return sum;
    }

    /**
     * Locale.US fixes '.' as the separator and grouping is off, so the getChangedResult methods
     * can parse the string back with Double.parseDouble. With grouping, 12345.6 could come out as
     * "12,345.6", which parseDouble rejects.
     */
    public static String formatDecimalValue(double d) {
        String sum = "0";
        boolean result1 = true;
        // -0.0 compares equal to 0, so it also gives "0".
        result1 = (d != 0 && d != 0.0) ? false : true;

        if (result1) {
            sum = "0";
        } else {

            try {

                NumberFormat formatter = null;
                formatter = NumberFormat.getInstance(Locale.US);

                formatter.setGroupingUsed(false);

                // The (int) cast truncates toward zero, so this branch covers magnitudes below 1:
                // 0.123456789 gives "0.12345679" with 8 digits, while 12.345678 takes the other
                // branch and gives "12.3457".
                if ((int) d == 0) {
                    formatter.setMaximumFractionDigits(8);
                    sum = formatter.format(d);
                } else {
                    formatter.setMaximumFractionDigits(4);
                    sum = formatter.format(d);
                }


                return sum;

            } catch (Exception e) {
                return "" + d;
            }

        }

        return sum;
    }

    /**
     * Like formatDecimalValue, except that magnitudes below 1 get a fraction-digit limit too large
     * to shorten their digits; values of 1 and above still keep 4 digits.
     */
    public static String formatDecimalValuePressureDrop(double d) {
        String sum = "0";
        boolean result1 = true;
        result1 = (d != 0 && d != 0.0) ? false : true;

        if (result1) {
            sum = "0";
        } else {

            try {

                NumberFormat formatter = null;
                formatter = NumberFormat.getInstance(Locale.US);

                formatter.setGroupingUsed(false);

                if ((int) d == 0) {
                    formatter.setMaximumFractionDigits(9999999);
                    sum = formatter.format(d);
                } else {
                    formatter.setMaximumFractionDigits(4);
                    sum = formatter.format(d);
                }


                return sum;

            } catch (Exception e) {
                return "" + d;
            }

        }

        return sum;
    }

    /**
     * Each getDefaultUnitResult or getDefaultUnitResultPiping call replaces this with a new
     * one-element array that holds an InPutFilterForAll.
     */
    public static InputFilter[] allAllowFiletr;
    /**
     * Resets the field's filters, then, if the text passes validateEditText, converts it with
     * calculateSubUnitsConversion (value × main ÷ sub) and parses the rounded string back: "2"
     * with factors 1000 and 1 gives 2000.0. Invalid text gives 0 and leaves the cursor where it
     * is.
     */
    public static double getDefaultUnitResultPiping(EditText editText_value, double mainUnitsFactor, double subUnitsfactor) {


        double subUnitsResult = 0;

        // Setting the InputFilter to default InputFilter
        allAllowFiletr = new InputFilter[1];
        allAllowFiletr[0] = new InPutFilterForAll();

        if (!editText_value.getFilters().equals(allAllowFiletr)) {
            editText_value.setFilters(allAllowFiletr);
        }


        if (validateEditText(editText_value.getText().toString())) {
            subUnitsResult = Double.parseDouble(calculateSubUnitsConversion(mainUnitsFactor, subUnitsfactor,
                    Double.parseDouble(editText_value.getText().toString())));

            // Moves the cursor after the last character once a valid value has been read.
            editText_value.setSelection(editText_value.getText().length());
        } else {
            subUnitsResult = 0;
        }


        return subUnitsResult;
    }

    /**
     * Same steps as getDefaultUnitResultPiping, but through calculateSubUnitsConversionNew (value
     * × sub ÷ main): "5" with mainUnitsFactor 0.001 and subUnitsfactor 1 gives 5000.0.
     */
    public static double getDefaultUnitResult(EditText editText_value, double mainUnitsFactor, double subUnitsfactor) {


        double subUnitsResult = 0;

        // Setting the InputFilter to default InputFilter
        allAllowFiletr = new InputFilter[1];
        allAllowFiletr[0] = new InPutFilterForAll();

        if (!editText_value.getFilters().equals(allAllowFiletr)) {
            editText_value.setFilters(allAllowFiletr);
        }


        if (validateEditText(editText_value.getText().toString())) {
            subUnitsResult = Double.parseDouble(calculateSubUnitsConversionNew(mainUnitsFactor, subUnitsfactor,
                    Double.parseDouble(editText_value.getText().toString())));

            editText_value.setSelection(editText_value.getText().length());
        } else {
            subUnitsResult = 0;
        }


        return subUnitsResult;
    }

    /**
     * The result is rounded only by the 99-digit formatter, unlike getChangedResult.
     */
    public static double getChangedResultExponential(double mainEditValue, double mainUnitsFactor, double subUnitsfactor) {

        return Double.parseDouble(calculateSubUnitsConversionNewExponential(mainUnitsFactor, subUnitsfactor, mainEditValue));
    }

    /**
     * The value makes a round trip through the 4- or 8-digit string, so the double is rounded:
     * 1.23456 with both factors 1 gives 1.2346. A marker string such as "IN" makes parseDouble
     * throw NumberFormatException.
     */
    public static double getChangedResult(double mainEditValue, double mainUnitsFactor, double subUnitsfactor) {

        return Double.parseDouble(calculateSubUnitsConversionNew(mainUnitsFactor, subUnitsfactor, mainEditValue));
    }

    /**
     * Parses the 99-digit string from calculateSubUnitsConversionNewpiping back into a double.
     */
    public static double getChangedResultPiping(double mainEditValue, double mainUnitsFactor, double subUnitsfactor) {

        return Double.parseDouble(calculateSubUnitsConversionNewpiping(mainUnitsFactor, subUnitsfactor, mainEditValue));
    }

    public static String doubleToString(Double value) {
        // A null input gives null; NaN and the infinities keep Double's own spelling, for example
        // "Infinity".
        if (value == null) return null;

        if (value.isNaN() || value.isInfinite()) {
            return value.toString();
        }

        // -0.0 also equals 0 here, so it gives "0".
        if (value == 0) return "0";
        DecimalFormat df = new DecimalFormat("####.##");
        String returnValue = df.format(Double.parseDouble(new BigDecimal(value).toPlainString()));
        // BigDecimal(double) takes the exact binary value, and RoundingMode.DOWN truncates it
        // toward zero at four places: 2.5 gives "2.5000", 0.1 gives "0.1000" and -1.23456 gives
        // "-1.2345".
        returnValue = new BigDecimal(value).setScale(4, RoundingMode.DOWN).toPlainString();
        return returnValue;
    }

    /**
     * Scans the list for the element nearest val. The strict < keeps the first of equal distances,
     * so 5 against [3, 7] gives 3, and an empty list returns val itself.
     */
    public static double getClosestValue(double val, List<Double> list) {

        double closest = val;
        double closestDifference = Double.MAX_VALUE;
        for (double d : list) {
            double difference = Math.abs(d - val);
            if (difference < closestDifference) {
                closest = d;
                closestDifference = difference;
            }
        }
        return closest;
    }

    /**
     * Copies each map entry into a new JSONObject in the map's unspecified iteration order, then
     * logs the whole object at info level under the tag "JSON". A null value leaves its key out of
     * the object.
     */
    public static JSONObject getJson(HashMap<String, String> defaultValues) throws JSONException {
        JSONObject postDataParams = new JSONObject();
        for (Map.Entry<String, String> entry : defaultValues.entrySet()) {
            postDataParams.put(entry.getKey(), entry.getValue());
        }
        Log.i("JSON", postDataParams.toString());
        return postDataParams;
    }





    public static String getDefaultSubUnits(int value1) {
        String mainUnits = "";
        switch (value1) {
            case R.id.radio_button1: {
                mainUnits = "m\u00b2";
                break;
            }
            case R.id.radio_button2: {
                mainUnits = "m\u00b3";
                break;
            }
            case R.id.radio_button3: {
                mainUnits = "N";
                break;
            }
            case R.id.radio_button4: {
                mainUnits = "min";
                break;
            }
            case R.id.radio_button5: {
                mainUnits = "m/min";
                break;
            }

            case R.id.buttonOne: {
                mainUnits = "m\u00b3/min";
                break;
            }
            case R.id.engineering_buttonOne: {
                mainUnits = "m";
                break;
            }
            case R.id.engineering_buttonTwo: {
                mainUnits = "m";
                break;
            }
            case R.id.engineering_buttonThree: {
                mainUnits = "m";
                break;
            }

            case R.id.engineering_buttonSix: {
                mainUnits = "m\u00b3/min";
                break;
            }
            case R.id.engineering_buttonSeven: {
                mainUnits = "P";
                break;
            }

        }

        return mainUnits;
    }


}
