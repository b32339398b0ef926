/*
 * Stand-in for the code-scanner library (com.budiyev.android:code-scanner), which no registry here
 * serves: the view in a layout that the camera preview is drawn on.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CodeScannerView extends SurfaceView {

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
