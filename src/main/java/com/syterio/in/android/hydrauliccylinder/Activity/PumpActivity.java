package com.syterio.in.android.hydrauliccylinder.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.FormulaCalculations;

/**
 * Hydraulic pump calculator. The user picks the output: flow rate, displacement, drive motor
 * power by either of two methods, or total efficiency (selected_output 1 to 4 as ResultsSend
 * numbers them); only that choice's input rows are shown. Metric values go into the formulas in
 * SI units, inch values in in³/rev, rpm, gpm, psi and hp.
 */
public class PumpActivity extends CalculatorActivity {

    /** Input quantities, in row order, by the extra keys that ResultsSend reads. */
    static final String[] QUANTITIES = {"displacement", "speed", "flowrate_pump", "pressure", "volumetric", "mechanical"};
    /** Unit table key of each quantity in Constants.cretaeDictionnaryForCal(). */
    static final String[] UNIT_KEYS = {"displacement", "speed", "flowrate", "pressure", "efficiency", "efficiency"};
    /** Units that the metric and the inch formulas take; metric speed is replaced per formula. */
    static final String[] METRIC_UNITS = {"m³/rev", "rev/s", "m³/s", "Pa", "%", "%"};
    static final String[] INCH_UNITS = {"in³/rev", "rpm", "gpm", "psi", "%", "%"};
    /** Per option: selected_output, methodType, and the input rows in ResultsSend's print order. */
    static final int[] OPTION_OUTPUT = {1, 2, 3, 3, 4};
    static final int[] OPTION_METHOD = {0, 0, 0, 1, 0};
    static final int[][] INPUTS = {{0, 1, 4}, {2, 1, 4}, {3, 1, 2, 4, 5}, {0, 3, 1, 5}, {4, 5}};
    /** Per option: the result's extra key, unit table key, label, units, and the units its formula gives. */
    static final String[] RESULT_EXTRA = {"flowrate_pump", "displacement", "motorpower", "motorpower", "totaleff"};
    static final String[] RESULT_KEYS = {"flowrate", "displacement", "power", "power", "efficiency"};
    static final int[] RESULT_LABELS = {R.string.flowrate, R.string.displacement, R.string.electricmotorpower,
            R.string.electricmotorpower, R.string.totalefficiency};
    static final int[] RESULT_METRIC_ARRAYS = {R.array.array_metric_pressuredrop_flowrate, R.array.array_metric_displacement,
            R.array.array_metric_power, R.array.array_metric_power, R.array.array_efficiency};
    static final int[] RESULT_INCH_ARRAYS = {R.array.array_in_flowrate, R.array.array_in_displacement,
            R.array.array_in_power, R.array.array_in_power, R.array.array_efficiency};
    static final String[] RESULT_METRIC_UNITS = {"m³/s", "m³/rev", "W", "W", "%"};
    static final String[] RESULT_INCH_UNITS = {"gpm", "in³/rev", "hp", "hp", "%"};

    int option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump);
        setUpCalculator(R.id.copy_pump, R.id.email_pump, R.id.reset_pump, R.id.pump_back_icon, R.id.pump_formula_icon);
        setUpInputs(new int[]{R.id.edt_pump_disp, R.id.edt_pump_speed, R.id.edt_pump_flowrate, R.id.edt_pump_pressure,
                        R.id.edt_pump_vol, R.id.edt_pump_mech},
                new int[]{R.id.spin_pump_disp, R.id.spin_pump_speed, R.id.spin_pump_flowrate, R.id.spin_pump_pressure,
                        R.id.spin_pump_vol, R.id.spin_pump_mech},
                new int[]{R.array.array_metric_displacement, R.array.array_speed, R.array.array_metric_pressuredrop_flowrate,
                        R.array.array_metric_pressure, R.array.array_efficiency, R.array.array_efficiency},
                new int[]{R.array.array_in_displacement, R.array.array_speed, R.array.array_in_flowrate,
                        R.array.array_in_pressure, R.array.array_efficiency, R.array.array_efficiency},
                QUANTITIES, UNIT_KEYS);
        setUpResultRow(new int[]{R.id.pump_row_disp, R.id.pump_row_speed, R.id.pump_row_flowrate, R.id.pump_row_pressure,
                        R.id.pump_row_vol, R.id.pump_row_mech},
                R.id.pump_result_label, R.id.edt_pump_result, R.id.spin_pump_result);
        setUpOutputSelector(R.id.pump_output_select, R.id.pump_options, getResources().getStringArray(R.array.pump_outputs));
        watchInputs(edt_result);
    }

    /** Shows the input rows of the chosen option, and the result's units. */
    @Override
    void onOptionChosen(int chosen) {
        option = chosen;
        showChosenRows(getResources().getString(RESULT_LABELS[chosen]), dimensionUnit == 0 ? RESULT_METRIC_ARRAYS[chosen] : RESULT_INCH_ARRAYS[chosen]);
    }

    @Override
    int[] shownInputs() {
        return INPUTS[option];
    }

    /** Computes the chosen output from the shown inputs. */
    @Override
    void calculate() {
        if (!shownInputsValid()) return;
        boolean metric = dimensionUnit == 0;
        double[] v = new double[QUANTITIES.length];
        for (int i : INPUTS[option]) v[i] = valueIn(i, UNIT_KEYS[i], metric ? METRIC_UNITS[i] : INCH_UNITS[i]);
        double disp = v[0], speed = v[1], flow = v[2], pressure = v[3], vol = v[4], mech = v[5];
        // Metric speed enters Q = D*n in revolutions per second and the power formulas in radians
        // per second; the two-step motor power takes each in its own step.
        double angularSpeed = metric && v[1] != 0 ? valueIn(1, "speed", "rad/s") : speed;
        double result;
        switch (option) {
            case 0: result = metric ? FormulaCalculations.Calculate_Pump_flowrate_metric(disp, speed, vol) : FormulaCalculations.Calculate_Pump_flowrate_inch(disp, speed, vol); break;
            case 1: result = metric ? FormulaCalculations.Calculate_Pump_displacement_metric(flow, speed, vol) : FormulaCalculations.Calculate_Pump_displacement_inch(flow, speed, vol); break;
            case 2:
                double pumpDisplacement = metric ? FormulaCalculations.Calculate_Pump_displacement_motorpower_metric(flow, speed, vol) : FormulaCalculations.Calculate_Pump_displacement_motorpower_inch(flow, speed, vol);
                result = metric ? FormulaCalculations.Calculate_Pump_electricmotor_metric(pressure, angularSpeed, pumpDisplacement, mech) : FormulaCalculations.Calculate_Pump_electricmotor_inch(pressure, angularSpeed, pumpDisplacement, mech);
                break;
            case 3: result = metric ? FormulaCalculations.Calculate_Pump_power_metric(pressure, angularSpeed, disp, mech) : FormulaCalculations.Calculate_Pump_power_inch(pressure, angularSpeed, disp, mech); break;
            default: result = FormulaCalculations.Calculate_Pump_totaleff_inch_metric(vol, mech); break;
        }
        showResult(RESULT_KEYS[option], metric ? RESULT_METRIC_UNITS[option] : RESULT_INCH_UNITS[option], result);
    }

    /** Each shown input and the result go as {value, unit} under its own key. */
    @Override
    Intent resultsIntent() {
        Intent intent = new Intent();
        intent.putExtra("activity", 3);
        intent.putExtra("selected_output", OPTION_OUTPUT[option]);
        intent.putExtra("methodType", OPTION_METHOD[option]);
        for (int i : INPUTS[option]) {
            intent.putExtra(QUANTITIES[i], new String[]{inputs[i].getText().toString(), spinners[i].getSelectedItem().toString()});
        }
        intent.putExtra(RESULT_EXTRA[option], new String[]{edt_result.getText().toString(), spin_result.getSelectedItem().toString()});
        return intent;
    }

    @Override
    int formulaImage() {
        return dimensionUnit == 0 ? R.drawable.met_pump_formula : R.drawable.inch_pump_formula;
    }
}
