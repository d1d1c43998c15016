/*
 * Builds a rounded, centred dialog whose parts (two images, a top spacer, a title, scrollable
 * content, an image-and-text block and up to three buttons) are set through chained setters before
 * the dialog is shown. The setters only record values in fields. onCreateView inflates the layout
 * and looks up the views, and setUiBeforShow then copies the recorded values onto them, so a
 * setter called later changes nothing on screen until that method runs again. setBtnTextAfterShow
 * and the two layout getters are the ways to reach the live views directly. Methods that take one
 * to three values map them by count: one value goes to the middle button, two go to left and
 * right, and three go to left, right and middle. Any button without a listener just dismisses the
 * dialog.
 */
package com.norretia.hot.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.R;
import com.norretia.hot.util.AnimUtil;
import com.norretia.hot.util.HideNavigationBarUtil;

/**
 * 自定义样式Dialog(支持点击事件&多按钮设置)
 */
public class CustomDialog extends BaseDialog<CustomDialog> {
    private static AnimUtil animUtil = new AnimUtil();
    /**
     * Corner radius in dp, turned into pixels with dp2px for both the dialog background and the
     * button selectors; for example, 2 dp at a density of 3 gives 6 px.
     */
    private float mCornerRadius = 2;
    /**
     * Fraction of the window width the dialog takes, applied in onCreateView.
     */
    private float viewScale = 0.9f;
    private int mBgColor = Color.WHITE;
    private View mInflate;
    private ImageView mIvImg;
    private ImageView mIvLargeType;
    /**
     * This flag and the next one control the two image views separately, but both views show
     * mImageResource.
     */
    private boolean mBooImgIsShow = false;
    private boolean mBooImgwoIsShow = false;
    private int mImageResource = R.mipmap.dialog_img_prominent;

    private boolean mBooTitleIsShow = true;
    private String mStrTitle;
    private int mIntTitleTxtColor = Color.parseColor("#333333");

    private boolean mBooContentIsShow = false;
    private boolean mBooContentCancel = false;
    private String mStrContent;
    private  SpannableStringBuilder builder;
    /**
     * A value of 0 leaves the text size from the layout unchanged.
     */
    private int mContentSize = 0;
    private int mContentColor = Color.parseColor("#666666");
    private int mContentGravity = Gravity.LEFT;

    private boolean mPicAndContentIsShow = false;

    private TextView mTvTitle;
    private TextView mTvContent;

    private boolean mBooSpaceTopIsShow = false;
    private boolean mBooSpaceBottomIsShow = true;
    //图片和描述
    private LinearLayout mPicAndContent;
    private ImageView mPicAndContentImage;

    /**
     * The default of 2 hides the middle button, leaving left and right.
     */
    private int mBtnNum = 2;
    private String mStrBtnLeft = "取消";
    private String mStrBtnRight = "确定";
    private String mStrBtnMiddle = "知道了";
    private int mIntBtnLeftTxtColor = Color.parseColor("#999999");
    private int mIntBtnRightTxtColor = Color.parseColor("#E7453C");
    private int mIntBtnMiddleTxtColor = Color.parseColor("#E7453C");

    /**
     * Background colours stay 0, a fully transparent colour int, until setBtnBgColor sets them;
     * each one is passed as both colours of its button's selector.
     */
    private int mIntBtnLeftBgColor;
    private int mIntBtnRightBgColor;
    private int mIntBtnMiddleBgColor;

    private TextView mTvBtnLeft;
    private TextView mTvBtnRight;
    private TextView mTvBtnMiddle;

    protected OnBtnClickL mOnBtnLeftClickL;
    protected OnBtnClickL mOnBtnRightClickL;
    protected OnBtnClickL mOnBtnMiddleClickL;

    private Space mSpaceTop;
    private Space mSpaceBottom;
    private Context context;
    private static float bgAlpha = 1.0f;
    private static boolean bright = false;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        // Width and the enter and exit animations are set here, before inflation, so they are in
        // place before the dialog appears.
        widthScale(viewScale);
        showAnim(new DialogEnterAnim());
        dismissAnim(new DialogExitAnim());
        mInflate = View.inflate(context, R.layout.widget_custom_dialog, null);
        //获取自定义View
        mIvImg = (ImageView) mInflate.findViewById(R.id.custom_dialog_img);
        mIvLargeType = (ImageView) mInflate.findViewById(R.id.iv_large_type);
        mSpaceTop = (Space) mInflate.findViewById(R.id.custom_dialog_space_top);
        mTvTitle = (TextView) mInflate.findViewById(R.id.custom_dialog_title);
        mTvContent = (TextView) mInflate.findViewById(R.id.custom_dialog_content);
        mSpaceBottom = (Space) mInflate.findViewById(R.id.custom_dialog_space_bottom);
        mTvBtnLeft = (TextView) mInflate.findViewById(R.id.custom_dialog_btnLeft);
        mTvBtnRight = (TextView) mInflate.findViewById(R.id.custom_dialog_btnRight);
        mTvBtnMiddle = (TextView) mInflate.findViewById(R.id.custom_dialog_btnMiddle);
        mPicAndContent = (LinearLayout) mInflate.findViewById(R.id.custom_dialog_pic_content_layout);
        mPicAndContentImage = (ImageView) mInflate.findViewById(R.id.custom_dialog_pic_content_image);
        //适配屏幕
        float cornerRadius = dp2px(mCornerRadius);//自适应圆角
        // The root background is redrawn with rounded corners in mBgColor, so the layout's own
        // background is replaced.
        mInflate.setBackground(CornerUtils.cornerDrawable(mBgColor, cornerRadius));

        return mInflate;
    }

    @Override
    public void setUiBeforShow() {
        // 图片
        mIvImg.setVisibility(mBooImgIsShow ? View.VISIBLE : View.GONE);
        mIvLargeType.setVisibility(mBooImgwoIsShow?View.VISIBLE:View.GONE);

        mIvImg.setImageResource(mImageResource);
        // Both image views get the same resource, so only their visibility flags tell them apart.
        mIvLargeType.setImageResource(mImageResource);

        //上间距
        mSpaceTop.setVisibility(mBooSpaceTopIsShow?View.VISIBLE : View.GONE);

        // 标题
        mTvTitle.setVisibility(mBooTitleIsShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mStrTitle);// 设置标题文字
        mTvTitle.setTextColor(mIntTitleTxtColor);

        // 内容
        mTvContent.setVisibility(mBooContentIsShow ? View.VISIBLE : View.GONE);
        // The scrolling movement method lets long content scroll inside the TextView instead of
        // being cut off.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The spannable builder is used only when the plain content string is null or empty and a
        // builder was set; setContent("") plus a builder shows the builder, while any non-empty
        // string wins. The zero padding applies only in the builder case.
        if(TextUtils.isEmpty(mStrContent)&&builder!=null){
            mTvContent.setText(builder);
            mTvContent.setPadding(0,0,0,0);
        }else {
            mTvContent.setText(mStrContent);// 设置内容文字
        }

        if (mContentSize != 0) {
            mTvContent.setTextSize(mContentSize);
        }
        mTvContent.setTextColor(mContentColor);
        mTvContent.setGravity(mContentGravity);

        // 图片和文字描述
        mPicAndContent.setVisibility(mPicAndContentIsShow?View.VISIBLE : View.GONE);

        // 按钮文字
        mTvBtnLeft.setText(mStrBtnLeft);
        mTvBtnRight.setText(mStrBtnRight);
        mTvBtnMiddle.setText(mStrBtnMiddle);

        mTvBtnLeft.setTextColor(mIntBtnLeftTxtColor);
        mTvBtnRight.setTextColor(mIntBtnRightTxtColor);
        mTvBtnMiddle.setTextColor(mIntBtnMiddleTxtColor);

        // 按钮的显示数量
        if (mBtnNum == 1) {
            mTvBtnLeft.setVisibility(View.GONE);
            mTvBtnRight.setVisibility(View.GONE);
        } else if (mBtnNum == 2) {
            mTvBtnMiddle.setVisibility(View.GONE);
        }

        //按钮监听事件
        mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnBtnLeftClickL != null) {
                    mOnBtnLeftClickL.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        mTvBtnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnBtnRightClickL != null) {
                    mOnBtnRightClickL.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });

        mTvBtnMiddle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnBtnMiddleClickL != null) {
                    mOnBtnMiddleClickL.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });

        //适配屏幕
        float radius = dp2px(mCornerRadius);//自适应圆角

        mTvBtnLeft.setBackgroundDrawable(CornerUtils.btnSelector(radius, mIntBtnLeftBgColor,mIntBtnLeftBgColor,0));
        mTvBtnRight.setBackgroundDrawable(CornerUtils.btnSelector(radius, mIntBtnRightBgColor,mIntBtnRightBgColor,1));
        // The middle button gets rounded corners only when it is the only button; with 2 or 3
        // buttons its radius is 0.
        mTvBtnMiddle.setBackgroundDrawable(CornerUtils.btnSelector(mBtnNum == 1 ? radius : 0, mIntBtnMiddleBgColor,mIntBtnMiddleBgColor,-1));
    }

    /**
     * After the base dismiss, the navigation bar is hidden again, but only when the dialog was
     * built with an Activity that has one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mContext instanceof Activity){
            if(ImmersionBar.hasNavigationBar((Activity) mContext)){
                HideNavigationBarUtil.hideBar((Activity) context);
            }
        }
    }
    /**
     * 是否显示图片
     * @param imgIsShow
     */
    public CustomDialog setImgIsShow(boolean imgIsShow) {
        this.mBooImgIsShow = imgIsShow;
        return this;
    }

    /**
     * Controls the second, larger image view, which shows the same resource as the first.
     */
    public CustomDialog setImgTwoIsShow(boolean imgTwoIsShow) {
        this.mBooImgwoIsShow = imgTwoIsShow;
        return this;
    }

    /**
     * 图片资源,默认dialog_img_prominent
     * @param resId
     */
    public CustomDialog setImgResource(int resId) {
        this.mImageResource = resId;
        return this;
    }

    /**
     * 上间距是否显示
     * @param isShow
     */
    public CustomDialog setSpaceTopIsShow(boolean isShow) {
        this.mBooSpaceTopIsShow = isShow;
        return this;
    }

    /**
     * 是否显示标题
     */
    public CustomDialog setTitleIsShow(boolean mBooTitleIsShow) {
        this.mBooTitleIsShow = mBooTitleIsShow;
        return this;
    }
    /**
     * @param title 标题
     */
    public CustomDialog setTitle(String title) {
        this.mStrTitle = title;
        return this;
    }

    /**
     * 标题字体颜色,默认#333333
     * @param titleTxtColor 颜色值
     */
    public CustomDialog setTitleColor(int titleTxtColor) {
        this.mIntTitleTxtColor = titleTxtColor;
        return this;
    }

    /**
     * 是否显示内容
     */
    public CustomDialog setContentIsShow(boolean mBooContentIsShow) {
        this.mBooContentIsShow = mBooContentIsShow;
        return this;
    }
    /**
     * 内容
     * @param content
     */
    public CustomDialog setContent(String content) {
        this.mStrContent = content;
        return this;
    }
    /**
     * 设置内容字体颜色
     * @param contentColor 颜色值
     */
    public CustomDialog setContentColor(@ColorInt int contentColor) {
        this.mContentColor = contentColor;
        return this;
    }
    /**
     * The builder is shown only while the plain content string is null or empty, as decided in
     * setUiBeforShow.
     */
    public CustomDialog setContentBuilder(SpannableStringBuilder content){
        this.builder=content;
        return this;
    }
    /**
     * 内容字体大小,0表示不设置
     * @param contentSize sp值
     */
    public CustomDialog setContentSize(int contentSize) {
        this.mContentSize = contentSize;
        return this;
    }


    /**
     * 内容字对齐方式
     * @param contentGravity Gravity.X
     */
    public CustomDialog setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return this;
    }

    /**
     * 下间距是否显示
     * @param isShow
     */
    public CustomDialog setSpaceBottomIsShow(boolean isShow) {
        this.mBooSpaceBottomIsShow = isShow;
        return this;
    }

    /**
     * 是否显示图片和文字描述
     * @param mShow
     */
    public CustomDialog setPicAndContentIsShow(boolean mShow) {
        this.mPicAndContentIsShow = mShow;
        return this;
    }

    /**
     * 获取图片和文字 布局
     */
    public LinearLayout getmPicAndContent() {
        return mPicAndContent;
    }
    /**
     * 获取图片
     */
    public ImageView getmPicAndContentImage() {
        return mPicAndContentImage;
    }

    /**
     * 按钮数量
     * @param btnNum 1~3
     */
    public CustomDialog setBtnNum(int btnNum) {
        // A count outside 1 to 3 throws at once and is never stored.
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        this.mBtnNum = btnNum;
        return this;
    }

    /**
     * 按钮文字
     * @param btnTexts m=1单个按钮,m=2分别代表左右按钮,m=3;
     */
    public CustomDialog setBtnText(String... btnTexts) {
        // Example: setBtnText("A", "B") sets the left button to A and the right button to B, while
        // the middle keeps its default text.
        if (btnTexts.length < 1 || btnTexts.length > 3) {
            throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
        }
        if (btnTexts.length == 1) {
            this.mStrBtnMiddle = btnTexts[0];
        } else if (btnTexts.length == 2) {
            this.mStrBtnLeft = btnTexts[0];
            this.mStrBtnRight = btnTexts[1];
        } else if (btnTexts.length == 3) {
            this.mStrBtnLeft = btnTexts[0];
            this.mStrBtnRight = btnTexts[1];
            this.mStrBtnMiddle = btnTexts[2];
        }
        return this;
    }

    /**
     * Writes straight to the button views and not to the fields, so the views must already exist
     * from onCreateView; a later setUiBeforShow puts the field texts back.
     */
    public CustomDialog setBtnTextAfterShow(String... btnTexts) {
        if (btnTexts.length < 1 || btnTexts.length > 3) {
            throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
        }
        if (btnTexts.length == 1) {
          mTvBtnMiddle.setText(btnTexts[0]);
        } else if (btnTexts.length == 2) {
            mTvBtnLeft.setText(btnTexts[0]);
           mTvBtnRight.setText(btnTexts[1]);
        } else if (btnTexts.length == 3) {
            mTvBtnLeft.setText(btnTexts[0]);
            mTvBtnRight.setText(btnTexts[1]);
            mTvBtnMiddle.setText(btnTexts[2]);
        }
        return this;
    }

    /**
     * 按钮文字颜色
     * @param textColors m=1单个按钮,m=2分别代表左右按钮,m=3;;
     */
    public CustomDialog setBtnTextColor(int... textColors) {
        if (textColors.length < 1 || textColors.length > 3) {
            throw new IllegalStateException(" range of param textColors length is [1,3]!");
        }
        if (textColors.length == 1) {
            this.mIntBtnMiddleTxtColor = textColors[0];
        } else if (textColors.length == 2) {
            this.mIntBtnLeftTxtColor = textColors[0];
            this.mIntBtnRightTxtColor = textColors[1];
        } else if (textColors.length == 3) {
            this.mIntBtnLeftTxtColor = textColors[0];
            this.mIntBtnRightTxtColor = textColors[1];
            this.mIntBtnMiddleTxtColor = textColors[2];
        }
        return this;
    }

    /**
     * Uses the same count mapping as setBtnTextColor, but the values become the button background
     * colours used by the selectors.
     */
    public CustomDialog setBtnBgColor(int... textColors) {
        if (textColors.length < 1 || textColors.length > 3) {
            throw new IllegalStateException(" range of param textColors length is [1,3]!");
        }
        if (textColors.length == 1) {
            this.mIntBtnMiddleBgColor = textColors[0];
        } else if (textColors.length == 2) {
            this.mIntBtnLeftBgColor = textColors[0];
            this.mIntBtnRightBgColor = textColors[1];
        } else if (textColors.length == 3) {
            this.mIntBtnLeftBgColor = textColors[0];
            this.mIntBtnRightBgColor = textColors[1];
            this.mIntBtnMiddleBgColor = textColors[2];
        }
        return this;
    }

    /**
     * 按钮点击事件
     * @param onBtnClickLs m=1单个按钮,m=2分别代表左右按钮,m=3;
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // Returns nothing, so this cannot be chained, and a null listener passed in any slot
        // leaves that button on its default dismiss.
        if (onBtnClickLs.length < 1 || onBtnClickLs.length > 3) {
            throw new IllegalStateException(" range of param onBtnClickLs length is [1,3]!");
        }
        if (onBtnClickLs.length == 1) {
            this.mOnBtnMiddleClickL = onBtnClickLs[0];
        } else if (onBtnClickLs.length == 2) {
            this.mOnBtnLeftClickL = onBtnClickLs[0];
            this.mOnBtnRightClickL = onBtnClickLs[1];
        } else if (onBtnClickLs.length == 3) {
            this.mOnBtnLeftClickL = onBtnClickLs[0];
            this.mOnBtnRightClickL = onBtnClickLs[1];
            this.mOnBtnMiddleClickL = onBtnClickLs[2];
        }
    }
}
