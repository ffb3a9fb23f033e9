/*
 * Lets callers cancel a request by reflectively calling cancel on the stored handle, resolved
 * through the named interface class.
 */
package com.meizu.advertise.proxy;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.api.AdRequest;
import com.meizu.dynamic.utils.reflect.ReflectClass;
import com.meizu.dynamic.utils.reflect.ReflectUtils;

public class AdRequestProxy extends AdRequest {
	
	public static final String DELEGATE_CLASS_NAME = "com.meizu.advertise.plugin.data.IAdDataRequest";
	
	/**
	 * This can be null, since AdDataLoaderProxy creates an instance with null when loading fails.
	 */
	private Object mIAdDataRequest;

	public AdRequestProxy(Object iAdDataRequest) {
		this.mIAdDataRequest = iAdDataRequest;
	}
	
	@Override
	public void cancel() {
		try {
			ReflectClass adRequestClazz = ReflectUtils.loadClass(AdManager.getClassLoader(),
			    DELEGATE_CLASS_NAME);

			adRequestClazz.method("cancel").invoke(mIAdDataRequest);
		} catch (Exception e) {
			AdManager.handleException(e);
		}
	}
}
