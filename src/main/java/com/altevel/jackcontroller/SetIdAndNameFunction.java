/*
 * Sets the player id and name on the stored controller client from args[0] and args[1]. These are
 * the same setters InitFunction calls with its second and third arguments.
 */
package com.altevel.jackcontroller;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altevel.jvgcontroller.JVGControllerClient;

public class SetIdAndNameFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		JackControllerContext jackControllerContext = (JackControllerContext)context;
		
		try 
		{
			JVGControllerClient client = jackControllerContext.getClient();
			// Before init the values are dropped; nothing keeps them for a client created later.
			if(client != null)
			{
				client.setPlayerId(args[0].getAsString());
				// If reading args[1] throws, the id set just above stays changed.
				client.setPlayerName(args[1].getAsString());
			}
		} 
		catch (Exception e) 
		{
			System.err.println("JackControllerExtension - SetIdAndNameFunction failed : " + e);
		}

		return null;
	}

}
