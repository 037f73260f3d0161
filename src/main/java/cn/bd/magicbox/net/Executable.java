/*
 * Common entry point for anything that can be sent with a ResponseListener.
 */
package cn.bd.magicbox.net;

import android.util.SparseArray;

public interface Executable {
	
	/**
	 * 执行请求
	 */
    SparseArray execute(ResponseListener listener);
    
}
