/*
 * An InputFilter that accepts an edit only when the text it would produce fully matches the
 * constructor's regular expression. Returning null keeps the edit, and returning an empty string
 * drops the inserted text.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterMinMax implements InputFilter {
    
    private String regX;
    
    public InputFilterMinMax(String regX) {
        this.regX = regX;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String destString = dest.toString() + source.toString();
            // A lone dot typed into an empty field becomes "0.".
            if(destString.equals(".")){
                return "0.";
            }
            // Text as it would read after the edit
            String remaining = dest.toString().substring(0, dstart)
                    + dest.toString().substring(dend, dest.toString().length());
            // For example, dest "12" with dstart = dend = 1 and source "5" gives "152".
            String resultString = remaining.substring(0, dstart) + source.toString()
                    + remaining.substring(dstart, remaining.length());
            if (isInRangeWithRegx(resultString)) {
                // "00" and "0.0000" are refused even when the pattern allows them.
                if(resultString.equals("00")) {
                    return "";
                }else if(resultString.equals("0.0000")) {
                    return "";
                }else {
                    return null;
                }
            }
        } catch (Exception nfe) {
              
        }
        // Non-matching text and any exception, such as a bad pattern, both end here and reject the
        // input.
        return "";
    }
    
    private boolean isInRangeWithRegx(String destString) {
        Pattern pattern = Pattern.compile(regX);
        Matcher matcher = pattern.matcher(destString);
        boolean valid = matcher.matches();
        return valid;
    }
    
}
