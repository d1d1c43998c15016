/*
 * Shows a full-width bottom sheet that lists share targets in a horizontal row and, when one is
 * tapped, sends a web link card (URL, title, description and thumbnail) to that target through the
 * Umeng social SDK. The constructor only stores the inputs and obtains the share API. The views
 * are built in onCreateView and then filled in setUiBeforShow, so the recycler and the cancel
 * button must exist before items are bound. Each integer code in platform becomes one list item,
 * and on a tap the same code picks the SDK target. A single listener reports every share's
 * progress and outcome as toasts.
 */
package com.norretia.hot.widget.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ShareDialogAdapter;
import com.norretia.hot.model.ShareItemBean;
import com.norretia.hot.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Platform codes 1 to 4 are handled in two switches, one that builds the items and one that
 * performs the share, so a new code must be added to both.
 */
public class ConfirmShareDialog extends BottomBaseDialog<ShareDialog> {
    private Activity activity;
    private RecyclerView recyclerView;
    private Button button;
    private ShareDialogAdapter adapter;
    /**
     * The order of this array sets the order of the items in the row, and a repeated code produces
     * a repeated item.
     */
    private int[] platform;
    private List<ShareItemBean> shareItemList;
    private String shareUrl;
    private String title;
    private String des;
    private UMImage image;
    private UMShareAPI mShareAPI;
    private String interestsId;//兴趣爱好ID
    private int flag;//兴趣爱好标识
    /**
     * Every value is stored as given; image is used again on each item tap, so it must be non-null
     * before any item is clicked.
     */
    public ConfirmShareDialog(Activity activity, int[] platform, String shareUrl, String title, String des, UMImage
            image, String interestsId, int flag) {
        super(activity);
        this.activity=activity;
        this.platform=platform;
        this.shareUrl=shareUrl;
        this.title=title;
        this.des=des;
        this.image=image;
        this.mShareAPI = UMShareAPI.get(activity);
        this.interestsId=interestsId;
        this.flag=flag;
    }

    @Override
    public View onCreateView() {
        // A scale of 1 makes the sheet span the full window width.
        widthScale(1f);
        View inflate = View.inflate(activity, R.layout.widget_dialog_share, null);
        recyclerView= (RecyclerView) inflate.findViewById(R.id.share_dialog_recycler);
        button= (Button) inflate.findViewById(R.id.share_dialog_cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Items are laid out left to right in one row, not stacked.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        shareItemList=new ArrayList<>();
        for (int i = 0; i < platform.length ; i++) {
            ShareItemBean itemBean=new ShareItemBean();
            itemBean.setPlatform(platform[i]);
            // A code outside 1 to 4 still adds an item, but with no icon or name, and tapping it
            // shares nothing before the dialog closes; for example, platform {2,4} yields the
            // WeChat-friends item followed by the QQ item.
            switch (platform[i]){
                case 1:
                    itemBean.setIcon(R.mipmap.share_icon_circle);
                    itemBean.setIconName("朋友圈");
                    break;
                case 2:
                    itemBean.setIcon(R.mipmap.share_icon_weixin);
                    itemBean.setIconName("微信好友");
                    break;
                case 3:
                    itemBean.setIcon(R.mipmap.share_icon_sina);
                    itemBean.setIconName("新浪微博");
                    break;
                case 4:
                    itemBean.setIcon(R.mipmap.share_icon_qq);
                    itemBean.setIconName("手机QQ");
                    break;
            }
            shareItemList.add(itemBean);
        }
        adapter=new ShareDialogAdapter(R.layout.share_dialog_item,shareItemList);
        adapter.openLoadAnimation(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The compression style is set on the same UMImage object the caller passed in,
                // because the constructor stored that reference rather than a copy.
                image.compressStyle = UMImage.CompressStyle.SCALE;
                //分享
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(des);//描述
                // position indexes shareItemList, which is the list handed to the adapter, so the
                // item's stored code picks the target; with platform {2,4}, tapping position 1
                // reads code 4 and shares to QQ.
                switch (shareItemList.get(position).getPlatform()){
                    case 1://朋友圈
                        // The installed-client check comes first, so a missing app shows a toast
                        // instead of starting a share; Moments and friends both depend on the
                        // WeChat client.
                        if (mShareAPI.isInstall(activity,SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener).share();
                        } else {
                            ToastUtils.showToastShot(mContext,"未安装微信");
                        }
                        break;
                    case 2://微信好友
                        if (mShareAPI.isInstall(activity,SHARE_MEDIA.WEIXIN)) {
                            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener).share();
                        } else {
                            ToastUtils.showToastShot(mContext,"未安装微信");
                        }
                        break;
                    case 3://新浪微博
                        if (mShareAPI.isInstall(activity,SHARE_MEDIA.SINA)) {
                            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener).share();
                        } else {
                            ToastUtils.showToastShot(mContext,"未安装新浪微博");
                        }
                        break;
                    case 4://手机QQ
                        if (mShareAPI.isInstall(activity,SHARE_MEDIA.QQ)) {
                            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(umShareListener).share();
                        } else {
                            ToastUtils.showToastShot(mContext,"未安装手机QQ");
                        }
                        break;
                }
                // This runs right after a share is started or a toast is shown, so the sheet
                // always closes on a tap, whatever the later share outcome.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * One listener instance serves every ShareAction this dialog starts, and its toasts use the
     * activity as their context rather than the dialog.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.showToastShot(activity, "分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToastShot(activity, "分享成功");
            // On success the stored interests ID is written to the log.
            KLog.e(interestsId+"-----");
            if(flag==1){
            }else if(flag==0){
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended to the failure text, so a null message appears
            // as the text null.
            ToastUtils.showToastShot(activity, "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToastShot(activity, "分享取消");
        }
    };
}
