package dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the AEPS module's dialog fragments. Network answers may arrive after the screen saved its state, so
 * closing is made safe then: a dialog that is not added is left alone, and after the state was saved the
 * dismissal is allowed to lose it instead of throwing.
 */
public abstract class AppDialog extends DialogFragment {

    @Override
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        if (isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
}
