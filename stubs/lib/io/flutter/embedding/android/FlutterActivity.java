/*
 * Stand-in for Flutter's embedding (io.flutter.embedding.android.FlutterActivity), which no
 * registry serves: the Flutter engine is not rebuilt here. It is a plain Activity that shows a
 * placeholder saying that the engine is not part of this build.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterActivity extends Activity {
    public static final String PLACEHOLDER_TEXT = "The Flutter engine is not part of this build.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText(PLACEHOLDER_TEXT);
        setContentView(placeholder);
    }
}
