/*
 * Returns the id from OpenUDID_manager.getOpenUDID() to the AIR caller, wrapped in an FREObject.
 */
package com.altevel.OpenUDID;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.OpenUDID.OpenUDID_manager;

public class GetOpenUDIDFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject returnMe = null;
		
		try 
		{
			returnMe = FREObject.newObject(OpenUDID_manager.getOpenUDID());
		} 
		catch (Exception e) 
		{
			System.err.println("JackControllerExtension - GetOpenUDID failed : " + e);
		}
		
		// Stays null when the lookup or the wrapping throws; the error is only printed to stderr.
		return returnMe;
	}

}
