/*
 * Runs the email flow end to end: emailFromPressureDrop fills the pressure drop calculator and
 * opens its email screen, send() fills From and To and taps send, and a MailService started for
 * each test writes every accepted message as a file in a temporary outbox. The service's URL is
 * published in a system property before each test and cleared after, so every test gets its own
 * service and an empty outbox. Outcomes are read from the latest toast, whether the screen
 * finished, and the outbox file count.
 */
package com.syterio.in.android.hydrauliccylinder;

import static com.syterio.in.android.hydrauliccylinder.TestSupport.idle;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.openFromHome;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.syterio.in.android.hydrauliccylinder.Utils.ResultsSend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.MailService;

/** From a calculator's Email button to the stand-in mail service's outbox. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MailService mail;
    private File outbox;

    @Before
    public void startMailService() throws Exception {
        outbox = folder.newFolder("outbox");
        mail = new MailService(0, outbox.toPath());
        // Publishes the service address under mail.service.url before the calculator or email
        // screen is built.
        System.setProperty("mail.service.url", mail.url());
    }

    @After
    public void stopMailService() {
        // Cleared so the address does not carry over into later tests in the same JVM.
        System.clearProperty("mail.service.url");
        mail.stop();
    }

    /**
     * Enters flow rate 100, diameter 10, orifice coefficient 0.6 and specific gravity 0.87, then
     * taps Email; the next started screen is cast to ResultsSend, so any other target fails with
     * ClassCastException.
     */
    private static ResultsSend emailFromPressureDrop() {
        Activity screen = openFromHome(R.id.pressuredrop);
        type(screen, R.id.edt_pressuredrop_flowrate, "100");
        type(screen, R.id.edt_pressuredropdiameter, "10");
        type(screen, R.id.edt_orificeflowcoefficient, "0.6");
        type(screen, R.id.edt_specificgravityoffluid, "0.87");
        return (ResultsSend) TestSupport.startNext(screen, R.id.email_pressuredrop);
    }

    private static void send(ResultsSend email, String from, String to) throws InterruptedException {
        ((TextView) email.findViewById(R.id.edtTxtFrom)).setText(from);
        ((TextView) email.findViewById(R.id.edtTxtTo)).setText(to);
        email.findViewById(R.id.sendemail_btn).performClick();
        // Polls up to 100 times with 50 ms sleeps, about 5 s, until the screen finishes or any
        // toast appears; sleeping lets work outside the main looper progress and idle runs what it
        // handed back. If neither happens it returns quietly and the caller's assertions fail.
        for (int i = 0; i < 100 && !email.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void pressureDropResultsReachTheOutbox() throws Exception {
        ResultsSend email = emailFromPressureDrop();
        assertFalse("the screen stays open while GET_ACCOUNTS is asked for", email.isFinishing());
        send(email, "user@example.com", "a@example.com;b@example.com");
        assertTrue(email.isFinishing());
        assertEquals(RuntimeText.get(R.string.email_conf_msg), ShadowToast.getTextOfLatestToast());
        File[] sent = outbox.listFiles();
        // Two addresses joined by a semicolon are expected to give two outbox files.
        assertEquals(2, sent.length);
        String message = new String(Files.readAllBytes(sent[0].toPath()), "UTF-8");
        // The first file must hold the result preceded by > and the l/min unit; the message is the
        // assertion text so a failure shows it.
        assertTrue(message, message.contains(">540.9"));
        assertTrue(message.contains("l/min"));
    }

    @Test
    public void malformedAddressSendsNothing() throws Exception {
        ResultsSend email = emailFromPressureDrop();
        // One malformed address in the To list blocks the whole send: nothing reaches the outbox
        // and the screen stays open.
        send(email, "user@example.com", "a@example.com;not-an-address");
        assertEquals(RuntimeText.get(R.string.email_vld_msg_for_from), ShadowToast.getTextOfLatestToast());
        assertEquals(0, outbox.listFiles().length);
        assertFalse(email.isFinishing());
    }

    @Test
    public void emptyFromSendsNothing() throws Exception {
        ResultsSend email = emailFromPressureDrop();
        send(email, "", "a@example.com");
        assertEquals(RuntimeText.get(R.string.email_vld), ShadowToast.getTextOfLatestToast());
        assertEquals(0, outbox.listFiles().length);
    }

    @Test
    public void refusedRequestShowsNotSentAndLeavesTheScreenOpen() {
        ResultsSend email = emailFromPressureDrop();
        // Feeds the callback an INVALID_ADDRESS status reply directly, with no network call.
        email.getMailResultCallBack("{\"status\":{\"statusCode\":\"INVALID_ADDRESS\"}}");
        assertFalse(email.isFinishing());
        assertEquals(RuntimeText.get(R.string.email_not_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyThatIsNotJsonShowsNotSent() throws Exception {
        // With the service stopped before sending, the request gets no JSON reply, and the result
        // is the same not-sent toast as a refused request.
        mail.stop();
        ResultsSend email = emailFromPressureDrop();
        send(email, "user@example.com", "a@example.com");
        assertEquals(RuntimeText.get(R.string.email_not_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
    }

    @Test
    public void pickedAccountFillsFrom() {
        // Granting GET_ACCOUNTS and adding one account before the screen is built makes it start
        // the account picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
        ResultsSend email = emailFromPressureDrop();
        ShadowActivity.IntentForResult picker = shadowOf(email).getNextStartedActivityForResult();
        assertNotNull("the account picker is started", picker);
        // A RESULT_OK reply carrying KEY_ACCOUNT_NAME must copy that name into From.
        shadowOf(email).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
        assertEquals("user@example.com", ((TextView) email.findViewById(R.id.edtTxtFrom)).getText().toString());
    }

    @Test
    public void withoutNetworkSendShowsTheNoNetworkDialog() throws Exception {
        ResultsSend email = emailFromPressureDrop();
        TestSupport.setNetwork(false);
        ((TextView) email.findViewById(R.id.edtTxtFrom)).setText("user@example.com");
        ((TextView) email.findViewById(R.id.edtTxtTo)).setText("a@example.com");
        // Offline, the tap is stopped before any request: the dialog shows and the outbox stays
        // empty.
        email.findViewById(R.id.sendemail_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(email.getString(R.string.no_network_available), shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, outbox.listFiles().length);
    }

    static final class RuntimeText {
        /**
         * Resolves a string resource from the application, so expected toast texts follow the
         * resources rather than literals.
         */
        static String get(int id) {
            return RuntimeEnvironment.getApplication().getString(id);
        }
    }
}
