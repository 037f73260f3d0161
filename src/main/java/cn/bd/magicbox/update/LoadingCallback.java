/*
 * Single callback the update flow fires so startup can continue.
 */
package cn.bd.magicbox.update;

/**
 * 升级检查结束, 启动页可以继续加载<br>
 */
public interface LoadingCallback {
    void done();
}
