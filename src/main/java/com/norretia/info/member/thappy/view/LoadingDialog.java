/*
 * A bare progress spinner in a dialog that neither the back key nor an outside tap can close, so
 * it stays up until code dismisses it.
 */
package com.norretia.info.member.thappy.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

import com.norretia.info.mobile.sdk.R;

/**
 * The wait spinner that BaseActivity shows while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialog);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
