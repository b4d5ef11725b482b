/*
 * Reports OpenUDID_manager.isInitialized() back to AIR, so the caller can check the manager's
 * state after the init function has run.
 */
package com.altevel.OpenUDID;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.OpenUDID.OpenUDID_manager;

public class IsInitializedFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject returnMe = null;
		
		try 
		{
			returnMe = FREObject.newObject(OpenUDID_manager.isInitialized());
		} 
		catch (Exception e) 
		{
			System.err.println("JackControllerExtension - GetOpenUDID failed : " + e);
		}
		
		// Null when the check or the wrapping throws.
		return returnMe;
	}

}
