package com.syterio.in.android.hydrauliccylinder.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.syterio.in.android.hydrauliccylinder.Adapter.SpinnerSelectionAdapter;
import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Constants;
import com.syterio.in.android.hydrauliccylinder.Utils.CustomKeyboard;
import com.syterio.in.android.hydrauliccylinder.Utils.InPutFilterForAll;
import com.syterio.in.android.hydrauliccylinder.Utils.InputFilterMinMax;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;
import com.syterio.in.android.hydrauliccylinder.Utils.Okkeylistener;
import com.syterio.in.android.hydrauliccylinder.Utils.ResultsSend;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func5;

/**
 * Hydraulic cylinder calculator. From piston and rod diameter, stroke, pressure and oil flow it
 * gives area, volume, force, time, velocity and outflow for the bore side and the rod side, the
 * column being the side that is fed, and the area ratio. Values are converted into the base units
 * that Utils.getDefaultSubUnits names for each unit spinner (m, P, m³/min; m², m³, N, min, m/min).
 */
public class HydraulicCylinderActivity extends AppCompatActivity implements Okkeylistener {

    /** Extra keys of the inputs and of the result rows, as ResultsSend reads them. */
    static final String[] INPUT_EXTRAS = {"piston_dia", "rod_dia", "stroke", "pressure", "oilflow"};
    static final String[] RESULT_EXTRAS = {"area", "volume", "force", "time", "velocity", "outflow"};
    /** Unit table key of each input and result row in Constants.cretaeDictionnaryForCal(). */
    static final String[] INPUT_KEYS = {"length", "length", "length", "pressure", "flowrate"};
    static final String[] RESULT_KEYS = {"area", "volume", "force", "time", "velocity", "flowrate"};
    static final int[] INPUT_LABELS = {R.string.piston_dia, R.string.rod_dia, R.string.stroke, R.string.pressure, R.string.oil_flow};
    static final int[] RESULT_LABELS = {R.string.area, R.string.volume, R.string.force, R.string.time, R.string.velovity, R.string.outflow};

    MyCustomTextView copy, email, reset;
    ImageView cylinder_back_icon, cylinder_formula_icon;
    private EditText[] inputs;
    private Spinner[] inputSpinners;
    private EditText[][] results;
    private Spinner[] resultSpinners;
    private EditText edt_ratio;
    private static int dimensionUnit;
    private static Map<String, Map<String, Double>> subUnitsDictForCal;
    /** Last unit shown per input; a unit change converts the field from it. */
    private Map<String, String> prvSelectedSpinItem;
    private CustomKeyboard mCustomKeyboard;
    private InputFilter[] minMaxFilter, allAllowFiletr;
    private Subscription subscription, reset_subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hydraulic_cylinder);
        int[] edtIds = {R.id.edt_piston_dia, R.id.edt_rod_dia, R.id.edt_stroke, R.id.edt_cylinder_pressure, R.id.edt_oilflow};
        // These spinner ids are the ones Utils.getDefaultSubUnits maps to base units.
        int[] spinIds = {R.id.engineering_buttonOne, R.id.engineering_buttonTwo, R.id.engineering_buttonThree,
                R.id.engineering_buttonSeven, R.id.engineering_buttonSix};
        int[][] resultIds = {{R.id.edt_area_bore, R.id.edt_area_rod}, {R.id.edt_volume_bore, R.id.edt_volume_rod},
                {R.id.edt_force_bore, R.id.edt_force_rod}, {R.id.edt_time_bore, R.id.edt_time_rod},
                {R.id.edt_velocity_bore, R.id.edt_velocity_rod}, {R.id.edt_outflow_bore, R.id.edt_outflow_rod}};
        int[] resultSpinIds = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4,
                R.id.radio_button5, R.id.buttonOne};
        subUnitsDictForCal = Constants.cretaeDictionnaryForCal();
        prvSelectedSpinItem = new HashMap<>();
        minMaxFilter = new InputFilter[]{new InputFilterMinMax("[0-9]{0,4}+([.][0-9]{0,4}?)?$")};
        allAllowFiletr = new InputFilter[]{new InPutFilterForAll()};
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview_piping, R.xml.keyboard);
        dimensionUnit = getSharedPreferences("Hydraulic_Prefrences", MODE_PRIVATE).getInt("DIMENSION_UNIT", 0);
        int[] inputArrays = dimensionUnit == 0
                ? new int[]{R.array.array_metric_insidepipediameter, R.array.array_metric_insidepipediameter, R.array.array_metric_insidepipediameter, R.array.array_metric_pressure, R.array.array_metric_pressuredrop_flowrate}
                : new int[]{R.array.array_in_insidepipediameter, R.array.array_in_insidepipediameter, R.array.array_in_insidepipediameter, R.array.array_in_pressure, R.array.array_in_flowrate};
        int[] resultArrays = dimensionUnit == 0
                ? new int[]{R.array.array_metric_area, R.array.array_metric_volume, R.array.array_metric_force, R.array.array_time, R.array.array_metric_velocity, R.array.array_metric_pressuredrop_flowrate}
                : new int[]{R.array.array_in_crosssectionalarea, R.array.array_in_volume, R.array.array_in_force, R.array.array_time, R.array.array_in_velocity, R.array.array_in_flowrate};
        inputs = new EditText[edtIds.length];
        inputSpinners = new Spinner[edtIds.length];
        for (int i = 0; i < edtIds.length; i++) {
            inputs[i] = findViewById(edtIds[i]);
            inputSpinners[i] = findViewById(spinIds[i]);
            mCustomKeyboard.registerEditText(edtIds[i]);
            inputs[i].setOnFocusChangeListener(focusListener);
            setUnits(inputSpinners[i], inputArrays[i]);
            inputSpinners[i].setOnItemSelectedListener(unitListener(inputs[i], INPUT_EXTRAS[i], INPUT_KEYS[i]));
        }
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
        copy = findViewById(R.id.copy_cylinder);
        email = findViewById(R.id.email_cylinder);
        reset = findViewById(R.id.reset_cylinder);
        cylinder_back_icon = findViewById(R.id.cylinder_back_icon);
        cylinder_formula_icon = findViewById(R.id.cylinder_formula_icon);

        cylinder_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cylinder_formula_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(HydraulicCylinderActivity.this)) {
                    // Inputs go as {value, unit}, results as {bore side, rod side, unit} and the
                    // ratio as {value}.
                    Intent intent = new Intent(HydraulicCylinderActivity.this, ResultsSend.class);
                    intent.putExtra("activity", 1);
                    for (int i = 0; i < inputs.length; i++) {
                        intent.putExtra(INPUT_EXTRAS[i], new String[]{inputs[i].getText().toString(), inputSpinners[i].getSelectedItem().toString()});
                    }
                    for (int i = 0; i < results.length; i++) {
                        intent.putExtra(RESULT_EXTRAS[i], new String[]{results[i][0].getText().toString(),
                                results[i][1].getText().toString(), resultSpinners[i].getSelectedItem().toString()});
                    }
                    intent.putExtra("ratio", new String[]{edt_ratio.getText().toString()});
                    startActivity(intent);
                } else {
                    Utils.createDialog(HydraulicCylinderActivity.this);
                }
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyResults();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < inputs.length; i++) {
                    inputs[i].setText("");
                    inputs[i].clearFocus();
                    inputSpinners[i].setSelection(0);
                }
                for (Spinner spinner : resultSpinners) spinner.setSelection(0);
            }
        });

        Observable<CharSequence> o1 = RxTextView.textChanges(inputs[0]), o2 = RxTextView.textChanges(inputs[1]),
                o3 = RxTextView.textChanges(inputs[2]), o4 = RxTextView.textChanges(inputs[3]), o5 = RxTextView.textChanges(inputs[4]);
        // Every edit recomputes the results; Reset is enabled while any input holds text.
        subscription = Observable.combineLatest(o1, o2, o3, o4, o5, new Func5<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence piston, CharSequence rod, CharSequence stroke, CharSequence pressure, CharSequence flow) {
                return !TextUtils.isEmpty(piston) || !TextUtils.isEmpty(rod) || !TextUtils.isEmpty(stroke)
                        || !TextUtils.isEmpty(pressure) || !TextUtils.isEmpty(flow);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean anyEntered) {
                setButtonEnabled(reset, anyEntered);
                calculate();
            }
        });
        reset_subscription = RxTextView.textChanges(edt_ratio).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence ratio) {
                setButtonEnabled(copy, ratio.length() > 0);
                setButtonEnabled(email, ratio.length() > 0);
            }
        });
    }

    /**
     * Computes every result from the five inputs. Results are shown only when all five are numbers
     * other than zero and the rod is thinner than the piston; otherwise they are emptied.
     */
    void calculate() {
        double[] base = new double[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            if (!Utils.validateEditText(inputs[i].getText().toString())) {
                showResults(null, 0);
                return;
            }
            base[i] = valueIn(inputs[i], inputSpinners[i], INPUT_KEYS[i]);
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
            Map<String, Double> factors = subUnitsDictForCal.get(RESULT_KEYS[i]);
            double toShown = factors.get(resultSpinners[i].getSelectedItem().toString())
                    / factors.get(Utils.getDefaultSubUnits(resultSpinners[i].getId()));
            for (int side = 0; side < 2; side++) {
                results[i][side].setText(values == null ? "" : Utils.formatDecimalValue(values[i][side] * toShown));
            }
        }
        edt_ratio.setText(values == null ? "" : Utils.formatDecimalValue(ratio));
    }

    /** The field's value in the base unit of its spinner. */
    private double valueIn(EditText edt, Spinner spinner, String key) {
        Map<String, Double> factors = subUnitsDictForCal.get(key);
        return Double.parseDouble(edt.getText().toString()) * factors.get(Utils.getDefaultSubUnits(spinner.getId()))
                / factors.get(spinner.getSelectedItem().toString());
    }

    private void setUnits(Spinner spinner, int arrayId) {
        SpinnerSelectionAdapter adapter = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, getResources().getStringArray(arrayId));
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
    }

    /**
     * A unit change on an input rewrites its field in the new unit, which recomputes the results;
     * on a result row it shows the same results in the new unit.
     */
    private AdapterView.OnItemSelectedListener unitListener(final EditText edt, final String field, final String unitKey) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((SpinnerSelectionAdapter) parent.getAdapter()).selectedItem = position;
                String unit = parent.getItemAtPosition(position).toString();
                String prevUnit = prvSelectedSpinItem.put(field, unit);
                if (edt == null) {
                    calculate();
                } else if (prevUnit != null && Utils.validateEditText(edt.getText().toString())) {
                    Map<String, Double> factors = subUnitsDictForCal.get(unitKey);
                    edt.setFilters(allAllowFiletr);
                    edt.setText(Utils.calculateSubUnitsConversionNew(factors.get(prevUnit), factors.get(unit), Double.parseDouble(edt.getText().toString())));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText edt = (EditText) v;
            if (hasFocus) {
                edt.setBackground(getResources().getDrawable(R.drawable.editext_green));
                edt.setSelection(edt.getText().length());
                mCustomKeyboard.showCustomKeyboard(v);
                edt.setFilters(minMaxFilter);
            } else {
                edt.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                Utils.RemoveDotFromEdittext(edt);
            }
        }
    };

    void setButtonEnabled(MyCustomTextView button, boolean enabled) {
        button.setBackground(getResources().getDrawable(enabled ? R.drawable.bg_enabled : R.drawable.bg_disable));
        if (enabled) button.setTextColor(getResources().getColor(R.color.white));
        button.setEnabled(enabled);
    }

    /** Copies inputs and results as plain text and as HTML. */
    private void copyResults() {
        StringBuilder plain = new StringBuilder(getResources().getString(R.string.hc_calculator));
        StringBuilder html = new StringBuilder("<p>" + getResources().getString(R.string.hc_calculator) + "</p>");
        for (int i = 0; i < inputs.length; i++) {
            String line = getResources().getString(INPUT_LABELS[i]) + " : " + inputs[i].getText() + " " + inputSpinners[i].getSelectedItem();
            plain.append("\n").append(line);
            html.append(" <p>").append(line).append(" </p>");
        }
        for (int i = 0; i < results.length; i++) {
            String line = getResources().getString(RESULT_LABELS[i]) + " : " + getResources().getString(R.string.bore_side) + " "
                    + results[i][0].getText() + ", " + getResources().getString(R.string.rod_side) + " " + results[i][1].getText()
                    + " " + resultSpinners[i].getSelectedItem();
            plain.append("\n").append(line);
            html.append(" <p>").append(line).append(" </p>");
        }
        String ratioLine = getResources().getString(R.string.ratio) + " : " + edt_ratio.getText();
        plain.append("\n").append(ratioLine);
        html.append(" <p>").append(ratioLine).append(" </p>");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newHtmlText("ds", plain.toString(), html.toString()));
        // From Android 13 the system confirms the copy itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, getResources().getString(R.string.copy_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void createDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.formula_dailog_newcategories);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageView formula_image = dialog.findViewById(R.id.formula_image);
        formula_image.setImageDrawable(getResources().getDrawable(dimensionUnit == 0 ? R.drawable.met_cylinder_formula : R.drawable.inch_cylinder_formula));
        ((TextView) dialog.findViewById(R.id.dialogtitle)).setText(R.string.hc_calculator);
        dialog.findViewById(R.id.canceldailog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard(); else finish();
    }

    /** Called by the keypad's OK key: drops focus from the inputs and greys them. */
    @Override
    public void keylisten() {
        for (EditText input : inputs) {
            input.clearFocus();
            input.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        }
    }
}
