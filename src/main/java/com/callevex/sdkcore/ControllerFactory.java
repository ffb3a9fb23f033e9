/*
 * Lazily created singleton that hands out ad controllers; getController ignores its activity
 * argument and returns a new MZAdController on every call, so no controller state carries over
 * from one request to the next.
 */
package com.callevex.sdkcore;

import android.app.Activity;

public class ControllerFactory {
	private static final String TAG ="ControllerFactory";
	private static  ControllerFactory controllerFactory =null;
	private static final String Q = "Q";
	private static final String E = "E";
	private static final String bin = "bin";
	private ControllerFactory(){
	}

	public static ControllerFactory getControllerFactory()
	{
		if(controllerFactory == null){
			controllerFactory = new ControllerFactory();
		}
		return controllerFactory;
	}

	public ADController getController(Activity act){
		return new MZAdController();
	}

}
