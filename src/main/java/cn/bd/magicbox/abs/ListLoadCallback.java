package cn.bd.magicbox.abs;

/**
 * 列表加载回调
 */
public interface ListLoadCallback {
}
