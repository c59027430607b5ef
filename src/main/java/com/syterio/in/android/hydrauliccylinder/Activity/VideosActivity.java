/*
 * Lists the videos of a playlist and plays the tapped one through the YouTube app. onCreate shows
 * a spinner and starts LoadYoutubeVideoData, which fetches the playlist text off the main thread
 * through XMLUtils when the network is up. onPostExecute either hands that text to VideosAdapter
 * for the list, or shows the empty view and, where needed, the no-network dialog. Taps read the
 * video id from the adapter's static mylist. The spinner is dismissed on pause and on completion,
 * and cancelling it cancels the load.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.syterio.in.android.hydrauliccylinder.Adapter.VideosAdapter;
import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;
import com.syterio.in.android.hydrauliccylinder.Utils.XMLUtils;

import org.w3c.dom.Document;

public class VideosActivity extends AppCompatActivity implements
        YouTubePlayer.OnFullscreenListener {
    private ListView lv;
    VideosAdapter videoAdapter;
    View view;
    /**
     * Holds the running load task, so that cancelling the spinner can cancel it.
     */
    private LoadYoutubeVideoData async;
    /**
     * Raw playlist response, which onPostExecute checks for error markers before use.
     */
    private String jsonPlayList;
    private Document doc;
    private ImageView backbutton;
    SharedPreferences mPrefs;
    public ProgressDialog myProgressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos);
        backbutton = (ImageView) findViewById(R.id.img_left_icon_videos);

        myProgressDialog = new ProgressDialog(this);
        myProgressDialog.setMessage(getResources().getString(
                R.string.Loading));
        myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        lv = (ListView) findViewById(R.id.list);
        // Hidden right after setEmptyView because, with no adapter yet, the list would show it
        // while loading. onPostExecute makes it visible when loading fails.
        view = findViewById(android.R.id.empty);
        lv.setEmptyView(view);
        view.setVisibility(View.GONE);

        lv.setTextFilterEnabled(true);
        async = new LoadYoutubeVideoData();
        async.execute();

        /** Listening to single listitem click **/
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long l) {
                // Both options are passed as true, asking the YouTube app to play full screen and
                // to finish when the video ends. The id comes from row i of VideosAdapter.mylist
                // under MEDIAURL.
                try {
                    // We launch the Activity when the list item is clicked

                    startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(
                            VideosActivity.this,
                            VideosAdapter.mylist.get(i)
                                    .get(VideosAdapter.MEDIAURL), true, true));

                } catch (Exception e) {
                    // Any failure to build or start the play intent is only logged.
                    Log.e("VIDEO ERROR",
                            String.valueOf(e));
                }
            }
        });
        lv.setSmoothScrollbarEnabled(true);
        myProgressDialog.setCancelable(true);
        // Cancelling the spinner cancels the task with interruption. AsyncTask then calls
        // onCancelled, which does nothing, instead of onPostExecute, so the list stays empty.
        myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != dialog) {
                    async.cancel(true);

                }
            }
        });
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Change", "fragment paused");
        // The task itself keeps running; only the spinner is removed.
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {

    }

    private class LoadYoutubeVideoData extends
            AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onCancelled() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Offline, the dialog is posted to the main thread, since the background thread cannot
            // show it. The false result then makes onPostExecute show the empty view.
            if (null != VideosActivity.this) {
                if (Utils.isNetworkAvailable(VideosActivity.this)) {
                    // The developer_key and playlist_id string resources go to XMLUtils, and its
                    // result string is kept for onPostExecute.
                    jsonPlayList = XMLUtils.getTSSVideoPlayList(
                            getString(R.string.developer_key),
                            getString(R.string.playlist_id));
                    return true;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createDialog(VideosActivity.this);
                        }
                    });
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (isCancelled()) {
                return;
            }
            /** Updating parsed JSON data into ListView **/

            if (null != VideosActivity.this) {

                // result is checked first, so a null jsonPlayList from the offline path is never
                // read. A fetched response holding "Can't connect to server" or "playlistNotFound"
                // is handled as a failure.
                if (result&&!jsonPlayList.contains("Can't connect to server") && !jsonPlayList.contains("playlistNotFound")) {

                    videoAdapter = new VideosAdapter(
                            VideosActivity.this,
                            jsonPlayList, doc);
                    lv.setAdapter(videoAdapter);
                } else {
                    // Offline, doInBackground has already shown the dialog.
                    if (result) {
                        createDialog(VideosActivity.this);
                    }
                    // The empty view shows for every failure case, whether offline or fetched with
                    // an error.
                    view.setVisibility(View.VISIBLE);
                }
            }

            // Runs for success and failure alike, so the spinner never stays up after a finished
            // load.
            myProgressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            myProgressDialog.show();
        }
    }
    public static void openMe(MainActivity activity) {
        Intent in = new Intent(activity, VideosActivity.class);
        activity.startActivity(in); activity.overridePendingTransition( 0, 0);
    }
    /**
     * Modal no-network dialog: it cannot be cancelled, and OK starts MainActivity and finishes
     * this screen. Fonts are applied after show() because the message, button and title views are
     * installed only when the dialog is shown. The font comes from this activity's assets,
     * whatever context is passed.
     */
    public void createDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context,R.style.AlertDialogTheme);
        builder.setTitle(context.getResources().getString(R.string.no_network_available));
        builder.setMessage(
                context.getResources().getString(R.string.no_connection_available_at_this_moment_Please_try_again_later))
                .setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(VideosActivity.this, MainActivity.class));
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/librefranklin_regular.ttf");
        alert.show();
        TextView messageText = (TextView) alert
                .findViewById(android.R.id.message);
        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTypeface(face);
        TextView alertHeader = (TextView) alert
                .findViewById(R.id.alertTitle);
        alertHeader.setTypeface(face, Typeface.BOLD);
        messageText.setTypeface(face);

    }
}
