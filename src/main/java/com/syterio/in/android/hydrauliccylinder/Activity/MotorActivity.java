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
 * Hydraulic motor calculator. The user picks the output (flow rate, pressure, displacement,
 * speed, torque or power, numbered 0 to 5 as ResultsSend numbers them) and one of its two methods;
 * only that pair's input rows are shown. Metric values go into the formulas in SI units, inch
 * values in in³/rev, rpm, gpm, psi, lbf·in and hp.
 */
public class MotorActivity extends AppCompatActivity implements Okkeylistener {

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
    int selected_output, methodType;
    boolean isopen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor);
        int[] rowIds = {R.id.motor_row_disp, R.id.motor_row_speed, R.id.motor_row_flowrate, R.id.motor_row_pressure,
                R.id.motor_row_torq, R.id.motor_row_power, R.id.motor_row_vol, R.id.motor_row_mech};
        int[] edtIds = {R.id.edt_motor_disp, R.id.edt_motor_speed, R.id.edt_motor_flowrate, R.id.edt_motor_pressure,
                R.id.edt_motor_torq, R.id.edt_motor_power, R.id.edt_motor_vol, R.id.edt_motor_mech};
        int[] spinIds = {R.id.spin_motor_disp, R.id.spin_motor_speed, R.id.spin_motor_flowrate, R.id.spin_motor_pressure,
                R.id.spin_motor_torq, R.id.spin_motor_power, R.id.spin_motor_vol, R.id.spin_motor_mech};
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
                R.array.array_metric_pressure, R.array.array_metric_torque, R.array.array_metric_power, R.array.array_efficiency, R.array.array_efficiency};
        int[] inchArrays = {R.array.array_in_displacement, R.array.array_speed, R.array.array_in_flowrate,
                R.array.array_in_pressure, R.array.array_in_torque, R.array.array_in_power, R.array.array_efficiency, R.array.array_efficiency};
        for (int i = 0; i < rowIds.length; i++) {
            rows[i] = findViewById(rowIds[i]);
            inputs[i] = findViewById(edtIds[i]);
            spinners[i] = findViewById(spinIds[i]);
            mCustomKeyboard.registerEditText(edtIds[i]);
            inputs[i].setOnFocusChangeListener(focusListener);
            setUnits(spinners[i], dimensionUnit == 0 ? metricArrays[i] : inchArrays[i]);
            spinners[i].setOnItemSelectedListener(unitListener(inputs[i], QUANTITIES[i], UNIT_KEYS[i]));
        }
        edt_result = findViewById(R.id.edt_motor_result);
        spin_result = findViewById(R.id.spin_motor_result);
        spin_result.setOnItemSelectedListener(unitListener(null, "result", null));
        result_label = findViewById(R.id.motor_result_label);
        copy = findViewById(R.id.copy_motor);
        email = findViewById(R.id.email_motor);
        reset = findViewById(R.id.reset_motor);
        back_icon = findViewById(R.id.motor_back_icon);
        formula_icon = findViewById(R.id.motor_formula_icon);
        output_select = findViewById(R.id.motor_output_select);
        options = findViewById(R.id.motor_options);

        // One option per output and method: option i is output i / 2 by method i % 2.
        outputNames = getResources().getStringArray(R.array.motor_outputs);
        for (int i = 0; i < outputNames.length; i++) {
            final int option = i;
            MyCustomTextView optionView = new MyCustomTextView(this);
            optionView.setText(outputNames[i]);
            optionView.setPadding(24, 16, 24, 16);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDropdownifOpened();
                    selectOutput(option / 2, option % 2);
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
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(options, 500, 0, MotorActivity.this);
                    animation.setInterpolator(new LinearInterpolator());
                    options.startAnimation(animation);
                    isopen = true;
                    output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                }
            }
        });
        output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        selectOutput(0, 0);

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
                if (Utils.isNetworkAvailable(MotorActivity.this)) {
                    // Each shown input goes as {value, unit} under array_<quantity>_<output>, and
                    // the result under array_out_<output>.
                    Intent intent = new Intent(MotorActivity.this, ResultsSend.class);
                    intent.putExtra("activity", 2);
                    intent.putExtra("selected_output", selected_output);
                    intent.putExtra("methodType", methodType);
                    for (int i : INPUTS[selected_output][methodType]) {
                        intent.putExtra("array_" + QUANTITIES[i] + "_" + OUTPUT_SUFFIX[selected_output],
                                new String[]{inputs[i].getText().toString(), spinners[i].getSelectedItem().toString()});
                    }
                    intent.putExtra("array_out_" + OUTPUT_SUFFIX[selected_output],
                            new String[]{edt_result.getText().toString(), spin_result.getSelectedItem().toString()});
                    startActivity(intent);
                } else {
                    Utils.createDialog(MotorActivity.this);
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

    /** Shows the input rows of the chosen output and method, and the result's units. */
    void selectOutput(int output, int method) {
        selected_output = output;
        methodType = method;
        output_select.setText(outputNames[output * 2 + method]);
        for (TableRow row : rows) row.setVisibility(View.GONE);
        for (int i : INPUTS[output][method]) rows[i].setVisibility(View.VISIBLE);
        int quantity = OUTPUT_QUANTITY[output];
        result_label.setText(((TextView) rows[quantity].getChildAt(0)).getText());
        int[] resultArrays = dimensionUnit == 0
                ? new int[]{R.array.array_metric_pressuredrop_flowrate, R.array.array_metric_pressure, R.array.array_metric_displacement, R.array.array_speed, R.array.array_metric_torque, R.array.array_metric_power}
                : new int[]{R.array.array_in_flowrate, R.array.array_in_pressure, R.array.array_in_displacement, R.array.array_speed, R.array.array_in_torque, R.array.array_in_power};
        setUnits(spin_result, resultArrays[output]);
        calculate();
    }

    /**
     * Computes the chosen output from the shown inputs. An empty, zero or unreadable input shows
     * no result.
     */
    void calculate() {
        int[] used = INPUTS[selected_output][methodType];
        for (int i : used) {
            if (!Utils.validateEditText(inputs[i].getText().toString())) {
                edt_result.setText("");
                return;
            }
        }
        boolean metric = dimensionUnit == 0;
        // Metric speed enters Q = D*n in revolutions per second and P = T*n in radians per
        // second; the speed that the second kind returns is in radians per second too.
        boolean angular = (selected_output == 3 && methodType == 1) || (selected_output == 4 && methodType == 1)
                || (selected_output == 5 && methodType == 0);
        double disp = valueIn(0, metric), speed = metric && angular ? valueIn(1, "rad/s") : valueIn(1, metric),
                flow = valueIn(2, metric), pressure = valueIn(3, metric), torque = valueIn(4, metric),
                power = valueIn(5, metric), vol = valueIn(6, metric), mech = valueIn(7, metric);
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
        String resultUnit = metric ? (quantity == 1 && angular ? "rad/s" : METRIC_UNITS[quantity]) : INCH_UNITS[quantity];
        Map<String, Double> factors = subUnitsDictForCal.get(UNIT_KEYS[quantity]);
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
            ExpandCollapseAnimation animation = new ExpandCollapseAnimation(options, 500, 1, MotorActivity.this);
            animation.setInterpolator(new LinearInterpolator());
            options.startAnimation(animation);
            output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
    }

    /** Copies the shown inputs and the result as plain text and as HTML. */
    private void copyResults() {
        StringBuilder plain = new StringBuilder(output_select.getText());
        StringBuilder html = new StringBuilder("<p>" + output_select.getText() + "</p>");
        for (int i : INPUTS[selected_output][methodType]) {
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
        formula_image.setImageDrawable(getResources().getDrawable(dimensionUnit == 0 ? R.drawable.met_motor_formula : R.drawable.inch_motor_formula));
        ((TextView) dialog.findViewById(R.id.dialogtitle)).setText(outputNames[selected_output * 2 + methodType]);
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
