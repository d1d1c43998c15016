/*
 * Binds step-count ranking rows. The row position picks a medal image for the top three or the
 * rank text for the rest. Glide loads the user's avatar into a round image view, and the name,
 * step count and a divider are filled in.
 */
package com.norretia.hot.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.UserSportsInfoEntity;
import com.norretia.hot.widget.RoundImageView;

public class StepRankAdapter extends BaseQuickAdapter<UserSportsInfoEntity, BaseViewHolder> {

    public StepRankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSportsInfoEntity userInfo) {
        //步数排名为1、2、3时显示图片，其他显示数字
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setText(R.id.tv_rank_num, "");
                helper.setImageResource(R.id.iv_rank_num, R.mipmap.rank_first);
                break;
            case 1:
                helper.setText(R.id.tv_rank_num, "");
                helper.setImageResource(R.id.iv_rank_num, R.mipmap.rank_second);
                break;
            case 2:
                helper.setText(R.id.tv_rank_num, "");
                helper.setImageResource(R.id.iv_rank_num, R.mipmap.rank_third);
                break;
            default:
                helper.setText(R.id.tv_rank_num, userInfo.getSportRank());
                helper.setImageResource(R.id.iv_rank_num, 0);
        }
        // SOURCE caches the original downloaded data on disk. head_step shows while loading and on
        // failure, and dontAnimate skips the fade.
        Glide.with(mContext).load(userInfo.getIconUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.head_step)
                .placeholder(R.mipmap.head_step)
                .dontAnimate()
                .into((RoundImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_user_name, userInfo.getUserName())
                .setText(R.id.tv_step_num, userInfo.getStep());
        // The divider is hidden only on the last row.
        helper.setVisible(R.id.view_line, helper.getAdapterPosition() != getItemCount() - 1);
    }
}
