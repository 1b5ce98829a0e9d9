/*
 * Shows or hides the soft keyboard for a view that may be null; both methods do nothing when it
 * is.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    public final View view;

    public KeyboardHelper(View view) {
        this.view = view;
    }

    public void hideKeyboard() {
        View view = this.view;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        View view;
        View view2 = this.view;
        if (view2 != null) {
            // A text-editing view, or one in edit mode, takes focus itself; otherwise the focused
            // view in its hierarchy is used, and the content root is the last resort.
            if (!view2.isInEditMode() && !view2.onCheckIsTextEditor()) {
                view = view2.getRootView().findFocus();
            } else {
                view2.requestFocus();
                view = view2;
            }
            if (view == null) {
                view = view2.getRootView().findViewById(android.R.id.content);
            }
            // The show request is posted, and only when the chosen view has window focus.
            if (view != null && view.hasWindowFocus()) {
                view.post(new ViewTask(view, (byte) 1));
            }
        }
    }
}
