/*
 * A FrameLayout that shows a scrolling calendar in a 7-column grid and lets the user pick a start
 * and an end date. Items of type 2 are month headers that span a full row; the rest are day cells.
 * init must be called before setStartDay, because only init creates the adapter and the layout
 * manager. A tap travels from a view holder's click listener through OnRecyclerviewItemClick into
 * onClick. onClick updates startDate and endDate, writes item states onto the DateEntity objects,
 * reports the result through OnDateSelected and rebinds every item, while the adapter reads
 * endDate when drawing the start cell.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norretia.hot.R;
import com.norretia.hot.model.entity.DateEntity;

import java.util.ArrayList;
import java.util.List;

public class CalendarListLayout extends FrameLayout {
    private GridLayoutManager gridLayoutManager;
    /**
     * Bounds of the selected range. They are the same instances held in the adapter's list, so the
     * selection is tracked both here and in each entity's item state.
     */
    protected DateEntity startDate;
    protected DateEntity endDate;

    public interface OnDateSelected {
        void selected(DateEntity startDate, DateEntity endDate, ArrayList<DateEntity> data);
    }

    public interface OnRecyclerviewItemClick {
        void onItemClick(View v, int position);
    }

    RecyclerView recyclerView;
    CalendarAdapter adapter;
    OnDateSelected onDateSelected;

    /**
     * 设置日期数据及已选的开始、结束日期
     */
    public void setStartDay(@NonNull List<DateEntity> calendarList, int jumpPosition, DateEntity startEntity, DateEntity endEntity) {
        // Replaces the list wholesale and takes the given bounds as they are. Item states are not
        // recomputed here, so the entities must already carry states that match startEntity and
        // endEntity.
        if (calendarList != null) {

            this.endDate = endEntity;
            this.startDate = startEntity;
            adapter.data.clear();
            adapter.data.addAll(calendarList);
            adapter.notifyDataSetChanged();
            // An offset of 0 puts the jump position at the top edge of the list.
            gridLayoutManager.scrollToPositionWithOffset(jumpPosition, 0);//滚动到指定月份

        }
    }

    private TextView tvDateHead;

    public void init(final Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.item_calendar, this, false));
        // getRootView searches the whole window hierarchy, so this header text view may lie
        // outside this layout.
        tvDateHead = (TextView) getRootView().findViewById(R.id.tv_date_head);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        adapter = new CalendarAdapter();
        gridLayoutManager = new GridLayoutManager(context, 7);//每行7个，正好是周日到周六
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //如果是月类型，则占7个
                return (2 == adapter.data.get(position).getItemType()) ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);


        // The item decoration is handed the header text view to work with.
        MyItemD myItemD = new MyItemD();
        myItemD.setTextView(tvDateHead);
        recyclerView.addItemDecoration(myItemD);
        adapter.setOnRecyclerviewItemClick(new OnRecyclerviewItemClick() {
            @Override
            public void onItemClick(View v, int position) {

                onClick(adapter.data.get(position));
            }
        });
    }

    /**
     * 选中状态：1 开始，2 结束，3 区间内，4 未选中
     */
    private void onClick(DateEntity dateEntity) {
        // Month headers and cells with an empty day string are ignored. Days that cannot be
        // selected are made non-clickable during binding, so their taps do not reach here.
        if (dateEntity.getItemType() == 2 || TextUtils.isEmpty(dateEntity.getDay())) {
            return;
        }
        if (startDate == null) {
            startDate = dateEntity;
            dateEntity.setItemState(1);
        } else if (endDate == null) {
            // Compared by reference. Tapping the current start again changes no state, although
            // the callback and the rebind below still run.
            if (startDate != dateEntity) {

                // Compares epoch milliseconds, so a tap before the start moves the start instead
                // of forming a reversed range.
                if (dateEntity.getDate().getTime() < startDate.getDate().getTime()) {
                    //如果选中日期早于开始日期，则以其作为新的开始日期
                    startDate.setItemState(4);
                    startDate = dateEntity;
                    startDate.setItemState(1);
                } else {
                    // A tap on or after the start closes the range, and setState then marks the
                    // days in between.
                    endDate = dateEntity;
                    endDate.setItemState(2);
                    setState();
                }

            }
        } else if (startDate != null && endDate != null) {
            //不为空，则先清除历史
            clearState();
            startDate.setItemState(4);
            endDate.setItemState(4);
            startDate = dateEntity;
            startDate.setItemState(1);
            endDate = null;
        }

        if (onDateSelected != null) {
            // endDate is null here whenever only a start has been chosen.
            onDateSelected.selected(startDate, endDate, adapter.data);//将选中的日期返回出去
        }
        // A full rebind is needed because a tap may change the start cell's shape and any number
        // of in-range cells.
        adapter.notifyDataSetChanged();
    }

    /**
     * 选中两个区域间的日期
     */
    private void setState() {
        if (endDate == null || startDate == null) {
            return;
        }
        // indexOf finds positions by equals on DateEntity. Only items strictly between the two are
        // marked, and blank day cells are skipped. Example: a start at 5 and an end at 9 marks
        // positions 6, 7 and 8.
        int startPos = adapter.data.indexOf(startDate);
        int endPos = adapter.data.indexOf(endDate);
        for (int i = startPos + 1; i < endPos; i++) {
            DateEntity dateEntity = adapter.data.get(i);
            if (!TextUtils.isEmpty(dateEntity.getDay())) {
                dateEntity.setItemState(3);
            }
        }

    }

    /**
     * 清空两个区域间的日期
     */
    private void clearState() {
        if (endDate == null || startDate == null) {
            return;
        }
        int startPos = adapter.data.indexOf(startDate);
        int endPos = adapter.data.indexOf(endDate);
        // Unlike setState, this resets every item in between to 4, including blank cells and month
        // headers.
        for (int i = startPos + 1; i < endPos; i++) {
            DateEntity dateEntity = adapter.data.get(i);
            dateEntity.setItemState(4);
        }
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnRecyclerviewItemClick onRecyclerviewItemClick;

        public OnRecyclerviewItemClick getOnRecyclerviewItemClick() {
            return onRecyclerviewItemClick;
        }

        public void setOnRecyclerviewItemClick(OnRecyclerviewItemClick onRecyclerviewItemClick) {
            this.onRecyclerviewItemClick = onRecyclerviewItemClick;
        }

        ArrayList<DateEntity> data;

        public CalendarAdapter() {
            data = new ArrayList<>();

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // The value from getItemViewType arrives as i. Type 2 gets the month header layout;
            // every other type gets a day cell.
            if (2 == i) {

                View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month, viewGroup, false);
                final MonthViewHolder monthViewHolder = new MonthViewHolder(rootView);
                monthViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerviewItemClick != null) {
                            // getLayoutPosition is read at click time, so the reported position
                            // follows the holder after recycling or data changes.
                            onRecyclerviewItemClick.onItemClick(v, monthViewHolder.getLayoutPosition());
                        }

                    }
                });
                return monthViewHolder;
            }
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_day, viewGroup, false);
            final DayViewHolder dayViewHolder = new DayViewHolder(rootView);
            dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerviewItemClick != null) {
                        onRecyclerviewItemClick.onItemClick(v, dayViewHolder.getLayoutPosition());
                    }

                }
            });
            return dayViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            DateEntity dateEntity = data.get(i);
            if (viewHolder instanceof MonthViewHolder) {
                // Months below 10 get a leading zero, so month 3 shows as 03.
                if (dateEntity.getMonth() < 10) {
                    ((MonthViewHolder) viewHolder).tv_month.setText(String.format("%s年0%s月", dateEntity.getYear(), dateEntity.getMonth()));
                } else {
                    ((MonthViewHolder) viewHolder).tv_month.setText(String.format("%s年%s月", dateEntity.getYear(), dateEntity.getMonth()));
                }
            } else {
                DayViewHolder vh = (DayViewHolder) viewHolder;
                vh.tv_day.setText(dateEntity.getDay());
                vh.tv_festival.setText(dateEntity.getFestival());
                // Clickability is reset first because holders are recycled, and a previous
                // unselectable day may have turned it off.
                vh.itemView.setClickable(true);
                // Text colour priority: unselectable days are grey, work value "1" is dark, work
                // value "2" is red, week values 1 and 7 are red, and anything else is dark. The
                // selection states below override this with white for the start and end cells.
                if (!dateEntity.isCanSelect()) {
                    vh.itemView.setClickable(false);
                    vh.tv_day.setTextColor(Color.parseColor("#999999"));
                    vh.tv_festival.setTextColor(Color.parseColor("#999999"));
                } else if ("1".equals(dateEntity.getWork())) {
                    vh.tv_day.setTextColor(Color.parseColor("#333333"));
                    vh.tv_festival.setTextColor(Color.parseColor("#333333"));
                } else if ("2".equals(dateEntity.getWork())) {
                    vh.tv_day.setTextColor(Color.parseColor("#E7453C"));
                    vh.tv_festival.setTextColor(Color.parseColor("#E7453C"));
                } else if (dateEntity.getWeek() == 1 || dateEntity.getWeek() == 7) {
                    vh.tv_day.setTextColor(Color.parseColor("#E7453C"));
                    vh.tv_festival.setTextColor(Color.parseColor("#E7453C"));
                } else {
                    vh.tv_day.setTextColor(Color.parseColor("#333333"));
                    vh.tv_festival.setTextColor(Color.parseColor("#333333"));
                }
                //根据类型显示 选中效果
                if (dateEntity.getItemState() == 1) {
                    // A lone start uses a fully rounded background. Once an end exists, it uses a
                    // left half-rounded cap so it joins the range.
                    if (endDate == null) {
                        vh.itemView.setBackgroundResource(R.drawable.rec_round_red);
                    } else {
                        vh.itemView.setBackgroundResource(R.drawable.rec_round_half_left);
                    }
                    vh.tv_day.setTextColor(Color.WHITE);
                    vh.tv_festival.setTextColor(Color.WHITE);
                } else if (dateEntity.getItemState() == 2) {
                    vh.itemView.setBackgroundResource(R.drawable.rec_round_half_right);
                    vh.tv_day.setTextColor(Color.WHITE);
                    vh.tv_festival.setTextColor(Color.WHITE);
                } else if (dateEntity.getItemState() == 3) {
                    vh.itemView.setBackgroundColor(Color.parseColor("#2ee7453c"));
                } else {
                    // The white fallback matters because holders are recycled; without it, a
                    // reused cell would keep a previous highlight.
                    vh.itemView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {

            return data.get(position).getItemType();
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_day;
            private TextView tv_festival;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_day = (TextView) itemView.findViewById(R.id.tv_day);
                tv_festival = (TextView) itemView.findViewById(R.id.tv_festival);
            }
        }

        public class MonthViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_month;

            public MonthViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            }
        }
    }

    public CalendarListLayout(Context context) {
        super(context);
    }

    public CalendarListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
