/*
 * Stand-in for androidx.databinding:viewbinding (not served from the registry here): the one
 * interface that the view-binding classes inside the PowerSpinner AAR implement. A binding hands
 * out the root view of the layout it inflated.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
