/*
 * Tells whether data came from a refresh or from a load-more request.
 */
package cn.bd.magicbox.abs;

/**
 * 加载方式：刷新或加载更多
 */
public enum LoadType {
    onRefresh, onLoadMore
}
