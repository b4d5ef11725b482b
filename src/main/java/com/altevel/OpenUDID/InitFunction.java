/*
 * Passes the AIR activity's Android base context to OpenUDID_manager.sync. The caller always gets
 * null back, and any failure is only printed to stderr.
 */
package com.altevel.OpenUDID;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.OpenUDID.OpenUDID_manager;

public class InitFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		try 
		{
			System.out.println("JackController.Init");
			// Throws if the context has no activity yet; the catch below only logs it.
			Context androidContext = context.getActivity().getBaseContext();
			OpenUDID_manager.sync(androidContext);
		} 
		catch (Exception e) 
		{
			System.err.println("JackControllerExtension - init failed : " + e);
		}

		return null;
	}


}
