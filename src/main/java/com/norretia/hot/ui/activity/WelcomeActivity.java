/*
 * Three-page guide pager. IMAGES, TITLES and TEXTS are parallel arrays indexed by page position,
 * and GuideAdapter builds each page from them. The enter button becomes visible only when the last
 * page is selected. Skip and enter both just finish the activity. isSupportSwipeBack returns false
 * for this screen.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;

/**
 * 引导页：首次安装或升级后由 MainFragmentActivity 打开，左右滑动浏览，最后一页"立即体验"或"跳过"关闭
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * The three arrays must stay the same length. getCount uses IMAGES, so a shorter TITLES or
     * TEXTS array would throw ArrayIndexOutOfBoundsException on its missing page.
     */
    private static final int[] IMAGES = {R.mipmap.welcome_guide_1, R.mipmap.welcome_guide_2, R.mipmap.welcome_guide_3};
    private static final int[] TITLES = {R.string.welcome_title_1, R.string.welcome_title_2, R.string.welcome_title_3};
    private static final int[] TEXTS = {R.string.welcome_text_1, R.string.welcome_text_2, R.string.welcome_text_3};

    @BindView(R.id.vp_welcome)
    ViewPager vpWelcome;
    @BindView(R.id.tv_welcome_enter)
    TextView tvWelcomeEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        vpWelcome.setAdapter(new GuideAdapter());
        vpWelcome.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button shows only at index IMAGES.length - 1, which is position 2 of 3.
                // Swiping back to an earlier page hides it again.
                tvWelcomeEnter.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick({R.id.tv_welcome_skip, R.id.tv_welcome_enter})
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching it, then added by hand below, because the
            // adapter must add its own view to the container.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_welcome_page, container, false);
            ((ImageView) page.findViewById(R.id.iv_welcome_image)).setImageResource(IMAGES[position]);
            ((TextView) page.findViewById(R.id.tv_welcome_title)).setText(TITLES[position]);
            ((TextView) page.findViewById(R.id.tv_welcome_text)).setText(TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added. Without this, pages the pager drops
            // would stay inside the container.
            container.removeView((View) object);
        }
    }
}
