/*
 * Sets up the controller client for one extension context. It lifts StrictMode thread limits,
 * holds a Wi-Fi multicast lock, then builds, configures and starts a JVGControllerClient. Both the
 * lock and the client are stored in the JackControllerContext, where the other functions and
 * dispose find them.
 */
package com.altevel.jackcontroller;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.StrictMode;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.altevel.jvgcontroller.JVGControllerClient;

public class InitFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		JackControllerContext jackControllerContext = (JackControllerContext)context;
		
		try 
		{
			// permitAll lets network and disk work run on the calling thread without StrictMode
			// violations.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			
			WifiManager wm = (WifiManager)jackControllerContext.getActivity().getSystemService(Context.WIFI_SERVICE);
			if(wm != null)
			{
				// The lock lets the device receive multicast packets; it stays held until
				// JackControllerContext.dispose releases it.
				WifiManager.MulticastLock mcLock = wm.createMulticastLock("YDKJ");
				mcLock.acquire();
				jackControllerContext.setMulticastLock(mcLock);
			}
			
			// args must hold at least three strings: a constructor value, then the player id and
			// the player name. With fewer, this throws and the error is only logged.
			JVGControllerClient client = new JVGControllerClient(jackControllerContext, args[0].getAsString());
			client.setPlayerId(args[1].getAsString());
			client.setPlayerName(args[2].getAsString());
			client.start();
			
			// Stored only after start returns, so an init that fails earlier stores no client and
			// the other functions skip their work.
			jackControllerContext.setClient(client);
		} 
		catch (Exception e) 
		{
			System.err.println("JackControllerExtension - init failed : " + e);
		}

		return null;
	}


}
