package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Adobe AIR runtime's Java API, which no registry serves: an extension's context.
 * The runtime gives it the Activity and hands the status events it dispatches to ActionScript;
 * here they are shown on standard output.
 */
public abstract class FREContext
{
	private Activity _activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return _activity;
	}

	/**
	 * Called by whatever plays the runtime's part
	 */
	public void setActivity(Activity activity)
	{
		_activity = activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		System.out.println("StatusEvent " + code + " : " + level);
	}
}
