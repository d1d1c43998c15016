/*
 * Hosts MyReservationFragment. It keeps the "book" extra, which defaults to "tv_book_my" when
 * absent, so the fragment can read it through getStrng and open on that state. It also exposes the
 * base class's swipe-back helper to the fragment.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.ui.fragment.MyReservationFragment;

/**
 * 我的预约：承载 MyReservationFragment，"book"（tv_book_my / tv_booking / tv_booked / tv_book_fail）选中对应状态页
 */
public class MyReservationActivity extends BaseActivity {

    private String book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set when that call re-creates fragments
        // after a restore.
        book = getIntent().getStringExtra("book");
        if (book == null) {
            book = "tv_book_my";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation);
        // Added only on a fresh start; after a restore the fragment manager re-creates the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_myreservation, new MyReservationFragment())
                    .commit();
        }
    }

    /**
     * 进入时要选中的预约状态
     */
    public String getStrng() {
        return book;
    }

    public BGASwipeBackHelper getBgaSwipeBackHelper() {
        return mSwipeBackHelper;
    }
}
