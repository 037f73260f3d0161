/*
 * Click callbacks for the no-network, empty and message states.
 */
package cn.bd.magicbox.view;

/**
 * LoadingView中无网络、空数据、提示信息的点击
 */
public interface LoadingListener {

    void onNoNetworkClick();

    void onEmptyClick();

    void onMessageClick();
}
