/*
 * Checks the home screen as opened from the launcher: its five calculator tiles, the seven-row
 * drawer, the tap guard that lets a burst of taps start one calculator, and back handling with the
 * drawer open. Blocker is also tested on its own against the main looper's clock, which
 * Robolectric advances only when idleFor is called, so the timing is exact.
 */
package com.syterio.in.android.hydrauliccylinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syterio.in.android.hydrauliccylinder.Activity.HydraulicCylinderActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.MainActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.MotorActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PipingActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PressureDropActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PumpActivity;
import com.syterio.in.android.hydrauliccylinder.Utils.Blocker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity launch() {
        // Built like a launcher tap, MAIN and LAUNCHER with an explicit component, so the screen
        // starts the way the launcher starts it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.syterio.in.android.hydrauliccylinder", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsFiveTilesAndSevenDrawerRows() {
        MainActivity home = launch();
        int[] labels = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
        int[] icons = {R.id.picture1, R.id.picture2, R.id.picture3, R.id.picture4, R.id.picture5};
        String[] expected = {"Cylinder", "Motor", "Piping", "Pump", "Pressure drop"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], ((TextView) home.findViewById(labels[i])).getText().toString());
            assertNotNull(((ImageView) home.findViewById(icons[i])).getDrawable());
        }
        RecyclerView drawer = home.findViewById(R.id.ham_burger_dashboard);
        // Seven rows, one per sidemenu_names entry.
        assertEquals(7, drawer.getAdapter().getItemCount());
    }

    @Test
    public void eachTileStartsItsCalculatorOnceForABurst() {
        MainActivity home = launch();
        int[] tiles = {R.id.cylinder, R.id.motor, R.id.piping, R.id.pump, R.id.pressuredrop};
        Class<?>[] screens = {HydraulicCylinderActivity.class, MotorActivity.class, PipingActivity.class, PumpActivity.class, PressureDropActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Two taps with no clock advance fall inside the guard window, so only the first
            // starts an activity.
            home.findViewById(tiles[i]).performClick();
            home.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertNull("a second tap inside the window starts nothing", shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void blockerAcceptsAgainAfterItsWindow() {
        Blocker blocker = new Blocker();
        // Worked window of 400 ms: the first call is accepted and returns false; 399 ms later a
        // call is still blocked.
        assertFalse(blocker.block(400));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertTrue(blocker.block(400));
        // One more ms makes 400 ms since the accepted call; the blocked call at 399 ms did not
        // restart the window, so this call is accepted and restarts it, and the immediate next
        // call is blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse("a call at least ms after the last accepted one is accepted", blocker.block(400));
        assertTrue(blocker.block(400));
    }

    @Test
    public void menuIconOpensDrawerAndBackClosesIt() {
        MainActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.DrawerLayout);
        // Settled before and after the menu tap so each open-state check sees a finished drawer.
        TestSupport.settleDrawer(home);
        home.findViewById(R.id.img_left_icon).performClick();
        TestSupport.settleDrawer(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the drawer and the activity keeps running; the second, with
        // the drawer closed, finishes it.
        home.onBackPressed();
        TestSupport.settleDrawer(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
