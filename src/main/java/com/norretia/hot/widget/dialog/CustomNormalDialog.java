/*
 * Builds a configurable dialog on FlycoDialog's BaseDialog from one inflated layout that holds
 * optional images, a title, a scrollable content text, an image-plus-content container and up to
 * three bottom buttons. The chainable setters only record values in fields. onCreateView inflates
 * the layout and caches its views, and setUiBeforShow then copies the recorded values onto those
 * views, so settings made later are not shown until it runs again. Each button either runs its
 * registered OnBtnClickL or, when none is registered, closes the dialog through dismissDialog,
 * which may also reset the navigation bar with ImmersionBar.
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

/**
 * 通用对话框
 * 可设置组合图片、标题、内容、按钮
 */
public class CustomNormalDialog extends BaseDialog<CustomNormalDialog> {
    /**
     * 圆角半径:dp
     */
    private float mCornerRadius = 2;
    /**
     * 背景色
     */
    private int mBgColor = Color.WHITE;
    /**
     * 图片是否显示
     */
    private boolean mBooImgIsShow = false;
    /**
     * Visibility flag for the large image view mIvLargeType; it shares mImageResource with mIvImg,
     * so both image views get the same drawable.
     */
    private boolean mBooImgwoIsShow = false;
    /**
     * 图片资源id
     */
    private int mImageResource = R.mipmap.dialog_img_prominent;
    /**
     * Small image view toggled by mBooImgIsShow; it is null until onCreateView runs, like every
     * cached view field here.
     */
    private ImageView mIvImg;
    private ImageView mIvLargeType;
    /**
     * 标题栏顶部与对话框边框顶边默认的间隔控制
     */
    private Space mSpaceTop;
    /**
     * 标题栏顶部与对话框边框顶边默认的间隔控制是否显示
     */
    private boolean mBooSpaceTopIsShow = true;
    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 标题是否显示
     */
    private boolean mBooTitleIsShow = true;
    /**
     * 标题字体颜色
     */
    private int mIntTitleTxtColor = Color.parseColor("#333333");
    /**
     * 标题内容
     */
    private String mStrTitle;
    /**
     * Content view; setUiBeforShow gives it a scrolling movement method so long text scrolls
     * inside the view instead of growing the dialog.
     */
    private TextView mTvContent;
    /**
     * 内容是否显示
     */
    private boolean mBooContentIsShow = false;
    private boolean mBooContentCancel = false;
    /**
     * 内容字体颜色
     */
    private int mContentColor = Color.parseColor("#151515");
    /**
     * 内容
     */
    private String mStrContent;

    /**
     * Styled content used only when mStrContent is null or empty; a non-empty plain string always
     * takes precedence over it.
     */
    private SpannableStringBuilder builder;

    /**
     * Content text size; 0 keeps the size from the layout, and any other value goes to
     * TextView.setTextSize, which reads it in sp.
     */
    private int mContentSize = 0;
    /**
     * Passed unchanged to the content view's setGravity, so Gravity flags can be combined, e.g.
     * Gravity.LEFT | Gravity.CENTER_VERTICAL.
     */
    private int mContentGravity = Gravity.CENTER;
    private Space mSpaceBottom;
    /**
     * 图片加内容容器
     */
    private LinearLayout mPicAndContent;
    /**
     * 图片加内容图片
     */
    private ImageView mPicAndContentImage;
    /**
     * 底部间隔是否显示
     */
    private boolean mBooSpaceBottomIsShow = true;
    /**
     * 图片加内容容器是否显示
     */
    private boolean mPicAndContentIsShow = false;
    /**
     * 底部按钮数量
     */
    private int mBtnNum = 2;
    /**
     * 左按钮文本
     */
    private String mStrBtnLeft = "取消";
    /**
     * 右按钮文本
     */
    private String mStrBtnRight = "确定";
    /**
     * 中间按钮文本
     */
    private String mStrBtnMiddle = "我知道了";
    /**
     * 左按钮背景色
     */
    private int mIntBtnLeftBgColor;
    /**
     * 右按钮背景色
     */
    private int mIntBtnRightBgColor;
    /**
     * 中间按钮背景色
     */
    private int mIntBtnMiddleBgColor;
    /**
     * 左按钮文字色
     */
    private int mIntBtnLeftTxtColor = -1;
    /**
     * 右按钮文字色
     */
    private int mIntBtnRightTxtColor = -1;
    /**
     * 中间按钮文字色
     */
    private int mIntBtnMiddleTxtColor = -1;
    /**
     * 左按钮
     */
    private TextView mTvBtnLeft;
    /**
     * 右按钮
     */
    private TextView mTvBtnRight;
    /**
     * 中间按钮
     */
    private TextView mTvBtnMiddle;
    /**
     * 左按钮事件
     */
    protected OnBtnClickL mOnBtnLeftClickL;
    /**
     * 右按钮事件
     */
    protected OnBtnClickL mOnBtnRightClickL;
    /**
     * 中间按钮事件
     */
    protected OnBtnClickL mOnBtnMiddleClickL;
    /**
     * Root of the inflated layout; it carries the rounded background and is the view returned to
     * the base dialog.
     */
    private View mInflate;
    /**
     * Constructor context, used to inflate the layout and for the ImmersionBar call in
     * dismissDialog.
     */
    private Context context;

    public CustomNormalDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates widget_dialog_normal, caches the child views and paints the root with a rounded
     * mBgColor background whose radius is mCornerRadius dp converted to pixels. setUiBeforShow,
     * setBtnTextAfterShow and the two getters read these fields, so they depend on this method
     * having run first.
     */
    @Override
    public View onCreateView() {
        // Gives the dialog a 0.85 width scale and plays DialogEnterAnim when it appears.
        widthScale(0.85f);
        showAnim(new DialogEnterAnim());
        mInflate = View.inflate(context, R.layout.widget_dialog_normal, null);
        // 图片
        mIvImg = (ImageView) mInflate.findViewById(R.id.custom_dialog_img);
        mIvLargeType = (ImageView) mInflate.findViewById(R.id.iv_large_type);
        // 顶部空间控制标题
        mSpaceTop = (Space) mInflate.findViewById(R.id.custom_dialog_space_top);
        // 标题
        mTvTitle = (TextView) mInflate.findViewById(R.id.custom_dialog_title);
        // 内容
        mTvContent = (TextView) mInflate.findViewById(R.id.custom_dialog_content);
        // 底部空间控制
        mSpaceBottom = (Space) mInflate.findViewById(R.id.custom_dialog_space_bottom);
        // 左按钮
        mTvBtnLeft = (TextView) mInflate.findViewById(R.id.custom_dialog_btnLeft);
        // 右按钮
        mTvBtnRight = (TextView) mInflate.findViewById(R.id.custom_dialog_btnRight);
        // 中间按钮
        mTvBtnMiddle = (TextView) mInflate.findViewById(R.id.custom_dialog_btnMiddle);
        // 图片内容组合容器
        mPicAndContent = (LinearLayout) mInflate.findViewById(R.id.custom_dialog_pic_content_layout);
        // 图片内容组合图片
        mPicAndContentImage = (ImageView) mInflate.findViewById(R.id.custom_dialog_pic_content_image);
        // 圆角半径
        float radius = dp2px(mCornerRadius);
        // 背景
        mInflate.setBackground(CornerUtils.cornerDrawable(mBgColor, radius));
        return mInflate;
    }

    /**
     * Applies the stored fields to the cached views, installs the three click handlers and builds
     * the button backgrounds. Because the setters only store values, this is the point where they
     * take effect.
     */
    @Override
    public void setUiBeforShow() {
        // 图片显示控制
        mIvImg.setVisibility(mBooImgIsShow ? View.VISIBLE : View.GONE);
        mIvLargeType.setVisibility(mBooImgwoIsShow ? View.VISIBLE : View.GONE);
        // 图片
        mIvImg.setImageResource(mImageResource);
        mIvLargeType.setImageResource(mImageResource);
        // 顶部空间控制标题
        mSpaceTop.setVisibility(mBooSpaceTopIsShow ? View.VISIBLE : View.GONE);
        // 标题
        mTvTitle.setVisibility(mBooTitleIsShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mStrTitle);
        mTvTitle.setTextColor(mIntTitleTxtColor);
        // 文本内容
        mTvContent.setVisibility(mBooContentIsShow ? View.VISIBLE : View.GONE);
        mTvContent.setTextColor(mContentColor);
        //使文本可滚动
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Chooses the content source. setContent(null) with setContentBuilder(b) shows b and
        // clears the view's padding, while setContent("hi") shows "hi" even if a builder was also
        // set.
        if (TextUtils.isEmpty(mStrContent)&&builder!=null){
            mTvContent.setText(builder);
            mTvContent.setPadding(0,0,0,0);
        }else {
            mTvContent.setText(mStrContent);

        }
        // 0 means the size is not set, so the layout's own text size is kept; setContentSize(16),
        // for example, gives 16 sp.
        if (mContentSize != 0)
            mTvContent.setTextSize(mContentSize);
        mTvContent.setGravity(mContentGravity);
        // 图片加内容容器
        mPicAndContent.setVisibility(mPicAndContentIsShow ? View.VISIBLE : View.GONE);
        // 左按钮
        mTvBtnLeft.setText(mStrBtnLeft);
        // 右按钮
        mTvBtnRight.setText(mStrBtnRight);
        // 中间按钮
        mTvBtnMiddle.setText(mStrBtnMiddle);
        // 左按钮文字色
        mTvBtnLeft.setTextColor(mIntBtnLeftTxtColor);
        // 右按钮文字色
        mTvBtnRight.setTextColor(mIntBtnRightTxtColor);
        // 中间按钮文字色
        mTvBtnMiddle.setTextColor(mIntBtnMiddleTxtColor);
        // 按钮显示控制
        if (mBtnNum == 1) {
            // One button: only the middle button remains, with the middle text, colours and
            // listener.
            mTvBtnLeft.setVisibility(View.GONE);
            mTvBtnRight.setVisibility(View.GONE);
        } else if (mBtnNum == 2) {
            // Two buttons: left and right remain. With mBtnNum 3 neither branch runs, so all three
            // buttons keep the visibility the layout gives them.
            mTvBtnMiddle.setVisibility(View.GONE);
        }
        // Each handler reads its listener field at click time, so a listener registered after
        // show() is still used; with no listener the click closes the dialog.
        mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnLeftClickL != null) {
                    mOnBtnLeftClickL.onBtnClick();
                } else {
                    dismissDialog();
                }
            }
        });
        mTvBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnRightClickL != null) {
                    mOnBtnRightClickL.onBtnClick();
                } else {
                    dismissDialog();
                }
            }
        });
        mTvBtnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnMiddleClickL != null) {
                    mOnBtnMiddleClickL.onBtnClick();
                } else {
                    dismissDialog();
                }
            }
        });
        // 圆角半径
        float radius = dp2px(mCornerRadius);
        // 左按钮背景
        mTvBtnLeft.setBackgroundDrawable(CornerUtils.btnSelector(radius, mIntBtnLeftBgColor, mIntBtnLeftBgColor, 0));
        // 右按钮背景
        mTvBtnRight.setBackgroundDrawable(CornerUtils.btnSelector(radius, mIntBtnRightBgColor, mIntBtnRightBgColor, 1));
        // 中间按钮背景，仅单按钮时带圆角
        mTvBtnMiddle.setBackgroundDrawable(CornerUtils.btnSelector(mBtnNum == 1 ? radius : 0, mIntBtnMiddleBgColor, mIntBtnMiddleBgColor, -1));
    }

    /**
     * Closes the dialog. If the base dialog's mContext is an Activity with a navigation bar, it
     * then re-initialises ImmersionBar on the context field with
     * navigationBarWithKitkatEnable(false). It is called only as the default action of a button
     * that has no listener.
     */
    private void dismissDialog() {
        dismiss();
        if (mContext instanceof Activity && ImmersionBar.hasNavigationBar((Activity) mContext)) {
            ImmersionBar.with((Activity) context).navigationBarWithKitkatEnable(false).init();
        }
    }

    /**
     * 图片布局是否可见
     */
    public CustomNormalDialog setImgIsShow(boolean booImgIsShow) {
        this.mBooImgIsShow = booImgIsShow;
        return this;
    }

    /**
     * 大图布局是否可见
     */
    public CustomNormalDialog setImgTwoIsShow(boolean mooImgwoIsShow) {
        this.mBooImgwoIsShow = mooImgwoIsShow;
        return this;
    }

    /**
     * 图片资源id
     */
    public CustomNormalDialog setImgResource(int imageResource) {
        // Applied to both image views in setUiBeforShow; the default is
        // R.mipmap.dialog_img_prominent.
        this.mImageResource = imageResource;
        return this;
    }

    /**
     * 标题顶部间隔是否可见
     */
    public CustomNormalDialog setSpaceTopIsShow(boolean booSpaceTopIsShow) {
        this.mBooSpaceTopIsShow = booSpaceTopIsShow;
        return this;
    }

    /**
     * 标题是否可见
     */
    public CustomNormalDialog setTitleIsShow(boolean booTitleIsShow) {
        this.mBooTitleIsShow = booTitleIsShow;
        return this;
    }

    /**
     * 设置标题文本
     */
    public CustomNormalDialog setTitle(String str) {
        // Only stored; a null title leaves the title view empty.
        this.mStrTitle = str;
        return this;
    }

    /**
     * 设置标题字体颜色
     */
    public CustomNormalDialog setTitleColor(int color) {
        this.mIntTitleTxtColor = color;
        return this;
    }

    /**
     * 内容是否可见
     */
    public CustomNormalDialog setContentIsShow(boolean booContentIsShow) {
        this.mBooContentIsShow = booContentIsShow;
        return this;
    }

    /**
     * 设置内容
     */
    public CustomNormalDialog setContent(String strContent) {
        this.mStrContent = strContent;
        return this;
    }
    /**
     * Sets styled content, which is displayed only if setContent has not supplied a non-empty
     * string.
     */
    public CustomNormalDialog setContentBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
        return this;
    }
    /**
     * 设置内容字体大小
     */
    public CustomNormalDialog setContentSize(int contentSize) {
        // The value is in sp; 0 leaves the layout's size untouched.
        this.mContentSize = contentSize;
        return this;
    }

    /**
     * 设置内容文字位置
     */
    public CustomNormalDialog setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return this;
    }

    /**
     * 底部间隔是否可见
     */
    public CustomNormalDialog setSpaceBottomIsShow(boolean booSpaceBottomIsShow) {
        this.mBooSpaceBottomIsShow = booSpaceBottomIsShow;
        return this;
    }

    /**
     * 图片内容容器是否可见
     */
    public CustomNormalDialog setPicAndContentIsShow(boolean picAndContentIsShow) {
        this.mPicAndContentIsShow = picAndContentIsShow;
        return this;
    }

    /**
     * 设置内容字体颜色
     */
    public CustomNormalDialog setContentColor(@ColorInt int contentColor) {
        this.mContentColor = contentColor;
        return this;
    }

    /**
     * Exposes the image-plus-content container so callers can fill it directly; it returns null
     * before onCreateView.
     */
    public LinearLayout getmPicAndContent() {
        return mPicAndContent;
    }

    public ImageView getmPicAndContentImage() {
        return mPicAndContentImage;
    }

    /**
     * 设置底部按钮数量,范围[1,3]
     */
    public CustomNormalDialog setBtnNum(int btnNum) {
        // Values outside 1..3 throw IllegalStateException and leave mBtnNum unchanged.
        if (btnNum < 1 || btnNum > 3)
            throw new IllegalStateException("btnNum is [1,3]!");
        else
            this.mBtnNum = btnNum;
        return this;
    }

    /**
     * 设置底部按钮文本
     */
    public CustomNormalDialog setBtnText(String... btnTexts) {
        // Maps by argument count: one text goes to the middle button, two go to left then right,
        // and three go to left, right and middle. Zero or more than three arguments throw. For
        // example, setBtnText("No", "Yes") sets left to "No" and right to "Yes" and keeps the
        // middle default "我知道了".
        if (btnTexts.length < 1 || btnTexts.length > 3)
            throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
        else if (btnTexts.length == 1) {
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
     * 设置底部按钮文本-show后
     */
    public CustomNormalDialog setBtnTextAfterShow(String... btnTexts) {
        // Uses the same count mapping as setBtnText but writes straight to the button views, so it
        // needs onCreateView to have run. Any later run of setUiBeforShow replaces this text with
        // the stored fields.
        if (btnTexts.length < 1 || btnTexts.length > 3)
            throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
        else if (btnTexts.length == 1) {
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
     * 设置底部按钮文本色
     */
    public CustomNormalDialog setBtnTextColor(int... btnTextColors) {
        // Uses the same count mapping as setBtnText. Colours not given keep their default of -1,
        // which as an ARGB int is opaque white; setBtnTextColor(c), for example, recolours only
        // the middle button.
        if (btnTextColors.length < 1 || btnTextColors.length > 3)
            throw new IllegalStateException(" range of param textColors length is [1,3]!");
        if (btnTextColors.length == 1) {
            this.mIntBtnMiddleTxtColor = btnTextColors[0];
        } else if (btnTextColors.length == 2) {
            this.mIntBtnLeftTxtColor = btnTextColors[0];
            this.mIntBtnRightTxtColor = btnTextColors[1];
        } else if (btnTextColors.length == 3) {
            this.mIntBtnLeftTxtColor = btnTextColors[0];
            this.mIntBtnRightTxtColor = btnTextColors[1];
            this.mIntBtnMiddleTxtColor = btnTextColors[2];
        }
        return this;
    }

    /**
     * 设置底部按钮背景色
     */
    public CustomNormalDialog setBtnBgColor(int... btnBfColors) {
        // Uses the same count mapping. Background colours stay at 0, fully transparent in ARGB,
        // until they are set here, and each one is passed as both colour arguments of
        // CornerUtils.btnSelector.
        if (btnBfColors.length < 1 || btnBfColors.length > 3)
            throw new IllegalStateException(" range of param textColors length is [1,3]!");
        else if (btnBfColors.length == 1) {
            this.mIntBtnMiddleBgColor = btnBfColors[0];
        } else if (btnBfColors.length == 2) {
            this.mIntBtnLeftBgColor = btnBfColors[0];
            this.mIntBtnRightBgColor = btnBfColors[1];
        } else if (btnBfColors.length == 3) {
            this.mIntBtnLeftBgColor = btnBfColors[0];
            this.mIntBtnRightBgColor = btnBfColors[1];
            this.mIntBtnMiddleBgColor = btnBfColors[2];
        }
        return this;
    }

    /**
     * 注意：
     * 设置了按钮事件后，点击该按钮不会自动关闭对话框，需要在事件中自行关闭。
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // Uses the same count mapping; each listener given replaces the default dismiss for its
        // button. The method returns void, so it must end a setter chain.
        if (onBtnClickLs.length < 1 || onBtnClickLs.length > 3)
            throw new IllegalStateException(" range of param onBtnClickLs length is [1,3]!");
        else if (onBtnClickLs.length == 1) {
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
