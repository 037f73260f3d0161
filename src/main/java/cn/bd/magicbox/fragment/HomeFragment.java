/*
 * Shows an article list topped by a fixed-height image header. onCreate builds the list
 * controller, the article loader and the header view. createContentView reads the "typeid"
 * argument into that loader and inflates the list layout, and setupViews attaches the controller
 * to the layout's list group. The setTypeId call only works because onCreate has already run and
 * created the loader.
 */
package cn.bd.magicbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bd.magicbox.abs.AbsFragment;
import cn.bd.magicbox.abs.DragListController;
import cn.bd.magicbox.loader.ArticleListLoader;
import cn.bd.magicbox.util.DisplayUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.imageview.SmartImageView;

public class HomeFragment extends AbsFragment {

	private String typeId;
	private ArticleListLoader channelLoader;
	
	private DragListController listController;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			// String.valueOf accepts any argument type; a missing "typeid" key yields the text
			// "null", not a null reference.
			typeId = String.valueOf(bundle.get("typeid"));
			channelLoader.setTypeId(typeId);
		}
		
		return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "activity_listview_layout"), container, false);
		
	}

	@Override
	protected final void setupViews(View root) {
		super.setupViews(root);
		ViewGroup listGroup = (ViewGroup) root.findViewById(ResourceUtil.getIdId(getActivity(), "listview_group"));
		// The controller was built in onCreate, before any layout existed, so it only receives its
		// container here.
		listController.attachTo(listGroup);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listController = new DragListController(getActivity());		
		listController.startLoading();
		
		channelLoader = new ArticleListLoader(getActivity());
		channelLoader.setRequestListener(this);
		
		// The loader reports request results to this fragment and is also handed to the controller
		// as its adapter.
		listController.bindAdapter(channelLoader);
		
		// Computed once and used both for the header's layout params and for the controller's
		// header registration, so the two heights match.
		int headHeight = DisplayUtil.getHeight(getActivity(), DisplayUtil.HEIGHT_RATIO);
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "view_head_layout"), null);
		
		SmartImageView imgHead = (SmartImageView) view.findViewById(ResourceUtil.getIdId(getActivity(), "head_image"));
		imgHead.setImageResource(ResourceUtil.getDrawableId(getActivity(), "img_homehead"));
		
		// Inflating with a null parent normally leaves no layout params, so new ones are made; the
		// height is set afterwards in either case so existing params also get headHeight.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		if (params == null)
		    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headHeight);	
		params.height = headHeight;
		view.setLayoutParams(params);
		listController.addHeaderView(view, headHeight);
		
	}

}
