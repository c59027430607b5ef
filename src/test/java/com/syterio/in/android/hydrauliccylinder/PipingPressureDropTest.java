/*
 * Drives the pressure-drop and piping calculator screens through TestSupport, as a user would:
 * each test opens a screen from its home tile in a unit system (0 metric, 1 inch), types inputs on
 * the app's keypad and reads result fields, which CalculatorsTest.near compares within a
 * tolerance. Unit spinners, the piping output-mode selector, the formula dialog and the copy,
 * email and reset buttons all act on the same running activity. Each step's expected numbers
 * therefore depend on what the earlier steps left in the fields.
 */
package com.syterio.in.android.hydrauliccylinder;

import static com.syterio.in.android.hydrauliccylinder.CalculatorsTest.near;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.chooseUnit;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.finishAnimation;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.number;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.openFromHome;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.text;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipingPressureDropTest {

    /**
     * Opens the pressure-drop screen in the given unit system and types its four inputs, each
     * ending with the keypad's OK, so the returned screen already shows a result.
     */
    private static Activity pressureDrop(int units, String flow, String diameter, String orifice, String gravity) {
        Activity screen = openFromHome(R.id.pressuredrop, units);
        type(screen, R.id.edt_pressuredrop_flowrate, flow);
        type(screen, R.id.edt_pressuredropdiameter, diameter);
        type(screen, R.id.edt_orificeflowcoefficient, orifice);
        type(screen, R.id.edt_specificgravityoffluid, gravity);
        return screen;
    }

    @Test
    public void pressureDropMetricAndUnitChanges() {
        Activity screen = pressureDrop(0, "100", "10", "0.6", "0.87");
        near(540.98, number(screen, R.id.edt_pressuredrop));
        chooseUnit(screen, R.id.spin_pressuredrop, "bar");
        // Picking bar divides the shown drop by 100: 540.98 becomes 5.4098.
        near(5.4098, number(screen, R.id.edt_pressuredrop));
        chooseUnit(screen, R.id.spin_pressuredrop_flowrate, "l/s");
        // The flow 100 is shown divided by 60. The drop stays 5.4098 because only the flow's
        // display unit changed.
        near(1.6667, number(screen, R.id.edt_pressuredrop_flowrate));
        near(5.4098, number(screen, R.id.edt_pressuredrop));
    }

    @Test
    public void pressureDropInch() {
        near(69.09, number(pressureDrop(1, "10", "0.25", "0.6", "0.87"), R.id.edt_pressuredrop));
    }

    @Test
    public void pressureDropRecomputesOrificeEditAfterUnitChange() {
        // after a flow unit change, editing the orifice coefficient must not leave a stale result
        Activity screen = pressureDrop(0, "100", "10", "0.6", "0.87");
        chooseUnit(screen, R.id.spin_pressuredrop_flowrate, "l/s");
        type(screen, R.id.edt_orificeflowcoefficient, "5");
        // Typing appends 5 to the 0.6 already there, giving 0.65. The drop goes with the inverse
        // square of the coefficient, so the expected value is 540.98·(0.6/0.65)², in the default
        // pressure unit.
        near(540.98 * 0.36 / 0.4225, number(screen, R.id.edt_pressuredrop));
    }

    /**
     * Edits a field on the keypad without leaving it: deletes its last digits, steps left and
     * deletes the leading 0, so only the decimal point of "0.x" stays.
     */
    private static void leaveOnlyTheDot(Activity screen, int editId, int digits) {
        ((android.widget.EditText) screen.findViewById(editId)).requestFocus();
        android.inputmethodservice.KeyboardView.OnKeyboardActionListener keys = TestSupport.keypad(screen);
        // For "0.6" one delete leaves "0.", and for "0.87" two do; the step left and one more
        // delete then remove the 0.
        for (int i = 0; i < digits; i++) keys.onKey(-5, new int[]{-5});
        keys.onKey(55002, new int[]{55002});
        keys.onKey(-5, new int[]{-5});
        // Runs pending main-looper work, so the field holds its final text before it is read.
        TestSupport.idle();
        assertEquals(".", text(screen, editId));
    }

    @Test
    public void pressureDropRecomputesAfterALoneDecimalPoint() {
        Activity screen = pressureDrop(0, "100", "10", "0.6", "0.87");
        leaveOnlyTheDot(screen, R.id.edt_orificeflowcoefficient, 1);
        // A lone "." is no number, so the result is cleared rather than left at 540.98.
        assertEquals("", text(screen, R.id.edt_pressuredrop));
        type(screen, R.id.edt_orificeflowcoefficient, "5");
        // The cursor stays before the dot, so typing 5 gives "5.", read as 5, and the drop scales
        // by (0.6/5)² = 0.36/25.
        near(540.98 * 0.36 / 25, number(screen, R.id.edt_pressuredrop));
    }

    /**
     * Flow and diameter are enough for area and velocity. Reynolds also needs viscosity and
     * gravity, or kinematic viscosity in the other mode.
     */
    private static Activity piping(int units, String flow, String diameter) {
        Activity screen = openFromHome(R.id.piping, units);
        type(screen, R.id.edt_oilflowrate, flow);
        type(screen, R.id.edt_pipediameter, diameter);
        return screen;
    }

    /** Picks a mode in the output selector, as a user does. */
    private static void mode(Activity screen, int option) {
        screen.findViewById(R.id.piping_output_select).performClick();
        // Ends row1's opening animation so the options are shown before one is tapped. The second
        // call ends the closing animation before the test goes on.
        finishAnimation(screen.findViewById(R.id.row1));
        screen.findViewById(option).performClick();
        finishAnimation(screen.findViewById(R.id.row1));
    }

    @Test
    public void pipingMetric() {
        Activity screen = piping(0, "100", "20");
        // 314.16 is π·20²/4, and the velocity 5.3052 follows from it and the flow of 100.
        near(314.16, number(screen, R.id.edt_crosssectionalarea));
        near(5.3052, number(screen, R.id.edt_piping_velocity));
        type(screen, R.id.edt_absoluteviscossity, "40");
        type(screen, R.id.edt_specificgravity, "0.87");
        // 2307.7 is velocity·diameter divided by 40/0.87 ≈ 45.98 (5.3052·0.02/45.98e-6), so the
        // gravity turns the absolute viscosity into a kinematic one.
        near(2307.7, number(screen, R.id.edt_reynoldnumber));
        // a lone decimal point in the gravity field must not stop later Reynolds numbers
        leaveOnlyTheDot(screen, R.id.edt_specificgravity, 2);
        type(screen, R.id.edt_specificgravity, "5");
        // The Reynolds number grows with the gravity, so 5 in place of 0.87 multiplies 2307.7 by
        // 5/0.87.
        near(2307.7 * 5 / 0.87, number(screen, R.id.edt_reynoldnumber));
        chooseUnit(screen, R.id.spin_crosssectionarea, "cm²");
        // cm² divides the area by 100, and cm/s multiplies the velocity by 100.
        near(3.1416, number(screen, R.id.edt_crosssectionalarea));
        chooseUnit(screen, R.id.spin_piping_velocity, "cm/s");
        near(530.52, number(screen, R.id.edt_piping_velocity));
    }

    @Test
    public void pipingInchBothModes() {
        Activity screen = piping(1, "20", "1");
        near(0.7854, number(screen, R.id.edt_crosssectionalarea));
        near(8.170, number(screen, R.id.edt_piping_velocity));
        type(screen, R.id.edt_absoluteviscossity, "40");
        type(screen, R.id.edt_specificgravity, "0.87");
        near(1375.4, number(screen, R.id.edt_reynoldnumber));
        mode(screen, R.id.text2);
        // The kinematic mode shows the kinematic row, hides the absolute one and empties the flow,
        // so the inputs are typed again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.piping_tableRow5_kineticviscocity).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.piping_tableRow4_absviscocity).getVisibility());
        assertEquals("", text(screen, R.id.edt_oilflowrate));
        type(screen, R.id.edt_oilflowrate, "20");
        type(screen, R.id.edt_pipediameter, "1");
        type(screen, R.id.edt_kineticviscossity, "46");
        // 46 is a little above 40/0.87 ≈ 45.98, so 1375.4·45.98/46 ≈ 1374.7.
        near(1374.7, number(screen, R.id.edt_reynoldnumber));
    }

    @Test
    public void pipingKinematicMetricAndSelectorOpensOnOneTap() {
        Activity screen = openFromHome(R.id.piping);
        mode(screen, R.id.text2);
        type(screen, R.id.edt_oilflowrate, "100");
        // The trailing '\b' deletes the last 0, so the diameter is 20, as in pipingMetric.
        type(screen, R.id.edt_pipediameter, "200\b");
        type(screen, R.id.edt_kineticviscossity, "46");
        // 46 against 45.98 in pipingMetric gives 2307.7·45.98/46 ≈ 2306.6.
        near(2306.6, number(screen, R.id.edt_reynoldnumber));
        screen.findViewById(R.id.piping_formula_icon).performClick();
        android.app.Dialog formula = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.piping_kinetic_formula), ((android.widget.TextView) formula.findViewById(R.id.dialogtitle)).getText().toString());
        formula.findViewById(R.id.canceldailog).performClick();
        assertFalse(formula.isShowing());
        // a dropdown closed by focusing a field opens again on the next single tap
        screen.findViewById(R.id.piping_output_select).performClick();
        finishAnimation(screen.findViewById(R.id.row1));
        type(screen, R.id.edt_oilflowrate, "1");
        // Ends the closing animation that focusing the field started, so the next tap begins from
        // a closed list.
        finishAnimation(screen.findViewById(R.id.row1));
        screen.findViewById(R.id.piping_output_select).performClick();
        finishAnimation(screen.findViewById(R.id.row1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.row1).getVisibility());
    }

    @Test
    public void pipingCopyResetAndEmail() {
        Activity screen = piping(0, "100", "20");
        // the enabled Reset shows a white label
        assertEquals(screen.getResources().getColor(R.color.white), ((android.widget.TextView) screen.findViewById(R.id.reset_piping)).getCurrentTextColor());
        screen.findViewById(R.id.copy_piping).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text holds the area to four decimals (314.1593), alongside an HTML form with
        // paragraphs.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("314.1593"));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getHtmlText().contains("<p>"));
        screen.findViewById(R.id.email_piping).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // The email intent carries the int extra "activity" as 5 and the inputs as string arrays,
        // with the flow first.
        assertEquals(5, mail.getIntExtra("activity", 0));
        assertEquals("100", mail.getStringArrayExtra("oil_flowrate")[0]);
        screen.findViewById(R.id.reset_piping).performClick();
        // Reset empties inputs and results and disables both Copy and Reset.
        TestSupport.idle();
        assertEquals("", text(screen, R.id.edt_oilflowrate));
        assertEquals("", text(screen, R.id.edt_crosssectionalarea));
        assertFalse(screen.findViewById(R.id.copy_piping).isEnabled());
        assertFalse(screen.findViewById(R.id.reset_piping).isEnabled());
    }
}
