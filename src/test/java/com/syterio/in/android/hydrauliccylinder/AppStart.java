/*
 * Launches the app the way the launcher intent does, under Robolectric, then prints each visible
 * text of the window and draws the window into a PNG. The manifest's launcher entry is resolved
 * first, so the activity named there is the one started. The native graphics mode set on the class
 * is what lets the draw produce real pixels.
 */
package com.syterio.in.android.hydrauliccylinder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterio.in.android.hydrauliccylinder.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start in Robolectric, its host here (README: "Start"): launches the manifest's
 * launcher activity as the launcher intent does, prints the home screen's texts and writes
 * target/home-screen.png. It runs only when named: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // With no launcher entry resolved, MainActivity is started; a resolved class that is not a
        // MainActivity makes asSubclass or the cast throw.
        String name = found.isEmpty() ? MainActivity.class.getName() : found.get(0).activityInfo.name;
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the window is read.
        MainActivity home = (MainActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(MainActivity.class), launcher).setup().get();
        View screen = home.getWindow().getDecorView();
        System.out.println("Started " + name + "; the home screen shows:");
        printTexts(screen);
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi's two pixels per dp; the
        // window is measured and laid out at that size before it is drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/home-screen.png");
        shadowOf(home).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // Walks depth first in child order; hidden views and empty texts are left out, and a
        // TextView's text is printed without looking further inside it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
