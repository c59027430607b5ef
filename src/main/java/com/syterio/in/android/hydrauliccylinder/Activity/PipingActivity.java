/*
 * Runs a piping calculator. Flow rate, pipe diameter and either absolute viscosity with specific
 * gravity or kinematic viscosity are typed on a custom keypad, and area, velocity and Reynolds
 * number are derived into output fields. Text-change observables feed combineLatest streams that
 * recompute the outputs from the current field texts. Unit spinners rescale a field's text and
 * record their label in prvSelectedSpinItem for later conversions. The calculatedOutput* flags,
 * raised by a unit switch once a result exists and cleared on input focus, stop that rescale from
 * recomputing outputs. Selected_output_position picks the viscosity mode that the rows, copy,
 * email and formula dialog follow.
 */
package com.syterio.in.android.hydrauliccylinder.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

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

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func4;
import rx.functions.Func5;

/**
 * Nearly all wiring happens in onCreate. The fields below are shared between the view listeners,
 * the spinner listeners and the Rx subscribers. The keypad's OK callback arrives through keylisten
 * from Okkeylistener.
 */
public class PipingActivity extends AppCompatActivity implements Okkeylistener {

    /**
     * Adapters for the six unit spinners, rebuilt by showInputUnits: adapter for flow rate,
     * adapter1 for diameter, adapter2 for absolute viscosity, adapter3 for kinematic viscosity,
     * adapter4 for area and adapter5 for velocity. Each spinner listener writes the picked
     * position into its adapter's selectedItem, so the adapter must exist before any selection
     * event arrives.
     */
    public SpinnerSelectionAdapter adapter, adapter1, adapter2, adapter3, adapter4, adapter5;
    TableLayout tableLayout156;
    /**
     * Text-change streams built in onCreate, one per EditText: o1 flow rate, o2 and o9 both pipe
     * diameter, o3 absolute viscosity, o4 kinematic viscosity, o5 specific gravity, o6 area, o7
     * velocity and o8 Reynolds number. Each subscription adds its own watcher to the field, so o2
     * and o9 are independent sources for the same text.
     */
    Observable<CharSequence> o1, o2, o3, o4, o5, o6, o7, o8, o9;
    Toolbar title_toolbar_piping;
    RelativeLayout toplayout_piping;
    ScrollView scrollView_piping;
    TableRow piping_tableRow3_insidediameter,piping_tableRow2_specificgravity,piping_tableRow4_absviscocity,piping_tableRow5_kineticviscocity;
    ImageView piping_back_icon, piping_formula_icon;
    /**
     * Last results of the Reynolds and velocity streams. reynold_val is shared by both Reynolds
     * modes, so it holds the value from whichever stream ran last.
     */
    double  reynold_val, velocity_val;
    /**
     * Flags that are each 0 or 1. A non-zero calculatedOutput keeps the velocity stream from
     * writing its output, and calculatedOutputReynoldsAbs and calculatedOutputReynoldskin do the
     * same for the two Reynolds streams. inABSCalculation and inKINcalculation are set by the
     * opposite Reynolds stream when it succeeds, and they stop an incomplete stream from clearing
     * the shared Reynolds field. Selected_output_position is 0 for absolute mode and 1 for
     * kinematic mode.
     */
    int calculatedOutput, calculatedOutputReynoldsAbs, inABSCalculation, inKINcalculation, calculatedOutputReynoldskin,
            Selected_output_position;
    /**
     * 0 selects the metric resource arrays, formulas and conversion path, and any other value
     * selects the inch ones. It is read once in onCreate from shared preferences with a default of
     * 0. Because it is static, any other instance of this activity shares it.
     */
    private static int dimensionUnit;
    private Spinner spin_oil_flow, spin_pipediameter, spin_absoluteviscosity, spin_kineticviscosity, spin_pipelength,spin_crosssectionarea,spin_piping_velocity;
    private EditText edt_oilflowrate, edt_pipediameter, edt_absoluteviscossity, edt_kineticviscossity, edt_specificgravity,edt_crosssectionalarea,edt_piping_velocity,edt_reynoldnumber;
    /**
     * minMaxFilter is installed while a field is being typed in. The update methods swap in
     * allAllowFiletr before they write converted text. A field gets minMaxFilter back when it next
     * gains focus, and four of the inputs also get it back whenever a stream writes a result.
     */
    private InputFilter[] minMaxFilter,allAllowFiletr;
    private CustomKeyboard mCustomKeyboard;
    /**
     * Maps each quantity key from Constants.pipingUnits to that quantity's unit labels for the
     * active unit system, as filled by createDictionaryForAllSubUnits.
     */
    private static Map<String, String[]> subUnitsDict;
    /**
     * Conversion factors, keyed by quantity (such as "pipe_velocity") and then by unit label.
     * Every lookup in this class turns a missing factor into 0.
     */
    private static Map<String, Map<String, Double>> subUnitsDictForCal;
    /**
     * Maps each quantity key to the unit label its spinner last reported. Spinner listeners read
     * an entry as the old unit before they overwrite it. Every other reader gets the unit
     * currently shown.
     */
    private static Map<String, String> prvSelectedSpinItem;
    /**
     * Each Rx helper assigns its subscription here, so after onCreate this field holds the
     * kinematic Reynolds subscription.
     */
    private Subscription subscription = null;
    RelativeLayout row1;
    View line1;
    MyCustomTextView pipingOutputSelect,text1,text2,copy,email,reset;
    /**
     * True while row1, the mode list under pipingOutputSelect, is expanded. It is flipped when an
     * animation starts, not when it ends, so it tracks the intended state.
     */
    boolean isopen = false;
    /**
     * Label of the mode just picked. It is set before the collapse animation runs and copied into
     * pipingOutputSelect in onAnimationStart.
     */
    String selected;
    /**
     * Clipboard texts, rebuilt from the current fields on every copy click. copyStringHTML is
     * filled only when Utils.isApiVersion passes.
     */
    private String copyStringPlan = null;
    private String copyStringHTML = null;
    /**
     * Area computed from the diameter expressed in the first listed diameter unit, before it is
     * multiplied by the recorded area unit's factor.
     */
    double crosssectionalarea_val;
    /**
     * When 1, this keeps the diameter stream from rewriting the area field after a diameter unit
     * switch. It is reset by diameter focus, by an emptied diameter and by RestAllFields.
     */
    int calculatedOutputCrossArea = 0;

    /**
     * Set when any stream writes an output, and cleared by RestAllFields. Unit spinners raise the
     * suppression flags only while it is true. Before the first result, a unit switch therefore
     * lets every stream recompute freely.
     */
    boolean check = false;


    /**
     * Gives each of the five input fields an ActionMode callback whose onCreateActionMode returns
     * false. That aborts the selection action mode, so no cut, copy or paste bar appears on a long
     * press or double tap. The three output fields get no such callback. This method dereferences
     * the fields, so it must run after findAllViews.
     */
    public void DisableCopyPasteMenuOnDoubleClick() {
        edt_oilflowrate.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        edt_pipediameter.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        edt_absoluteviscossity.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        edt_kineticviscossity.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        edt_specificgravity.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
    }

    /**
     * Binds every view field to the layout inflated by setContentView. It must run right after
     * that call and before any listener is attached, or the fields are still null.
     */
    private void findAllViews() {
        tableLayout156 = findViewById(R.id.tableLayout156);
        title_toolbar_piping = findViewById(R.id.title_toolbar_piping);
        toplayout_piping=findViewById(R.id.toplayout_piping);
        scrollView_piping=findViewById(R.id.scrollView_piping);
        piping_tableRow3_insidediameter=findViewById(R.id.piping_tableRow3_insidediameter);
        piping_tableRow2_specificgravity=findViewById(R.id.piping_tableRow2_specificgravity);
        piping_tableRow4_absviscocity=findViewById(R.id.piping_tableRow4_absviscocity);
        piping_tableRow5_kineticviscocity=findViewById(R.id.piping_tableRow5_kineticviscocity);
        piping_back_icon=findViewById(R.id.piping_back_icon);
        piping_formula_icon=findViewById(R.id.piping_formula_icon);
        spin_oil_flow = findViewById(R.id.spin_oil_flow);
        spin_pipediameter = findViewById(R.id.spin_pipediameter);
        spin_absoluteviscosity = findViewById(R.id.spin_absoluteviscosity);
        spin_kineticviscosity = findViewById(R.id.spin_kineticviscosity);
        spin_pipelength = findViewById(R.id.spin_pipelength);
        spin_crosssectionarea=findViewById(R.id.spin_crosssectionarea);
        spin_piping_velocity=findViewById(R.id.spin_piping_velocity);
        edt_oilflowrate = findViewById(R.id.edt_oilflowrate);
        edt_pipediameter = findViewById(R.id.edt_pipediameter);
        edt_absoluteviscossity = findViewById(R.id.edt_absoluteviscossity);
        edt_kineticviscossity = findViewById(R.id.edt_kineticviscossity);
        edt_specificgravity = findViewById(R.id.edt_specificgravity);
        edt_crosssectionalarea=findViewById(R.id.edt_crosssectionalarea);
        edt_piping_velocity=findViewById(R.id.edt_piping_velocity);
        edt_reynoldnumber=findViewById(R.id.edt_reynoldnumber);

        row1=findViewById(R.id.row1);
        text1=findViewById(R.id.text1);
        text2=findViewById(R.id.text2);
        line1=findViewById(R.id.line1);
        pipingOutputSelect=findViewById(R.id.piping_output_select);
        copy=findViewById(R.id.copy_piping);
        email=findViewById(R.id.email_piping);
        reset=findViewById(R.id.reset_piping);

    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piping);
        findAllViews();
        /** Get UnitType from the sharedPrefferences */
        dimensionUnit = getSharedPreferences("Hydraulic_Prefrences", MODE_PRIVATE).getInt("DIMENSION_UNIT", 0);

        // These maps are static and are rebuilt on each onCreate. prvSelectedSpinItem starts empty
        // and is filled only by the spinner listeners. A conversion that runs before a spinner has
        // reported therefore finds no recorded unit and uses a factor of 0.
        subUnitsDict = new HashMap<>();
        subUnitsDictForCal = Constants.cretaeDictionnaryForCal();
        prvSelectedSpinItem = new HashMap<>();

        // The pattern describes up to four digits, then optionally a dot and up to four more
        // digits, as in 1234.5678. How the pattern is enforced is decided inside
        // InputFilterMinMax.
        minMaxFilter = new InputFilter[]{new InputFilterMinMax("[0-9]{0,4}+([.][0-9]{0,4}?)?$")};
        allAllowFiletr = new InputFilter[]{
                new InPutFilterForAll()
        };
        // Only the five input fields are registered with the keypad. The area, velocity and
        // Reynolds fields are filled only by the streams.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview_piping, R.xml.keyboard);

        mCustomKeyboard.registerEditText(R.id.edt_oilflowrate);
        mCustomKeyboard.registerEditText(R.id.edt_pipediameter);
        mCustomKeyboard.registerEditText(R.id.edt_absoluteviscossity);
        mCustomKeyboard.registerEditText(R.id.edt_kineticviscossity);
        mCustomKeyboard.registerEditText(R.id.edt_specificgravity);

        // The adapters are built before the listeners are attached. Spinner reports its initial
        // selection during layout, which comes after onCreate, so each listener still runs once
        // and records a first unit in prvSelectedSpinItem.
        showInputUnits();
        DisableCopyPasteMenuOnDoubleClick();

        /** Spinner Item selection listener */
        spin_oil_flow.setOnItemSelectedListener(oilflowItemSeleListener);

        spin_pipediameter.setOnItemSelectedListener(pipediameterItemSeleListener);

        spin_absoluteviscosity.setOnItemSelectedListener(absviscosityItemSeleListener);

        spin_kineticviscosity.setOnItemSelectedListener(kinetic_viscosityItemSeleListener);

        spin_crosssectionarea.setOnItemSelectedListener(crosssectionareaItemSeleListener);

        spin_piping_velocity.setOnItemSelectedListener(pipevelocityItemSeleListener);

        /** Initialising dictionary object for subUnits */
        createDictionaryForAllSubUnits(dimensionUnit);

        // The arrow drawable shows the list state: down when the list is closed, up when it is
        // open.
        pipingOutputSelect.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.down_arrow, 0);
        pipingOutputSelect.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // Hides the keypad and clears focus first, then toggles row1. When isopen is false, the
        // handler starts the opening animation, sets isopen and flips the arrow up. Otherwise it
        // starts the collapse and restores the down arrow. The listener attached afterwards has
        // empty callbacks and changes nothing.
        pipingOutputSelect.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onClick(View view) {
                if (mCustomKeyboard.isCustomKeyboardVisible()) {
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                ExpandCollapseAnimation animation;
                if (!isopen) {
                    animation = new ExpandCollapseAnimation(row1, 500, 0,PipingActivity.this);
                    animation.setInterpolator(new LinearInterpolator());
                    row1.startAnimation(animation);
                    isopen = true;
                    pipingOutputSelect.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.up_arrow, 0);
                } else {
                    animation = new ExpandCollapseAnimation(row1, 500, 1,PipingActivity.this);
                    row1.startAnimation(animation);
                    animation.setInterpolator(new LinearInterpolator());
                    isopen = false;
                    pipingOutputSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });


            }
        });

        text1.setTypeface(null, Typeface.BOLD);
        // Chooses absolute-viscosity mode. RestAllFields runs before the collapse starts, so
        // inputs and flags are cleared before any row changes. The row visibility and the spinner
        // rebuild happen later, in onAnimationStart.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ExpandCollapseAnimation animation = new ExpandCollapseAnimation(row1, 500, 1,PipingActivity.this);
                animation.setInterpolator(new LinearInterpolator());
                // 0 is what the email, copy and formula-dialog handlers test to choose
                // absolute-mode content.
                Selected_output_position=0 ;
                RestAllFields();
                row1.startAnimation(animation);
                selected=PipingActivity.this.getResources().getString(R.string.usingabsoluteviscosity);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Shows the gravity and absolute-viscosity rows and hides the kinematic
                        // row; the diameter row stays visible in both modes. showInputUnits then
                        // returns every spinner to its first unit.
                        pipingOutputSelect.setText(selected);
                        isopen = false;
                        piping_tableRow2_specificgravity.setVisibility(View.VISIBLE);
                        piping_tableRow4_absviscocity.setVisibility(View.VISIBLE);

                        piping_tableRow5_kineticviscocity.setVisibility(View.GONE);
                        showInputUnits();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pipingOutputSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);


                    }
                });

                // Moves the highlight to text1 with the top rounded background and resets text2 to
                // plain styling. line1 is hidden in both modes.
                line1.setVisibility(View.INVISIBLE);
                text1.setTextColor(ContextCompat.getColor(PipingActivity.this, R.color.white));
                text1.setBackground(ContextCompat.getDrawable(PipingActivity.this, R.drawable.edittext_top_roundcorner));
                text1.setTypeface(null, Typeface.BOLD);
                text2.setTextColor(ContextCompat.getColor(PipingActivity.this, R.color.general_information_font));
                text2.setBackground(null);
                text2.setTypeface(null, Typeface.NORMAL);

            }
        });
        // Mirrors text1 for kinematic mode. It sets position 1, hides the gravity and absolute
        // rows, shows the kinematic row and moves the highlight to text2.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ExpandCollapseAnimation animation = new ExpandCollapseAnimation(row1, 500, 1,PipingActivity.this);
                animation.setInterpolator(new LinearInterpolator());
                Selected_output_position=1 ;
                RestAllFields();
                row1.startAnimation(animation);
                selected=PipingActivity.this.getResources().getString(R.string.usingkinematicviscosity);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        pipingOutputSelect.setText(selected);
                        isopen = false;
                        // The hidden gravity and absolute fields stay empty after RestAllFields,
                        // so in this mode the absolute Reynolds stream stays incomplete and only
                        // the kinematic stream can write a result.
                        piping_tableRow2_specificgravity.setVisibility(View.GONE);
                        piping_tableRow4_absviscocity.setVisibility(View.GONE);
                        piping_tableRow5_kineticviscocity.setVisibility(View.VISIBLE);
                        showInputUnits();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pipingOutputSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);


                    }
                });
                line1.setVisibility(View.INVISIBLE);

                text1.setTextColor(ContextCompat.getColor(PipingActivity.this, R.color.general_information_font));
                text1.setBackground(null);
                text1.setTypeface(null, Typeface.NORMAL);
                text2.setTextColor(ContextCompat.getColor(PipingActivity.this, R.color.white));
                text2.setBackground(ContextCompat.getDrawable(PipingActivity.this, R.drawable.edittext_bottom_roundcorners));
                text2.setTypeface(null, Typeface.BOLD);
            }
        });
        // A touch on the top layout hides the keypad and clears focus. performClick is called
        // because the listener handles touches. Returning false leaves the event to the view's own
        // handling.
        toplayout_piping.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCustomKeyboard.isCustomKeyboardVisible()) {
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }
                view.performClick();
                return false;
            }
        });
        // A tap that reaches the table itself, rather than a child, hides the keypad and clears
        // focus.
        tableLayout156.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomKeyboard.isCustomKeyboardVisible()) {
                    mCustomKeyboard.hideCustomKeyboard();
                    ClearFocus();
                }

            }
        });
        // Unlike the other handlers, this one clears focus on every toolbar touch, whether or not
        // the keypad was showing.
        title_toolbar_piping.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mCustomKeyboard.isCustomKeyboardVisible()) {
                    mCustomKeyboard.hideCustomKeyboard();
                }
                ClearFocus();
                return false;
            }
        });

        /** Focus Change Listeners for Custom Keyboard */
        edt_oilflowrate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus clears the velocity flag and both Reynolds flags, so the next flow
                // edit recomputes those outputs. The area flag is left alone because area is
                // computed from the diameter alone. The cursor moves to the end, the keypad opens
                // and the typing filter is restored.
                if (hasFocus) {
                    PipingActivity.this.calculatedOutput = 0;
                    PipingActivity.this.calculatedOutputReynoldsAbs = 0;
                    PipingActivity.this.calculatedOutputReynoldskin = 0;
                    closeDropdownifOpened(isopen);
                    PipingActivity.this.edt_oilflowrate.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    PipingActivity.this.edt_oilflowrate.setSelection(PipingActivity.this.edt_oilflowrate.getText().length());
                    mCustomKeyboard.showCustomKeyboard(view);
                    PipingActivity.this.edt_oilflowrate.setFilters(minMaxFilter);

                } else {
                    // Losing focus greys the field and passes it to Utils.RemoveDotFromEdittext.
                    // ClearFocus and keylisten lead here for whichever input was focused.
                    PipingActivity.this.edt_oilflowrate.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(PipingActivity.this.edt_oilflowrate);

                }
            }
        });

        // The diameter feeds area, velocity and both Reynolds modes, so gaining focus here clears
        // all four suppression flags.
        edt_pipediameter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    PipingActivity.this.calculatedOutput = 0;
                    PipingActivity.this.calculatedOutputReynoldsAbs = 0;
                    PipingActivity.this.calculatedOutputCrossArea = 0;
                    PipingActivity.this.calculatedOutputReynoldskin = 0;
                    closeDropdownifOpened(isopen);
                    PipingActivity.this.edt_pipediameter.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    PipingActivity.this.edt_pipediameter.setSelection(PipingActivity.this.edt_pipediameter.getText().length());
                    mCustomKeyboard.showCustomKeyboard(view);
                    PipingActivity.this.edt_pipediameter.setFilters(minMaxFilter);
                } else {
                    PipingActivity.this.edt_pipediameter.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(PipingActivity.this.edt_pipediameter);
                }
            }
        });

        // Gaining focus on gravity clears calculatedOutput and the absolute Reynolds flag, and
        // leaves the kinematic and area flags as they are.
        edt_specificgravity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    PipingActivity.this.calculatedOutput = 0;
                    PipingActivity.this.calculatedOutputReynoldsAbs = 0;
                    closeDropdownifOpened(isopen);
                    PipingActivity.this.edt_specificgravity.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    PipingActivity.this.edt_specificgravity.setSelection(PipingActivity.this.edt_specificgravity.getText().length());
                    mCustomKeyboard.showCustomKeyboard(view);
                    PipingActivity.this.edt_specificgravity.setFilters(minMaxFilter);
                } else {
                    PipingActivity.this.edt_specificgravity.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(PipingActivity.this.edt_specificgravity);
                }
            }
        });

        // Only calculatedOutputReynoldsKin is cleared, matching the single flag that the
        // kinematic-viscosity spinner raises.
        edt_kineticviscossity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    PipingActivity.this.calculatedOutputReynoldskin = 0;
                    closeDropdownifOpened(isopen);
                    PipingActivity.this.edt_kineticviscossity.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    PipingActivity.this.edt_kineticviscossity.setSelection(PipingActivity.this.edt_kineticviscossity.getText().length());
                    mCustomKeyboard.showCustomKeyboard(view);
                    PipingActivity.this.edt_kineticviscossity.setFilters(minMaxFilter);
                } else {
                    PipingActivity.this.edt_kineticviscossity.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(PipingActivity.this.edt_kineticviscossity);
                }
            }
        });

        // Clears calculatedOutput and the absolute Reynolds flag, the same pair that the
        // absolute-viscosity spinner raises.
        edt_absoluteviscossity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    PipingActivity.this.calculatedOutput = 0;
                    PipingActivity.this.calculatedOutputReynoldsAbs = 0;
                    closeDropdownifOpened(isopen);
                    PipingActivity.this.edt_absoluteviscossity.setBackground(getResources().getDrawable(R.drawable.editext_green));
                    PipingActivity.this.edt_absoluteviscossity.setSelection(PipingActivity.this.edt_absoluteviscossity.getText().length());
                    mCustomKeyboard.showCustomKeyboard(view);
                    PipingActivity.this.edt_absoluteviscossity.setFilters(minMaxFilter);
                } else {
                    PipingActivity.this.edt_absoluteviscossity.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
                    Utils.RemoveDotFromEdittext(PipingActivity.this.edt_absoluteviscossity);
                }
            }
        });

        // When Utils.isNetworkAvailable passes, ResultsSend is started. Otherwise
        // Utils.createDialog is shown. Each quantity travels as a String array of its text plus,
        // where it has a unit, the spinner label, as in {"12", flow unit label}; gravity and
        // Reynolds number carry the text alone. The fixed "activity" extra of 5 and
        // "selected_output" go with every send.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDropdownifOpened(isopen);
                if (Utils.isNetworkAvailable(PipingActivity.this)) {
                    Intent intent = new Intent(PipingActivity.this, ResultsSend.class);
                    String[] oilFlowRate = {edt_oilflowrate.getText().toString(), spin_oil_flow.getSelectedItem().toString()};
                    String[] specficgravity = {edt_specificgravity.getText().toString()};
                    String[] insidepiping = {edt_pipediameter.getText().toString(), spin_pipediameter.getSelectedItem().toString()};
                    String[] absoluteviscosity = {edt_absoluteviscossity.getText().toString(), spin_absoluteviscosity.getSelectedItem().toString()};
                    String[] kinematicviscosity={edt_kineticviscossity.getText().toString(),spin_kineticviscosity.getSelectedItem().toString()};
                    String[] crosssectionalarea = {edt_crosssectionalarea.getText().toString(), spin_crosssectionarea.getSelectedItem().toString()};
                    String[] velocity = {edt_piping_velocity.getText().toString(), spin_piping_velocity.getSelectedItem().toString()};
                    String[] reynoldnumber = {edt_reynoldnumber.getText().toString()};
                    intent.putExtra("activity", 5);
                    intent.putExtra("selected_output",Selected_output_position);
                    // Absolute mode sends gravity and absolute viscosity, and kinematic mode sends
                    // kinematic viscosity instead. Flow, diameter, area, velocity and Reynolds
                    // number go in both modes.
                    if (Selected_output_position==0) {
                        intent.putExtra("oil_flowrate", oilFlowRate);
                        intent.putExtra("pipinggravity", specficgravity);
                        intent.putExtra("inside_pipe_diameter", insidepiping);
                        intent.putExtra("absolute_viscosity", absoluteviscosity);
                        intent.putExtra("crosssectional_area", crosssectionalarea);
                        intent.putExtra("pipe_velocity", velocity);
                        intent.putExtra("reynold_number", reynoldnumber);
                    }else {
                        intent.putExtra("oil_flowrate", oilFlowRate);
                        intent.putExtra("inside_pipe_diameter", insidepiping);
                        intent.putExtra("kinematic_viscosity",kinematicviscosity);
                        intent.putExtra("crosssectional_area", crosssectionalarea);
                        intent.putExtra("pipe_velocity", velocity);
                        intent.putExtra("reynold_number", reynoldnumber);

                    }
                    startActivity(intent);
                } else {
                    Utils.createDialog(PipingActivity.this);
                }
            }

        });
        // Both copy builders switch on Selected_output_position, so the copied lines follow the
        // current mode.
        copy.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View view) {
                closeDropdownifOpened(isopen);
                // When Utils.isApiVersion passes, the HTML and plain texts are both rebuilt and
                // placed in one HTML clip, with the plain text as the alternative for readers that
                // take text. Otherwise only the plain text is built and copied as a plain clip.
                if (Utils.isApiVersion(getApplicationContext())) {
                    copyContentApiJBAbove();
                    copyContentApiICSBelow();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newHtmlText("ds",copyStringPlan, copyStringHTML);
                    clipboard.setPrimaryClip(clip);
                } else {
                    copyContentApiICSBelow();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", copyStringPlan);
                    clipboard.setPrimaryClip(clip);
                }

                // Below Android R the toast view is tinted and its message turned white. From R
                // on, getView of a text toast returns null, so the styling is skipped there.
                Toast copy = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.copy_msg), Toast.LENGTH_SHORT);
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    View view1 = copy.getView();
                    view1.getBackground().setColorFilter(getResources().getColor(R.color.general_information_font), PorterDuff.Mode.SRC_IN);
                    TextView text = view1.findViewById(android.R.id.message);
                    text.setTextColor(getResources().getColor(R.color.white));
                }
                // From TIRAMISU on the toast is not shown at all; the system shows its own
                // clipboard confirmation on those versions.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    copy.show();
                }

            }
        });
        // Any touch on the scroll view collapses the mode list if it is open. Returning false lets
        // scrolling proceed.
        scrollView_piping.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeDropdownifOpened(isopen);
                return false;
            }
        });
        // Collapses the list and clears the inputs. The outputs then empty themselves through the
        // streams' incomplete branches.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDropdownifOpened(isopen);
                RestAllFields();

            }
        });
        // RxTextView.textChanges emits the field's current text as soon as it is subscribed and
        // then every change. Every combineLatest below therefore starts at once with the present
        // texts. Watchers run in the order they were added, so the order of the subscriptions that
        // follow fixes which subscriber sees a change first.
        o1 = RxTextView.textChanges(edt_oilflowrate);
        o2 = RxTextView.textChanges(edt_pipediameter);
        o3 = RxTextView.textChanges(edt_absoluteviscossity);
        o4 = RxTextView.textChanges(edt_kineticviscossity);
        o5 = RxTextView.textChanges(edt_specificgravity);
        o6 = RxTextView.textChanges(edt_crosssectionalarea);
        o7 = RxTextView.textChanges(edt_piping_velocity);
        o8 = RxTextView.textChanges(edt_reynoldnumber);
        o9 = RxTextView.textChanges(edt_pipediameter);
        // Derives the area on every diameter change. The diameter is converted from its recorded
        // unit to the first listed unit, turned into an area by FormulaCalculations, multiplied by
        // the recorded area unit's factor, and formatted. This watcher is added before the
        // velocity stream's, so on the same change the area field is already rewritten when
        // velocity reads it.
        o2.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    // The recorded unit supplies the source factor and spinner item 0 the target
                    // factor, so the result is in the first listed diameter unit whichever unit is
                    // shown.
                    double pipe_diameter_prv = subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"));
                    double pipe_diameter_cur = subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0));
                    double pipeDiamterMetric = Utils.getDefaultUnitResult(edt_pipediameter, pipe_diameter_prv, pipe_diameter_cur);
                    crosssectionalarea_val = FormulaCalculations.Calculate_CrossSectionalArea(pipeDiamterMetric);
                    // Skipped while calculatedOutputCrossArea is 1, the value the diameter spinner
                    // sets when it rescales the field after a result exists.
                    if (calculatedOutputCrossArea == 0) {
                        double crossArea_PRV = subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area"));
                        String readValueString = Utils.formatDecimalValue(crosssectionalarea_val * crossArea_PRV);
                        // Text that Utils.validateEditText rejects blanks the area instead of
                        // being written. A successful write sets check, which arms the spinner
                        // flags.
                        if (Utils.validateEditText(readValueString)) {
                            edt_crosssectionalarea.setText(readValueString);
                            check = true;
                        } else {
                            edt_crosssectionalarea.setText("");
                        }
                    }
                } else {
                    // An emptied diameter clears the area and zeroes its flag, so the next
                    // diameter entry recalculates the area.
                    calculatedOutputCrossArea = 0;
                    edt_crosssectionalarea.setText("");
                }

            }
        });

        // Absolute and kinematic viscosity exclude each other. While one field has text the other
        // is disabled; typing "3" in absolute viscosity, for example, greys out the kinematic
        // field until absolute is empty again.
        o3.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    edt_kineticviscossity.setEnabled(false);
                } else {
                    edt_kineticviscossity.setEnabled(true);
                }
            }
        });
        o4.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    edt_absoluteviscossity.setEnabled(false);
                } else {
                    edt_absoluteviscossity.setEnabled(true);
                }
            }
        });

        piping_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        piping_formula_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog();
            }
        });
        // Reset follows the five inputs. Copy and email follow the three outputs o6, o7 and o8.
        toEnableReset();
        toEnableCopyEmail(o6,o7,o8);
        // Velocity fires on o1 (flow) and o2 (diameter). It is subscribed before both Reynolds
        // streams, so on a flow change velocity is rewritten before they read it.
        Tocalculate_velocity(o1, o2);
        // Absolute mode: combines o1 (flow rate, added inside the method) with o2 (diameter), o3
        // (absolute viscosity) and o5 (specific gravity). All four must be non-empty, and the
        // gravity a number.
        Tocalculate_Reynolds_Absolute(o2,o3,o5);
        // Kinematic mode. o1 is combined inside the method with o9, the second diameter stream,
        // and o4, the kinematic viscosity.
        Tocalculate_Reynolds_Kinetic(o9,o4);
    }
    /**
     * Collapses row1 when the argument is true, resets the arrow and marks the dropdown closed.
     */
    public void closeDropdownifOpened(boolean isopen){
        // The parameter is the caller's reading of the isopen field. The field is cleared before
        // the collapse starts, so a second call during the animation does nothing.
        if(isopen){
            this.isopen = false;
            ExpandCollapseAnimation animation = new ExpandCollapseAnimation(row1, 500, 1, PipingActivity.this);
            row1.startAnimation(animation);
            animation.setInterpolator(new LinearInterpolator());
            pipingOutputSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }

    }
    /**
     * Builds a title-less dialog at full width and content height, centred, that closes on an
     * outside touch. The image and title depend on the unit system and Selected_output_position.
     * For example, dimensionUnit 0 with position 1 shows the metric kinematic image.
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
        LinearLayout close = (LinearLayout) dialog.findViewById(R.id.canceldailog);
        ImageView formula_image = (ImageView) dialog.findViewById(R.id.formula_image);
        TextView formula_name =  dialog.findViewById(R.id.dialogtitle);

        // Each unit system has its own images but shares the two titles. Any position other than 0
        // or 1 falls back to the absolute formula.
        if (dimensionUnit == 0) {
            switch (Selected_output_position) {
                case 0:
                    formula_image.setImageDrawable(getResources().getDrawable(R.drawable.met_pipin_using_absolute_viscosity));
                    formula_name.setText(getResources().getString(R.string.piping_abs_formual));
                    break;
                case 1:
                    formula_image.setImageDrawable(getResources().getDrawable(R.drawable.met_pipin_using_kinematic_viscosity));
                    formula_name.setText(getResources().getString(R.string.piping_kinetic_formula));
                    break;
                default:
                    formula_image.setImageDrawable(getResources().getDrawable(R.drawable.met_pipin_using_absolute_viscosity));
                    formula_name.setText(getResources().getString(R.string.piping_abs_formual));
                    break;
            }
        } else {
            switch (Selected_output_position) {
                case 0:
                    formula_image.setImageDrawable(getResources().getDrawable(R.drawable.inch_piping_using_absolute_viscosity));
                    formula_name.setText(getResources().getString(R.string.piping_abs_formual));
                    break;
                case 1:
                    formula_image.setImageDrawable(getResources().getDrawable(R.drawable.inch_piping_using_kinematic_viscosity));
                    formula_name.setText(getResources().getString(R.string.piping_kinetic_formula));
                    break;
                default:
                    formula_image.setImageDrawable(getResources().getDrawable(R.drawable.inch_piping_using_absolute_viscosity));
                    formula_name.setText(getResources().getString(R.string.piping_abs_formual));
                    break;
            }
        }


        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });


    }
    /**
     * Clears state and fields for a fresh calculation. Flags and counters are zeroed before any
     * text is cleared, so when each setText("") reaches the streams their incomplete branches
     * blank area, velocity and Reynolds number. Spinners return to their first unit last, and
     * since check is already false they raise no flags.
     */
    public void RestAllFields() {
        check = false;
        calculatedOutput = 0;
        calculatedOutputReynoldsAbs = 0;
        calculatedOutputReynoldskin = 0;
        calculatedOutputCrossArea = 0;
        inABSCalculation = 0;
        inKINcalculation = 0;
        edt_oilflowrate.setText("");
        edt_specificgravity.setText("");
        edt_pipediameter.setText("");
        edt_absoluteviscossity.setText("");
        edt_kineticviscossity.setText("");
        ClearFocus();
        spin_oil_flow.setSelection(0);
        spin_pipediameter.setSelection(0);
        spin_absoluteviscosity.setSelection(0);
        spin_kineticviscosity.setSelection(0);
        spin_crosssectionarea.setSelection(0);
        spin_piping_velocity.setSelection(0);
    }
    /**
     * clearFocus on an unfocused field does nothing. Only the focused input runs its focus-loss
     * branch, with the grey background and Utils.RemoveDotFromEdittext.
     */
    public void ClearFocus() {
        edt_oilflowrate.clearFocus();
        edt_specificgravity.clearFocus();
        edt_pipediameter.clearFocus();
        edt_absoluteviscossity.clearFocus();
        edt_kineticviscossity.clearFocus();

    }
    /**
     * Builds the plain-text copy as one labelled line per field from the current texts and spinner
     * labels. Mode 0 lists gravity and absolute viscosity, and mode 1 lists kinematic viscosity.
     * Units follow either a space or a tab, and gravity and Reynolds number have no unit.
     */
    @SuppressWarnings("deprecation")
    private void copyContentApiICSBelow() {
        switch (Selected_output_position) {
            case 0:
                copyStringPlan = getResources().getString(R.string.flowrate) + " :" + edt_oilflowrate.getText() + " " + spin_oil_flow.getSelectedItem() + "\n"
                        + getResources().getString(R.string.specific_gravity) + " : " + edt_specificgravity.getText() + "\n"
                        + getResources().getString(R.string.insidepipediameter) + " : " + edt_pipediameter.getText() + "\t" + spin_pipediameter.getSelectedItem() + "\n"
                        + getResources().getString(R.string.absoluteviscosity) + " : " + edt_absoluteviscossity.getText() + "\t" + spin_absoluteviscosity.getSelectedItem() + "\n"
                        + getResources().getString(R.string.crosssectionalarea) + " : " + edt_crosssectionalarea.getText() + " " + spin_crosssectionarea.getSelectedItem() + "\n"
                        + getResources().getString(R.string.velocity) + " : " + edt_piping_velocity.getText() + "\t" + spin_piping_velocity.getSelectedItem()+"\n"
                        + getResources().getString(R.string.reynoldnumber) + " : " + edt_reynoldnumber.getText();
                break;
            case 1:
                copyStringPlan = getResources().getString(R.string.flowrate) + " :" + edt_oilflowrate.getText() + " " + spin_oil_flow.getSelectedItem() + "\n"
                        + getResources().getString(R.string.insidepipediameter) + " : " + edt_pipediameter.getText() + "\t" + spin_pipediameter.getSelectedItem() + "\n"
                        + getResources().getString(R.string.kinematicviscosity) + " : " + edt_kineticviscossity.getText() + "\t" + spin_kineticviscosity.getSelectedItem() + "\n"
                        + getResources().getString(R.string.crosssectionalarea) + " : " + edt_crosssectionalarea.getText() + " " + spin_crosssectionarea.getSelectedItem() + "\n"
                        + getResources().getString(R.string.velocity) + " : " + edt_piping_velocity.getText() + "\t" + spin_piping_velocity.getSelectedItem()+"\n"
                        + getResources().getString(R.string.reynoldnumber) + " : " + edt_reynoldnumber.getText();
                break;

        }
    }

    /**
     * Holds the same lines as the plain text, each wrapped in its own paragraph element, with a
     * space before every unit.
     */
    private void copyContentApiJBAbove() {

        switch (Selected_output_position) {
            case 0:
                copyStringHTML = "<p>" + getResources().getString(R.string.flowrate) + " : " + edt_oilflowrate.getText() + " " + spin_oil_flow.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.specific_gravity) + " : " + edt_specificgravity.getText() + "  </p> <p>"
                        + getResources().getString(R.string.insidepipediameter) + " : " + edt_pipediameter.getText() + " " + spin_pipediameter.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.absoluteviscosity) + " : " + edt_absoluteviscossity.getText() + " " + spin_absoluteviscosity.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.crosssectionalarea) + " : " + edt_crosssectionalarea.getText() + " " + spin_crosssectionarea.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.velocity) + " : " + edt_piping_velocity.getText() + " " + spin_piping_velocity.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.reynoldnumber) + " : " + edt_reynoldnumber.getText() + " </p> ";
                break;
            case 1:
                copyStringHTML = "<p>" + getResources().getString(R.string.flowrate) + " : " + edt_oilflowrate.getText() + " " + spin_oil_flow.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.insidepipediameter) + " : " + edt_pipediameter.getText() + " " + spin_pipediameter.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.kinematicviscosity) + " : " + edt_kineticviscossity.getText() + " " + spin_kineticviscosity.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.crosssectionalarea) + " : " + edt_crosssectionalarea.getText() + " " + spin_crosssectionarea.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.velocity) + " : " + edt_piping_velocity.getText() + " " + spin_piping_velocity.getSelectedItem() + " </p>" + " <p>"
                        + getResources().getString(R.string.reynoldnumber) + " : " + edt_reynoldnumber.getText() + " </p> ";
                break;

        }
    }

    /**
     * Enables Reset while any of the five inputs has text. A flow of "5" with every other field
     * empty gives true, and all five empty gives false and disables the button.
     */
    public void toEnableReset(){

        subscription = Observable.combineLatest(o1, o2, o3, o4,o5, new Func5<CharSequence, CharSequence,CharSequence,CharSequence,CharSequence,Boolean>() {
            @Override
            public Boolean call(CharSequence clearTick, CharSequence tracerwt,CharSequence enthalpytick,CharSequence velocitytick,CharSequence tabtick) {
                // Both viscosity fields are counted, including the one whose row is hidden in the
                // current mode.
                return (!TextUtils.isEmpty(clearTick) || !TextUtils.isEmpty(tracerwt) || !TextUtils.isEmpty(enthalpytick) || !TextUtils.isEmpty(velocitytick)||!TextUtils.isEmpty(tabtick));
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean unitTestFluidMech) {
                if (unitTestFluidMech){
                    reset.setBackground(getResources().getDrawable(R.drawable.bg_enabled));
                    reset.setEnabled(true);
                    reset.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    reset.setBackground(getResources().getDrawable(R.drawable.bg_disable));
                    reset.setEnabled(false);
                }
            }
        });
    }
    /**
     * Enables copy and email while area, velocity or Reynolds number has text, which means once
     * any output exists.
     */
    public void toEnableCopyEmail(Observable clearTick, Observable designcost, Observable investment){

        subscription = Observable.combineLatest(clearTick, designcost, investment, new Func3<CharSequence, CharSequence,CharSequence ,Boolean>() {
            @Override
            public Boolean call(CharSequence a, CharSequence b, CharSequence c) {
                // OR, not AND: a lone area value, written as soon as a diameter is typed, is
                // enough to enable both buttons.
                return (!TextUtils.isEmpty(a) || !TextUtils.isEmpty(b) || !TextUtils.isEmpty(c));
            }
        }).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean isEntered) {
                if(isEntered){
                    copy.setBackground(getResources().getDrawable(R.drawable.bg_enabled));
                    email.setBackground(getResources().getDrawable(R.drawable.bg_enabled));
                    copy.setTextColor(getResources().getColor(R.color.white));
                    email.setTextColor(getResources().getColor(R.color.white));
                    copy.setEnabled(true);
                    email.setEnabled(true);
                }
                else {
                    copy.setBackground(getResources().getDrawable(R.drawable.bg_disable));
                    email.setBackground(getResources().getDrawable(R.drawable.bg_disable));
                    copy.setEnabled(false);
                    email.setEnabled(false);
                }
            }
        });
    }
    /**
     * Computes the kinematic Reynolds number. Diameter, velocity and kinematic viscosity are each
     * converted from their recorded unit to their first listed unit and passed to the metric or
     * inch formula; the two branches differ only in that call. Velocity is read from
     * edt_piping_velocity, which the velocity stream fills. The flow text serves as a trigger and
     * reaches the formula only through that velocity.
     */
    public void Tocalculate_Reynolds_Kinetic(Observable flowrate, Observable pipediameter ){

        // As called from onCreate, flowrate is o9 (diameter) and pipediameter is o4 (kinematic
        // viscosity). true requires flow, diameter and kinematic viscosity all to have text.
        subscription = Observable.combineLatest(o1, flowrate, pipediameter, new Func3<CharSequence, CharSequence,CharSequence ,Boolean>() {
            @Override
            public Boolean call(CharSequence a, CharSequence b, CharSequence c) {
                return (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && !TextUtils.isEmpty(c));
            }
        }).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean isEntered) {
                if(isEntered){
                    if (dimensionUnit==0){
                        double pipeDiameterPRV = subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"));
                        double pipeDiameterCUR = subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0));
                        double velocityPRV = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
                        double pipeVelocityCUR = subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0));
                        double kinematicviscositylPRV = subUnitsDictForCal.get("kinematic_viscosity").get(prvSelectedSpinItem.get("kinematic_viscosity")) == null ? 0.0 : subUnitsDictForCal.get("kinematic_viscosity").get(prvSelectedSpinItem.get("kinematic_viscosity"));
                        double kinematicviscosityCUR = subUnitsDictForCal.get("kinematic_viscosity").get(spin_kineticviscosity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("kinematic_viscosity").get(spin_kineticviscosity.getItemAtPosition(0));
                        // Every target factor comes from spinner item 0, so the formula always
                        // sees values in the first listed units, whatever units are displayed.
                        double pipediameterMetric_val=Utils.getDefaultUnitResult(edt_pipediameter,pipeDiameterPRV,pipeDiameterCUR);
                        double velocity_val=Utils.getDefaultUnitResult(edt_piping_velocity,velocityPRV,pipeVelocityCUR);
                        double kinematicviscosity_val=Utils.getDefaultUnitResult(edt_kineticviscossity,kinematicviscositylPRV,kinematicviscosityCUR);
                        reynold_val = FormulaCalculations.Calculate_Reynolds_Kinetic_metric(velocity_val,pipediameterMetric_val,kinematicviscosity_val);

                    }else {
                        double pipeDiameterPRV = subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"));
                        double pipeDiameterCUR = subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0));
                        double velocityPRV = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
                        double pipeVelocityCUR = subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0));
                        double kinematicviscositylPRV = subUnitsDictForCal.get("kinematic_viscosity").get(prvSelectedSpinItem.get("kinematic_viscosity")) == null ? 0.0 : subUnitsDictForCal.get("kinematic_viscosity").get(prvSelectedSpinItem.get("kinematic_viscosity"));
                        double kinematicviscosityCUR = subUnitsDictForCal.get("kinematic_viscosity").get(spin_kineticviscosity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("kinematic_viscosity").get(spin_kineticviscosity.getItemAtPosition(0));
                        double pipediameterMetric_val=Utils.getDefaultUnitResult(edt_pipediameter,pipeDiameterPRV,pipeDiameterCUR);
                        double velocity_val=Utils.getDefaultUnitResult(edt_piping_velocity,velocityPRV,pipeVelocityCUR);
                        double kinematicviscosity_val=Utils.getDefaultUnitResult(edt_kineticviscossity,kinematicviscositylPRV,kinematicviscosityCUR);
                        reynold_val = FormulaCalculations.Calculate_Reynolds_Kinetic_inch(velocity_val,pipediameterMetric_val,kinematicviscosity_val);

                    }
                    // Written only while the kinematic flag is 0. String.valueOf keeps full
                    // precision and switches to exponent form from ten million up, so 12345678.9
                    // prints as 1.23456789E7. Success sets inABSCalculation, so the absolute
                    // stream's incomplete branch no longer blanks this result.
                    if (calculatedOutputReynoldskin==0){
                        String readValueString = String.valueOf(reynold_val);
                        if (Utils.validateEditText(readValueString)) {
                            edt_reynoldnumber.setText(readValueString);
                            check = true;
                            inABSCalculation=1;

                            // The typing filter goes back on four inputs. The kinematic field
                            // keeps whichever filter it already has.
                            edt_oilflowrate.setFilters(minMaxFilter);
                            edt_specificgravity.setFilters(minMaxFilter);
                            edt_pipediameter.setFilters(minMaxFilter);
                            edt_absoluteviscossity.setFilters(minMaxFilter);

                        }else {
                            edt_reynoldnumber.setText("");
                        }

                    }

                }else {
                    // Incomplete inputs clear the Reynolds field only while inKINcalculation is 0.
                    // It stays 0 unless an absolute result has been written since the last reset,
                    // so in kinematic mode emptying the flow blanks the number and zeroes the
                    // flag.
                    if (inKINcalculation==0){
                        calculatedOutputReynoldskin=0;
                        edt_reynoldnumber.setText("");



                    }

                }
            }
        });
    }
    /**
     * Computes the absolute Reynolds number. Diameter, velocity and absolute viscosity are
     * converted to their first listed units as in the kinematic stream, and specific gravity joins
     * them without a unit. A result is written only while calculatedOutputReynoldsAbs is 0.
     * Success sets inKINcalculation, so the kinematic stream's incomplete branch stops clearing
     * the result.
     */
    public void Tocalculate_Reynolds_Absolute(Observable flowrate, Observable pipediameter, Observable absoluteviscosity ){

        subscription = Observable.combineLatest(o1, flowrate, pipediameter,absoluteviscosity, new Func4<CharSequence, CharSequence,CharSequence ,CharSequence,Boolean>() {
            @Override
            public Boolean call(CharSequence a, CharSequence b, CharSequence c,CharSequence d) {
                // d, the specific gravity, is parsed as it stands, so a lone "." must not pass.
                return (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && !TextUtils.isEmpty(c)&& Utils.validateEditText(d.toString()));
            }
        }).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean isEntered) {
                // Both unit branches build identical inputs and differ only in the formula called.
                if(isEntered){
                    if (dimensionUnit==0){
                        double pipeDiameterPRV = subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"));
                        double pipeDiameterCUR = subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0));
                        double velocityPRV = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
                        double pipeVelocityCUR = subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0));
                        double absoluteviscosityPRV = subUnitsDictForCal.get("absolute_viscosity").get(prvSelectedSpinItem.get("absolute_viscosity")) == null ? 0.0 : subUnitsDictForCal.get("absolute_viscosity").get(prvSelectedSpinItem.get("absolute_viscosity"));
                        double absoluteviscosityCUR = subUnitsDictForCal.get("absolute_viscosity").get(spin_absoluteviscosity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("absolute_viscosity").get(spin_absoluteviscosity.getItemAtPosition(0));
                        double pipediameterMetric_val=Utils.getDefaultUnitResult(edt_pipediameter,pipeDiameterPRV,pipeDiameterCUR);
                        double velocity_val=Utils.getDefaultUnitResult(edt_piping_velocity,velocityPRV,pipeVelocityCUR);
                        double absoluteviscosity_val=Utils.getDefaultUnitResult(edt_absoluteviscossity,absoluteviscosityPRV,absoluteviscosityCUR);
                        // Specific gravity is parsed straight from the field. Its text is a
                        // number here only because o5 is part of the combine.
                        reynold_val = FormulaCalculations.Calculate_Reynolds_Absolute_metric(pipediameterMetric_val,velocity_val,absoluteviscosity_val,Double.parseDouble(edt_specificgravity.getText().toString()));

                    }else {
                        double pipeDiameterPRV = subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"));
                        double pipeDiameterCUR = subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(0));
                        double velocityPRV = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
                        double pipeVelocityCUR = subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(0));
                        double absoluteviscosityPRV = subUnitsDictForCal.get("absolute_viscosity").get(prvSelectedSpinItem.get("absolute_viscosity")) == null ? 0.0 : subUnitsDictForCal.get("absolute_viscosity").get(prvSelectedSpinItem.get("absolute_viscosity"));
                        double absoluteviscosityCUR = subUnitsDictForCal.get("absolute_viscosity").get(spin_absoluteviscosity.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("absolute_viscosity").get(spin_absoluteviscosity.getItemAtPosition(0));
                        double pipediameterMetric_val=Utils.getDefaultUnitResult(edt_pipediameter,pipeDiameterPRV,pipeDiameterCUR);
                        double velocity_val=Utils.getDefaultUnitResult(edt_piping_velocity,velocityPRV,pipeVelocityCUR);
                        double absoluteviscosity_val=Utils.getDefaultUnitResult(edt_absoluteviscossity,absoluteviscosityPRV,absoluteviscosityCUR);
                        reynold_val = FormulaCalculations.Calculate_Reynolds_Absolute_inch(pipediameterMetric_val,velocity_val,absoluteviscosity_val,Double.parseDouble(edt_specificgravity.getText().toString()));

                    }
                    if (calculatedOutputReynoldsAbs==0){
                        String readValueString = String.valueOf(reynold_val);
                        if (Utils.validateEditText(readValueString)) {
                            edt_reynoldnumber.setText(readValueString);
                            check = true;
                            inKINcalculation=1;

                            edt_oilflowrate.setFilters(minMaxFilter);
                            edt_specificgravity.setFilters(minMaxFilter);
                            edt_pipediameter.setFilters(minMaxFilter);
                            edt_absoluteviscossity.setFilters(minMaxFilter);

                        }else {
                            edt_reynoldnumber.setText("");
                        }

                    }

                }else {
                    // Clears the result only if no kinematic result has been written since the
                    // last reset. In absolute mode the kinematic stream never completes, so
                    // emptying the diameter, for example, blanks the number.
                    if (inABSCalculation==0){
                        calculatedOutputReynoldsAbs=0;
                        edt_reynoldnumber.setText("");

                    }

                }
            }
        });
    }
    /**
     * Computes velocity from flow rate and area. As called, the parameters are o1 and o2, so the
     * stream fires on flow or diameter changes and needs both non-empty; the area itself is read
     * from edt_crosssectionalarea. A result is written only while calculatedOutput is 0, after
     * being multiplied by the recorded velocity unit's factor.
     */
    public void Tocalculate_velocity(Observable flowrate, Observable crosssectionalarea) {
        subscription = Observable.combineLatest(flowrate, crosssectionalarea, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence a, CharSequence b) {
                // "0" counts as non-empty here; whether such text is usable is left to the
                // conversion helpers.
                return (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b));
            }
        }).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean isEntered) {
                if (isEntered) {

                    if (dimensionUnit == 0) {
                        double pipeFlowratePRV = subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping"));
                        double pipeFlowrateCUR = subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(0));
                        double pipeflowrate_val = Utils.getDefaultUnitResultPiping(edt_oilflowrate, pipeFlowratePRV, pipeFlowrateCUR);
                        // Metric path: the flow, first converted to the first listed unit, is
                        // passed to getChangedResultPiping with the recorded factor and spinner
                        // item 1's factor.
                        double convertFlowrate_cm3_val=Utils.getChangedResultPiping(pipeflowrate_val,subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")),subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(1)) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(1)));
                        double crossSectionalArea_PRV = subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area"));
                        double crossSectionalArea_CUR = subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(0));
                        double convertedFromUserVal_crossarea_mm = Utils.getDefaultUnitResult(edt_crosssectionalarea, crossSectionalArea_PRV, crossSectionalArea_CUR);
                        // The area, first converted to the first listed area unit, goes through
                        // getChangedResultExponential with the recorded factor and spinner item
                        // 2's factor. Calculate_Velocity then takes the two converted values.
                        double convertedToDisplayVal_crossarea_cm_cal = Utils.getChangedResultExponential(convertedFromUserVal_crossarea_mm, subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")), subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(2)) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(2)));

                        velocity_val = FormulaCalculations.Calculate_Velocity(convertFlowrate_cm3_val, convertedToDisplayVal_crossarea_cm_cal);
                        // Skipped after a flow, diameter or absolute-viscosity unit switch once a
                        // result exists, so the rescaled text does not change the velocity shown.
                        if (calculatedOutput == 0) {
                            double pipevelocity_prv = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
                            // Metric results use formatDecimalValuePiping, and inch results use
                            // formatDecimalValue.
                            String readValueString = Utils.formatDecimalValuePiping(velocity_val * pipevelocity_prv);
                            if (Utils.validateEditText(readValueString)) {
                                edt_piping_velocity.setText(readValueString);
                                check = true;

                                edt_oilflowrate.setFilters(minMaxFilter);
                                edt_specificgravity.setFilters(minMaxFilter);
                                edt_pipediameter.setFilters(minMaxFilter);
                                edt_absoluteviscossity.setFilters(minMaxFilter);
                            } else {
                                edt_piping_velocity.setText("");
                            }
                        }
                    } else {
                        // Inch path: the flow is converted straight to spinner item 2's unit, and
                        // the area passes through spinner item 1's factor in place of item 2's.
                        double pipeFlowratePRV = subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping"));
                        double pipeFlowrateCUR = subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(2)) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(2));
                        double pipeflowrate_val = Utils.getDefaultUnitResult(edt_oilflowrate, pipeFlowratePRV, pipeFlowrateCUR);
                        Utils.getChangedResult(pipeflowrate_val,subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")),subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(2)) == null ? 0.0 : subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(2)));
                        double crossSectionalArea_PRV = subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area"));
                        double crossSectionalArea_CUR = subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(0)) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(0));
                        double convertedFromUserVal_crossarea_mm = Utils.getDefaultUnitResult(edt_crosssectionalarea, crossSectionalArea_PRV, crossSectionalArea_CUR);
                        double convertedToDisplayVal_crossarea_cm_cal = Utils.getChangedResultExponential(convertedFromUserVal_crossarea_mm, subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")), subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(1)) == null ? 0.0 : subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(1)));

                        // In the inch path, Calculate_Velocity takes pipeflowrate_val as computed
                        // two steps above.
                        velocity_val = FormulaCalculations.Calculate_Velocity(pipeflowrate_val, convertedToDisplayVal_crossarea_cm_cal);
                        if (calculatedOutput == 0) {
                            double pipevelocity_prv = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0.0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
                            String readValueString = Utils.formatDecimalValue(velocity_val * pipevelocity_prv);
                            if (Utils.validateEditText(readValueString)) {
                                edt_piping_velocity.setText(readValueString);
                                check = true;

                                edt_oilflowrate.setFilters(minMaxFilter);
                                edt_specificgravity.setFilters(minMaxFilter);
                                edt_pipediameter.setFilters(minMaxFilter);
                                edt_absoluteviscossity.setFilters(minMaxFilter);
                            } else {
                                edt_piping_velocity.setText("");
                            }
                        }
                    }
                } else {

                    // Missing flow or diameter empties velocity and zeroes calculatedOutput, so
                    // the next complete pair writes a fresh value.
                    calculatedOutput = 0;
                    edt_piping_velocity.setText("");


                }
            }
        });
    }
    /**
     * Area unit switch: rescales the displayed area from the recorded unit to the picked one, then
     * records the pick. No flag is raised because only the copy and email stream watches the area
     * text.
     */
    AdapterView.OnItemSelectedListener crosssectionareaItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            adapter4.selectedItem = position;
            double crossAreaPRV = subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area")) == null ? 0 : subUnitsDictForCal.get("crosssectional_area").get(prvSelectedSpinItem.get("crosssectional_area"));
            double crossAreaCUR = subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("crosssectional_area").get(spin_crosssectionarea.getItemAtPosition(position));
            updateEditTextResult(edt_crosssectionalarea, crossAreaPRV, crossAreaCUR);
            updateSelectedSpinItemDict("crosssectional_area", spin_crosssectionarea.getItemAtPosition(position).toString());


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * Velocity unit switch, following the same steps as area. The Reynolds streams read the
     * rescaled text together with the newly recorded factor on their next run.
     */
    AdapterView.OnItemSelectedListener pipevelocityItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            adapter5.selectedItem = position;
            double velocityPRV = subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity")) == null ? 0 : subUnitsDictForCal.get("pipe_velocity").get(prvSelectedSpinItem.get("pipe_velocity"));
            double velocityCUR = subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("pipe_velocity").get(spin_piping_velocity.getItemAtPosition(position));
            updateEditTextResult(edt_piping_velocity, velocityPRV, velocityCUR);
            updateSelectedSpinItemDict("pipe_velocity", spin_piping_velocity.getItemAtPosition(position).toString());


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * Kinematic-viscosity unit switch. Once a result exists, calculatedOutputReynoldskin is raised
     * so the rescaled text does not recompute the Reynolds number. The previous factor is read
     * before updateSelectedSpinItemDict replaces the entry; reversed, source and target would be
     * the same factor.
     */
    AdapterView.OnItemSelectedListener kinetic_viscosityItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?>parent, View view, int position, long id) {
            adapter3.selectedItem = position;
            if (check){
                calculatedOutputReynoldskin=1;
            }
            double kinematicPRV = subUnitsDictForCal.get("kinematic_viscosity").get(prvSelectedSpinItem.get("kinematic_viscosity")) == null ? 0 : subUnitsDictForCal.get("kinematic_viscosity").get(prvSelectedSpinItem.get("kinematic_viscosity"));
            double kinematicCUR = subUnitsDictForCal.get("kinematic_viscosity").get(spin_kineticviscosity.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("kinematic_viscosity").get(spin_kineticviscosity.getItemAtPosition(position));
            updateEditTextResult(edt_kineticviscossity, kinematicPRV, kinematicCUR);
            updateSelectedSpinItemDict("kinematic_viscosity", spin_kineticviscosity.getItemAtPosition(position).toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?>parent) {

        }
    };
    /**
     * Absolute-viscosity unit switch. Once check is set, it raises the velocity flag and the
     * absolute Reynolds flag before rescaling.
     */
    AdapterView.OnItemSelectedListener absviscosityItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?>parent, View view, int position, long id) {
            if (check) {
                calculatedOutput = 1;
                calculatedOutputReynoldsAbs=1;
            }
            adapter2.selectedItem = position;
            double absoluteviscosityPRV = subUnitsDictForCal.get("absolute_viscosity").get(prvSelectedSpinItem.get("absolute_viscosity")) == null ? 0 : subUnitsDictForCal.get("absolute_viscosity").get(prvSelectedSpinItem.get("absolute_viscosity"));
            double absoluteviscosityCUR = subUnitsDictForCal.get("absolute_viscosity").get(spin_absoluteviscosity.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("absolute_viscosity").get(spin_absoluteviscosity.getItemAtPosition(position));
            updateEditTextResult(edt_absoluteviscossity, absoluteviscosityPRV, absoluteviscosityCUR);
            updateSelectedSpinItemDict("absolute_viscosity", spin_absoluteviscosity.getItemAtPosition(position).toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?>parent) {

        }
    };


    /**
     * The diameter feeds area, velocity and both Reynolds streams, so its unit switch raises all
     * four flags once a result exists. After a result, picking another diameter unit rescales the
     * diameter text, and the streams leave area, velocity and Reynolds number unchanged until the
     * diameter field gains focus and zeroes the flags.
     */
    AdapterView.OnItemSelectedListener pipediameterItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (check) {
                calculatedOutput = 1;
                calculatedOutputReynoldsAbs = 1;
                calculatedOutputReynoldskin = 1;
                calculatedOutputCrossArea = 1;
            }
            adapter1.selectedItem = position;
            double pipeDiameterPRV = subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter")) == null ? 0 : subUnitsDictForCal.get("inside_pipe_diameter").get(prvSelectedSpinItem.get("inside_pipe_diameter"));
            double pipeDiameterCUR = subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("inside_pipe_diameter").get(spin_pipediameter.getItemAtPosition(position));
            updateEditTextResult(edt_pipediameter, pipeDiameterPRV, pipeDiameterCUR);
            updateSelectedSpinItemDict("inside_pipe_diameter", spin_pipediameter.getItemAtPosition(position).toString());

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * Flow unit switch. It raises the velocity and absolute Reynolds flags and leaves the
     * kinematic flag as it is, so the kinematic stream still recomputes on the rescaled flow.
     */
    AdapterView.OnItemSelectedListener oilflowItemSeleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (check) {
                calculatedOutput = 1;
                calculatedOutputReynoldsAbs=1;
            }
            adapter.selectedItem = position;
            double oilFlowRatePRV = subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping")) == null ? 0 : subUnitsDictForCal.get("flowrate_piping").get(prvSelectedSpinItem.get("flowrate_piping"));
            double oilFlowRateCUR = subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(position)) == null ? 0 : subUnitsDictForCal.get("flowrate_piping").get(spin_oil_flow.getItemAtPosition(position));
            // Metric flow is rescaled with calculateSubUnitsConversion through
            // updateEditTextResultPiping. Inch flow uses calculateSubUnitsConversionNew.
            if (dimensionUnit==0){
                updateEditTextResultPiping(edt_oilflowrate, oilFlowRatePRV, oilFlowRateCUR);
                updateSelectedSpinItemDict("flowrate_piping", spin_oil_flow.getItemAtPosition(position).toString());
            }else {
                updateEditTextResultPipingInch(edt_oilflowrate, oilFlowRatePRV, oilFlowRateCUR);
                updateSelectedSpinItemDict("flowrate_piping", spin_oil_flow.getItemAtPosition(position).toString());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * Rebuilds all six unit adapters from the metric or inch string arrays and puts each spinner
     * on its first unit. It runs at start and again on every mode change, so the adapter fields
     * are replaced each time; the listeners reach the current adapters through those fields.
     */
    private void showInputUnits() {
        if (dimensionUnit == 0) {


            String[] oilFlowTmp = getResources().getStringArray(R.array.array_metric_oilflowrate);
            adapter = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, oilFlowTmp);
            spin_oil_flow.setAdapter(adapter);
            spin_oil_flow.setSelection(0);
            adapter.notifyDataSetChanged();
            String[] pipediameterTmp = getResources().getStringArray(R.array.array_metric_insidepipediameter);
            adapter1 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, pipediameterTmp);
            spin_pipediameter.setAdapter(adapter1);
            spin_pipediameter.setSelection(0);
            adapter1.notifyDataSetChanged();

            String[] absoluteviscosityTmp = getResources().getStringArray(R.array.array_metric_absoluteviscosity);
            adapter2 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, absoluteviscosityTmp);
            spin_absoluteviscosity.setAdapter(adapter2);
            spin_absoluteviscosity.setSelection(0);
            adapter2.notifyDataSetChanged();

            String[] kineticViscosityTmp = getResources().getStringArray(R.array.array_metric_okinematicviscosity);
            adapter3 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, kineticViscosityTmp);
            spin_kineticviscosity.setAdapter(adapter3);
            spin_kineticviscosity.setSelection(0);
            adapter3.notifyDataSetChanged();

            String[] crosssectionalAreaTmp = getResources().getStringArray(R.array.array_metric_crosssectionalarea);
            adapter4 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, crosssectionalAreaTmp);
            spin_crosssectionarea.setAdapter(adapter4);
            spin_crosssectionarea.setSelection(0);
            adapter4.notifyDataSetChanged();


            String[] velocityTmp = getResources().getStringArray(R.array.array_metric_velocity_piping);
            adapter5 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, velocityTmp);
            spin_piping_velocity.setAdapter(adapter5);
            spin_piping_velocity.setSelection(0);
            adapter5.notifyDataSetChanged();

        } else {


            String[] oilFlowTmp = getResources().getStringArray(R.array.array_in_oilflowrate);
            adapter = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, oilFlowTmp);
            spin_oil_flow.setAdapter(adapter);
            spin_oil_flow.setSelection(0);
            adapter.notifyDataSetChanged();

             String[] pipediameterTmp = getResources().getStringArray(R.array.array_in_insidepipediameter);
            adapter1 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, pipediameterTmp);
            spin_pipediameter.setAdapter(adapter1);
            spin_pipediameter.setSelection(0);
            adapter1.notifyDataSetChanged();

            String[] absoluteviscosityTmp = getResources().getStringArray(R.array.array_in_absoluteviscosity);
            adapter2 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, absoluteviscosityTmp);
            spin_absoluteviscosity.setAdapter(adapter2);
            spin_absoluteviscosity.setSelection(0);
            adapter2.notifyDataSetChanged();

            String[] kineticViscosityTmp = getResources().getStringArray(R.array.array_in_okinematicviscosity);
            adapter3 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, kineticViscosityTmp);
            spin_kineticviscosity.setAdapter(adapter3);
            spin_kineticviscosity.setSelection(0);
            adapter3.notifyDataSetChanged();

            String[] crosssectionalAreaTmp = getResources().getStringArray(R.array.array_in_crosssectionalarea);
            adapter4 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, crosssectionalAreaTmp);
            spin_crosssectionarea.setAdapter(adapter4);
            spin_crosssectionarea.setSelection(0);
            adapter4.notifyDataSetChanged();

            String[] velocityTmp = getResources().getStringArray(R.array.array_in_velocity_piping);
            adapter5 = new SpinnerSelectionAdapter(this,
                    R.layout.spinner_text_view, velocityTmp);
            spin_piping_velocity.setAdapter(adapter5);
            spin_piping_velocity.setSelection(0);
            adapter5.notifyDataSetChanged();


        }

    }

    /**
     * Maps each quantity key in Constants.pipingUnits, by index, to the string array whose
     * resource id sits at that index of piping_metric or piping_inch. Constants.pipingUnits needs
     * at least as many entries as the typed array has.
     */
    private void createDictionaryForAllSubUnits(int dimensionUnit) {
        if (dimensionUnit == 0) {
            subUnitsDict.clear();
            TypedArray ta = getResources().obtainTypedArray(R.array.piping_metric);
            int n = ta.length();
            String[][] arrays = new String[n][];
            for (int i = 0; i < n; ++i) {
                int id = ta.getResourceId(i, 0);
                // getResourceId returns the default 0 for an entry that is not a reference, so
                // such entries are skipped.
                if (id > 0) {
                    arrays[i] = getResources().getStringArray(id);
                    subUnitsDict.put(Constants.pipingUnits[i], getResources().getStringArray(id));

                }
            }
            // recycle hands the TypedArray back and must come after the last read from it.
            ta.recycle();
        } else {
            subUnitsDict.clear();
            TypedArray ta = getResources().obtainTypedArray(R.array.piping_inch);
            int n = ta.length();
            String[][] arrays = new String[n][];
            for (int i = 0; i < n; ++i) {
                int id = ta.getResourceId(i, 0);
                if (id > 0) {
                    arrays[i] = getResources().getStringArray(id);
                    subUnitsDict.put(Constants.pipingUnits[i], getResources().getStringArray(id));

                }
            }
            ta.recycle();
        }

    }

    /**
     * Rescales an input in place after a unit switch. Text that Utils.validateEditText rejects is
     * left alone. setText fires the field's text-change streams, which is why the spinner
     * listeners raise their flags before calling this method.
     */
    private void updateEditTextResult(EditText editTextz, double preUnit, double currUnit) {
        // Arrays compare by identity, so this tests whether that very array is installed. The
        // allow-all filter goes in first so the converted text is not held to the typing pattern.
        if (!editTextz.getFilters().equals(allAllowFiletr)) {
            editTextz.setFilters(allAllowFiletr);
        }
        if (Utils.validateEditText(editTextz.getText().toString())) {
            String readValueString = Utils.calculateSubUnitsConversionNew(preUnit, currUnit, Double.parseDouble(editTextz.getText().toString()));
            editTextz.setText(readValueString);
            editTextz.setSelection(editTextz.getText().length());
        }
    }
    /**
     * Performs the same steps as updateEditTextResult but converts with
     * Utils.calculateSubUnitsConversion. It is used only for metric flow rate.
     */
    private void updateEditTextResultPiping(EditText editTextz, double preUnit, double currUnit) {
        if (!editTextz.getFilters().equals(allAllowFiletr)) {
            editTextz.setFilters(allAllowFiletr);
        }
        if (Utils.validateEditText(editTextz.getText().toString())) {
            String readValueString = Utils.calculateSubUnitsConversion(preUnit, currUnit, Double.parseDouble(editTextz.getText().toString()));
            editTextz.setText(readValueString);
            editTextz.setSelection(editTextz.getText().length());
        }
    }
    /**
     * Used for inch flow rate. It converts with calculateSubUnitsConversionNew, exactly as
     * updateEditTextResult does.
     */
    private void updateEditTextResultPipingInch(EditText editTextz, double preUnit, double currUnit) {
        if (!editTextz.getFilters().equals(allAllowFiletr)) {
            editTextz.setFilters(allAllowFiletr);
        }
        if (Utils.validateEditText(editTextz.getText().toString())) {
            String readValueString = Utils.calculateSubUnitsConversionNew(preUnit, currUnit, Double.parseDouble(editTextz.getText().toString()));
            editTextz.setText(readValueString);
            editTextz.setSelection(editTextz.getText().length());
        }
    }


    /**
     * Must run after the conversion that reads the old entry. A repeated key simply overwrites the
     * earlier label.
     */
    private void updateSelectedSpinItemDict(String key, String value) {
        prvSelectedSpinItem.put(key, value);
    }

    /**
     * The first back press while the keypad is visible only hides it, and the next one finishes.
     * The transition is requested on every press, before finish.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
        else finish();
    }
    /**
     * Okkeylistener callback. It drops focus from all five inputs, which runs the focused field's
     * focus-loss branch, then greys every input directly.
     */
    @Override
    public void keylisten() {
        edt_oilflowrate.clearFocus();
        edt_specificgravity.clearFocus();
        edt_pipediameter.clearFocus();
        edt_absoluteviscossity.clearFocus();
        edt_kineticviscossity.clearFocus();
        edt_oilflowrate.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_specificgravity.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_pipediameter.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_absoluteviscossity.setBackground(getResources().getDrawable(R.drawable.edittext_disable));
        edt_kineticviscossity.setBackground(getResources().getDrawable(R.drawable.edittext_disable));

    }
}
