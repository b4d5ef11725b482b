/*
 * Holds the state that the extension's functions share: the JVGControllerClient and the multicast
 * lock set by InitFunction. It maps the AIR function names to their handlers. Its delegate
 * callbacks turn discovered services and game states into JSON text, which it sends to AIR as
 * async status events. dispose releases the multicast lock.
 */
package com.altevel.jackcontroller;

import android.net.wifi.WifiManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.altevel.jvgcontroller.DiscoveredService;
import com.altevel.jvgcontroller.IJVGControllerClientDelegate;
import com.altevel.jvgcontroller.JVGControllerClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JackControllerContext extends FREContext implements IJVGControllerClientDelegate
{
	/**
	 * Null until InitFunction succeeds; every function that uses it checks for null first.
	 */
	private JVGControllerClient _client = null;
	
	private WifiManager.MulticastLock _multicastLock = null;
	
	public JVGControllerClient getClient()
	{
		return _client;
	}
	
	public void setClient(JVGControllerClient client)
	{
		_client = client;
	}
	
	public void setMulticastLock(WifiManager.MulticastLock multicastLock)
	{
		_multicastLock = multicastLock;
	}
	
	@Override
	public void dispose() 
	{
		// Null when init found no WifiManager or failed before taking the lock.
		if (_multicastLock != null)
		{
			_multicastLock.release();
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// The keys are the names AIR code calls. Each call builds a new map with new handler
		// instances.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new InitFunction());
		functionMap.put("setIdAndName", new SetIdAndNameFunction());
		functionMap.put("sendButtonEvents", new SendButtonEventsFunction());
		functionMap.put("requestGameState", new RequestGameStateFunction());
		return functionMap;
	}

	@Override
	public void onDiscoveredServicesChanged(ArrayList<DiscoveredService> discoveredServices) {
		JSONArray serviceIds = new JSONArray();
		for(DiscoveredService s : discoveredServices)
		{
			System.out.println("Service : " + s.getId());
			// Each id is sent in its toString form, so two services give a JSON array of two
			// strings.
			serviceIds.add(s.getId().toString());
		}
		
		System.out.println("onDiscoveredServicesChanged : " + serviceIds.toJSONString());
		// The event code names the change, and the level field carries the JSON array text for AIR
		// to parse.
		dispatchStatusEventAsync("DiscoveredServicesChanged", serviceIds.toJSONString());
	}

	@Override
	public void onGameStateReceived(JSONObject gameState) {
		// Sends the whole game state as JSON text under the code GameStateReceived.
		dispatchStatusEventAsync("GameStateReceived", gameState.toJSONString());
	}
	
	
}
