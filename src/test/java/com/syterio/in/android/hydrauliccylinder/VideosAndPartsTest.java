package com.syterio.in.android.hydrauliccylinder;

import static com.syterio.in.android.hydrauliccylinder.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.CastRemoteDisplayStopListenerAccess;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.syterio.in.android.hydrauliccylinder.Activity.MainActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.VideosActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Paths;

import stubs.VideoService;

@RunWith(RobolectricTestRunner.class)
public class VideosAndPartsTest {
    private VideoService videos;

    @After
    public void stop() {
        System.clearProperty("video.service.url");
        if (videos != null) videos.stop();
    }

    private VideosActivity openVideos() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = home.findViewById(R.id.ham_burger_dashboard);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 280, 2000);
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        VideosActivity screen = Robolectric.buildActivity(VideosActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list);
        for (int i = 0; i < 100 && list.getAdapter() == null && screen.findViewById(android.R.id.empty).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            org.robolectric.shadows.ShadowPausedAsyncTask.class.getName();
        }
        return screen;
    }

    @Test
    public void drawerVideosListsThePlaylistAndPlaysATappedVideo() throws Exception {
        videos = new VideoService(0, Paths.get("stubs/videos"));
        System.setProperty("video.service.url", videos.url());
        VideosActivity screen = openVideos();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sizing a hydraulic cylinder", ((TextView) row.findViewById(R.id.videotitle)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.videoimg);
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(thumbnail.getDrawable());
        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("vnd.youtube:vid-cyl-01"), play.getData());
    }

    @Test
    public void unreachableServiceShowsTheEmptyView() throws Exception {
        System.setProperty("video.service.url", "http://127.0.0.1:1/");
        VideosActivity screen = openVideos();
        assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());
        assertNull(((ListView) screen.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void castStopReportsFailureAndClearsState() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        final Status[] reported = new Status[1];
        CastRemoteDisplayLocalService.Callbacks callbacks = status -> reported[0] = status;
        CastRemoteDisplayStopListenerAccess.hold(service, callbacks, "showing");
        CastRemoteDisplayStopListenerAccess.complete(service, Tasks.forException(new Exception("stop failed")));
        assertEquals(2202, reported[0].getStatusCode());
        assertNull(CastRemoteDisplayStopListenerAccess.state(service));
        reported[0] = null;
        CastRemoteDisplayStopListenerAccess.hold(service, callbacks, "showing");
        CastRemoteDisplayStopListenerAccess.complete(service, Tasks.forResult(null));
        assertNull(reported[0]);
        assertNull(CastRemoteDisplayStopListenerAccess.state(service));
    }

    @Test
    public void fileProviderHandsOutReadableUris() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "results.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("area 78.54");
        }
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.syterio.in.android.hydrauliccylinder.provider", file);
        assertEquals("content", uri.getScheme());
        assertEquals("text/plain", RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
    }
}
