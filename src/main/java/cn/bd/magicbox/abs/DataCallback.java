/*
 * Callback that receives one parsed page as a raw list.
 */
package cn.bd.magicbox.abs;

import java.util.List;

/**
 * 一页数据解析完成
 */
public interface DataCallback {

    void onData(List list);
}
