package com.syterio.in.android.hydrauliccylinder.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.FormulaCalculations;

/**
 * Hydraulic motor calculator. The user picks the output (flow rate, pressure, displacement,
 * speed, torque or power, numbered 0 to 5 as ResultsSend numbers them) and one of its two methods;
 * only that pair's input rows are shown. Metric values go into the formulas in SI units, inch
 * values in in³/rev, rpm, gpm, psi, lbf·in and hp.
 */
public class MotorActivity extends CalculatorActivity {

    /** Input quantities, in row order: the names that ResultsSend's extra keys start with. */
    static final String[] QUANTITIES = {"disp", "speed", "flowrate", "pressure", "torq", "power", "vol", "mech"};
    /** Unit table key of each quantity in Constants.cretaeDictionnaryForCal(). */
    static final String[] UNIT_KEYS = {"displacement", "speed", "flowrate", "pressure", "torque", "power", "efficiency", "efficiency"};
    /** Units that the metric and the inch formulas take; metric speed is replaced per formula. */
    static final String[] METRIC_UNITS = {"m³/rev", "rev/s", "m³/s", "Pa", "N·m", "W", "%", "%"};
    static final String[] INCH_UNITS = {"in³/rev", "rpm", "gpm", "psi", "lbf·in", "hp", "%", "%"};
    /** Per output, the suffix of its extra keys and the quantity it computes. */
    static final String[] OUTPUT_SUFFIX = {"flowrate", "pressure", "disp", "speed", "torq", "power"};
    static final int[] OUTPUT_QUANTITY = {2, 3, 0, 1, 4, 5};
    /** Input rows of each output and method, in ResultsSend's print order. */
    static final int[][][] INPUTS = {
            {{0, 1, 6}, {6, 5, 3, 7}},
            {{5, 2, 6, 7}, {7, 4, 0}},
            {{4, 3, 7}, {2, 6, 1}},
            {{2, 0, 6}, {5, 4}},
            {{7, 0, 3}, {5, 1}},
            {{4, 1}, {2, 3, 6, 7}}};
    static final int[] METRIC_ARRAYS = {R.array.array_metric_displacement, R.array.array_speed, R.array.array_metric_pressuredrop_flowrate,
            R.array.array_metric_pressure, R.array.array_metric_torque, R.array.array_metric_power, R.array.array_efficiency, R.array.array_efficiency};
    static final int[] INCH_ARRAYS = {R.array.array_in_displacement, R.array.array_speed, R.array.array_in_flowrate,
            R.array.array_in_pressure, R.array.array_in_torque, R.array.array_in_power, R.array.array_efficiency, R.array.array_efficiency};

    int selected_output, methodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor);
        setUpCalculator(R.id.copy_motor, R.id.email_motor, R.id.reset_motor, R.id.motor_back_icon, R.id.motor_formula_icon);
        setUpInputs(new int[]{R.id.edt_motor_disp, R.id.edt_motor_speed, R.id.edt_motor_flowrate, R.id.edt_motor_pressure,
                        R.id.edt_motor_torq, R.id.edt_motor_power, R.id.edt_motor_vol, R.id.edt_motor_mech},
                new int[]{R.id.spin_motor_disp, R.id.spin_motor_speed, R.id.spin_motor_flowrate, R.id.spin_motor_pressure,
                        R.id.spin_motor_torq, R.id.spin_motor_power, R.id.spin_motor_vol, R.id.spin_motor_mech},
                METRIC_ARRAYS, INCH_ARRAYS, QUANTITIES, UNIT_KEYS);
        setUpResultRow(new int[]{R.id.motor_row_disp, R.id.motor_row_speed, R.id.motor_row_flowrate, R.id.motor_row_pressure,
                        R.id.motor_row_torq, R.id.motor_row_power, R.id.motor_row_vol, R.id.motor_row_mech},
                R.id.motor_result_label, R.id.edt_motor_result, R.id.spin_motor_result);
        // Option i is output i / 2 by method i % 2.
        setUpOutputSelector(R.id.motor_output_select, R.id.motor_options, getResources().getStringArray(R.array.motor_outputs));
        watchInputs(edt_result);
    }

    /** Shows the input rows of the chosen output and method, and the result's units. */
    @Override
    void onOptionChosen(int option) {
        selected_output = option / 2;
        methodType = option % 2;
        int quantity = OUTPUT_QUANTITY[selected_output];
        showChosenRows(((TextView) rows[quantity].getChildAt(0)).getText(), dimensionUnit == 0 ? METRIC_ARRAYS[quantity] : INCH_ARRAYS[quantity]);
    }

    @Override
    int[] shownInputs() {
        return INPUTS[selected_output][methodType];
    }

    /** Computes the chosen output from the shown inputs. */
    @Override
    void calculate() {
        if (!shownInputsValid()) return;
        boolean metric = dimensionUnit == 0;
        // Metric speed enters Q = D*n in revolutions per second and P = T*n in radians per
        // second; the speed that the second kind returns is in radians per second too.
        boolean angular = (selected_output == 3 && methodType == 1) || (selected_output == 4 && methodType == 1)
                || (selected_output == 5 && methodType == 0);
        double[] v = new double[QUANTITIES.length];
        for (int i : INPUTS[selected_output][methodType]) {
            v[i] = valueIn(i, UNIT_KEYS[i], i == 1 && metric && angular ? "rad/s" : metric ? METRIC_UNITS[i] : INCH_UNITS[i]);
        }
        double disp = v[0], speed = v[1], flow = v[2], pressure = v[3], torque = v[4], power = v[5], vol = v[6], mech = v[7];
        double result;
        switch (selected_output * 2 + methodType) {
            case 0: result = metric ? FormulaCalculations.Calculate_flowrate_metric(disp, speed, vol) : FormulaCalculations.Calculate_flowrate_inch(disp, speed, vol); break;
            case 1: result = metric ? FormulaCalculations.Calculate_flowrate_power_metric(power, pressure, vol, mech) : FormulaCalculations.Calculate_flowrate_power_inch(power, pressure, vol, mech); break;
            case 2: result = metric ? FormulaCalculations.Calculate_pressure_metric(power, vol, mech, flow) : FormulaCalculations.Calculate_pressure_inch(power, vol, mech, flow); break;
            case 3: result = metric ? FormulaCalculations.Calculate_pressure_displacement_metric(torque, mech, disp) : FormulaCalculations.Calculate_pressure_displacement_inch(torque, mech, disp); break;
            case 4: result = metric ? FormulaCalculations.Calculate_displacement_metric(torque, mech, pressure) : FormulaCalculations.Calculate_displacement_inch(torque, mech, pressure); break;
            case 5: result = metric ? FormulaCalculations.Calculate_displacement_speed_metric(flow, speed, vol) : FormulaCalculations.Calculate_displacement_speed_inch(flow, speed, vol); break;
            case 6: result = metric ? FormulaCalculations.Calculate_speed_metric(flow, vol, disp) : FormulaCalculations.Calculate_speed_inch(flow, vol, disp); break;
            case 7: result = metric ? FormulaCalculations.Calculate_speed_power_metric(power, torque) : FormulaCalculations.Calculate_speed_power_inch(power, torque); break;
            case 8: result = metric ? FormulaCalculations.Calculate_torque_metric(disp, mech, pressure) : FormulaCalculations.Calculate_torque_inch(disp, mech, pressure); break;
            case 9: result = metric ? FormulaCalculations.Calculate_torque_power_metric(power, speed) : FormulaCalculations.Calculate_torque_power_inch(power, speed); break;
            case 10: result = metric ? FormulaCalculations.Calculate_power_metric(torque, speed) : FormulaCalculations.Calculate_power_inch(torque, speed); break;
            default: result = metric ? FormulaCalculations.Calculate_power_pressure_metric(flow, pressure, vol, mech) : FormulaCalculations.Calculate_power_pressure_inch(flow, pressure, vol, mech); break;
        }
        int quantity = OUTPUT_QUANTITY[selected_output];
        String resultUnit = quantity == 1 && metric && angular ? "rad/s" : metric ? METRIC_UNITS[quantity] : INCH_UNITS[quantity];
        showResult(UNIT_KEYS[quantity], resultUnit, result);
    }

    /** Each shown input goes as {value, unit} under array_<quantity>_<output>, the result under array_out_<output>. */
    @Override
    Intent resultsIntent() {
        Intent intent = new Intent();
        intent.putExtra("activity", 2);
        intent.putExtra("selected_output", selected_output);
        intent.putExtra("methodType", methodType);
        for (int i : INPUTS[selected_output][methodType]) {
            intent.putExtra("array_" + QUANTITIES[i] + "_" + OUTPUT_SUFFIX[selected_output],
                    new String[]{inputs[i].getText().toString(), spinners[i].getSelectedItem().toString()});
        }
        intent.putExtra("array_out_" + OUTPUT_SUFFIX[selected_output],
                new String[]{edt_result.getText().toString(), spin_result.getSelectedItem().toString()});
        return intent;
    }

    @Override
    int formulaImage() {
        return dimensionUnit == 0 ? R.drawable.met_motor_formula : R.drawable.inch_motor_formula;
    }
}
