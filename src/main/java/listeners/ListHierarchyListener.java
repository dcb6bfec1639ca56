/*
 * Both hierarchy callbacks return without acting, and the constructor keeps neither the preference
 * nor the kind. Added or removed child views therefore get no handling from this listener.
 */
package listeners;

import android.view.View;
import android.view.ViewGroup;

import com.lanterix.megaphone.settings.CustomListPreference;

/** No-op: what this hook on the tones dialog's list did is not inferable from its caller. */
public final class ListHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public ListHierarchyListener(CustomListPreference preference, int kind) {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
