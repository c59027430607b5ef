package com.syterio.in.android.hydrauliccylinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.syterio.in.android.hydrauliccylinder.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;

/** Drives the app as a user would: taps, the app's own keypad, unit spinners. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the unit system as Settings does (0 metric, 1 inch). */
    public static void setUnits(int dimensionUnit) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Hydraulic_Prefrences", Context.MODE_PRIVATE)
                .edit().putInt("DIMENSION_UNIT", dimensionUnit).commit();
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, connected, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** Starts the home screen and taps a tile; returns the calculator it starts, running. */
    public static <T extends Activity> T openFromHome(int tileId) {
        return openFromHome(tileId, 0);
    }

    /** The same with a unit system chosen in Settings after the home screen started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFromHome(int tileId, int dimensionUnit) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        setUnits(dimensionUnit);
        return (T) startNext(home, tileId);
    }

    /** Taps a view and starts the activity that the tap asked for. */
    public static Activity startNext(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    /** Lays the home screen out and runs the drawer's slide, as frames would, until it settles. */
    public static void settleDrawer(MainActivity home) {
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.DrawerLayout);
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Taps a row of the home screen's side drawer. */
    public static void tapDrawerRow(MainActivity home, int row) {
        androidx.recyclerview.widget.RecyclerView drawer = home.findViewById(R.id.ham_burger_dashboard);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 280, 2000);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Focuses a field and types the text on the app's keypad ('\b' is its delete key), then presses OK. */
    public static void type(Activity activity, int editId, String text) {
        EditText field = activity.findViewById(editId);
        field.requestFocus();
        idle();
        KeyboardView.OnKeyboardActionListener keys = keypad(activity);
        for (char c : text.toCharArray()) {
            int code = c == '\b' ? -5 : c;
            keys.onKey(code, new int[]{code});
        }
        keys.onKey(-3, new int[]{-3});
        idle();
    }

    public static KeyboardView.OnKeyboardActionListener keypad(Activity activity) {
        try {
            KeyboardView view = activity.findViewById(R.id.keyboardview_piping);
            Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            getter.setAccessible(true);
            return (KeyboardView.OnKeyboardActionListener) getter.invoke(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static double number(Activity activity, int id) {
        return Double.parseDouble(text(activity, id));
    }

    /** Picks the unit with this name on a spinner, as a tap in its list does. */
    public static void chooseUnit(Activity activity, int spinnerId, String unit) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(unit)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no unit " + unit);
    }

    /** Runs a view's animation to its end, as drawing frames would. */
    public static void finishAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation == null) return;
        Transformation t = new Transformation();
        animation.getTransformation(0, t);
        long start = animation.getStartTime();
        animation.getTransformation(start, t);
        animation.getTransformation(start + animation.getDuration() + 1, t);
        view.clearAnimation();
        idle();
    }
}
