/*
 * Callbacks a server uses to admit players, report joins, drops, renames and button presses, and
 * fetch each player's game state.
 */
package com.altevel.jvgcontroller;

import org.json.simple.JSONObject;

public interface IJVGControllerServerDelegate
{
	Boolean canAcceptPlayer(JVGPlayer player);
	void playerAdded(JVGPlayer player);
	void playerDropped(JVGPlayer player);
	void playerChangedName(JVGPlayer player, String newName);
	JSONObject serverRequestedGameState(JVGPlayer player);
	void receivedButtonEvent(JVGPlayer player, String buttonId);
}
