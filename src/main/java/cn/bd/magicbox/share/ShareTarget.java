/*
 * Immutable value describing one share destination: an icon resource, a display label, and the
 * package and activity class to launch.
 */
package cn.bd.magicbox.share;

/**
 * 分享目标
 */
final class ShareTarget {
    /** 图标 */
    final int icon;
    /** 名称 */
    final String label;
    /** 包名 */
    final String packageName;
    /** Activity类名 */
    final String activityName;

    ShareTarget(final int icon, final String label, final String packageName,
            final String activityName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.activityName = activityName;
    }
}
