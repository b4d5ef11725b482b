/*
 * Records each delegate callback as one space-separated line in the events queue, in the order the
 * server makes them, for tests to read back with nextEvent. serverRequestedGameState answers with
 * a JSON object whose for field is the player's id, so each player's state can be told apart.
 * keepZeroconfOnLoopback changes JmmDNS's network lookup for the whole process and must run before
 * the JmmDNS it should affect is made.
 */
package com.altevel.jvgcontroller;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jmdns.NetworkTopologyDiscovery;

import org.json.simple.JSONObject;

/**
 * The game's side for tests: a JVGControllerServer on the loopback address, port 6770, whose
 * delegate records what it is told. The player with id "refused" is not accepted.
 */
public class LoopbackGame implements IJVGControllerServerDelegate
{
	/**
	 * Thread-safe and unbounded, so callbacks add without blocking while a test polls.
	 */
	public final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	public final JVGControllerServer server;

	public LoopbackGame(String type) throws IOException
	{
		server = new JVGControllerServer(this, InetAddress.getLoopbackAddress(), 6770, type, "Test server", "Test server on loopback");
		// Started in the constructor, so callers never call start themselves.
		server.start();
	}

	/**
	 * Lets every JmmDNS made after this call search on the loopback address alone
	 */
	public static void keepZeroconfOnLoopback()
	{
		// The factory runs for each NetworkTopologyDiscovery made later, and each one reports the
		// loopback address alone.
		NetworkTopologyDiscovery.Factory.setClassDelegate(() -> new NetworkTopologyDiscovery()
		{
			@Override
			public InetAddress[] getInetAddresses()
			{
				return new InetAddress[] { InetAddress.getLoopbackAddress() };
			}

			@Override
			public boolean useInetAddress(NetworkInterface networkInterface, InetAddress interfaceAddress)
			{
				return interfaceAddress.isLoopbackAddress();
			}

			// No locking is done for any address.
			@Override
			public void lockInetAddress(InetAddress interfaceAddress) { }

			@Override
			public void unlockInetAddress(InetAddress interfaceAddress) { }
		});
	}

	public String nextEvent() throws InterruptedException
	{
		// Null if no event arrives within 10 s.
		return events.poll(10, TimeUnit.SECONDS);
	}

	@Override
	public Boolean canAcceptPlayer(JVGPlayer player)
	{
		// Every id but "refused" is accepted; a null id would throw here.
		return player.getId().equals("refused") == false;
	}

	@Override
	public void playerAdded(JVGPlayer player)
	{
		events.add("added " + player.getId() + " " + player.getName());
	}

	@Override
	public void playerDropped(JVGPlayer player)
	{
		events.add("dropped " + player.getId());
	}

	@Override
	public void playerChangedName(JVGPlayer player, String newName)
	{
		events.add("renamed " + player.getId() + " " + newName);
	}

	@Override
	public JSONObject serverRequestedGameState(JVGPlayer player)
	{
		events.add("state " + player.getId());
		JSONObject state = new JSONObject();
		// The state names its player, so tests can tell which player each one was made for.
		state.put("for", player.getId());
		return state;
	}

	@Override
	public void receivedButtonEvent(JVGPlayer player, String buttonId)
	{
		events.add("button " + player.getId() + " " + buttonId);
	}
}
