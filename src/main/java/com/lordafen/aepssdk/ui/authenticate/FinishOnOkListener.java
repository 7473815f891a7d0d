/*
 * Closes the AuthenticateActivity it was built with when the OK button of a MessageDialogFragment
 * is pressed.
 */
package com.lordafen.aepssdk.ui.authenticate;

import com.lordafen.aepssdk.ui.action.MessageDialogFragment;

public final class FinishOnOkListener implements MessageDialogFragment.OnDialogOkButtonListener {
    public final AuthenticateActivity activity;

    public FinishOnOkListener(AuthenticateActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onOkButtonClicked() {
        this.activity.finish();
    }
}
