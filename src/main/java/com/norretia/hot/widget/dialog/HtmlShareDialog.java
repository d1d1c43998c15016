/*
 * Shows a bottom sheet of share targets for a page inside a WebView and reports each share outcome
 * back to that page's script. The constructor stores the share content and the WebView.
 * onCreateView inflates the layout, then setUiBeforShow builds one list item per platform code and
 * wires the clicks. A click builds a Umeng web share from the stored URL, title, description and
 * thumbnail, starts it, and dismisses the sheet. Outcomes come back either at once when the target
 * app is missing, or later through umShareListener, and both paths call Hybrid.shareResult in the
 * page with a JSON object carrying a code and a desc.
 */
package com.norretia.hot.widget.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ShareDialogAdapter;
import com.norretia.hot.model.ShareItemBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlShareDialog extends BottomBaseDialog<HtmlShareDialog> {

    private Activity activity;
    private RecyclerView recyclerView;
    private Button button;
    private ShareDialogAdapter adapter;
    private UMImage image;
    /**
     * Codes supplied by the caller: 1 to 4 select the four share targets handled below, and their
     * order in the array is the order of the icons in the row.
     */
    private int[] platform;
    private String shareUrl;
    private String title;
    private String des;
    private List<ShareItemBean> shareItemList;
    private UMShareAPI mShareAPI;
    private WebView webView;
    /**
     * Set on each recognised click: false when the chosen target is not installed, which makes the
     * click handler post a code 1 result itself, because no share starts and no listener callback
     * will follow.
     */
    private boolean flag = true;
    /**
     * Text for the code 1 report, written together with flag = false.
     */
    private String desc = "";

    public HtmlShareDialog(Activity activity, int[] platform, String shareUrl, String title,
                           String des, UMImage image, WebView webView) {
        super(activity);
        this.activity = activity;
        this.platform = platform;
        this.shareUrl = shareUrl;
        this.title = title;
        this.des = des;
        this.image = image;
        this.webView = webView;
        // Kept so each click can check whether the target app is installed before starting a
        // share.
        mShareAPI = UMShareAPI.get(activity);
    }

    @Override
    public View onCreateView() {
        // Stretches the bottom sheet to the full screen width.
        widthScale(1.0f);
        View inflate = View.inflate(activity, R.layout.widget_dialog_share, null);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.share_dialog_recycler);
        button = (Button) inflate.findViewById(R.id.share_dialog_cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Lays the share icons out in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        shareItemList = new ArrayList<>();
        // Adds one item per entry in platform; a code outside 1 to 4 still adds an item, but with
        // only its platform set and no icon or label.
        for (int i = 0; i < platform.length; i++) {
            ShareItemBean shareItemBean = new ShareItemBean();
            shareItemBean.setPlatform(platform[i]);
            switch (platform[i]) {
                case 1:
                    shareItemBean.setIcon(R.mipmap.share_icon_circle);
                    shareItemBean.setIconName("朋友圈");
                    break;
                case 2:
                    shareItemBean.setIcon(R.mipmap.share_icon_weixin);
                    shareItemBean.setIconName("微信好友");
                    break;
                case 3:
                    shareItemBean.setIcon(R.mipmap.share_icon_sina);
                    shareItemBean.setIconName("新浪微博");
                    break;
                case 4:
                    shareItemBean.setIcon(R.mipmap.share_icon_qq);
                    shareItemBean.setIconName("手机QQ");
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
                // Sets a field on the caller's UMImage, so the SCALE style stays on that object
                // after this dialog closes.
                image.compressStyle = UMImage.CompressStyle.SCALE;
                // The web payload is rebuilt on every click from the values given to the
                // constructor.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);
                web.setThumb(image);
                web.setDescription(des);
                // The code stored on the item, not the position, picks the target, so with
                // platform {4, 1} a click at position 0 takes case 4.
                switch (shareItemList.get(position).getPlatform()) {
                    case 1:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            flag = true;
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            flag = false;
                            desc = "未安装微信";
                        }
                        break;
                    case 2:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            flag = true;
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            flag = false;
                            desc = "未安装微信";
                        }
                        break;
                    case 3:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
                            flag = true;
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            flag = false;
                            desc = "未安装新浪微博";
                        }
                        break;
                    case 4:
                        if (mShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                            flag = true;
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            flag = false;
                            desc = "未安装手机QQ";
                        }
                        break;
                    default:
                        break;
                }
                // Reports the not-installed case here, since only a started share ever reaches
                // umShareListener.
                if (!flag) {
                    // WebView calls must run on the main thread; runOnUiThread runs the block at
                    // once when already there and posts it otherwise.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", "1");
                                jsonObject.put("desc", desc);
                            } catch (JSONException e) {
                            }
                            // The JSON text is wrapped in single quotes inside a javascript: URL,
                            // so Hybrid.shareResult receives it as a string such as
                            // '{"code":"1","desc":"..."}' and must parse it itself.
                            webView.loadUrl("javascript:Hybrid.shareResult('" + jsonObject + "');");
                        }
                    });
                }
                // Closes the sheet right after the share starts; the listener uses only activity
                // and webView, not this dialog's views.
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

    /**
     * Handles results of shares started by the click handler; every callback except onStart sends
     * the page a JSON result on the main thread: code 0 for success, 2 for error, 3 for cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same code and desc shape as the not-installed report, so the page
                    // can handle all four codes in one function.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", "0");
                        jsonObject.put("desc", "分享成功");
                    } catch (JSONException e) {
                    }
                    webView.loadUrl("javascript:Hybrid.shareResult('" + jsonObject + "');");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 2 is sent for any share error; the throwable is not passed on to the
                    // page.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", "2");
                        jsonObject.put("desc", "分享失败");
                    } catch (JSONException e) {
                    }
                    webView.loadUrl("javascript:Hybrid.shareResult('" + jsonObject + "');");
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 3 marks a cancel, separate from code 2, so the page can tell an error
                    // from a cancel.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", "3");
                        jsonObject.put("desc", "分享取消");
                    } catch (JSONException e) {
                    }
                    webView.loadUrl("javascript:Hybrid.shareResult('" + jsonObject + "');");
                }
            });
        }
    };
}
