/*
 * Base activity that places a subclass's content under a shared title bar. The fixed initViews
 * sets the title layout, calls onPreInit, fills the title from getTitleText, shows the back button
 * and hides the action button. It then inflates getContentLayoutId into the content area and
 * passes that view to initContent. A back click calls onBackClick, which finishes by default; an
 * action click calls onActionClick, but only after showActionButton has made the button visible
 * and clickable.
 */
package cn.bd.magicbox.abs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.bd.magicbox.util.ResourceUtil;

public abstract class AbsTitleActivity extends AbsActivity {

    protected TextView  titleView;
    protected View      backButton;
    protected View      actionButton;
    protected TextView  actionText;
    protected ImageView actionIcon;
    
    private View titleLayout;
    
    /**
     * Runs right after the title layout is set, before any view is looked up and before
     * getTitleText is read.
     */
    protected void onPreInit(){
        
    }

    protected abstract int   getContentLayoutId();

    protected abstract void  initContent(View contentView);

  //子类提供标题字符串
    protected abstract String getTitleText();
    
    /**
     * Does nothing if the layout has no action button; the text label is hidden, and the icon is
     * set and shown only when icoId is greater than 0.
     */
    protected final void showActionButton(int icoId){
        if(actionButton != null){
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(this);
            if(actionText != null){
                actionText.setVisibility(View.INVISIBLE);
            }
            if(actionIcon != null && icoId > 0){
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setImageResource(icoId);
            }
        }
    }

    protected void onActionClick() {
        
    }
    
    protected void onBackClick() {
        finish();
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        // Ids are resolved by name on each click; a click on the title, which initViews wires,
        // reaches the last branch, which only looks the title id up.
        int id = view.getId();
        if (id == ResourceUtil.getIdId(this, "head_back_btn")) {
            onBackClick();
        } else if (id == ResourceUtil.getIdId(this, "head_action_btn")) {
            onActionClick();
        } else {
            ResourceUtil.getIdId(this, "head_title");
        }
    }

    @Override protected final void initViews() {
        // Called from AbsActivity.onCreate, after the title feature has been turned off.
        setContentView(ResourceUtil.getLayoutId(this, "activity_back_title_layout"));
        onPreInit();
        titleView = (TextView) findViewById(ResourceUtil.getIdId(this, "head_title"));
        // getTitleText is read once here; later changes go through setTitle.
        titleView.setText(getTitleText());
        setClickListeners(this, ResourceUtil.getIdId(this, "head_title"));

        backButton = findViewById(ResourceUtil.getIdId(this, "head_back_btn"));

        actionButton = findViewById(ResourceUtil.getIdId(this, "head_action_btn"));
        actionText = (TextView) findViewById(ResourceUtil.getIdId(this, "head_text_action"));
        actionIcon = (ImageView) findViewById(ResourceUtil.getIdId(this, "head_ico_action"));
        
        if(backButton != null){
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
        
        //默认情况下，必须由子类激活相应的按钮
        if(actionButton != null){
            // INVISIBLE keeps the button's space in the title bar while it is inactive.
            actionButton.setVisibility(View.INVISIBLE);
            actionButton.setOnClickListener(null);
        }
        if(actionButton != null){
            actionButton.setVisibility(View.INVISIBLE);
            actionButton.setOnClickListener(null);
        }
        titleLayout = findViewById(ResourceUtil.getIdId(this, "title_layout"));

        ViewGroup container = (ViewGroup) findViewById(ResourceUtil.getIdId(this, "content_layout"));
        // Inflated with no parent; the fill-parent params given to addView size it inside the
        // content area.
        View content = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        container.addView(content, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        initContent(content);
    }

    /**
     * Sends a string resource id to the header text instead of the window title; before initViews
     * has found titleView the call does nothing.
     */
    @Override public void setTitle(int id) {
        if (titleView != null) {
            titleView.setText(id);
        }
    }

}
