/*
 * Click listener that sets the floating ad view to GONE, which hides it and frees its layout space
 * without removing it.
 */
package cn.bd.magicbox.ads;

import android.view.View;

/**
 * 关闭浮动广告
 */
final class FloatingAdCloseListener implements View.OnClickListener {
    final FloatingAdView floatingAdView;

    FloatingAdCloseListener(FloatingAdView floatingAdView) {
        this.floatingAdView = floatingAdView;
    }

    @Override
    public final void onClick(View v) {
        floatingAdView.setVisibility(View.GONE);
    }
}
