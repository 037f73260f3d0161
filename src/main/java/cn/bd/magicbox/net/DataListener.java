/*
 * Callback that receives a batch of results as a SparseArray.
 */
package cn.bd.magicbox.net;

import android.util.SparseArray;

public interface DataListener {

    void onData(SparseArray data);
    
}
