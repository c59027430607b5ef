package com.syterio.in.android.hydrauliccylinder.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hydraulic cylinder calculator. From piston and rod diameter, stroke, pressure and oil flow it
 * gives area, volume, force, time, velocity and outflow for the bore side and the rod side, the
 * column being the side that is fed, and the area ratio. Values are converted into the base units
 * that Utils.getDefaultSubUnits names for each unit spinner (m, P, m³/min; m², m³, N, min, m/min).
 */
public class HydraulicCylinderActivity extends CalculatorActivity {

    /** Extra keys of the inputs and of the result rows, as ResultsSend reads them. */
    static final String[] INPUT_EXTRAS = {"piston_dia", "rod_dia", "stroke", "pressure", "oilflow"};
    static final String[] RESULT_EXTRAS = {"area", "volume", "force", "time", "velocity", "outflow"};
    /** Unit table key of each input and result row in Constants.cretaeDictionnaryForCal(). */
    static final String[] INPUT_KEYS = {"length", "length", "length", "pressure", "flowrate"};
    static final String[] RESULT_KEYS = {"area", "volume", "force", "time", "velocity", "flowrate"};
    static final int[] INPUT_LABELS = {R.string.piston_dia, R.string.rod_dia, R.string.stroke, R.string.pressure, R.string.oil_flow};
    static final int[] RESULT_LABELS = {R.string.area, R.string.volume, R.string.force, R.string.time, R.string.velovity, R.string.outflow};

    private EditText[][] results;
    private Spinner[] resultSpinners;
    private EditText edt_ratio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hydraulic_cylinder);
        setUpCalculator(R.id.copy_cylinder, R.id.email_cylinder, R.id.reset_cylinder, R.id.cylinder_back_icon, R.id.cylinder_formula_icon);
        // These spinner ids are the ones Utils.getDefaultSubUnits maps to base units.
        setUpInputs(new int[]{R.id.edt_piston_dia, R.id.edt_rod_dia, R.id.edt_stroke, R.id.edt_cylinder_pressure, R.id.edt_oilflow},
                new int[]{R.id.engineering_buttonOne, R.id.engineering_buttonTwo, R.id.engineering_buttonThree,
                        R.id.engineering_buttonSeven, R.id.engineering_buttonSix},
                new int[]{R.array.array_metric_insidepipediameter, R.array.array_metric_insidepipediameter, R.array.array_metric_insidepipediameter,
                        R.array.array_metric_pressure, R.array.array_metric_pressuredrop_flowrate},
                new int[]{R.array.array_in_insidepipediameter, R.array.array_in_insidepipediameter, R.array.array_in_insidepipediameter,
                        R.array.array_in_pressure, R.array.array_in_flowrate},
                INPUT_EXTRAS, INPUT_KEYS);
        int[][] resultIds = {{R.id.edt_area_bore, R.id.edt_area_rod}, {R.id.edt_volume_bore, R.id.edt_volume_rod},
                {R.id.edt_force_bore, R.id.edt_force_rod}, {R.id.edt_time_bore, R.id.edt_time_rod},
                {R.id.edt_velocity_bore, R.id.edt_velocity_rod}, {R.id.edt_outflow_bore, R.id.edt_outflow_rod}};
        int[] resultSpinIds = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4,
                R.id.radio_button5, R.id.buttonOne};
        int[] resultArrays = dimensionUnit == 0
                ? new int[]{R.array.array_metric_area, R.array.array_metric_volume, R.array.array_metric_force, R.array.array_time, R.array.array_metric_velocity, R.array.array_metric_pressuredrop_flowrate}
                : new int[]{R.array.array_in_crosssectionalarea, R.array.array_in_volume, R.array.array_in_force, R.array.array_time, R.array.array_in_velocity, R.array.array_in_flowrate};
        results = new EditText[resultIds.length][2];
        resultSpinners = new Spinner[resultIds.length];
        for (int i = 0; i < resultIds.length; i++) {
            results[i][0] = findViewById(resultIds[i][0]);
            results[i][1] = findViewById(resultIds[i][1]);
            resultSpinners[i] = findViewById(resultSpinIds[i]);
            setUnits(resultSpinners[i], resultArrays[i]);
            resultSpinners[i].setOnItemSelectedListener(unitListener(null, RESULT_EXTRAS[i], RESULT_KEYS[i]));
        }
        edt_ratio = findViewById(R.id.edt_ratio);
        watchInputs(edt_ratio);
    }

    /**
     * Computes every result from the five inputs. Results are shown only when all five are numbers
     * other than zero and the rod is thinner than the piston; otherwise they are emptied.
     */
    @Override
    void calculate() {
        double[] base = new double[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            if (!Utils.validateEditText(inputs[i].getText().toString())) {
                showResults(null, 0);
                return;
            }
            base[i] = valueIn(i, INPUT_KEYS[i], Utils.getDefaultSubUnits(spinners[i].getId()));
        }
        if (!Utils.validatePistonAndRod(String.valueOf(base[0]), String.valueOf(base[1]))) {
            inputs[1].setError(getResources().getString(R.string.rod_dia_vld));
            showResults(null, 0);
            return;
        }
        inputs[1].setError(null);
        double piston = base[0], rod = base[1], stroke = base[2], pressure = base[3], flow = base[4];
        double boreArea = Math.PI * piston * piston / 4;
        double rodArea = Math.PI * (piston * piston - rod * rod) / 4;
        // Each column is the side that is fed; outflow is what leaves the other side meanwhile.
        showResults(new double[][]{
                {boreArea, rodArea},
                {boreArea * stroke, rodArea * stroke},
                {pressure * boreArea, pressure * rodArea},
                {boreArea * stroke / flow, rodArea * stroke / flow},
                {flow / boreArea, flow / rodArea},
                {flow * rodArea / boreArea, flow * boreArea / rodArea}}, boreArea / rodArea);
    }

    /** Shows each base value in its row's selected unit; null empties every result. */
    private void showResults(double[][] values, double ratio) {
        for (int i = 0; i < results.length; i++) {
            for (int side = 0; side < 2; side++) {
                results[i][side].setText(values == null ? ""
                        : shownIn(resultSpinners[i], RESULT_KEYS[i], Utils.getDefaultSubUnits(resultSpinners[i].getId()), values[i][side]));
            }
        }
        edt_ratio.setText(values == null ? "" : Utils.formatDecimalValue(ratio));
    }

    /** Inputs go as {value, unit}, results as {bore side, rod side, unit} and the ratio as {value}. */
    @Override
    Intent resultsIntent() {
        Intent intent = new Intent();
        intent.putExtra("activity", 1);
        for (int i = 0; i < inputs.length; i++) {
            intent.putExtra(INPUT_EXTRAS[i], new String[]{inputs[i].getText().toString(), spinners[i].getSelectedItem().toString()});
        }
        for (int i = 0; i < results.length; i++) {
            intent.putExtra(RESULT_EXTRAS[i], new String[]{results[i][0].getText().toString(),
                    results[i][1].getText().toString(), resultSpinners[i].getSelectedItem().toString()});
        }
        intent.putExtra("ratio", new String[]{edt_ratio.getText().toString()});
        return intent;
    }

    @Override
    List<String> copyLines() {
        List<String> lines = new ArrayList<>();
        lines.add(getResources().getString(R.string.hc_calculator));
        for (int i = 0; i < inputs.length; i++) {
            lines.add(getResources().getString(INPUT_LABELS[i]) + " : " + inputs[i].getText() + " " + spinners[i].getSelectedItem());
        }
        for (int i = 0; i < results.length; i++) {
            lines.add(getResources().getString(RESULT_LABELS[i]) + " : " + getResources().getString(R.string.bore_side) + " "
                    + results[i][0].getText() + ", " + getResources().getString(R.string.rod_side) + " " + results[i][1].getText()
                    + " " + resultSpinners[i].getSelectedItem());
        }
        lines.add(getResources().getString(R.string.ratio) + " : " + edt_ratio.getText());
        return lines;
    }

    @Override
    public void RestAllFields() {
        super.RestAllFields();
        for (Spinner spinner : resultSpinners) spinner.setSelection(0);
    }

    @Override
    int formulaImage() {
        return dimensionUnit == 0 ? R.drawable.met_cylinder_formula : R.drawable.inch_cylinder_formula;
    }

    @Override
    CharSequence formulaTitle() {
        return getResources().getString(R.string.hc_calculator);
    }
}
