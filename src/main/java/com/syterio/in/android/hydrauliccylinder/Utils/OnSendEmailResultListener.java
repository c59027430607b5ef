/*
 * A callback that hands back the mail-sending result as a string.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

public interface OnSendEmailResultListener {

    void getMailResultCallBack(String sendResult);
}
