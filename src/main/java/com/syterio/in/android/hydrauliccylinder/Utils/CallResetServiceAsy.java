package com.syterio.in.android.hydrauliccylinder.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Posts the mail fields as JSON to the mail service and hands the reply's body to the listener.
 * The progress dialog shows while the request runs.
 */
public class CallResetServiceAsy extends AsyncTask<URL, Void, String> {
    private final ProgressDialog mProgressDialog;
    private final Context mContext;
    private final HashMap<String, String> mMailFields;
    private OnSendEmailResultListener mListener;

    public CallResetServiceAsy(ProgressDialog progressDialog, Context context, HashMap<String, String> mailFields) {
        mProgressDialog = progressDialog;
        mContext = context;
        mMailFields = mailFields;
    }

    public void setOnUsernameAvailableListener(OnSendEmailResultListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(URL... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) urls[0].openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(Utils.getJson(mMailFields).toString().getBytes("UTF-8"));
            out.close();
            // An error status still carries the service's answer, in the error stream.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // The listener never gets null: a failed request is reported as a body that says so.
            return "Can't connect to server: " + e;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        if (mListener != null) mListener.getMailResultCallBack(response);
    }

    @Override
    protected void onCancelled() {
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }
}
