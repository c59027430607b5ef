/*
 * Drives the home screen's side drawer under Robolectric. Each test builds a fresh MainActivity,
 * taps one drawer row through row() and checks the intent that row started, then often builds the
 * target screen from that intent with open() and uses its controls. Connectivity and stored units
 * are changed through TestSupport before the taps that read them, so setNetwork(false) must come
 * before the click it is meant to affect. assertNoNetworkDialog is shared by all three offline
 * cases.
 */
package com.syterio.in.android.hydrauliccylinder;

import static com.syterio.in.android.hydrauliccylinder.TestSupport.idle;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.setNetwork;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.setUnits;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.settleDrawer;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.syterio.in.android.hydrauliccylinder.Activity.ContactUsActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.LicenseActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.MainActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The side drawer's rows and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * setup() drives create, start and resume so the views and drawer exist; each call makes a
     * new, independent instance.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a drawer row and returns the intent it started; the drawer is closed after it. */
    private static Intent row(MainActivity home, int row) {
        DrawerLayout drawer = home.findViewById(R.id.DrawerLayout);
        // Opens without animation; settleDrawer runs on both sides of the tap so the open and
        // closed checks see a finished drawer state.
        drawer.openDrawer(Gravity.START, false);
        settleDrawer(home);
        tapDrawerRow(home, row);
        settleDrawer(home);
        // Every row, Home included, must close the drawer, so a row that leaves it open fails here
        // rather than in the caller.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Null when the row started no activity, as for Home or an offline tap;
        // getNextStartedActivity also consumes the intent, so a later call sees only later starts.
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
        // Fails fast if the row targeted another screen, then builds that screen with the same
        // intent so its extras reach the new activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The no-network dialog: its title, and the app's font on its message. */
    private static void assertNoNetworkDialog(Context context) {
        // Only the latest dialog is read, so a call must follow the tap that raises it, with the
        // looper idled where the callers need it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.no_network_available), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getTypeface() != null);
    }

    @Test
    public void rowsFollowTheIconOrderAndHomeOnlyCloses() {
        MainActivity home = home();
        String[] names = home.getResources().getStringArray(R.array.sidemenu_names);
        // The array order is the row index used by row(): Home 0, Settings 1, Share 2, More apps
        // 3, Videos 4, Contact us 5, Licences 6.
        assertEquals("Home,Settings,Share,More apps,Videos,Contact us,Licences", String.join(",", names));
        assertNull(row(home, 0));
    }

    @Test
    public void settingsShowsTheStoredUnitAndStoresTheChoice() {
        MainActivity home = home();
        // Unit 1 is stored before Settings is built, so the screen must read it on create and show
        // inch as checked.
        setUnits(1);
        ActivityController<Settings> controller = open(row(home, 1), Settings.class);
        Settings settings = controller.get();
        RadioButton inch = settings.findViewById(R.id.settings_inch);
        RadioButton metric = settings.findViewById(R.id.settings_metric);
        int blue = settings.getResources().getColor(R.color.turquise_blue);
        // The checked button gets the turquise_blue background and white text.
        assertTrue(inch.isChecked());
        assertEquals(blue, ((ColorDrawable) inch.getBackground()).getColor());
        assertEquals(settings.getResources().getColor(R.color.white), inch.getCurrentTextColor());
        metric.performClick();
        SharedPreferences prefs = settings.getSharedPreferences("Hydraulic_Prefrences", Context.MODE_PRIVATE);
        // The metric tap writes unit 0 straight away, before any pause; the -1 default makes a
        // missing key fail.
        assertEquals(0, prefs.getInt("DIMENSION_UNIT", -1));
        assertEquals(blue, ((ColorDrawable) metric.getBackground()).getColor());
        // The flag is read after pause and ends true here, where the unit moved from the stored 1
        // to 0.
        controller.pause();
        assertTrue(prefs.getBoolean("DIMENSION_STATE", false));
    }

    @Test
    public void inchChoiceSurvivesAHomeScreenRestart() {
        Settings settings = open(row(home(), 1), Settings.class).get();
        settings.findViewById(R.id.settings_inch).performClick();
        // A newly built home screen must leave the stored unit at 1, so home start-up does not
        // overwrite the choice.
        home();
        assertEquals(1, settings.getSharedPreferences("Hydraulic_Prefrences", Context.MODE_PRIVATE).getInt("DIMENSION_UNIT", -1));
    }

    @Test
    public void settingsStateIsFalseWhenTheUnitComesBack() {
        ActivityController<Settings> controller = open(row(home(), 1), Settings.class);
        Settings settings = controller.get();
        // Inch then metric: the second tap undoes the first, and the flag read after pause is
        // false; the default true makes a missing key fail.
        settings.findViewById(R.id.settings_inch).performClick();
        settings.findViewById(R.id.settings_metric).performClick();
        controller.pause();
        assertFalse(settings.getSharedPreferences("Hydraulic_Prefrences", Context.MODE_PRIVATE).getBoolean("DIMENSION_STATE", true));
    }

    @Test
    public void privacyNoticeOpensItsAddressOrTheNoNetworkDialog() {
        Settings settings = open(row(home(), 1), Settings.class).get();
        settings.findViewById(R.id.privacy_notice).performClick();
        // With the network up, the tap starts a view intent for privacy_notice_url.
        assertEquals(settings.getString(R.string.privacy_notice_url), shadowOf(settings).getNextStartedActivity().getDataString());
        setNetwork(false);
        settings.findViewById(R.id.privacy_notice).performClick();
        // idle runs pending main-looper work before the no-start and dialog checks.
        idle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNoNetworkDialog(settings);
        // a Wi-Fi-only device has no mobile network info
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After the offline tap, a connected Wi-Fi entry alone lets the link open again, so the
        // connectivity check must not fail when the mobile entry is null.
        settings.findViewById(R.id.privacy_notice).performClick();
        assertEquals(settings.getString(R.string.privacy_notice_url), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheAppText() {
        MainActivity home = home();
        Intent chooser = row(home, 2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real send intent in EXTRA_INTENT; its text is share_app directly
        // followed by share_msg, with no separator added.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(R.string.share_app) + home.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheStoreOrTheNoNetworkDialog() {
        MainActivity home = home();
        // Online, row 3 opens a Play store search; only the URL prefix is checked, so the query
        // part may vary.
        assertTrue(row(home, 3).getDataString().startsWith("https://play.google.com/store/search?q="));
        setNetwork(false);
        // Offline, the same row still closes the drawer but starts nothing.
        assertNull(row(home, 3));
        assertNoNetworkDialog(home);
    }

    @Test
    public void contactUsConfirmsBeforeMailing() {
        ContactUsActivity contact = open(row(home(), 5), ContactUsActivity.class).get();
        // Send email first shows a confirmation dialog rather than starting mail.
        contact.findViewById(R.id.txt_send_email).performClick();
        idle();
        android.app.AlertDialog popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) ((TextView) popup.findViewById(android.R.id.message)).getText();
        // The first clickable span in the message must cover exactly the words data protection.
        ClickableSpan link = message.getSpans(0, message.length(), ClickableSpan.class)[0];
        assertEquals("data protection", message.subSequence(message.getSpanStart(link), message.getSpanEnd(link)).toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts a wrapper intent whose EXTRA_INTENT holds the mail intent;
        // its first EXTRA_EMAIL entry is the support address.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        contact.findViewById(R.id.txt_send_email).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the second confirmation starts nothing.
        assertNull(shadowOf(contact).getNextStartedActivity());
        contact.findViewById(R.id.txt_visit_web).performClick();
        // Visit web and data privacy open their URLs at once while online, with no confirmation
        // step.
        assertEquals("https://www.vendor.example/en/seals", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.txt_data_privacy).performClick();
        assertEquals(contact.getString(R.string.gdpr_url), shadowOf(contact).getNextStartedActivity().getDataString());
        setNetwork(false);
        // Offline, visit web starts nothing and shows the shared no-network dialog.
        contact.findViewById(R.id.txt_visit_web).performClick();
        idle();
        assertNull(shadowOf(contact).getNextStartedActivity());
        assertNoNetworkDialog(contact);
    }

    @Test
    public void licenceIsRenderedAndBackCloses() {
        LicenseActivity licence = open(row(home(), 6), LicenseActivity.class).get();
        String shown = ((TextView) licence.findViewById(R.id.txt_description_license)).getText().toString();
        // The licence HTML must be rendered: library text is present and no raw <b> tag remains.
        assertTrue(shown.contains("AndroidX"));
        assertFalse(shown.contains("<b>"));
        licence.findViewById(R.id.img_left_icon_license).performClick();
        // The left icon acts as back and finishes the screen.
        assertTrue(licence.isFinishing());
    }
}
