/*
 * Reports whether a request target is still valid without keeping that target alive. The target is
 * held through a weak reference, and once it has been collected it counts as valid.
 */
package cn.bd.magicbox.http;

import cn.bd.magicbox.net.Checkable;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有请求目标并检查其是否有效<br>
 * 目标已被回收时也视为有效。<br>
 * 
 *
 */
public final class HttpResult implements Checkable {

	private final WeakReference reference;

	public HttpResult(RequestTarget object) {
		this.reference = new WeakReference(object);
	}

	@Override
	public boolean isValid() {
		RequestTarget object =(RequestTarget) reference.get();
		return object == null || object.isValid();
	}
}
