package com.syterio.in.android.hydrauliccylinder.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
 * Parts that the cylinder, motor and pump screens share, in the manner of PressureDropActivity
 * and PipingActivity: unit spinners converting through Constants.cretaeDictionnaryForCal(), the
 * app's keypad, Copy, Email and Reset, the formula dialog and, for motor and pump, an output
 * selector that opens like piping_output_select.
 */
public abstract class CalculatorActivity extends AppCompatActivity implements Okkeylistener {
    /** 0 selects the metric units and formulas, any other value the inch ones. */
    int dimensionUnit;
    Map<String, Map<String, Double>> subUnitsDictForCal;
    /** Last unit shown per field; a unit change converts the field from it. */
    private Map<String, String> prvSelectedSpinItem;
    CustomKeyboard mCustomKeyboard;
    private InputFilter[] minMaxFilter, allAllowFiletr;
    EditText[] inputs;
    Spinner[] spinners;
    MyCustomTextView copy, email, reset, output_select;
    LinearLayout options;
    boolean isopen = false;
    /** With an output selector: the input rows, and the row of the chosen output's result. */
    TableRow[] rows;
    TextView result_label;
    EditText edt_result;
    Spinner spin_result;
    private Subscription subscription, resultSubscription;

    /** Recomputes every result from the inputs. */
    abstract void calculate();

    /** The ResultsSend intent with this screen's extras. */
    abstract Intent resultsIntent();

    /** The formula image for the unit system. */
    abstract int formulaImage();

    /** With an output selector: the input rows that the chosen output reads. */
    int[] shownInputs() {
        return new int[0];
    }

    /**
     * Call after setContentView: reads the unit system, binds the keypad on the layout's
     * keyboardview_piping, the toolbar icons and the three buttons.
     */
    void setUpCalculator(int copyId, int emailId, int resetId, int backId, int formulaId) {
        dimensionUnit = getSharedPreferences("Hydraulic_Prefrences", MODE_PRIVATE).getInt("DIMENSION_UNIT", 0);
        subUnitsDictForCal = Constants.cretaeDictionnaryForCal();
        prvSelectedSpinItem = new HashMap<>();
        // At most 4 integer digits and 4 decimals while typing; the code's own writes are free.
        minMaxFilter = new InputFilter[]{new InputFilterMinMax("[0-9]{0,4}+([.][0-9]{0,4}?)?$")};
        allAllowFiletr = new InputFilter[]{new InPutFilterForAll()};
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview_piping, R.xml.keyboard);
        copy = findViewById(copyId);
        email = findViewById(emailId);
        reset = findViewById(resetId);
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(formulaId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDropdownifOpened();
                if (Utils.isNetworkAvailable(CalculatorActivity.this)) {
                    startActivity(resultsIntent().setClass(CalculatorActivity.this, ResultsSend.class));
                } else {
                    Utils.createDialog(CalculatorActivity.this);
                }
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDropdownifOpened();
                copyResults();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDropdownifOpened();
                RestAllFields();
            }
        });
    }

    /**
     * Binds the input fields with their unit spinners: each field takes the keypad, each spinner
     * the string-array of the unit system and converts its field on a unit change.
     */
    void setUpInputs(int[] edtIds, int[] spinIds, int[] metricArrays, int[] inchArrays, String[] fields, String[] unitKeys) {
        inputs = new EditText[edtIds.length];
        spinners = new Spinner[edtIds.length];
        for (int i = 0; i < edtIds.length; i++) {
            inputs[i] = findViewById(edtIds[i]);
            spinners[i] = findViewById(spinIds[i]);
            mCustomKeyboard.registerEditText(edtIds[i]);
            inputs[i].setOnFocusChangeListener(focusListener);
            setUnits(spinners[i], dimensionUnit == 0 ? metricArrays[i] : inchArrays[i]);
            spinners[i].setOnItemSelectedListener(unitListener(inputs[i], fields[i], unitKeys[i]));
        }
    }

    /**
     * Every edit recomputes the results; Reset is enabled while an input holds text, and Copy and
     * Email while the given result field is not empty. textChanges emits the current text on
     * subscribe, so the buttons start in their right state.
     */
    void watchInputs(TextView resultField) {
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
        resultSubscription = RxTextView.textChanges(resultField).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence result) {
                setButtonEnabled(copy, result.length() > 0);
                setButtonEnabled(email, result.length() > 0);
            }
        });
    }

    /** The value of input i converted from the unit shown to the named unit. */
    double valueIn(int i, String unitKey, String unit) {
        Map<String, Double> factors = subUnitsDictForCal.get(unitKey);
        return Double.parseDouble(inputs[i].getText().toString()) * factors.get(unit) / factors.get(spinners[i].getSelectedItem().toString());
    }

    /** A value in the named unit, formatted in the unit selected on the spinner. */
    String shownIn(Spinner spinner, String unitKey, String unit, double value) {
        Map<String, Double> factors = subUnitsDictForCal.get(unitKey);
        return Utils.formatDecimalValue(value * factors.get(spinner.getSelectedItem().toString()) / factors.get(unit));
    }

    void setUnits(Spinner spinner, int arrayId) {
        spinner.setAdapter(new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, getResources().getStringArray(arrayId)));
        spinner.setSelection(0);
    }

    /**
     * A unit change on an input (edt set) rewrites the field in the new unit, which recomputes
     * the results; on a result (edt null) it shows the same results in the new unit.
     */
    AdapterView.OnItemSelectedListener unitListener(final EditText edt, final String field, final String unitKey) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((SpinnerSelectionAdapter) parent.getAdapter()).selectedItem = position;
                String unit = parent.getItemAtPosition(position).toString();
                // The previous unit is read before the new one is stored, so the text converts
                // from the old unit to the new one.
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

    /** Focus shows the keypad and the typing filter; leaving greys the field and tidies a dot. */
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

    /**
     * Binds the output selector: a tap opens or closes the options, one row per label; choosing
     * a row closes them and calls onOptionChosen.
     */
    void setUpOutputSelector(int selectId, int optionsId, String[] labels) {
        output_select = findViewById(selectId);
        options = findViewById(optionsId);
        for (int i = 0; i < labels.length; i++) {
            final int option = i;
            MyCustomTextView optionView = new MyCustomTextView(this);
            optionView.setText(labels[i]);
            optionView.setPadding(24, 16, 24, 16);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDropdownifOpened();
                    output_select.setText(labels[option]);
                    onOptionChosen(option);
                }
            });
            options.addView(optionView);
        }
        output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        output_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keypad is hidden first, so it is not left up over the options.
                if (mCustomKeyboard.isCustomKeyboardVisible()) {
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                if (isopen) {
                    closeDropdownifOpened();
                } else {
                    ExpandCollapseAnimation animation = new ExpandCollapseAnimation(options, 500, 0, CalculatorActivity.this);
                    animation.setInterpolator(new LinearInterpolator());
                    options.startAnimation(animation);
                    isopen = true;
                    output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                }
            }
        });
        output_select.setText(labels[0]);
        onOptionChosen(0);
    }

    /** Records the chosen output option; it is shown by showChosenRows. */
    void onOptionChosen(int option) {
    }

    /** Binds the input rows and the result row of a screen with an output selector. */
    void setUpResultRow(int[] rowIds, int labelId, int resultId, int resultSpinnerId) {
        rows = new TableRow[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) rows[i] = findViewById(rowIds[i]);
        result_label = findViewById(labelId);
        edt_result = findViewById(resultId);
        spin_result = findViewById(resultSpinnerId);
        spin_result.setOnItemSelectedListener(unitListener(null, "result", null));
    }

    /** Shows only the chosen output's input rows, with the result's label and units. */
    void showChosenRows(CharSequence resultLabel, int resultArrayId) {
        for (TableRow row : rows) row.setVisibility(View.GONE);
        for (int i : shownInputs()) rows[i].setVisibility(View.VISIBLE);
        result_label.setText(resultLabel);
        setUnits(spin_result, resultArrayId);
        calculate();
    }

    /**
     * True when every shown input is a number other than zero; otherwise the result is emptied,
     * so an empty or zero input shows no result.
     */
    boolean shownInputsValid() {
        for (int i : shownInputs()) {
            if (!Utils.validateEditText(inputs[i].getText().toString())) {
                edt_result.setText("");
                return false;
            }
        }
        return true;
    }

    /** Shows a result given in the named unit, in the unit selected on the result's spinner. */
    void showResult(String unitKey, String unit, double result) {
        String shown = shownIn(spin_result, unitKey, unit, result);
        edt_result.setText(Utils.validateEditText(shown) ? shown : "");
    }

    /** The lines that Copy puts on the clipboard: the chosen output, its inputs and the result. */
    List<String> copyLines() {
        List<String> lines = new ArrayList<>();
        lines.add(output_select.getText().toString());
        for (int i : shownInputs()) {
            lines.add(((TextView) rows[i].getChildAt(0)).getText() + " : " + inputs[i].getText() + " " + spinners[i].getSelectedItem());
        }
        lines.add(result_label.getText() + " : " + edt_result.getText() + " " + spin_result.getSelectedItem());
        return lines;
    }

    /** The formula dialog's title. */
    CharSequence formulaTitle() {
        return output_select.getText();
    }

    public void closeDropdownifOpened() {
        if (isopen) {
            isopen = false;
            ExpandCollapseAnimation animation = new ExpandCollapseAnimation(options, 500, 1, CalculatorActivity.this);
            animation.setInterpolator(new LinearInterpolator());
            options.startAnimation(animation);
            output_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
    }

    /** Copies the lines as plain text and as HTML paragraphs. */
    private void copyResults() {
        StringBuilder plain = new StringBuilder();
        StringBuilder html = new StringBuilder();
        for (String line : copyLines()) {
            plain.append(plain.length() == 0 ? "" : "\n").append(line);
            html.append("<p>").append(line).append(" </p> ");
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newHtmlText("ds", plain.toString(), html.toString()));
        // From Android 13 on, the system confirms the copy itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, getResources().getString(R.string.copy_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Empties the inputs and puts every unit spinner back to its first unit. */
    public void RestAllFields() {
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].setText("");
            spinners[i].setSelection(0);
        }
        if (spin_result != null) spin_result.setSelection(0);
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
        ((ImageView) dialog.findViewById(R.id.formula_image)).setImageDrawable(getResources().getDrawable(formulaImage()));
        ((TextView) dialog.findViewById(R.id.dialogtitle)).setText(formulaTitle());
        dialog.findViewById(R.id.canceldailog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the keypad.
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
