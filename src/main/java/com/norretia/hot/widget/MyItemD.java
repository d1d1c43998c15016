/*
 * Keeps a header TextView showing the year and month of the first visible row of a calendar
 * RecyclerView while it scrolls. On each draw pass onDrawOver takes the first child on screen,
 * looks up its DateEntity in the adapter's data list, and rewrites the text only when that entry's
 * month differs from the cached mMonth. Nothing is shown until setTextView has supplied a view.
 */
package com.norretia.hot.widget;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretia.hot.model.entity.DateEntity;

public class MyItemD extends RecyclerView.ItemDecoration {
    TextView textView;
    /**
     * Cached month of the last text written; starting at 0 means the first draw with any nonzero
     * month writes the header.
     */
    int mMonth = 0;
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // With no children there is no row to read, so the header keeps its previous text.
        if (parent.getChildCount() > 0) {
//获取可视范围内第一个itemView
            CalendarListLayout.CalendarAdapter adapter = (CalendarListLayout.CalendarAdapter) parent.getAdapter();
            View itemView = parent.getChildAt(0);
            //获取该view对应adapter position
            int firstvisiblePos = parent.getChildAdapterPosition(itemView);
            if (firstvisiblePos == RecyclerView.NO_POSITION) {
                return;
            }
            // Assumes the adapter is a CalendarAdapter; a child with no adapter position is skipped
            // above.
            DateEntity dateEntity=adapter.data.get(firstvisiblePos);
            // Only the month is compared, so the header changes once per month boundary rather
            // than on every frame.
            if (mMonth==dateEntity.getMonth()){
                //滑动过程中不需要改变显示文字
            }else{
                mMonth=dateEntity.getMonth();
                if (textView != null) {
                    // Pads single-digit months with a leading zero: month 3 is written as 03,
                    // while month 11 stays 11.
                    if (mMonth<10){
                        textView.setText(String.format("%s年0%s月",dateEntity.getYear(),mMonth));
                    }else{
                        textView.setText(String.format("%s年%s月",dateEntity.getYear(),mMonth));
                    }
                }

            }

        }
    }
}
