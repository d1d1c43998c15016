// Stand-in for ConvenientBanner's page holder (com.bigkoo.convenientbanner.holder.Holder), written from the
// app's BannerImageHolderView: makes a page's view, then fills it for a position.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
