/*
 * Inflates the bottom-sheet layout in onCreate, fills its list from the names with an
 * ArrayAdapter, and sets the window to full width at the bottom. Both the list and the cancel
 * button report to this dialog, which calls the matching listener and then dismisses. Tapping
 * outside also closes the dialog, but calls neither listener.
 */
package com.norretia.hot.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norretia.hot.R;

import java.util.List;

/**
 * A list of names at the bottom of the screen with a cancel button under it. Picking a name
 * tells the SelectDialogListener and closes the dialog; cancel tells the
 * SelectDialogCancelListener (if any) and closes it.
 */
public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final SelectDialogListener mListener;
    private final SelectDialogCancelListener mCancelListener;
    /**
     * Shown in list order; the position passed to the listener is an index into this same list.
     */
    private final List<String> mNames;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        // With no cancel listener, the cancel button only closes the dialog.
        this(activity, theme, listener, null, names);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener,
                        SelectDialogCancelListener cancelListener, List<String> names) {
        super(activity, theme);
        mListener = listener;
        mCancelListener = cancelListener;
        mNames = names;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These layout params give the content full width and only the height it needs.
        setContentView(getLayoutInflater().inflate(R.layout.widget_select_dialog, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // The window's own attributes must be set too: the content params alone neither move the
        // dialog to the bottom nor widen it past the theme's width.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        ListView list = (ListView) findViewById(R.id.widget_select_dialog_list);
        // Each row inflates widget_select_dialog_item and writes its name into the view with the
        // id widget_select_dialog_item.
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.widget_select_dialog_item,
                R.id.widget_select_dialog_item, mNames));
        list.setOnItemClickListener(this);
        findViewById(R.id.widget_select_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null listener a pick still closes the dialog.
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
        // The dialog is dismissed after the listener runs, so the listener still sees it showing.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // With a null cancel listener the button just closes the dialog.
        if (mCancelListener != null) {
            mCancelListener.onCancelClick(v);
        }
        dismiss();
    }

    /**
     * position is an index into the names list given to the constructor.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface SelectDialogCancelListener {
        void onCancelClick(View v);
    }
}
