package com.syterio.in.android.hydrauliccylinder.Utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syterio.in.android.hydrauliccylinder.Activity.HydraulicCylinderActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.MotorActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PipingActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PressureDropActivity;
import com.syterio.in.android.hydrauliccylinder.Activity.PumpActivity;

/**
 * Drives the KeyboardView found in the host layout, not this instance, which is built only with
 * the host as context and no attributes.
 */
public class CustomKeyboard extends KeyboardView {
	
	private Activity mHostActivity;
	private KeyboardView mKeyboardView;

	/**
	 * The key listener for the custom keyboard.  It handles the actual
	 * functionality when keys are clicked or touched.
	 */
	private OnKeyboardActionListener mOnKeyboardActionListener = new OnKeyboardActionListener() {

		@Override public void swipeRight() {			
		}
		@Override public void swipeLeft() {
		}
		@Override public void swipeUp() {
		}
		@Override public void swipeDown() {
		}
		@Override public void onText(CharSequence text) {
		}
		@Override public void onRelease(int primaryCode) {
		}
		@Override public void onPress(int primaryCode) {
		}

		public static final int CodeCancel = Keyboard.KEYCODE_CANCEL;
		public static final int CodeDelete = Keyboard.KEYCODE_DELETE;

		// Navigation codes for the layout XML. They must match it exactly, since any unmatched
		// code falls through to character insertion.
		public static final int CodePrev = 55000;
		public static final int CodeAllLeft = 55001;
		public static final int CodeLeft = 55002;
		public static final int CodeRight = 55003;
		public static final int CodeAllRight = 55004;
		public static final int CodeNext = 55005;
		public static final int CodeClear = 55006;

		// Acts on whatever view holds focus in the host window, which must be an EditText for the
		// cast to hold.
		@Override public void onKey(int primaryCode, int[] keyCodes) {
			// NOTE We can say '<Key android:codes="49,50" ... >' in the xml
			// file; all codes come in keyCodes, the first in this list in
			// primaryCode
			// Get the EditText and its Editable
			EditText edittext = (EditText) mHostActivity.getWindow().getCurrentFocus();
			Editable editable = edittext.getText();
			// Only the selection start is used, so a selected range is not replaced or deleted as
			// a whole.
			int start = edittext.getSelectionStart();

			// Handle key
			if( primaryCode==CodeCancel ) {
				// Hides first, then notifies the host. Hosts of any other type only see the
				// keyboard hidden.
				hideCustomKeyboard();
				if (mHostActivity instanceof HydraulicCylinderActivity) {
				   ((HydraulicCylinderActivity)getContext()).keylisten();
				}else if (mHostActivity instanceof MotorActivity) {
					((MotorActivity)getContext()).keylisten();
				}else if (mHostActivity instanceof PumpActivity) {
					((PumpActivity)getContext()).keylisten();
				}else if (mHostActivity instanceof PressureDropActivity) {
					((PressureDropActivity)getContext()).keylisten();
				}else if (mHostActivity instanceof PipingActivity) {
					((PipingActivity)getContext()).keylisten();
				}
			}else if( primaryCode==CodeDelete ) {
				// Backspace removes the single character before the cursor; at position 0 nothing
				// happens.
				if( editable!=null && start>0 ) editable.delete(start - 1, start);
			} else if( primaryCode==CodeClear ) {
				if( editable!=null ) editable.clear();
			} else if( primaryCode==CodeLeft ) {
				if( start>0 ) edittext.setSelection(start - 1);
			} else if( primaryCode==CodeRight ) {
				if (start<edittext.length()) edittext.setSelection(start + 1);
			} else if( primaryCode==CodeAllLeft ) {
				edittext.setSelection(0);
			} else if( primaryCode==CodeAllRight ) {
				edittext.setSelection(edittext.length());
			} else if( primaryCode==CodePrev ) {
				// Moves to the nearest focusable view to the left; focus stays put when there is
				// none.
				View focusNew= edittext.focusSearch(View.FOCUS_LEFT);
				if( focusNew!=null ) focusNew.requestFocus();
			} else if( primaryCode==CodeNext ) {
				View focusNew= edittext.focusSearch(View.FOCUS_RIGHT);
				if( focusNew!=null ) focusNew.requestFocus();
			} else { // insert character
				// The code is cast to char, so each code must be one UTF-16 unit, e.g. 49 inserts
				// "1".
				editable.insert(start, Character.toString((char) primaryCode));
			}

			// Dispatch key
			long eventTime = System.currentTimeMillis();
			// Every key, including cancel and navigation, is also sent to the activity as an
			// ACTION_UP event carrying the raw code, after the edit above has already been
			// applied.
			KeyEvent event = new KeyEvent(
				eventTime, 
				eventTime, 
				KeyEvent.ACTION_UP, 
				primaryCode, 
				0, 
				0, 
				0, 
				0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			mHostActivity.dispatchKeyEvent(event);


			
		}
	};

	/**
	 * Create a custom keyboard, that uses the KeyboardView (with resource id <var>viewid</var>) of the <var>host</var> activity,
	 * and load the keyboard layout from xml file <var>layoutid</var> (see {@link Keyboard} for description).
	 * Note that the <var>host</var> activity must have a <var>KeyboardView</var> in its layout.
	 * Note that the keyboard layout xml file may include key codes for navigation; see the constants in the key listener for their values.
	 * Note that to enable EditText's to use this custom keyboard, call the {@link #registerEditText(int)}.
	 * 
	 * @param host The hosting activity.
	 * @param viewid The id of the KeyboardView.
	 * @param layoutid The id of the xml file containing the keyboard layout.
	 */
	public CustomKeyboard(Activity host, int viewid, int layoutid) {
		super(host, null);
		mHostActivity= host;
		// The host's content view must already be set so this id resolves to a KeyboardView.
		mKeyboardView= (KeyboardView)mHostActivity.findViewById(viewid);
		mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
		mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
		// Hide the standard keyboard initially
		mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/** Returns whether the CustomKeyboard is visible. */
	public boolean isCustomKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	/** Make the CustomKeyboard visible, and hide the system keyboard for view v. */
	public void showCustomKeyboard( View v ) {
		mKeyboardView.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
		// The system keyboard is hidden through v's window token; with a null v it is left as it
		// is.
		if( v!=null ) ((InputMethodManager)mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** Make the CustomKeyboard invisible. */
	public void hideCustomKeyboard() {
		// GONE releases the layout space, and disabling stops key input while hidden.
		mKeyboardView.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
	}

	/**
	 * Register <var>EditText<var> with resource id <var>resid</var> (on the hosting activity) for using this custom keyboard.
	 * 
	 * @param resid The resource id of the EditText that registers to the custom keyboard.
	 */
	public void registerEditText(int resid) {
		// Find the EditText 'resid'
		EditText edittext= (EditText)mHostActivity.findViewById(resid);
		// Make the custom keyboard appear
		edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
			// NOTE By setting the on focus listener, we can show the custom keyboard when the edit box gets focus, but also hide it when the edit box loses focus
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if( hasFocus ) showCustomKeyboard(v); else hideCustomKeyboard();
			}
		});
		edittext.setOnClickListener(new OnClickListener() {
			// NOTE By setting the on click listener, we can show the custom keyboard again, by tapping on an edit box that already had focus (but that had the keyboard hidden).
			@Override public void onClick(View v) {
				showCustomKeyboard(v);
			}
		});
		// Disable standard keyboard hard way
		edittext.setOnTouchListener(new OnTouchListener() {
			// The native handler still places the cursor and performs the click, which shows the
			// custom keyboard. The input type is TYPE_NULL only while it runs, so no system
			// keyboard opens.
			@Override public boolean onTouch(View v, MotionEvent event) {
				EditText edittext = (EditText) v;
				int inType = edittext.getInputType();       // Backup the input type
				edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
				edittext.onTouchEvent(event);               // Call native handler
				edittext.setInputType(inType);              // Restore input type
				return true;                                // Consume touch event
			}
		});
		// Disable spell check
		edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// No long press, so no selection or paste menu.
		edittext.setLongClickable(false);
		edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

}
