/*
 * Starts MainActivity under Robolectric and checks that the first view in its content frame is a
 * text view that says the engine is not in the build.
 */
package com.zalsario.upay;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterEntryTest {

    @Test
    public void startingTheFlutterEntryShowsTheEnginePlaceholder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The cast needs the content frame's first child to be a TextView; any other view fails
        // the test with a ClassCastException before the text is compared.
        TextView shown = (TextView) content.getChildAt(0);
        assertEquals("The Flutter engine is not part of this build.", shown.getText().toString());
    }
}
