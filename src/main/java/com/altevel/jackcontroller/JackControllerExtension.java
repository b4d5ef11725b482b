/*
 * Native-extension entry point: each createContext call returns a new JackControllerContext
 * whatever ctxType is, and initialize and dispose do nothing.
 */
package com.altevel.jackcontroller;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class JackControllerExtension implements FREExtension
{

	@Override
	public FREContext createContext(String ctxType) 
	{
		return new JackControllerContext();
	}

	@Override
	public void dispose() 
	{
		
	}

	@Override
	public void initialize() 
	{
		
	}

}
