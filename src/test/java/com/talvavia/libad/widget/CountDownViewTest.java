/*
 * Tests CountDownView at xhdpi, where one dp is two pixels. inflate() builds the view from a set
 * of ring attributes, and field() reads the private fields that result. The start test hides the
 * view first, then waits through Await for the callback, which is expected at least a second later
 * on the main thread.
 */
package com.talvavia.libad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.daltetec.http.Await;
import com.daltetec.http.MainActivity;
import com.talvavia.libad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CountDownViewTest {

    /**
     * Each test gets a new instance of this class, so each builds its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private CountDownView inflate() {
        // Sizes are given in dp, so at density 2 the view should hold 3dp as 6 px and 12dp as 24
        // px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdownview_ring_thick, "3dp")
                .addAttribute(R.attr.countdownview_ring_back_color, "#ff0000")
                .addAttribute(R.attr.countdownview_ring_front_color, "#00ff00")
                .addAttribute(R.attr.countdownview_ring_text_size, "12dp")
                .addAttribute(R.attr.countdownview_ring_text_color, "#0000ff")
                .addAttribute(R.attr.countdownview_ring_circle_color, "#ffffff")
                .build();
        return new CountDownView(activity, attrs);
    }

    /**
     * Reads a private field by reflection; the value comes back boxed.
     */
    private static Object field(CountDownView view, String name) throws Exception {
        Field field = CountDownView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void readsItsStyleFromTheAttributes() throws Exception {
        CountDownView view = inflate();
        // ringThick is compared as a Float and textSize as an Integer, because assertEquals on
        // boxed values needs matching types.
        assertEquals(6f, field(view, "ringThick"));
        assertEquals(Color.RED, field(view, "ringBackColor"));
        assertEquals(Color.GREEN, field(view, "ringFrontColor"));
        assertEquals(24, field(view, "textSize"));
        assertEquals(Color.BLUE, field(view, "textColor"));
        assertEquals(Color.WHITE, field(view, "ringCircleColor"));
    }

    @Test
    public void startRunsTheCallbackOnTheMainThreadWhenTimeIsUp() throws Exception {
        CountDownView view = inflate();
        // Hidden first, so the check after start shows that start makes the view visible.
        view.setVisibility(View.GONE);
        // With a maximum of 1 the callback is expected no earlier than 1000 ms after start.
        view.setMaxProgress(1);
        final boolean[] onMainThread = new boolean[1];
        final long[] ranAt = {0};
        long start = System.currentTimeMillis();
        view.start(new Runnable() {
            @Override
            public void run() {
                ranAt[0] = System.currentTimeMillis();
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        assertEquals(View.VISIBLE, view.getVisibility());
        // Await advances the main looper, so whatever start posted there gets to run.
        Await.until(() -> ranAt[0] != 0);
        assertTrue(ranAt[0] - start >= 1000);
        assertTrue(onMainThread[0]);
    }
}
