package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx viewbinding (not served), which PermissionX's dialogs use. */
public interface ViewBinding {
    View getRoot();
}
