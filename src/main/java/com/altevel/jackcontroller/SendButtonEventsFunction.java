/*
 * Packs button names from AIR into a JSON message of type buttonEvents and sends it through the
 * stored controller client. Without a client, the call does nothing.
 */
package com.altevel.jackcontroller;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altevel.jvgcontroller.JVGControllerClient;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SendButtonEventsFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		JackControllerContext jackControllerContext = (JackControllerContext)context;
		
		try 
		{
			JVGControllerClient client = jackControllerContext.getClient();
			if(client != null)
			{
				JSONObject o = new JSONObject();
				o.put("type", "buttonEvents");
				
				// args[0] must be an AIR array. Each element is read as a string, so a non-string
				// element throws and the message is not sent.
				FREArray argsButtons = (FREArray)args[0];
				
				JSONArray buttons = new JSONArray();
				for(int i=0; i<argsButtons.getLength(); i++)
				{
					buttons.add(argsButtons.getObjectAt(i).getAsString());
				}
				// For example, the array "A","B" gives type buttonEvents with buttons ["A","B"];
				// an empty array sends an empty list.
				o.put("buttons", buttons);
				
				client.sendMessage(o);
			}
		} 
		catch (Exception e) 
		{
			System.err.println("JackControllerExtension - sendButtonEvents failed : " + e);
		}

		return null;
	}

}
