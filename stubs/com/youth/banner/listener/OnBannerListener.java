/* Stand-in for com.youth.banner's listener.OnBannerListener: a tap on the banner, with the 0-based index of the
   image shown. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
