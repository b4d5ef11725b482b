/*
 * Callback for each JSON object that arrives on a socket connection, along with its sender.
 */
package com.altevel.jvgcontroller;

import java.net.InetSocketAddress;

import org.json.simple.JSONObject;

public interface IJSONSocketConnectionDelegate
{
	void onMessageReceived(JSONSocketConnection c, JSONObject o, InetSocketAddress fromAddress);
}
