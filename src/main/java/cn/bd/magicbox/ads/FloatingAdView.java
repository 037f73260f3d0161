/*
 * Inflates a floating ad layout into this frame, keeps its image and close views, and hands the
 * close view a listener that receives this view. Both constructors run the same setup, so the
 * child views are ready when construction returns.
 */
package cn.bd.magicbox.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.imageview.SmartImageView;

public class FloatingAdView extends FrameLayout {
    private SmartImageView imageView;
    private View closeView;

    public FloatingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FloatingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as root with attach set to true puts the inflated children straight into
        // this frame, so findViewById below can see them.
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "view_floating_ad_layout"), this, true);
        imageView = (SmartImageView) findViewById(ResourceUtil.getIdId(getContext(), "floating_ad_image"));
        closeView = findViewById(ResourceUtil.getIdId(getContext(), "close"));
        closeView.setOnClickListener(new FloatingAdCloseListener(this));
    }
}
