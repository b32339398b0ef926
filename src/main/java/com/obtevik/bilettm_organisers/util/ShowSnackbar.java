/*
 * Shows a long-duration Snackbar with the given text on the given view. It has an OK action whose
 * handler does nothing, so tapping OK only dismisses it.
 */
package com.obtevik.bilettm_organisers.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class ShowSnackbar {


    public void show(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    // Left empty on purpose: Snackbar dismisses itself when its action is tapped.
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }
}
