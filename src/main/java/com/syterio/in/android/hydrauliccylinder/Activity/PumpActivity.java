package com.syterio.in.android.hydrauliccylinder.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.syterio.in.android.hydrauliccylinder.Adapter.SpinnerSelectionAdapter;
import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Constants;
import com.syterio.in.android.hydrauliccylinder.Utils.CustomKeyboard;
import com.syterio.in.android.hydrauliccylinder.Utils.ExpandCollapseAnimation;
import com.syterio.in.android.hydrauliccylinder.Utils.FormulaCalculations;
import com.syterio.in.android.hydrauliccylinder.Utils.InPutFilterForAll;
import com.syterio.in.android.hydrauliccylinder.Utils.InputFilterMinMax;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;
import com.syterio.in.android.hydrauliccylinder.Utils.Okkeylistener;
import com.syterio.in.android.hydrauliccylinder.Utils.ResultsSend;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.FuncN;

/**
 * Hydraulic pump calculator. The user picks the output: flow rate, displacement, drive motor
 * power by either of two methods, or total efficiency (selected_output 1 to 4 as ResultsSend
 * numbers them); only that choice's input rows are shown. Metric values go into the formulas in
 * SI units, inch values in in³/rev, rpm, gpm, psi and hp.
 */
public class PumpActivity extends AppCompatActivity implements Okkeylistener {

    /** Input quantities, in row order, by the extra keys that ResultsSend reads. */
    static final String[] QUANTITIES = {"displacement", "speed", "flowrate_pump", "pressure", "volumetric", "mechanical"};
    /** Unit table key of each quantity in Constants.cretaeDictionnaryForCal(). */
    static final String[] UNIT_KEYS = {"displacement", "speed", "flowrate", "pressure", "efficiency", "efficiency"};
    /** Units that the metric and the inch formulas take; metric speed is replaced per formula. */
    static final String[] METRIC_UNITS = {"m³/rev", "rev/s", "m³/s", "Pa", "%", "%"};
    static final String[] INCH_UNITS = {"in³/rev", "rpm", "gpm", "psi", "%", "%"};
    /** Per option: selected_output, methodType, input rows in ResultsSend's print order. */
    static final int[] OPTION_OUTPUT = {1, 2, 3, 3, 4};
    static final int[] OPTION_METHOD = {0, 0, 0, 1, 0};
    static final int[][] INPUTS = {{0, 1, 4}, {2, 1, 4}, {3, 1, 2, 4, 5}, {0, 3, 1, 5}, {4, 5}};
    /** Per option: the result's extra key, unit table key and the units its formula gives. */
    static final String[] RESULT_EXTRA = {"flowrate_pump", "displacement", "motorpower", "motorpower", "totaleff"};
    static final String[] RESULT_KEYS = {"flowrate", "displacement", "power", "power", "efficiency"};
    static final String[] RESULT_METRIC_UNITS = {"m³/s", "m³/rev", "W", "W", "%"};
    static final String[] RESULT_INCH_UNITS = {"gpm", "in³/rev", "hp", "hp", "%"};
    static final int[] RESULT_LABELS = {R.string.flowrate, R.string.displacement, R.string.electricmotorpower,
            R.string.electricmotorpower, R.string.totalefficiency};

    MyCustomTextView copy, email, reset, output_select;
    LinearLayout options;
    ImageView back_icon, formula_icon;
    TextView result_label;
    private TableRow[] rows;
    private EditText[] inputs;
    private Spinner[] spinners;
    private EditText edt_result;
    private Spinner spin_result;
    private String[] outputNames;
    private static int dimensionUnit;
    private static Map<String, Map<String, Double>> subUnitsDictForCal;
    /** Last unit shown per quantity; a unit change converts the field from it. */
    private Map<String, String> prvSelectedSpinItem;
    private CustomKeyboard mCustomKeyboard;
    private InputFilter[] minMaxFilter, allAllowFiletr;
    private Subscription subscription;
    int option;
    boolean isopen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump);
        int[] rowIds = {R.id.pump_row_disp, R.id.pump_row_speed, R.id.pump_row_flowrate, R.id.pump_row_pressure,
                R.id.pump_row_vol, R.id.pump_row_mech};
        int[] edtIds = {R.id.edt_pump_disp, R.id.edt_pump_speed, R.id.edt_pump_flowrate, R.id.edt_pump_pressure,
                R.id.edt_pump_vol, R.id.edt_pump_mech};
        int[] spinIds = {R.id.spin_pump_disp, R.id.spin_pump_speed, R.id.spin_pump_flowrate, R.id.spin_pump_pressure,
                R.id.spin_pump_vol, R.id.spin_pump_mech};
        rows = new TableRow[rowIds.length];
        inputs = new EditText[rowIds.length];
        spinners = new Spinner[rowIds.length];
        subUnitsDictForCal = Constants.cretaeDictionnaryForCal();
        prvSelectedSpinItem = new HashMap<>();
        minMaxFilter = new InputFilter[]{new InputFilterMinMax("[0-9]{0,4}+([.][0-9]{0,4}?)?$")};
        allAllowFiletr = new InputFilter[]{new InPutFilterForAll()};
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview_piping, R.xml.keyboard);
        dimensionUnit = getSharedPreferences("Hydraulic_Prefrences", MODE_PRIVATE).getInt("DIMENSION_UNIT", 0);
        int[] metricArrays = {R.array.array_metric_displacement, R.array.array_speed, R.array.array_metric_pressuredrop_flowrate,
                R.array.array_metric_pressure, R.array.array_efficiency, R.array.array_efficiency};
        int[] inchArrays = {R.array.array_in_displacement, R.array.array_speed, R.array.array_in_flowrate,
                R.array.array_in_pressure, R.array.array_efficiency, R.array.array_efficiency};
        for (int i = 0; i < rowIds.length; i++) {
            rows[i] = findViewById(rowIds[i]);
            inputs[i] = findViewById(edtIds[i]);
            spinners[i] = findViewById(spinIds[i]);
            mCustomKeyboard.registerEditText(edtIds[i]);
            inputs[i].setOnFocusChangeListener(focusListener);
            setUnits(spinners[i], dimensionUnit == 0 ? metricArrays[i] : inchArrays[i]);
            spinners[i].setOnItemSelectedListener(unitListener(inputs[i], QUANTITIES[i], UNIT_KEYS[i]));
        }
        edt_result = findViewById(R.id.edt_pump_result);
        spin_result = findViewById(R.id.spin_pump_result);
        spin_result.setOnItemSelectedListener(unitListener(null, "result", null));
        result_label = findViewById(R.id.pump_result_label);
        copy = findViewById(R.id.copy_pump);
        email = findViewById(R.id.email_pump);
        reset = findViewById(R.id.reset_pump);
        back_icon = findViewById(R.id.pump_back_icon);
        formula_icon = findViewById(R.id.pump_formula_icon);
        output_select = findViewById(R.id.pump_output_select);
        options = findViewById(R.id.pump_options);

        // One option per output and method, numbered as in OPTION_OUTPUT and OPTION_METHOD.
        outputNames = getResources().getStringArray(R.array.pump_outputs);
        for (int i = 0; i < outputNames.length; i++) {
            final int option = i;
            MyCustomTextView optionView = new MyCustomTextView(this);
            optionView.setText(outputNames[i]);
            optionView.setPadding(24, 16, 24, 16);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDropdownifOpened();
                    selectOutput(option);
                }
            });
            options.addView(optionView);
        }
        output_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomKeyboard.isCustomKeyboardVisible()) {
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                if (isopen) {
                    closeDropdownifOpened();
                } else {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(options, 500, 0, PumpActivity.this);
                    animation.setInterpolator(new LinearInterpolator());
                    options.startAnimation(animation);
                    isopen = true;
                    output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                }
            }
        });
        output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        selectOutput(0);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        formula_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(PumpActivity.this)) {
                    // Each shown input and the result go as {value, unit} under its own key.
                    Intent intent = new Intent(PumpActivity.this, ResultsSend.class);
                    intent.putExtra("activity", 3);
                    intent.putExtra("selected_output", OPTION_OUTPUT[option]);
                    intent.putExtra("methodType", OPTION_METHOD[option]);
                    for (int i : INPUTS[option]) {
                        intent.putExtra(QUANTITIES[i], new String[]{inputs[i].getText().toString(), spinners[i].getSelectedItem().toString()});
                    }
                    intent.putExtra(RESULT_EXTRA[option], new String[]{edt_result.getText().toString(), spin_result.getSelectedItem().toString()});
                    startActivity(intent);
                } else {
                    Utils.createDialog(PumpActivity.this);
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
                RestAllFields();
            }
        });

        // Any edit recomputes the result; Reset is enabled while an input holds text, and Copy
        // and Email while a result is shown.
        List<Observable<CharSequence>> inputChanges = new ArrayList<>();
        for (EditText input : inputs) inputChanges.add(RxTextView.textChanges(input));
        subscription = Observable.combineLatest(inputChanges, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... texts) {
                for (Object text : texts) if (text.toString().length() > 0) return true;
                return false;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean anyEntered) {
                setButtonEnabled(reset, anyEntered);
                calculate();
            }
        });
        RxTextView.textChanges(edt_result).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence result) {
                setButtonEnabled(copy, result.length() > 0);
                setButtonEnabled(email, result.length() > 0);
            }
        });
    }

    /** Shows the input rows of the chosen option, and the result's units. */
    void selectOutput(int chosen) {
        option = chosen;
        output_select.setText(outputNames[chosen]);
        for (TableRow row : rows) row.setVisibility(View.GONE);
        for (int i : INPUTS[chosen]) rows[i].setVisibility(View.VISIBLE);
        result_label.setText(RESULT_LABELS[chosen]);
        int[] resultArrays = dimensionUnit == 0
                ? new int[]{R.array.array_metric_pressuredrop_flowrate, R.array.array_metric_displacement, R.array.array_metric_power, R.array.array_metric_power, R.array.array_efficiency}
                : new int[]{R.array.array_in_flowrate, R.array.array_in_displacement, R.array.array_in_power, R.array.array_in_power, R.array.array_efficiency};
        setUnits(spin_result, resultArrays[chosen]);
        calculate();
    }

    /**
     * Computes the chosen output from the shown inputs. An empty, zero or unreadable input shows
     * no result.
     */
    void calculate() {
        for (int i : INPUTS[option]) {
            if (!Utils.validateEditText(inputs[i].getText().toString())) {
                edt_result.setText("");
                return;
            }
        }
        boolean metric = dimensionUnit == 0;
        // Metric speed enters Q = D*n in revolutions per second and the power formulas in
        // radians per second; the two-step motor power takes each in its own step.
        double disp = valueIn(0, metric), speed = valueIn(1, metric), flow = valueIn(2, metric),
                pressure = valueIn(3, metric), vol = valueIn(4, metric), mech = valueIn(5, metric);
        double angularSpeed = metric ? valueIn(1, "rad/s") : speed;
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
        Map<String, Double> factors = subUnitsDictForCal.get(RESULT_KEYS[option]);
        String resultUnit = metric ? RESULT_METRIC_UNITS[option] : RESULT_INCH_UNITS[option];
        String shown = Utils.formatDecimalValue(result * factors.get(spin_result.getSelectedItem().toString()) / factors.get(resultUnit));
        edt_result.setText(Utils.validateEditText(shown) ? shown : "");
    }

    /** The value of input i in the unit that its formula takes. */
    private double valueIn(int i, boolean metric) {
        return valueIn(i, metric ? METRIC_UNITS[i] : INCH_UNITS[i]);
    }

    private double valueIn(int i, String formulaUnit) {
        String text = inputs[i].getText().toString();
        if (!Utils.validateEditText(text)) return 0;
        Map<String, Double> factors = subUnitsDictForCal.get(UNIT_KEYS[i]);
        return Double.parseDouble(text) * factors.get(formulaUnit) / factors.get(spinners[i].getSelectedItem().toString());
    }

    private void setUnits(Spinner spinner, int arrayId) {
        SpinnerSelectionAdapter adapter = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, getResources().getStringArray(arrayId));
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
    }

    /**
     * A unit change on an input rewrites its field in the new unit, which recomputes the result;
     * on the result it shows the same result in the new unit.
     */
    private AdapterView.OnItemSelectedListener unitListener(final EditText edt, final String quantity, final String unitKey) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((SpinnerSelectionAdapter) parent.getAdapter()).selectedItem = position;
                String unit = parent.getItemAtPosition(position).toString();
                String prevUnit = prvSelectedSpinItem.put(quantity, unit);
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
                closeDropdownifOpened();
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

    public void closeDropdownifOpened() {
        if (isopen) {
            isopen = false;
            ExpandCollapseAnimation animation = new ExpandCollapseAnimation(options, 500, 1, PumpActivity.this);
            animation.setInterpolator(new LinearInterpolator());
            options.startAnimation(animation);
            output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
    }

    /** Copies the shown inputs and the result as plain text and as HTML. */
    private void copyResults() {
        StringBuilder plain = new StringBuilder(output_select.getText());
        StringBuilder html = new StringBuilder("<p>" + output_select.getText() + "</p>");
        for (int i : INPUTS[option]) {
            String line = ((TextView) rows[i].getChildAt(0)).getText() + " : " + inputs[i].getText() + " " + spinners[i].getSelectedItem();
            plain.append("\n").append(line);
            html.append(" <p>").append(line).append(" </p>");
        }
        String resultLine = result_label.getText() + " : " + edt_result.getText() + " " + spin_result.getSelectedItem();
        plain.append("\n").append(resultLine);
        html.append(" <p>").append(resultLine).append(" </p>");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newHtmlText("ds", plain.toString(), html.toString()));
        // From Android 13 the system confirms the copy itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, getResources().getString(R.string.copy_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void RestAllFields() {
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setText("");
            spinners[i].setSelection(0);
        }
        spin_result.setSelection(0);
        ClearFocus();
    }

    public void ClearFocus() {
        for (EditText input : inputs) input.clearFocus();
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
        formula_image.setImageDrawable(getResources().getDrawable(dimensionUnit == 0 ? R.drawable.met_pump_formula : R.drawable.inch_pump_formula));
        ((TextView) dialog.findViewById(R.id.dialogtitle)).setText(outputNames[option]);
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
        ClearFocus();
        for (EditText input : inputs) input.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
    }
}
