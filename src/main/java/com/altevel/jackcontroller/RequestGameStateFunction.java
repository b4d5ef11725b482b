/*
 * Asks the stored controller client for the game state and always returns null. Game states reach
 * AIR as GameStateReceived status events from the context.
 */
package com.altevel.jackcontroller;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altevel.jvgcontroller.JVGControllerClient;

public class RequestGameStateFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		JackControllerContext jackControllerContext = (JackControllerContext)context;
		
		JVGControllerClient client = jackControllerContext.getClient();
		// Before a successful init no client is stored, and the call does nothing.
		if(client != null)
		{
			client.requestGameState();
		}

		return null;
	}

}
