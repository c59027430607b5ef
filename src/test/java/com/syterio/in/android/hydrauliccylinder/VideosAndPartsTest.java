/*
 * Runs the videos screen, opened from the home drawer, against a local VideoService whose address
 * reaches the app through the video.service.url system property. It checks the screen's list,
 * thumbnails, tap-to-play and no-network dialog. Other tests check single parts: VideosAdapter on
 * an error reply, XMLUtils' child lookup, the cast service's stop handling and the FileProvider
 * authority. Tests that start a server keep it in videos, so the @After method can stop it and
 * clear the property for the next test.
 */
package com.syterio.in.android.hydrauliccylinder;

import static com.syterio.in.android.hydrauliccylinder.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.CastRemoteDisplayStopListenerAccess;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.syterio.in.android.hydrauliccylinder.Activity.MainActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.VideosActivity;
import com.syterio.in.android.hydrauliccylinder.Adapter.VideosAdapter;
import com.syterio.in.android.hydrauliccylinder.Utils.XMLUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.VideoService;

@RunWith(RobolectricTestRunner.class)
public class VideosAndPartsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private VideoService videos;

    @After
    public void stop() {
        System.clearProperty("video.service.url");
        if (videos != null) videos.stop();
    }

    /**
     * Taps drawer row 4, starts VideosActivity from the intent that tap asked for, then waits
     * until the list has an adapter or the empty view shows.
     */
    private VideosActivity openVideos() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapDrawerRow(home, 4);
        Intent next = shadowOf(home).getNextStartedActivity();
        VideosActivity screen = Robolectric.buildActivity(VideosActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Polls at most 100 times at 50 ms, about 5 s. The sleep gives other threads time, and
        // idle runs what they posted to the main looper.
        for (int i = 0; i < 100 && list.getAdapter() == null && screen.findViewById(android.R.id.empty).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        return screen;
    }

    @Test
    public void drawerVideosListsThePlaylistAndPlaysATappedVideo() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reports.
        videos = new VideoService(0, Paths.get("stubs/videos"));
        System.setProperty("video.service.url", videos.url());
        VideosActivity screen = openVideos();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sizing a hydraulic cylinder", ((TextView) row.findViewById(R.id.videotitle)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.videoimg);
        // The thumbnail is still unset when the row is first made, so it is polled the same way as
        // the list.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(thumbnail.getDrawable());
        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        // The first row's video id, vid-cyl-01, is played through a vnd.youtube: URI.
        assertEquals(Uri.parse("vnd.youtube:vid-cyl-01"), play.getData());
    }

    /** The no-network dialog with the empty view; its OK opens the home screen. */
    private static void assertNoNetworkDialog(VideosActivity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());
        assertNull(((ListView) screen.findViewById(R.id.list)).getAdapter());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.no_network_available), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPlaylistShowsTheNoNetworkDialog() throws Exception {
        File data = folder.newFolder("videos");
        // The service reads thumbnail.png from its data folder for every thumbnail request, so the
        // copy keeps thumbnail addresses answering.
        Files.copy(Paths.get("stubs/videos/thumbnail.png"), data.toPath().resolve("thumbnail.png"));
        // The only line names playlist PLother, so the app's request matches no line. The service
        // then answers 404 playlistNotFound, and the screen shows that as the no-network dialog.
        Files.write(data.toPath().resolve("playlists.tsv"), "PLother\tvid-1\tA title\tA description\n".getBytes("UTF-8"));
        videos = new VideoService(0, data.toPath());
        System.setProperty("video.service.url", videos.url());
        assertNoNetworkDialog(openVideos());
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkDialogOnce() throws Exception {
        // Reports both mobile and Wi-Fi as disconnected.
        TestSupport.setNetwork(false);
        VideosActivity screen = openVideos();
        // Counts AlertDialogs still showing, so a second dialog stacked on the first would fail
        // here.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).count();
        assertEquals(1, shown);
        assertNoNetworkDialog(screen);
    }

    @Test
    public void replyWithoutItemsListsNothing() {
        // The reply holds an error object and no items array, so the adapter has no rows.
        VideosAdapter adapter = new VideosAdapter(RuntimeEnvironment.getApplication(), "{\"error\":{\"code\":403,\"errors\":[{\"reason\":\"forbidden\"}]}}", null);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void childWithAttributeIsFoundAfterOtherNodes() {
        // The image child comes first, so the lookup must pass it to reach the video child's url.
        // An empty group gives null.
        Element parent = XMLUtils.XMLfromString("<group>\n <content url=\"a.jpg\" medium=\"image\"/>\n <content url=\"b.mp4\" medium=\"video\"/>\n</group>").getDocumentElement();
        assertEquals("b.mp4", XMLUtils.getChildrenWithAttribute(parent, "content", "medium", "video"));
        assertNull(XMLUtils.getChildrenWithAttribute(XMLUtils.XMLfromString("<group/>").getDocumentElement(), "content", "medium", "video"));
    }

    @Test
    public void castStopReportsFailureAndClearsState() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        final Status[] reported = new Status[1];
        CastRemoteDisplayLocalService.Callbacks callbacks = status -> reported[0] = status;
        CastRemoteDisplayStopListenerAccess.hold(service, callbacks, "showing");
        // A failed stop task reports status 2202 through the callbacks and leaves the display
        // state null.
        CastRemoteDisplayStopListenerAccess.complete(service, Tasks.forException(new Exception("stop failed")));
        assertEquals(2202, reported[0].getStatusCode());
        assertNull(CastRemoteDisplayStopListenerAccess.state(service));
        reported[0] = null;
        CastRemoteDisplayStopListenerAccess.hold(service, callbacks, "showing");
        // A successful stop reports nothing, but the state is still cleared.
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
        // FileProvider derives the type from the .txt name, giving text/plain.
        assertEquals("text/plain", RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
    }
}
