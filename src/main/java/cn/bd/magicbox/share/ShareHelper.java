/*
 * Holds fixed share-target tables and sends text to other apps through the system share chooser.
 * shareText builds one ACTION_SEND plain-text intent from a title, a description and a link, then
 * lets the user pick the receiving app.
 */
package cn.bd.magicbox.share;

import android.content.Context;
import android.content.Intent;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享<br>
 */
public final class ShareHelper {

    /** 分享目标列表(朋友圈、微信) */
    private static final List<ShareTarget> targets = new ArrayList<ShareTarget>();

    /** 分享目标列表(仅微信) */
    private static final List<ShareTarget> fallbackTargets = new ArrayList<ShareTarget>();

    /** 分享目标包名列表 */
    private static final String[] packageNames;

    static {
        // Both entries name the same package and differ only in activity class and icon name;
        // icons are looked up from the application context when the class loads.
        targets.add(new ShareTarget(
                ResourceUtil.getDrawableId(AppContext.getInstance(), "share_moments"),
                "\u670b\u53cb\u5708", "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        targets.add(new ShareTarget(
                ResourceUtil.getDrawableId(AppContext.getInstance(), "share_wechat"),
                "\u5fae\u4fe1", "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI"));

        // A one-entry subset of targets that reuses the second entry's icon, label, package and
        // activity.
        fallbackTargets.add(new ShareTarget(
                ResourceUtil.getDrawableId(AppContext.getInstance(), "share_wechat"),
                "\u5fae\u4fe1", "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI"));

        packageNames = new String[] { "com.tencent.mm" };
    }

    /**
     * 分享给其他app <br>
     * 
     * @param context
     *            上下文
     * @param title
     *            分享标题
     * @param desc
     *            分享介绍
     * @param shareUrl
     *            分享链接
     */
    public static void shareText(final Context context, String title, String desc, String shareUrl) {
        // The given context starts the chooser directly and no new-task flag is added, so it
        // should be an Activity context.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceUtil.getStringId(context, "share_to")));
        intent.putExtra(Intent.EXTRA_TITLE, UrlUtil.sanitizeText(title));
        // Description and link are joined with no separator between them, so any spacing must
        // already be in the sanitized description.
        intent.putExtra(Intent.EXTRA_TEXT, UrlUtil.sanitizeText(desc) + UrlUtil.normalizeUrl(shareUrl));
        context.startActivity(Intent.createChooser(intent, UrlUtil.sanitizeText(title)));
    }

}
