/*
 * Receives the start, finish, data and error events of paged list loading.
 */
package cn.bd.magicbox.abs;

/**
 * 分页列表加载状态
 */
public interface ListStateListener {

    void onRefreshFinished();

    void onDataLoaded(LoadType type);

    void onLoadError(String message);

    void onRefreshStarted();
}
