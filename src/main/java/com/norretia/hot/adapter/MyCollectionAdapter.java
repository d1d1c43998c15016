/*
 * Binds saved collection entries into swipe-to-delete rows with a share button and a checkbox edit
 * mode. convert picks the edit-mode look and routes row, share and delete taps to the BtnDelete
 * callback. It also adjusts parent touch interception, then fills the picture, author, title and
 * relative time. setEditMode rebinds the whole list to switch modes.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.MyCollectionEntity;
import com.norretia.hot.util.DateUtils;

import java.util.List;

public class MyCollectionAdapter extends BaseMultiItemQuickAdapter<MyCollectionEntity.ReferenceListBean, BaseViewHolder> {
    private Context mcontext;
    private static final int MODE_CHECK = 0;
    /**
     * 0 means normal browsing; any other value set through setEditMode means edit mode.
     */
    int mEditMode = MODE_CHECK;
    private BtnDelete btnDeleteCall;

    public BtnDelete getBtnDelete() {
        return btnDeleteCall;
    }

    public void setBtnDelete(BtnDelete btnDelete) {
        this.btnDeleteCall = btnDelete;
    }

    public MyCollectionAdapter(Context context,@Nullable List<MyCollectionEntity.ReferenceListBean> data) {
        super(data);
        mcontext =context;
        // Only item type 0 is registered, so every bean is expected to report type 0 to get a
        // layout.
        addItemType(0, R.layout.item_mycollection_one);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder helper, final MyCollectionEntity.ReferenceListBean bean) {
            //设置是否显示编辑图片 复选框
            final ImageView checkImage = helper.getView(R.id.cb_box);
            final SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipemenu);
            LinearLayout iv_share = helper.getView(R.id.iv_share);

            // Normal mode hides the checkbox and allows swiping. Edit mode shows the bean's
            // isSelect state and disables swiping, so a row cannot open its menu while items are
            // being selected.
            if (mEditMode == MODE_CHECK) {
                checkImage.setVisibility(View.GONE);
                swipeMenuLayout.setSwipeEnable(true);
            } else {
                checkImage.setVisibility(View.VISIBLE);
                swipeMenuLayout.setSwipeEnable(false);
                //设置选中还是未选中图片
                if (bean.isSelect()) {
                    checkImage.setImageResource(R.mipmap.ic_checked);
                } else {
                    checkImage.setImageResource(R.mipmap.ic_uncheck);
                }
            }

            //设置点击事件
            final Button btnDelete = helper.getView(R.id.btn_delete);
            LinearLayout ll_iteMyCollections = helper.getView(R.id.ll_iteMyCollections);

            //点击条目
            ll_iteMyCollections.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // btnDeleteCall is used without a null check, so setBtnDelete must be called
                    // before any tap on a row, a share button or a delete button.
                    btnDeleteCall.clickLinnear(bean);
                }
            });
            //点击分享
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDeleteCall.toShare(bean);//分享
            }
        });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the menu first keeps the row from being left open after the delete
                    // is reported.
                    swipeMenuLayout.smoothClose();
                    btnDeleteCall.deleteItem(bean);//删除
                }
            });


        //滑动时决定是否允许父布局拦截触摸事件
        swipeMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves SwipeMenuLayout's own handling in place. The listener
                // only toggles whether the parent list may intercept, allowing it only while the
                // menu is closed (scrollX 0) in the rightward branch.
                float a=0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        a= event.getX();

                            break;
                    case MotionEvent.ACTION_MOVE:
                        float b = event.getX();
                        if(a<b){
                            KLog.e("滑动距离   "+swipeMenuLayout.getScrollX());
                            if(swipeMenuLayout.getScrollX()==0){
                                swipeMenuLayout.getParent().requestDisallowInterceptTouchEvent(false);
                            }else {
                                swipeMenuLayout.getParent().requestDisallowInterceptTouchEvent(true);
                            }

                        }else {
                            swipeMenuLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

            //绑定数据

            MyApplication.getGlideUtils().loadRoundImage(
                    MyApplication.getContext(),
                    (int)MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2),
                    bean.getFrontImageUrl(),
                    (ImageView) helper.getView(R.id.iv_pic));
            // The time text is DateUtils.dateToBeforeStr applied to the entry's current time and
            // publish time, both parsed by stringToDate; the picture above is loaded with the
            // application context.
            helper.setText(R.id.tv_title, bean.getAuthor())
                    .setText(R.id.tv_content, bean.getTitle())
                    .setText(R.id.tv_time, DateUtils.dateToBeforeStr(DateUtils.stringToDate(bean.getCurrentTime()), DateUtils.stringToDate(bean.getPubTime())));
            // The last row sets its bottom line GONE and every other row shows it, so lines appear
            // only between rows.
            if (helper.getAdapterPosition() == getItemCount() - 1) {
                helper.setGone(R.id.line_bottom, false);
            } else {
                helper.setVisible(R.id.line_bottom,true);
            }
    }

    /**
     * notifyDataSetChanged makes every visible row rebind and take the new checkbox and swipe
     * state.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public interface BtnDelete{
        public void deleteItem(MyCollectionEntity.ReferenceListBean referenceListBean);

        void clickLinnear(MyCollectionEntity.ReferenceListBean referenceListBean);

        void toShare(MyCollectionEntity.ReferenceListBean referenceListBean);
    }
}
