/*
 * Boots the local ParkingServer and the home screen under Robolectric with native graphics. It
 * lets the first requests finish, prints every visible non-empty text on the screen and in any
 * dialog showing, and draws the window into target/start.png.
 */
package com.jalvinor.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvinor.app.ui.activity.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;


/**
 * The start: the backend stand-in, then the launcher in Robolectric; prints the texts on the screen and writes
 * target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The class doesn't extend JobSupport, so its @BeforeClass host start has to be called by
        // hand.
        JobSupport.startHost();
        // This repeats JobSupport's per-test frame pause, so layout listeners advance one frame
        // per clock step.
        ShadowChoreographer.setPaused(true);
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Three settles are 60 steps of 50 ms, about three seconds, for the start's requests and
        // their answers to arrive.
        for (int i = 0; i < 3; i++) JobSupport.settle();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the file
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that isn't VISIBLE is skipped with its whole subtree, so texts of hidden screens
        // or tabs are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
