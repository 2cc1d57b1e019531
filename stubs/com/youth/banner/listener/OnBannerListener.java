// Stand-in for youth banner 1.x's com.youth.banner.listener.OnBannerListener (the library is served by
// no registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the index (in the image list) of the image the user tapped. */
    void OnBannerClick(int position);
}
