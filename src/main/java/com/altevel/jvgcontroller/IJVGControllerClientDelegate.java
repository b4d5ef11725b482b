/*
 * Callbacks a client fires when its list of discovered servers changes or when a game state
 * arrives.
 */
package com.altevel.jvgcontroller;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public interface IJVGControllerClientDelegate
{
	void onDiscoveredServicesChanged(ArrayList<DiscoveredService> discoveredServices);

	void onGameStateReceived(JSONObject gameState);
}
