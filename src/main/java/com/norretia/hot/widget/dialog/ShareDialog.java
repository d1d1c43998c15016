/*
 * Shows a bottom sheet that offers share targets, plus favourite and interest toggles, for a
 * native content item, and gives all feedback as toasts. setUiBeforShow turns each platform code
 * into a list item. Its click handler starts a share, sends a toggle request through
 * CommonRequestUtil with the presenter, or, for code 4, downloads the thumbnail on a background
 * thread and passes it to handler. handler then shares on the thread that built the dialog. Share
 * outcomes arrive in umShareListener. dismiss is overridden so the navigation bar is hidden again
 * each time the sheet closes.
 */
package com.norretia.hot.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ShareDialogAdapter;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.ShareItemBean;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.HideNavigationBarUtil;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BottomBaseDialog<ShareDialog> {

    private Activity activity;
    private RecyclerView recyclerView;
    private Button button;
    private ShareDialogAdapter adapter;
    private UMImage image;
    private String shareUrl;
    private String title;
    private String des;
    private List<ShareItemBean> shareItemList;
    /**
     * Codes 1 to 4 are share targets, 5 is favourite and 6 is interest; the array order sets the
     * order of the icons.
     */
    private int[] platform;
    private UMShareAPI mShareAPI;
    /**
     * Used as the picture for the SINA post and as the thumbnail URL that code 4 downloads.
     */
    private String shareImageUrl;
    /**
     * Used only by codes 5 and 6 together with id; both are null when the short constructor is
     * used.
     */
    private BasePresenter presenter;
    private String id;
    /**
     * True only when collectStatus is exactly "1". The favourite and interest items share this one
     * flag for icon and label, and their requests send its opposite.
     */
    private boolean isSelected;
    /**
     * Last bitmap delivered to handler; it is assigned only inside handleMessage.
     */
    private Bitmap bitmap;

    public ShareDialog(Activity activity, int[] platform, String shareUrl, String title
            , String des, UMImage image, String shareImageUrl) {
        // Short form for share-only use: the null collectStatus makes isSelected false, and
        // presenter and id stay null, so it suits platform arrays without codes 5 or 6.
        this(activity, platform, shareUrl, title, des, image, shareImageUrl, null, null, null);
    }


    public ShareDialog(Activity activity, int[] platform, String shareUrl, String title, String des
            , UMImage image, String shareImageUrl, String collectStatus, BasePresenter presenter, String id) {
        super(activity);
        this.activity = activity;
        this.platform = platform;
        this.shareUrl = shareUrl;
        this.title = title;
        this.des = des;
        this.image = image;
        this.shareImageUrl = shareImageUrl;
        // Calling equals on the literal keeps a null collectStatus from throwing and yields false.
        this.isSelected = "1".equals(collectStatus);
        this.presenter = presenter;
        this.id = id;
        mShareAPI = UMShareAPI.get(activity);
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View inflate = View.inflate(activity, R.layout.widget_dialog_share, null);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.share_dialog_recycler);
        button = (Button) inflate.findViewById(R.id.share_dialog_cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        shareItemList = new ArrayList<>();
        // Adds one item per code; a code outside 1 to 6 still adds an item, but with no icon or
        // label set.
        for (int i = 0; i < platform.length; i++) {
            ShareItemBean shareItemBean = new ShareItemBean();
            shareItemBean.setPlatform(platform[i]);
            switch (platform[i]) {
                case 1:
                    shareItemBean.setIcon(R.mipmap.share_icon_circle);
                    shareItemBean.setIconName("微信朋友圈");
                    break;
                case 2:
                    shareItemBean.setIcon(R.mipmap.share_icon_weixin);
                    shareItemBean.setIconName(" 微信好友 ");
                    break;
                case 3:
                    shareItemBean.setIcon(R.mipmap.share_icon_sina);
                    shareItemBean.setIconName(" 新浪微博 ");
                    break;
                case 4:
                    shareItemBean.setIcon(R.mipmap.share_icon_qq);
                    shareItemBean.setIconName("   QQ好友   ");
                    break;
                case 5:
                    // The icon shows isSelected as it was when the sheet was built; after a toggle
                    // click the sheet is dismissed rather than redrawn.
                    shareItemBean.setIcon(isSelected ? R.mipmap.collected_star : R.mipmap.uncollected_star);
                    shareItemBean.setIconName("     收藏     ");
                    break;
                case 6:
                    shareItemBean.setIcon(isSelected ? R.mipmap.interest : R.mipmap.uninterest);
                    shareItemBean.setIconName(isSelected ? "   已感兴趣   " : "    感兴趣    ");
                    break;
                default:
                    break;
            }
            shareItemList.add(shareItemBean);
        }

        adapter = new ShareDialogAdapter(R.layout.share_dialog_item, shareItemList);
        adapter.openLoadAnimation(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Changes the caller's UMImage object itself, so QUALITY compression also applies
                // to later uses of it.
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                // An empty description is replaced by a fixed default text; the field itself is
                // overwritten, so later clicks see the new value.
                if (des.length() == 0) {
                    des = "点击查看精彩内容";
                }
                // Each target gets its own goto parameter on shareUrl: wx for both WEIXIN targets
                // here, wb for SINA, qq in handler; for example "p?id=5" becomes "p?id=5&goto=wx".
                UMWeb web = new UMWeb(shareUrl + "&goto=wx");
                // Adds a fixed suffix to the title for the web payloads; handler builds its title
                // the same way.
                web.setTitle(title + " - 泰幸福 ");
                web.setThumb(image);
                web.setDescription(des);
                switch (shareItemList.get(position).getPlatform()) {
                    case 1:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            ToastUtils.showToastShot(mContext, "未安装微信");
                        }
                        break;
                    case 2:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            ToastUtils.showToastShot(mContext, "未安装微信");
                        }
                        break;
                    case 3:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
                            // SINA gets a text post holding the title and the URL, with the
                            // picture taken from shareImageUrl, instead of the web payload used by
                            // the other targets.
                            String url = shareUrl + "&goto=wb";
                            new ShareAction(activity)
                                    .withText("分享泰幸福：《" + title + "》" + url)
                                    .withMedia(new UMImage(activity, shareImageUrl))
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            ToastUtils.showToastShot(mContext, "未安装新浪微博");
                        }
                        break;
                    case 4:
                        // Download the thumbnail first; the handler shares to QQ once it arrives
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Network I/O runs on a worker thread because Android rejects it
                                // on the main thread. A bad URL and an I/O error both send an
                                // empty message, whose obj is null, which handler reports as a
                                // failed share.
                                URL myFileUrl = null;
                                try {
                                    myFileUrl = new URL(shareImageUrl);
                                    try {
                                        URLConnection conn = myFileUrl.openConnection();
                                        conn.connect();
                                        InputStream is = conn.getInputStream();
                                        // decodeStream returns null when the bytes are not a
                                        // decodable image; the message then has no obj and takes
                                        // the same failure path.
                                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                                        Message m = Message.obtain();
                                        m.obj = bitmap;
                                        // handler belongs to the looper of the thread that built
                                        // the dialog, so the share is started on that thread, not
                                        // on this worker.
                                        handler.sendMessage(m);
                                    } catch (IOException e) {
                                        handler.sendEmptyMessage(0);
                                    }
                                } catch (MalformedURLException e) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }).start();


                        // These logs run right after the thread starts, so bitmap still holds
                        // whatever an earlier download stored, not this one.
                        KLog.d("shareImageUrl:" + shareImageUrl);
                        KLog.d("bitmap:" + bitmap);

                        break;
                    case 5:
                        // Acts only when LoginUtil.isLogining returns true; the request asks for
                        // "0" when isSelected is true and "1" otherwise.
                        if (LoginUtil.isLogining(activity, LoginUtil.SetHeadUri(activity, R.mipmap.default_photo), R.mipmap.default_photo, MyApplication.getSpApp().getLoginWay(), Const.setting)) {
                            CommonRequestUtil.turnCollect(presenter, id, isSelected ? "0" : "1", false);
                        }
                        break;
                    case 6:
                        if (LoginUtil.isLogining(activity, LoginUtil.SetHeadUri(activity, R.mipmap.default_photo), R.mipmap.default_photo, MyApplication.getSpApp().getLoginWay(), Const.setting)) {
                            CommonRequestUtil.turnIntereste(presenter, id, isSelected ? "0" : "1", false);
                        }
                        break;
                    default:
                        break;
                }
                // The sheet closes even while the code 4 download is still running; handler then
                // shares using activity and the stored fields, not the dialog's views.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null obj means the URL was malformed, the connection failed, or the image could
            // not be decoded.
            if (msg.obj != null) {
                bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    // Builds its own payload with goto=qq and the downloaded bitmap as thumbnail,
                    // instead of the caller's image.
                    UMWeb web = new UMWeb(shareUrl + "&goto=qq");
                    web.setTitle(title + " - 泰幸福 ");
                    web.setThumb(new UMImage(activity, bitmap));
                    web.setDescription(des);
                    // The install check comes only after the download, so a missing app is
                    // reported after the network round trip.
                    if (mShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        ToastUtils.showToastShot(mContext, "未安装手机QQ");
                    }
                }

            } else {
                ToastUtils.showToastShot(activity, "分享失败");
            }
        }
    };

    /**
     * Shows a toast for each stage of a share; onCancel shows the same text as onError.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Shown when the share starts, before any result arrives.
            ToastUtils.showToastShot(activity, "请稍后...");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showToastShot(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToastShot(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToastShot(activity, "分享失败");
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every close, whether from the cancel button or from an item click, so the
        // navigation bar goes back to hidden.
        HideNavigationBarUtil.hideBar(activity);
    }
}
