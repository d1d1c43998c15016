// Stand-in for ConvenientBanner's holder factory (com.bigkoo.convenientbanner.holder.CBViewHolderCreator):
// the banner asks it for a holder for each page it builds.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
