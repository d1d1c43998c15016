/* Stand-in for ImmersionBar 2.x (com.gyf.barlibrary; only the androidx 3.x is served): a builder that colours the status bar and lays the page under it through the Window API; chained calls return the builder, init() applies, destroy() releases. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norretia.hot.R;

public class ImmersionBar {

    private Activity activity;
    private Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont = false;
    private boolean fits = false;
    private boolean keyboard = false;
    private boolean navigationBarWithKitkat = true;
    private View titleBar;
    private boolean transparentNavigation = false;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** A colour resource id for the status bar (transparent by default). */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Dark status bar icons (for light bars); API 23 and up. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** true keeps the page below the status bar instead of under it. */
    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        fits = fitsSystemWindows;
        return this;
    }

    /** true resizes the page when the soft keyboard shows. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboard = enable;
        return this;
    }

    /** false leaves the navigation bar as the theme has it. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        navigationBarWithKitkat = enable;
        return this;
    }

    /** Transparent status and navigation bars. */
    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        transparentNavigation = true;
        return this;
    }

    /** A title view that is moved down by the status bar height so it is not covered. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        // These window calls are the API 21 path. On API 19 and 20, ImmersionBar instead makes the
        // status bar translucent and adds a coloured view of its height to the decor view; this
        // stub has no such path.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        if (navigationBarWithKitkat) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (transparentNavigation) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fits) {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // This stub sets dark icons only on API 23 and up. ImmersionBar also sets them on older
        // MIUI and Flyme systems through their own calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            page.setFitsSystemWindows(fits);
            page.setPadding(page.getPaddingLeft(), fits ? getStatusBarHeight(activity) : 0,
                    page.getPaddingRight(), page.getPaddingBottom());
        }
        // This stub only changes the window's soft input mode. ImmersionBar also listens for
        // layout changes and pads the page by the keyboard height while the keyboard shows.
        if (keyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (titleBar != null) {
            setTitleBar(activity, titleBar);
            titleBar = null;
        }
    }

    public void destroy() {
        titleBar = null;
        window = null;
        activity = null;
    }

    /** Moves the view down by the status bar height (once), growing a fixed height to match. */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        Object done = view.getTag(R.id.immersion_title_bar_done);
        if (Boolean.TRUE.equals(done)) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R.id.immersion_title_bar_done, Boolean.TRUE);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the screen keeps a software navigation bar. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }
}
