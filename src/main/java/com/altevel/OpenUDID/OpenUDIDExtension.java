/*
 * Native-extension entry point that returns a new OpenUDIDContext for every request, whatever
 * ctxType is; initialize and dispose do nothing.
 */
package com.altevel.OpenUDID;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class OpenUDIDExtension implements FREExtension
{

	@Override
	public FREContext createContext(String ctxType) 
	{
		return new OpenUDIDContext();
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
