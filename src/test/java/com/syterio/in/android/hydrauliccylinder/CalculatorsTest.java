/*
 * Drives the cylinder, motor and pump screens through TestSupport. Each test opens a screen from
 * its home tile in metric (0) or inch (1) units, types into fields and checks what is shown:
 * results, hidden rows, errors and the mail intent. Expected values are worked by hand from the
 * formulas and compared by near. Motor and pump tests first pick an output from the animated list,
 * then type only that option's fields.
 */
package com.syterio.in.android.hydrauliccylinder;

import static com.syterio.in.android.hydrauliccylinder.TestSupport.chooseUnit;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.number;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.openFromHome;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.text;
import static com.syterio.in.android.hydrauliccylinder.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterio.in.android.hydrauliccylinder.Activity.MotorActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PumpActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cylinder, motor and pump calculators, typed on their keypads from the home screen's tiles. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * The tolerance is 0.1 percent of the expected value, so 78.540 accepts 78.461 to 78.619; an
     * expected 0 needs an exact match.
     */
    static void near(double expected, double actual) {
        assertEquals(expected, actual, Math.abs(expected) * 0.001);
    }

    private static Activity cylinder(String piston, String rod, String stroke, String pressure, String flow) {
        return cylinder(0, piston, rod, stroke, pressure, flow);
    }

    /**
     * Types the five inputs in order; the results are read after the last one, when every field is
     * filled.
     */
    private static Activity cylinder(int units, String piston, String rod, String stroke, String pressure, String flow) {
        Activity screen = openFromHome(R.id.cylinder, units);
        type(screen, R.id.edt_piston_dia, piston);
        type(screen, R.id.edt_rod_dia, rod);
        type(screen, R.id.edt_stroke, stroke);
        type(screen, R.id.edt_cylinder_pressure, pressure);
        type(screen, R.id.edt_oilflow, flow);
        return screen;
    }

    private static void sides(Activity screen, int bore, int rod, double boreValue, double rodValue) {
        near(boreValue, number(screen, bore));
        near(rodValue, number(screen, rod));
    }

    @Test
    public void cylinderMetric() {
        // Bore area π·100²/4 = 7854 mm² = 78.540 cm², rod side π·(100²−50²)/4 = 58.905 cm²; 100
        // bar on 78.540 cm² is 78.540 kN; 78.540 cm² times 50 cm is 3.9270 l, filled at 50 l/min
        // in 4.7124 s; the bore stroke pushes 50·58.905/78.540 = 37.5 l/min out of the rod side,
        // and the ratio is 78.540/58.905 = 1.3333.
        Activity screen = cylinder("100", "50", "500", "100", "50");
        sides(screen, R.id.edt_area_bore, R.id.edt_area_rod, 78.540, 58.905);
        sides(screen, R.id.edt_volume_bore, R.id.edt_volume_rod, 3.9270, 2.9452);
        sides(screen, R.id.edt_force_bore, R.id.edt_force_rod, 78.540, 58.905);
        sides(screen, R.id.edt_time_bore, R.id.edt_time_rod, 4.7124, 3.5343);
        sides(screen, R.id.edt_velocity_bore, R.id.edt_velocity_rod, 0.10610, 0.14147);
        sides(screen, R.id.edt_outflow_bore, R.id.edt_outflow_rod, 37.5, 66.667);
        near(1.3333, number(screen, R.id.edt_ratio));
        // another result unit shows the same quantity
        chooseUnit(screen, R.id.radio_button1, "mm²");
        // 78.540 cm² is 7854.0 mm².
        sides(screen, R.id.edt_area_bore, R.id.edt_area_rod, 7854.0, 5890.5);
        // another input unit rewrites the field and keeps the results
        chooseUnit(screen, R.id.engineering_buttonOne, "cm");
        // 100 mm reads 10 cm, and the forces keep 78.540 kN since the diameter itself is
        // unchanged.
        near(10, number(screen, R.id.edt_piston_dia));
        sides(screen, R.id.edt_force_bore, R.id.edt_force_rod, 78.540, 58.905);
    }

    @Test
    public void cylinderInch() {
        // Bore area π·4²/4 = 12.566 in², rod side π·(16−4)/4 = 9.4248 in²; 1500 psi gives 18850
        // lbf; 10 gpm is 2310 in³/min, so 251.33 in³ takes 6.5280 s, at 2310/12.566 = 183.8 in/min
        // = 3.0637 in/s.
        Activity screen = cylinder(1, "4", "2", "20", "1500", "10");
        sides(screen, R.id.edt_area_bore, R.id.edt_area_rod, 12.566, 9.4248);
        sides(screen, R.id.edt_volume_bore, R.id.edt_volume_rod, 251.33, 188.50);
        sides(screen, R.id.edt_force_bore, R.id.edt_force_rod, 18850, 14137);
        sides(screen, R.id.edt_time_bore, R.id.edt_time_rod, 6.5280, 4.8960);
        sides(screen, R.id.edt_velocity_bore, R.id.edt_velocity_rod, 3.0637, 4.0850);
        sides(screen, R.id.edt_outflow_bore, R.id.edt_outflow_rod, 7.5, 13.333);
        near(1.3333, number(screen, R.id.edt_ratio));
    }

    @Test
    public void cylinderRefusesRodNotSmallerThanPiston() {
        // A rod as wide as the piston leaves no rod-side area: the rod field gets an error,
        // results stay empty and email is disabled.
        Activity screen = cylinder("100", "100", "500", "100", "50");
        assertNotNull(((EditText) screen.findViewById(R.id.edt_rod_dia)).getError());
        assertEquals("", text(screen, R.id.edt_area_bore));
        assertEquals("", text(screen, R.id.edt_ratio));
        assertTrue(!screen.findViewById(R.id.email_cylinder).isEnabled());
    }

    @Test
    public void cylinderEmailCarriesEveryExtra() {
        // Each mail extra is a string array, its second item the unit; the clipboard holds plain
        // text with four decimals and an HTML form with one paragraph per input.
        Activity screen = cylinder("100", "50", "500", "100", "50");
        screen.findViewById(R.id.email_cylinder).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, mail.getIntExtra("activity", 0));
        assertEquals("mm", mail.getStringArrayExtra("piston_dia")[1]);
        assertEquals("l/min", mail.getStringArrayExtra("oilflow")[1]);
        assertEquals(3, mail.getStringArrayExtra("outflow").length);
        near(1.3333, Double.parseDouble(mail.getStringArrayExtra("ratio")[0]));
        screen.findViewById(R.id.copy_cylinder).performClick();
        ClipData clip = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertTrue(clip.getItemAt(0).getText().toString().contains("Area : Bore side 78.5398, Rod side 58.9049 cm²"));
        assertTrue(clip.getItemAt(0).getHtmlText().contains("<p>Piston diameter : 100 mm </p>"));
    }

    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void everyUnitOnTheNewScreensHasAFactor() {
        // Nothing is asserted: the test fails only if some spinner selection throws. Every
        // focusable field gets 2 but the piston, 3, so the cylinder's rod stays smaller than its
        // piston.
        for (int units = 0; units < 2; units++) {
            for (int tile : new int[]{R.id.cylinder, R.id.motor, R.id.pump}) {
                Activity screen = openFromHome(tile, units);
                List<View> views = new ArrayList<>();
                collect(screen.getWindow().getDecorView(), views);
                for (View view : views) {
                    if (view instanceof EditText && view.isFocusable()) ((EditText) view).setText(view.getId() == R.id.edt_piston_dia ? "3" : "2");
                }
                for (View view : views) {
                    if (!(view instanceof Spinner)) continue;
                    for (int i = 0; i < ((Spinner) view).getCount(); i++) {
                        ((Spinner) view).setSelection(i);
                        TestSupport.idle();
                    }
                }
            }
        }
    }

    /** Opens the output list and picks option i, as a user does. */
    private static void pick(Activity screen, int selectId, int optionsId, int option) {
        // The list opens and closes by animation; finishing each one lets the click reach a
        // laid-out option row and leaves the list closed on return.
        screen.findViewById(selectId).performClick();
        TestSupport.finishAnimation(screen.findViewById(optionsId));
        ((LinearLayout) screen.findViewById(optionsId)).getChildAt(option).performClick();
        TestSupport.finishAnimation(screen.findViewById(optionsId));
    }

    /**
     * option is the row index in the motor's output list; values go into fields pairwise.
     */
    private static double motor(int units, int option, int[] fields, String... values) {
        MotorActivity screen = openFromHome(R.id.motor, units);
        pick(screen, R.id.motor_output_select, R.id.motor_options, option);
        for (int i = 0; i < fields.length; i++) type(screen, fields[i], values[i]);
        return number(screen, R.id.edt_motor_result);
    }

    @Test
    public void motorFlowRate() {
        // 100 cm³/rev at 1000 rpm sweeps 100 l/min, divided by 0.95 volumetric efficiency: 105.26
        // l/min.
        near(105.26, motor(0, 0, new int[]{R.id.edt_motor_disp, R.id.edt_motor_speed, R.id.edt_motor_vol}, "100", "1000", "95"));
    }

    @Test
    public void motorPressure() {
        // 100 l/min = 1/600 m³/s and total efficiency 0.95·0.90 = 0.855, so 10000 W/(1/600·0.855)
        // = 7.0175 MPa = 70.175 bar.
        near(70.175, motor(0, 2, new int[]{R.id.edt_motor_power, R.id.edt_motor_flowrate, R.id.edt_motor_vol, R.id.edt_motor_mech}, "10", "100", "95", "90"));
    }

    @Test
    public void motorDisplacement() {
        // D = 2π·150 N·m/(10 MPa·0.90) = 1.0472e-4 m³ = 104.72 cm³/rev.
        near(104.72, motor(0, 4, new int[]{R.id.edt_motor_torq, R.id.edt_motor_pressure, R.id.edt_motor_mech}, "150", "100", "90"));
    }

    @Test
    public void motorSpeed() {
        // 10 kW / 100 N·m = 100 rad/s = 954.93 rpm.
        near(954.93, motor(0, 7, new int[]{R.id.edt_motor_power, R.id.edt_motor_torq}, "10", "100"));
    }

    @Test
    public void motorTorque() {
        // T = 1e-4 m³·10 MPa·0.90/2π = 143.24 N·m.
        near(143.24, motor(0, 8, new int[]{R.id.edt_motor_disp, R.id.edt_motor_pressure, R.id.edt_motor_mech}, "100", "100", "90"));
    }

    @Test
    public void motorPower() {
        // 1/600 m³/s·10 MPa·0.855 = 14250 W = 14.250 kW.
        near(14.250, motor(0, 11, new int[]{R.id.edt_motor_flowrate, R.id.edt_motor_pressure, R.id.edt_motor_vol, R.id.edt_motor_mech}, "100", "100", "95", "90"));
    }

    @Test
    public void motorInch() {
        // 1300 lbf·in at 1000 rpm is 1300·1000/63025 = 20.627 hp.
        near(20.627, motor(1, 10, new int[]{R.id.edt_motor_torq, R.id.edt_motor_speed}, "1300", "1000"));
    }

    @Test
    public void motorMethodSwitchChangesRowsAndEmail() {
        // The first option shows on open; option 1 swaps the displacement and power rows, and its
        // result is the flow 10 kW needs at 100 bar: 10000/(10 MPa·0.855) m³/s = 70.175 l/min.
        MotorActivity screen = openFromHome(R.id.motor);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.motor_row_disp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.motor_row_power).getVisibility());
        pick(screen, R.id.motor_output_select, R.id.motor_options, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.motor_row_disp).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.motor_row_power).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.motor_options).getVisibility());
        type(screen, R.id.edt_motor_power, "10");
        type(screen, R.id.edt_motor_pressure, "100");
        type(screen, R.id.edt_motor_vol, "95");
        assertEquals("an empty input shows no result", "", text(screen, R.id.edt_motor_result));
        type(screen, R.id.edt_motor_mech, "90");
        near(70.175, number(screen, R.id.edt_motor_result));
        // Option 1 sends methodType 1 and its own array keys; kW and l/min are the units the
        // screen starts with.
        screen.findViewById(R.id.email_motor).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, mail.getIntExtra("activity", 0));
        assertEquals(1, mail.getIntExtra("methodType", -1));
        assertEquals("kW", mail.getStringArrayExtra("array_power_flowrate")[1]);
        assertEquals("l/min", mail.getStringArrayExtra("array_out_flowrate")[1]);
        screen.findViewById(R.id.motor_formula_icon).performClick();
        assertEquals("Flow rate from power and pressure",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogtitle)).getText().toString());
        // Reset empties inputs and result, and copy stays disabled until a result shows again.
        screen.findViewById(R.id.reset_motor).performClick();
        assertEquals("", text(screen, R.id.edt_motor_power));
        assertEquals("", text(screen, R.id.edt_motor_result));
        assertTrue(!screen.findViewById(R.id.copy_motor).isEnabled());
    }

    private static double pump(int units, int option, int[] fields, String... values) {
        PumpActivity screen = openFromHome(R.id.pump, units);
        pick(screen, R.id.pump_output_select, R.id.pump_options, option);
        for (int i = 0; i < fields.length; i++) type(screen, fields[i], values[i]);
        return number(screen, R.id.edt_pump_result);
    }

    @Test
    public void pumpFlowRate() {
        // 100 cm³/rev·1500 rpm·0.95 = 142500 cm³/min = 142.50 l/min; a pump delivers less than it
        // sweeps.
        near(142.50, pump(0, 0, new int[]{R.id.edt_pump_disp, R.id.edt_pump_speed, R.id.edt_pump_vol}, "100", "1500", "95"));
    }

    @Test
    public void pumpDisplacement() {
        // 100 l/min/(1500 rpm·0.95) = 0.070175 l/rev = 70.175 cm³/rev.
        near(70.175, pump(0, 1, new int[]{R.id.edt_pump_flowrate, R.id.edt_pump_speed, R.id.edt_pump_vol}, "100", "1500", "95"));
    }

    @Test
    public void pumpMotorPowerFromFlow() {
        // Two steps, as in calculate: displacement 70.175 cm³/rev as above, then 20 MPa·7.0175e-5
        // m³/rev·25 rev/s/0.90 = 38986 W = 38.986 kW.
        near(38.986, pump(0, 2, new int[]{R.id.edt_pump_pressure, R.id.edt_pump_speed, R.id.edt_pump_flowrate, R.id.edt_pump_vol, R.id.edt_pump_mech},
                "200", "1500", "100", "95", "90"));
    }

    @Test
    public void pumpMotorPowerFromDisplacement() {
        // 20 MPa·1e-4 m³/rev·25 rev/s/0.90 = 55556 W = 55.556 kW.
        near(55.556, pump(0, 3, new int[]{R.id.edt_pump_disp, R.id.edt_pump_pressure, R.id.edt_pump_speed, R.id.edt_pump_mech}, "100", "200", "1500", "90"));
    }

    @Test
    public void pumpTotalEfficiency() {
        // 0.95·0.90 = 0.855, shown as 85.5 percent.
        near(85.5, pump(0, 4, new int[]{R.id.edt_pump_vol, R.id.edt_pump_mech}, "95", "90"));
    }

    @Test
    public void pumpInch() {
        // 40 gpm·231 in³/gal/(1800 rpm·0.95) = 5.4035 in³/rev, then 2000
        // psi·5.4035·1800/(0.90·396000) = 54.581 hp.
        near(54.581, pump(1, 2, new int[]{R.id.edt_pump_pressure, R.id.edt_pump_speed, R.id.edt_pump_flowrate, R.id.edt_pump_vol, R.id.edt_pump_mech},
                "2000", "1800", "40", "95", "90"));
    }
}
