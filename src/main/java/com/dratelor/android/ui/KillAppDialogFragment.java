/*
 * Confirmation dialog for force-stopping an app. OK calls forceStop on the target fragment, which
 * must be an AppDetailFragment set through setTargetFragment; Cancel only dismisses.
 */
package com.dratelor.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dratelor.pro.android.R;

/**
 * Asks before the target {@link AppDetailFragment} force-stops its app.
 */
public class KillAppDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button has a null listener, so it closes the dialog and does nothing else.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.kill_app_title)
                .setMessage(R.string.kill_app_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AppDetailFragment) getTargetFragment()).forceStop();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
