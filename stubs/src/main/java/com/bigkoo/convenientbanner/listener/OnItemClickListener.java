// Stand-in for ConvenientBanner's click listener (com.bigkoo.convenientbanner.listener.OnItemClickListener):
// told the data position of a tapped page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
