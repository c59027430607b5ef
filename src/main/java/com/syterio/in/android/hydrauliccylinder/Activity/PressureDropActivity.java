/*
 * Lets the user type flow rate, inside diameter, orifice flow coefficient and specific gravity on
 * a custom keyboard, then shows the computed pressure drop, with a unit spinner on flow, diameter
 * and result. Text changes from the four inputs pass through RxBinding into two combineLatest
 * pipelines. One enables the reset button; the other converts flow and diameter to each spinner's
 * first unit, calls the metric or inch FormulaCalculations method chosen by the stored
 * DIMENSION_UNIT preference, and scales the answer to the selected result unit. Spinner changes
 * rewrite a field's text in the new unit, using factors from subUnitsDictForCal, and record the
 * chosen label in prvSelectedSpinItem, which every later conversion reads as the field's current
 * unit. The calculatedOutput flag decides whether a fresh result is written, and copy and email
 * export the values with their unit labels.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.syterio.in.android.hydrauliccylinder.Adapter.SpinnerSelectionAdapter;
import com.syterio.in.android.hydrauliccylinder.R;
import com.syterio.in.android.hydrauliccylinder.Utils.Constants;
import com.syterio.in.android.hydrauliccylinder.Utils.CustomKeyboard;
import com.syterio.in.android.hydrauliccylinder.Utils.FormulaCalculations;
import com.syterio.in.android.hydrauliccylinder.Utils.InPutFilterForAll;
import com.syterio.in.android.hydrauliccylinder.Utils.InputFilterMinMax;
import com.syterio.in.android.hydrauliccylinder.Utils.MyCustomTextView;
import com.syterio.in.android.hydrauliccylinder.Utils.Okkeylistener;
import com.syterio.in.android.hydrauliccylinder.Utils.ResultsSend;
import com.syterio.in.android.hydrauliccylinder.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func4;

/**
 * Okkeylistener supplies keylisten, which resets focus and styling of the four input fields.
 */
public class PressureDropActivity extends AppCompatActivity implements Okkeylistener {

    Toolbar title_toolbar_pressuredrop;
    MyCustomTextView copy,email,reset;
    TableLayout tableLayout156_pressuredrop;
    RelativeLayout toplayout_pressuredrop;
    ImageView pressuredrop_back_icon,pressuredrop_formula_icon;
    /**
     * Created in showInputUnits; the spinner listeners write selectedItem on them, so those
     * listeners depend on showInputUnits having run before the first selection callback.
     */
    public SpinnerSelectionAdapter adapter,adapter1,adapter2;
    private Spinner spin_pressuredrop_flowrate,spin_pressuredropdiameter,spin_pressuredrop;
    private EditText edt_pressuredrop_flowrate,edt_pressuredropdiameter,edt_specificgravityoffluid,edt_orificeflowcoefficient,edt_pressuredrop;
    /**
     * Plain-text export built by copyContentApiICSBelow; the copy button puts it on the clipboard
     * either alone or as the text form of the HTML clip.
     */
    private String copyStringPlan =null;
    /**
     * HTML export built by copyContentApiJBAbove, one paragraph per quantity; only the clip path
     * that also carries the plain string uses it.
     */
    private String copyStringHTML =null;
    /**
     * Holds the calculation pipeline from Calculate_pressureDrop; reset_subscription holds the
     * reset-button pipeline.
     */
    private Subscription subscription =null;
    private Subscription subscription1 =null;
    /**
     * Read once in onCreate from the DIMENSION_UNIT preference, default 0. The value 0 selects the
     * metric-named unit arrays, formula image and FormulaCalculations method; any other value
     * selects the inch ones.
     */
    private static int dimensionUnit;
    /**
     * Unit label arrays keyed by the entries of Constants.pressureDropUnits, filled by
     * createDictionaryForAllSubUnits.
     */
    private static Map<String,String[]> subUnitsDict;
    /**
     * Quantity key (oil_flowrate, inside_pipe_diameter, pressure_drop) to unit label to conversion
     * factor; every lookup in this class turns a label with no factor into 0.
     */
    private static Map<String,Map<String,Double>> subUnitsDictForCal;
    /**
     * Last unit label chosen on each spinner, keyed like subUnitsDictForCal. It is written after
     * the field's text has been converted, so it always names the unit the text is currently in;
     * before a spinner's first callback it has no entry for that key.
     */
    private static Map<String,String> prvSelectedSpinItem;
    private CustomKeyboard mCustomKeyboard;
    /**
     * Swapped in by getDefaultUnitResult and updateEditTextResult before they read or rewrite a
     * field; minMaxFilter is put back when the field gains focus or a result is written.
     */
    private InputFilter[] allAllowFiletr;
    /**
     * Built from a pattern of up to four digits, optionally followed by a dot and up to four more
     * digits; this is the filter while the user types.
     */
    private InputFilter[] minMaxFilter;
    /**
     * Only 0 and 1 are ever assigned; spinner changes set 1, while focus, empty inputs and reset
     * set 0.
     */
    int calculatedOutput=0;
    /**
     * Latest FormulaCalculations output, before it is multiplied by the selected result unit's
     * factor.
     */
    double pressuredrop_val =0;
    private Subscription reset_subscription=null;
    /**
     * RxTextView.textChanges emits the current text on subscribe and then on every change, so both
     * combineLatest pipelines get a first value from each field as soon as they subscribe.
     */
    Observable<CharSequence> flowChanges,diameterChanges,gravityChanges,coefficientChanges,outputSubscribe;

    /**
     * Returning false from onCreateActionMode aborts the selection action mode, so long-press or
     * double-tap on the four input fields never shows the cut, copy and paste bar. The result
     * field does not get this callback.
     */
    public void DisableCopyPasteMenuOnDoubleClick() {
        edt_pressuredrop_flowrate.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        edt_pressuredropdiameter.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        edt_specificgravityoffluid.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        edt_orificeflowcoefficient.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_drop);
        // findAllViews must run first, because every listener registration and setup step below
        // dereferences the view fields.
        findAllViews();
        subUnitsDict   = new HashMap<>();
        subUnitsDictForCal = Constants.cretaeDictionnaryForCal();
        // Starts empty; each spinner's first selection callback stores its initial label here.
        prvSelectedSpinItem = new HashMap<>();
        minMaxFilter =new InputFilter[] {new InputFilterMinMax("[0-9]{0,4}+([.][0-9]{0,4}?)?$")};
        allAllowFiletr =new InputFilter[] {new InPutFilterForAll()};

        // Only the four input fields are bound to the custom keyboard; the result field is filled
        // by the code.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview_piping, R.xml.keyboard);
        mCustomKeyboard.registerEditText(R.id.edt_pressuredrop_flowrate);
        mCustomKeyboard.registerEditText(R.id.edt_pressuredropdiameter);
        mCustomKeyboard.registerEditText(R.id.edt_orificeflowcoefficient);
        mCustomKeyboard.registerEditText(R.id.edt_specificgravityoffluid);
        DisableCopyPasteMenuOnDoubleClick();

        // Listeners are attached before showInputUnits sets the adapters, so the selection each
        // Spinner reports after getting its adapter reaches them and records the initial unit; a
        // field with no valid text is left unchanged by that callback.
        spin_pressuredrop_flowrate.setOnItemSelectedListener(spin_pressuredrop_flowrate_ItemSeleListener);
        spin_pressuredropdiameter.setOnItemSelectedListener(spin_pressuredropdiameter_ItemSeleListener);
        spin_pressuredrop.setOnItemSelectedListener(spin_pressuredrop_ItemSeleListener);

        SharedPreferences preferences = getSharedPreferences("Hydraulic_Prefrences", MODE_PRIVATE);
        // The unit system must be known before any unit array is chosen, since
        // createDictionaryForAllSubUnits and showInputUnits both branch on it.
        dimensionUnit = preferences.getInt("DIMENSION_UNIT", 0);
        createDictionaryForAllSubUnits(dimensionUnit);
        showInputUnits();

        pressuredrop_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pressuredrop_formula_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ResultsSend is started only when Utils.isNetworkAvailable is true; otherwise
                // Utils.createDialog is shown.
                if (Utils.isNetworkAvailable(PressureDropActivity.this)) {
                    Intent intent = new Intent(PressureDropActivity.this, ResultsSend.class);
                    // Flow, diameter and result are each sent as the field text followed by the
                    // selected unit label; orifice coefficient and specific gravity carry only
                    // their text. The receiver gets activity code 4 and these five extra keys.
                    String flowrateval[]= {edt_pressuredrop_flowrate.getText().toString(), spin_pressuredrop_flowrate.getSelectedItem().toString()};
                    String diameterval[]= {edt_pressuredropdiameter.getText().toString(), spin_pressuredropdiameter.getSelectedItem().toString()};
                    String orificeval[]= {edt_orificeflowcoefficient.getText().toString()};
                    String gravityval[]= {edt_specificgravityoffluid.getText().toString()};
                    String pressureval[]= {edt_pressuredrop.getText().toString(),spin_pressuredrop.getSelectedItem().toString()};

                    intent.putExtra("activity", 4);
                    intent.putExtra("pressure_drop_flowrate",flowrateval);
                    intent.putExtra("pressure_drop_diameter",diameterval);
                    intent.putExtra("pressure_drop_orifice",orificeval);
                    intent.putExtra("pressure_drop_gravity",gravityval);
                    intent.putExtra("pressure_drop",pressureval);

                    startActivity(intent);
                } else {
                    Utils.createDialog(PressureDropActivity.this);
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // When Utils.isApiVersion is true, both strings are built and set as one HTML clip
                // whose text form is the plain string; otherwise only the plain string goes
                // through the older android.text.ClipboardManager.
                if (Utils.isApiVersion(getApplicationContext())){//Jelly Bean Version
                    copyContentApiJBAbove();
                    copyContentApiICSBelow();
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newHtmlText("ds",copyStringPlan,copyStringHTML);
                    clipboard.setPrimaryClip(clip);
                }
                else{
                    copyContentApiICSBelow();
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(copyStringPlan);
                }
                Toast PressureDropToast = Toast.makeText(PressureDropActivity.this, getResources().getString(R.string.copy_msg),
                        Toast.LENGTH_SHORT);
                // Toast.getView is only used below Android 11; from Android 11 a text toast made
                // by makeText has no view to restyle.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    View view = PressureDropToast.getView();
                    Drawable topRounded = view.getBackground();
                    topRounded.setColorFilter(getResources().getColor(R.color.general_information_font), PorterDuff.Mode.SRC_IN);
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.white));
                }
                // From Android 13 the system shows its own confirmation when the clipboard is
                // written, so the toast is shown only on older versions.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)  PressureDropToast.show();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the four texts makes the calculation pipeline clear the result and the
                // reset pipeline disable this button. Clearing focus runs the focus-loss styling,
                // and each spinner returns to its first unit.
                edt_pressuredrop_flowrate.setText("");
                edt_pressuredropdiameter.setText("");
                edt_orificeflowcoefficient.setText("");
                edt_specificgravityoffluid.setText("");
                edt_pressuredrop_flowrate.clearFocus();
                edt_pressuredropdiameter.clearFocus();
                edt_orificeflowcoefficient.clearFocus();
                edt_specificgravityoffluid.clearFocus();
                spin_pressuredrop_flowrate.setSelection(0);
                spin_pressuredropdiameter.setSelection(0);
                spin_pressuredrop.setSelection(0);
                calculatedOutput =0;
            }
        });

        // Each stream attaches its text listener only when subscribed, which happens in
        // combineEventReset, Calculate_pressureDrop and the subscribe below.
        flowChanges = RxTextView.textChanges(edt_pressuredrop_flowrate);
        diameterChanges = RxTextView.textChanges(edt_pressuredropdiameter);
        gravityChanges = RxTextView.textChanges(edt_specificgravityoffluid);
        coefficientChanges = RxTextView.textChanges(edt_orificeflowcoefficient);
        outputSubscribe = RxTextView.textChanges(edt_pressuredrop);
        // Copy and email are enabled while the result field has text; the initial empty emission
        // leaves them disabled at start.
        outputSubscribe.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    copy.setBackground(getResources().getDrawable(R.drawable.bg_enabled));
                    email.setBackground(getResources().getDrawable(R.drawable.bg_enabled));
                    copy.setTextColor(getResources().getColor(R.color.white));
                    email.setTextColor(getResources().getColor(R.color.white));
                    copy.setEnabled(true);
                    email.setEnabled(true);
                } else {
                    copy.setBackground(getResources().getDrawable(R.drawable.bg_disable));
                    email.setBackground(getResources().getDrawable(R.drawable.bg_disable));
                    copy.setEnabled(false);
                    email.setEnabled(false);
                }
            }
        });

        // On focus the field is highlighted, its cursor moves to the end, the custom keyboard
        // opens and the typing filter replaced during conversions is restored. On focus loss it is
        // greyed and passed to Utils.RemoveDotFromEdittext.
        edt_pressuredrop_flowrate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    calculatedOutput = 0;
                    edt_pressuredrop_flowrate.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    edt_pressuredrop_flowrate.setSelection(edt_pressuredrop_flowrate.getText().length());
                    mCustomKeyboard.showCustomKeyboard(v);
                    edt_pressuredrop_flowrate.setFilters(minMaxFilter);
                }
                else {
                    edt_pressuredrop_flowrate.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(edt_pressuredrop_flowrate);
                }
            }
        });

        // Same focus handling as the flow field.
        edt_pressuredropdiameter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    calculatedOutput = 0;
                    edt_pressuredropdiameter.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    edt_pressuredropdiameter.setSelection(edt_pressuredropdiameter.getText().length());
                    mCustomKeyboard.showCustomKeyboard(v);
                    edt_pressuredropdiameter.setFilters(minMaxFilter);
                }
                else {
                    edt_pressuredropdiameter.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(edt_pressuredropdiameter);
                }
            }
        });

        edt_orificeflowcoefficient.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // As with the flow and diameter fields, focusing this field re-arms result
                // writing.
                if(hasFocus) {
                    calculatedOutput = 0;
                    edt_orificeflowcoefficient.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    edt_orificeflowcoefficient.setSelection(edt_orificeflowcoefficient.getText().length());
                    mCustomKeyboard.showCustomKeyboard(v);
                    edt_orificeflowcoefficient.setFilters(minMaxFilter);
                }
                else {
                    edt_orificeflowcoefficient.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(edt_orificeflowcoefficient);
                }
            }
        });

        // Same focus handling as the flow field.
        edt_specificgravityoffluid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    calculatedOutput = 0;
                    edt_specificgravityoffluid.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    edt_specificgravityoffluid.setSelection(edt_specificgravityoffluid.getText().length());
                    mCustomKeyboard.showCustomKeyboard(v);
                    edt_specificgravityoffluid.setFilters(minMaxFilter);
                }
                else {
                    edt_specificgravityoffluid.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(edt_specificgravityoffluid);
                }
            }
        });

        // A touch here closes the custom keyboard and clears focus from all inputs. performClick
        // keeps click handling available for accessibility, and returning false lets the touch
        // continue to the view's normal handling.
        toplayout_pressuredrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCustomKeyboard.isCustomKeyboardVisible()){
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                v.performClick();
                return false;
            }
        });

        // Same handling as the background layout touch listener.
        title_toolbar_pressuredrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCustomKeyboard.isCustomKeyboardVisible()){
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                v.performClick();
                return false;
            }
        });

        // Same handling as the background layout touch listener.
        tableLayout156_pressuredrop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCustomKeyboard.isCustomKeyboardVisible()){
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                v.performClick();
                return false;
            }
        });

        // Both pipelines subscribe to the same four streams. The reset pipeline checks only for
        // empty text, while the calculation pipeline also checks that two of the fields hold
        // numbers.
        combineEventReset(flowChanges, diameterChanges, gravityChanges, coefficientChanges);
        Calculate_pressureDrop(flowChanges, diameterChanges, gravityChanges, coefficientChanges);
        }

    /**
     * Called by the touch handlers after the keyboard is hidden; clearing focus runs each field's
     * focus-loss branch.
     */
    public void ClearFocus() {
                edt_pressuredrop_flowrate.clearFocus();
                edt_pressuredropdiameter.clearFocus();
                edt_specificgravityoffluid.clearFocus();
                edt_orificeflowcoefficient.clearFocus();
    }

    /**
     * Shows a title-less dialog at full width and wrapped height, centered, with the formula image
     * for the current unit system. Tapping outside it or on the cancel area dismisses it.
     */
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

        LinearLayout canceldailog = (LinearLayout) dialog.findViewById(R.id.canceldailog);
        ImageView formula_image = (ImageView) dialog.findViewById(R.id.formula_image);
        TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);

        // Only the image depends on the unit system; both branches set the same title string.
        if (dimensionUnit == 0){
            formula_image.setImageDrawable(getResources().getDrawable(R.drawable.met_pressure_drop_formula));
            dialogtitle.setText(getResources().getString(R.string.pressuredrop_formula));
        }
        else {
            formula_image.setImageDrawable(getResources().getDrawable(R.drawable.inch_pressure_dop_formula));
            dialogtitle.setText(getResources().getString(R.string.pressuredrop_formula));
        }

        canceldailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null && dialog.isShowing())dialog.dismiss();
            }
        });
    }

    /**
     * Builds one line per quantity: label, value, then unit where a spinner exists. The diameter
     * line separates value and unit with a tab, the others with a space. It reads the live fields
     * and spinner selections, so it is called at copy time.
     */
    private void copyContentApiICSBelow() {
        copyStringPlan = getResources().getString(R.string.flowrate)+ " :" + edt_pressuredrop_flowrate.getText() + " " +spin_pressuredrop_flowrate.getSelectedItem() + "\n" +
                getResources().getString(R.string.diameter) +" : "+ edt_pressuredropdiameter.getText() + "\t" + spin_pressuredropdiameter.getSelectedItem() + "\n" +
                getResources().getString(R.string.orificeflowcoefficient)+ " : "+ edt_orificeflowcoefficient.getText() + "\n"+
                getResources().getString(R.string.specificgravity) +" : "+ edt_specificgravityoffluid.getText() + "\n"+
                getResources().getString(R.string.pressuredrop)+" : "+ edt_pressuredrop.getText() + " " + spin_pressuredrop.getSelectedItem();

    }

    /**
     * Same content as the plain-text export, with each quantity wrapped in a p element.
     */
    private void copyContentApiJBAbove() {
        copyStringHTML = "<p>"+getResources().getString(R.string.flowrate)+" : " + edt_pressuredrop_flowrate.getText() + " " +spin_pressuredrop_flowrate.getSelectedItem() + " </p> <p>" +
                getResources().getString(R.string.diameter)+" : " + edt_pressuredropdiameter.getText() + " " + spin_pressuredropdiameter.getSelectedItem() + " </p> <p>" +
                getResources().getString(R.string.orificeflowcoefficient)+ " : "+ edt_orificeflowcoefficient.getText() + "  </p> <p>"+
                getResources().getString(R.string.specificgravity) +" : "+ edt_specificgravityoffluid.getText() + "  </p> <p>"+
                getResources().getString(R.string.pressuredrop)+" : "+ edt_pressuredrop.getText() + " " + spin_pressuredrop.getSelectedItem() + " </p> ";

    }
    /**
     * combineLatest first emits once every field has emitted, then on each change with the latest
     * text of all four. The reset button is enabled while any field is non-empty;
     * TextUtils.isEmpty counts a lone "." as text, so that also enables it.
     */
    public void combineEventReset(Observable<CharSequence> o1, Observable<CharSequence> o2,
                                  Observable<CharSequence> o3, Observable<CharSequence> o4) {

        reset_subscription =  Observable.combineLatest(o1, o2, o3, o4,
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence flowrate, CharSequence diameter, CharSequence gravity, CharSequence coefficient) {
                        boolean check1 = !TextUtils.isEmpty(flowrate);
                        boolean check2 = !TextUtils.isEmpty(diameter);
                        boolean check3 = !TextUtils.isEmpty(gravity);
                        boolean check4 = !TextUtils.isEmpty(coefficient);

                        return (check1 || check2 || check3 || check4);
                    }
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    reset.setBackground(getResources().getDrawable(R.drawable.bg_enabled));
                    reset.setTextColor(getResources().getColor(R.color.white));
                    reset.setEnabled(true);
                } else {
                    reset.setBackground(getResources().getDrawable(R.drawable.bg_disable));
                    reset.setEnabled(false);
                }
            }
        });
    }

    /**
     * Picks the metric-named or inch-named unit arrays by dimensionUnit and selects position 0 on
     * all three spinners. Position 0 is the unit Calculate_pressureDrop converts flow and diameter
     * to before calling the formula.
     */
    private void showInputUnits() {
        if (dimensionUnit ==0) {
            String pressuredrop_flowrate_temp[]=getResources().getStringArray(R.array.array_metric_pressuredrop_flowrate);
            adapter = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, pressuredrop_flowrate_temp);
            spin_pressuredrop_flowrate.setAdapter(adapter);
            spin_pressuredrop_flowrate.setSelection(0);
            adapter.notifyDataSetChanged();

            String pressuredrop_diameter_temp[]=getResources().getStringArray(R.array.array_metric_insidepipediameter);
            adapter1 = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, pressuredrop_diameter_temp);
            spin_pressuredropdiameter.setAdapter(adapter1);
            spin_pressuredropdiameter.setSelection(0);
            adapter1.notifyDataSetChanged();

            String pressuredrop[]=getResources().getStringArray(R.array.array_metric_pressuredrop);
            adapter2 = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, pressuredrop);
            spin_pressuredrop.setAdapter(adapter2);
            spin_pressuredrop.setSelection(0);
            adapter2.notifyDataSetChanged();
        } else {
            String pressuredrop_flowrate_temp[]=getResources().getStringArray(R.array.array_in_flowrate);
            adapter = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, pressuredrop_flowrate_temp);
            spin_pressuredrop_flowrate.setAdapter(adapter);
            spin_pressuredrop_flowrate.setSelection(0);
            adapter.notifyDataSetChanged();

            String pressuredrop_diameter_temp[]=getResources().getStringArray(R.array.array_in_insidepipediameter);
            adapter1 = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, pressuredrop_diameter_temp);
            spin_pressuredropdiameter.setAdapter(adapter1);
            spin_pressuredropdiameter.setSelection(0);
            adapter1.notifyDataSetChanged();

            String pressuredrop[]=getResources().getStringArray(R.array.array_in_pressuredrop);
            adapter2 = new SpinnerSelectionAdapter(this, R.layout.spinner_text_view, pressuredrop);
            spin_pressuredrop.setAdapter(adapter2);
            spin_pressuredrop.setSelection(0);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Trace: with a number in the flow field and a new unit picked, calculatedOutput becomes 1 and
     * the field's text is rewritten in the new unit. The text stream fires and onNext recomputes
     * pressuredrop_val, but it skips the write, so the shown result stays as it was until an input
     * gains focus.
     */
    AdapterView.OnItemSelectedListener spin_pressuredrop_flowrate_ItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            calculatedOutput =1;
            adapter.selectedItem = position;
            // A label with no factor yields 0. On the first callback nothing is recorded yet, so
            // the previous factor is looked up with a null label.
            double prevToMetri = (subUnitsDictForCal.get("oil_flowrate").get(prvSelectedSpinItem.get("oil_flowrate"))==null?0:subUnitsDictForCal.get("oil_flowrate").get(prvSelectedSpinItem.get("oil_flowrate")));
            double newToMetric= (subUnitsDictForCal.get("oil_flowrate").get(spin_pressuredrop_flowrate.getItemAtPosition(position))==null?0:subUnitsDictForCal.get("oil_flowrate").get(spin_pressuredrop_flowrate.getItemAtPosition(position)));
            updateEditTextResult(edt_pressuredrop_flowrate, prevToMetri, newToMetric);
            // Recorded only after the conversion, because the conversion must still read the old
            // label.
            updateSelectedSpinItemDict("oil_flowrate", spin_pressuredrop_flowrate.getItemAtPosition(position).toString());
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Same steps as the flow listener, using the inside_pipe_diameter factors.
     */
    AdapterView.OnItemSelectedListener spin_pressuredropdiameter_ItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            calculatedOutput =1;
            adapter1.selectedItem = position;
            double prevToMetri = (subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"))==null?0:subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")));
            double newToMetric = (subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pressuredropdiameter.getItemAtPosition(position))==null?0:subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pressuredropdiameter.getItemAtPosition(position)));
            updateEditTextResult(edt_pressuredropdiameter, prevToMetri, newToMetric);
            updateSelectedSpinItemDict("inside_pipe_diameter", spin_pressuredropdiameter.getItemAtPosition(position).toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Converts the shown result into the newly chosen unit using the pressure_drop factors. It
     * leaves calculatedOutput unchanged. The result field is not one of the four streams feeding
     * Calculate_pressureDrop, so rewriting it starts no recomputation, though it does fire
     * outputSubscribe.
     */
    AdapterView.OnItemSelectedListener spin_pressuredrop_ItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            adapter2.selectedItem= position;
            double prevToMetri = (subUnitsDictForCal.get("pressure_drop").get(prvSelectedSpinItem.get("pressure_drop")) == null ? 0 : subUnitsDictForCal.get("pressure_drop").get(prvSelectedSpinItem.get("pressure_drop")));
            double newToMetric = (subUnitsDictForCal.get("pressure_drop").get(spin_pressuredrop.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("pressure_drop").get(spin_pressuredrop.getItemAtPosition(position)));
            updateEditTextResult(edt_pressuredrop, prevToMetri, newToMetric);
            updateSelectedSpinItemDict("pressure_drop", spin_pressuredrop.getItemAtPosition(position).toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Recomputes the pressure drop whenever any of the four inputs changes. The combiner checks
     * that flow and diameter are non-empty and that orifice coefficient and specific gravity,
     * which onNext parses as they stand, hold numbers (not a lone "."), so its parameter names do
     * not matter; the values are read straight from the EditTexts in onNext.
     */
    public void Calculate_pressureDrop(Observable o1, Observable o2, Observable o3, Observable o4)
    {
        subscription = Observable.combineLatest(o1, o2, o3, o4, new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence flowrate, CharSequence diameter, CharSequence orificecoefficient,
                                CharSequence specificgravity) {
                boolean flowcheck = !TextUtils.isEmpty(flowrate);
                boolean diametercheck = !TextUtils.isEmpty(diameter);
                boolean orificecheck = Utils.validateEditText(orificecoefficient.toString());
                boolean gravitycheck = Utils.validateEditText(specificgravity.toString());
                // True only when all four checks pass.
                return (!flowcheck || !diametercheck || !orificecheck || !gravitycheck) ? false : true;
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if(aBoolean) {
                    // Both branches convert the same way. The recorded label gives the factor of
                    // the unit the text is in, position 0 of the spinner gives the target factor,
                    // and getDefaultUnitResult converts between them. Only the FormulaCalculations
                    // method differs.
                    if (dimensionUnit == 0) {
                        double prevToMetri = (subUnitsDictForCal.get("oil_flowrate").get(prvSelectedSpinItem.get("oil_flowrate"))==null?0:subUnitsDictForCal.get("oil_flowrate").get(prvSelectedSpinItem.get("oil_flowrate")));
                        double newToMetric= (subUnitsDictForCal.get("oil_flowrate").get(spin_pressuredrop_flowrate.getItemAtPosition(0))==null?0:subUnitsDictForCal.get("oil_flowrate").get(spin_pressuredrop_flowrate.getItemAtPosition(0)));
                        // getDefaultUnitResult also installs allAllowFiletr on the field and
                        // returns 0 when its text does not pass Utils.validateEditText.
                        double defaultflowrate = getDefaultUnitResult(edt_pressuredrop_flowrate, prevToMetri, newToMetric);

                        double prevToMetricdiameter = (subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"))==null?0:subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")));
                        double metricdiameter = (subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pressuredropdiameter.getItemAtPosition(0))==null?0:subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pressuredropdiameter.getItemAtPosition(0)));
                        double ptodefaultdiameter = getDefaultUnitResult(edt_pressuredropdiameter, prevToMetricdiameter, metricdiameter);

                        // Coefficient and gravity are passed as typed, with no unit conversion.
                        pressuredrop_val = FormulaCalculations.Calculate_pressuredrop_metric(defaultflowrate,
                                ptodefaultdiameter, Double.parseDouble(edt_orificeflowcoefficient.getText().toString()),
                                Double.parseDouble(edt_specificgravityoffluid.getText().toString()));

                    }
                    else {
                        double prevToMetri = (subUnitsDictForCal.get("oil_flowrate").get(prvSelectedSpinItem.get("oil_flowrate"))==null?0:subUnitsDictForCal.get("oil_flowrate").get(prvSelectedSpinItem.get("oil_flowrate")));
                        double newToMetric= (subUnitsDictForCal.get("oil_flowrate").get(spin_pressuredrop_flowrate.getItemAtPosition(0))==null?0:subUnitsDictForCal.get("oil_flowrate").get(spin_pressuredrop_flowrate.getItemAtPosition(0)));
                        double defaultflowrate = getDefaultUnitResult(edt_pressuredrop_flowrate, prevToMetri, newToMetric);

                        double prevToMetricdiameter = (subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"))==null?0:subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")));
                        double metricdiameter = (subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pressuredropdiameter.getItemAtPosition(0))==null?0:subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pressuredropdiameter.getItemAtPosition(0)));
                        double ptodefaultdiameter = getDefaultUnitResult(edt_pressuredropdiameter, prevToMetricdiameter, metricdiameter);

                        pressuredrop_val = FormulaCalculations.Calculate_pressuredrop_inch(defaultflowrate,
                                ptodefaultdiameter, Double.parseDouble(edt_orificeflowcoefficient.getText().toString()),
                                Double.parseDouble(edt_specificgravityoffluid.getText().toString()));
                    }
                    // The result field is written only while calculatedOutput is 0. The flow and
                    // diameter spinner listeners set it to 1 because they rewrite the input text
                    // when the unit changes. Focusing any input, or emptying one, sets it back to
                    // 0.
                    if (calculatedOutput == 0) {
                        // The recorded result unit's factor scales the formula output. For
                        // example, pressuredrop_val 2.0 with a factor of 10 hands 20.0 to
                        // Utils.formatDecimalValuePressureDrop; a missing label gives factor 0, so
                        // the product is 0.
                        double selecteedPressure= (subUnitsDictForCal.get("pressure_drop").get(prvSelectedSpinItem.get("pressure_drop"))==null?0:subUnitsDictForCal.get("pressure_drop").get(prvSelectedSpinItem.get("pressure_drop")));
                        String pressuredrop_val_string = Utils.formatDecimalValuePressureDrop(pressuredrop_val*selecteedPressure);
                        if (Utils.validateEditText(pressuredrop_val_string)) {
                            edt_pressuredrop.setText(String.valueOf(pressuredrop_val_string));
                            // Restores the typing filter on all four inputs, which
                            // getDefaultUnitResult replaced on flow and diameter.
                            edt_pressuredrop_flowrate.setFilters(minMaxFilter);
                            edt_pressuredropdiameter.setFilters(minMaxFilter);
                            edt_orificeflowcoefficient.setFilters(minMaxFilter);
                            edt_specificgravityoffluid.setFilters(minMaxFilter);
                        } else {
                            edt_pressuredrop.setText("");
                        }
                    }
                }
                else {
                    // Emptying the result field also disables copy and email through
                    // outputSubscribe.
                    calculatedOutput = 0;
                    edt_pressuredrop.setText("");
                }
            }
        });
    }

    /**
     * Binds every view field by id; it must run before any of them is used.
     */
    private void findAllViews(){
        toplayout_pressuredrop=(RelativeLayout) findViewById(R.id.toplayout_pressuredrop) ;
        title_toolbar_pressuredrop =(Toolbar)findViewById(R.id.title_toolbar_pressuredrop);
        tableLayout156_pressuredrop=(TableLayout)findViewById(R.id.tableLayout156_pressuredrop);
        copy=(MyCustomTextView)findViewById(R.id.copy_pressuredrop);
        email=(MyCustomTextView)findViewById(R.id.email_pressuredrop);
        reset=(MyCustomTextView)findViewById(R.id.reset_pressuredrop);
        pressuredrop_back_icon = (ImageView) findViewById(R.id.pressuredrop_back_icon);
        pressuredrop_formula_icon = (ImageView) findViewById(R.id.pressuredrop_formula_icon);
        spin_pressuredrop_flowrate=(Spinner) findViewById(R.id.spin_pressuredrop_flowrate);
        spin_pressuredropdiameter=(Spinner) findViewById(R.id.spin_pressuredropdiameter);
        spin_pressuredrop=(Spinner) findViewById(R.id.spin_pressuredrop);
        edt_pressuredrop=(EditText) findViewById(R.id.edt_pressuredrop);
        edt_pressuredrop_flowrate=(EditText) findViewById(R.id.edt_pressuredrop_flowrate);
        edt_pressuredropdiameter=(EditText) findViewById(R.id.edt_pressuredropdiameter);
        edt_specificgravityoffluid=(EditText) findViewById(R.id.edt_specificgravityoffluid);
        edt_orificeflowcoefficient=(EditText) findViewById(R.id.edt_orificeflowcoefficient);
    }

    /**
     * Reads a typed array whose items are array resources and stores each one under the
     * Constants.pressureDropUnits entry at the same index, so that constant needs at least as many
     * entries as the typed array. Items whose resource id is 0 are skipped, and the map is cleared
     * first so a call replaces all earlier entries.
     */
    private void createDictionaryForAllSubUnits(int dimensionUnit){
        if (dimensionUnit==0){
            subUnitsDict.clear();
            TypedArray ta1 = getResources().obtainTypedArray(R.array.pressuredrop_metric);
            String[][] presDropMetric = new String[ta1.length()][];
            for (int i=0; i<presDropMetric.length; i++) {
                int id = ta1.getResourceId(i, 0);
                if (id > 0) {
                    presDropMetric[i] = getResources().getStringArray(id);
                    subUnitsDict.put(Constants.pressureDropUnits[i], getResources().getStringArray(id));
                }
            }
            // A TypedArray must be recycled once its values have been read.
            ta1.recycle();
        }else{
            subUnitsDict.clear();
            TypedArray ta1 = getResources().obtainTypedArray(R.array.pressuredrop_inch);
            String[][] presDropinch = new String[ta1.length()][];
            for (int i=0; i<presDropinch.length; i++) {
                int id = ta1.getResourceId(i, 0);
                if (id > 0) {
                    presDropinch[i] = getResources().getStringArray(id);
                    subUnitsDict.put(Constants.pressureDropUnits[i], getResources().getStringArray(id));
                }
            }
            ta1.recycle();
        }
    }

    /**
     * Returns fetchedInput run through Utils.calculateSubUnitsConversionNew with selectUnit as the
     * first factor and prevUnit as the second, parsed back to a double.
     */
    private double getActualResult(double fetchedInput, double selectUnit, double prevUnit) {
        String convertedByUserSelection =  Utils.calculateSubUnitsConversionNew(selectUnit, prevUnit, fetchedInput);
        double result = Double.parseDouble(convertedByUserSelection);
        return result;
    }

    /**
     * Returns the field's value converted from the prevUnit factor to the selectUnit factor
     * without changing its text, or 0 when Utils.validateEditText rejects the text. Array equals
     * compares identity, so the filters are replaced unless the field already holds this exact
     * array.
     */
    private double getDefaultUnitResult(EditText edt, double prevUnit, double selectUnit) {
        if (!edt.getFilters().equals(allAllowFiletr)) edt.setFilters(allAllowFiletr);
        double result=0;
        if (Utils.validateEditText(edt.getText().toString())) {
            String convertedByUserSelection = Utils.calculateSubUnitsConversionNew(prevUnit, selectUnit,
                    Double.parseDouble(edt.getText().toString()));
            result = Double.parseDouble(convertedByUserSelection);
            edt.setSelection(edt.getText().length());
        }
        return result;
    }

    /**
     * Like getDefaultUnitResult, but writes the converted string back into the field, which emits
     * a text change; all three spinner listeners use it. Text that fails Utils.validateEditText is
     * left untouched.
     */
    private void updateEditTextResult(EditText edt, double prevUnit, double selectUnit) {
        if (!edt.getFilters().equals(allAllowFiletr)) edt.setFilters(allAllowFiletr);
        if (Utils.validateEditText(edt.getText().toString())){
            String convertedByUserSelection =  Utils.calculateSubUnitsConversionNew(prevUnit, selectUnit,
                    Double.parseDouble(edt.getText().toString()));
            edt.setText(convertedByUserSelection);
            edt.setSelection(edt.getText().length());
        }
    }
    /**
     * Same as updateEditTextResult, but converts with
     * Utils.calculateSubUnitsConversionNewExponential.
     */
    private void updateEditTextResultPressureDrop(EditText edt, double prevUnit, double selectUnit) {
        if (!edt.getFilters().equals(allAllowFiletr)) edt.setFilters(allAllowFiletr);
        if (Utils.validateEditText(edt.getText().toString())){
            String convertedByUserSelection =  Utils.calculateSubUnitsConversionNewExponential(prevUnit, selectUnit,
                    Double.parseDouble(edt.getText().toString()));
            edt.setText(convertedByUserSelection);
            edt.setSelection(edt.getText().length());
        }
    }
    /**
     * Overwrites any earlier label stored for the key.
     */
    private void updateSelectedSpinItemDict(String key, String item){
        prvSelectedSpinItem.put(key, item);
    }

    /**
     * While the custom keyboard is up, back only hides it; otherwise the activity finishes. The
     * transition is set on every press.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard(); else this.finish();
    }



    /**
     * Clears focus from the four inputs and forces the unfocused background on each, the same end
     * state the focus listeners reach when focus is lost.
     */
    @Override
    public void keylisten() {
        edt_pressuredrop_flowrate.clearFocus();
        edt_pressuredropdiameter.clearFocus();
        edt_orificeflowcoefficient.clearFocus();
        edt_specificgravityoffluid.clearFocus();
        edt_pressuredrop_flowrate.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_pressuredropdiameter.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_orificeflowcoefficient.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_specificgravityoffluid.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
    }
}
