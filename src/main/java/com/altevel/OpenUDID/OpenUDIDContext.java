/*
 * Gives the AIR runtime this extension's functions as a fresh map from the names init, getOpenUDID
 * and isInitialized to new function objects, built anew on every getFunctions call; dispose has
 * nothing to release.
 */
package com.altevel.OpenUDID;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class OpenUDIDContext extends FREContext
{
	@Override
	public void dispose() 
	{

	}

	/**
	 * These keys are the names the ActionScript side calls.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new InitFunction());
		functionMap.put("getOpenUDID", new GetOpenUDIDFunction());
		functionMap.put("isInitialized", new IsInitializedFunction());
		return functionMap;
	}
}
