/*
 * An InputFilter that accepts every edit unchanged, since returning null from filter keeps the
 * proposed text.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InPutFilterForAll implements InputFilter {

    public InPutFilterForAll() {
        super();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
