/*
 * Drives a fresh MainActivity through its first launch under Robolectric with native graphics,
 * idling the main looper between steps so the fragment change and the splash delay run. print
 * lists each screen's visible text and images. The final frame is drawn into a 480 by 800 bitmap
 * and written as a PNG.
 */
package com.telredor.saladrecipes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telredor.saladrecipes.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.telredor.saladrecipes.Screens.find;
import static com.telredor.saladrecipes.Screens.idle;
import static com.telredor.saladrecipes.Screens.layout;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, as a new user opens it: the launcher activity, the language list of
 * the first launch (the first language is picked, or -Dlanguage=N), the splash, then the recipe list.
 * Prints what each screen shows and saves the last one as target/start.png. The test run leaves
 * it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity, "first launch: pick the recipe language");

        ListView languages = (ListView) activity.findViewById(android.R.id.list);
        // Integer.getInteger reads the language system property and falls back to 0, the first
        // row.
        shadowOf(languages).performItemClick(Integer.getInteger("language", 0));
        idle(1000);
        print(activity, "splash");

        // Waits out the splash delay so the list and toolbar are showing.
        idle(Tools.SPLASH_SCREEN_DELAY);
        print(activity, "launcher screen");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        // The path is relative to the working directory; without a target folder there,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void print(Activity activity, String title) {
        System.out.println("== " + title + " ==");
        for (View view : find(layout(activity.getWindow().getDecorView()), View.class)) {
            // CheckBox extends TextView, so it must be tested first, or it would print without its
            // state.
            if (view instanceof CheckBox) {
                System.out.println((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                System.out.println("[image]");
            }
        }
    }
}
