/*
 * Runs JVGControllerClient against a LoopbackGame on port 6770, with the test itself as the
 * client's delegate: each callback becomes a queue entry that the test thread polls with a
 * timeout, so a missing callback fails after 10 s instead of hanging. Zeroconf is kept on loopback
 * before the game starts and closed after every test.
 */
package com.altevel.jvgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmmDNS;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class JVGControllerClientTest implements IJVGControllerClientDelegate
{
	private static LoopbackGame _game;

	/**
	 * The ports of the found servers, each time the delegate is told of them
	 */
	private BlockingQueue<List<Integer>> _foundPorts = new LinkedBlockingQueue<List<Integer>>();

	/**
	 * The text of each game state the delegate receives, in order.
	 */
	private BlockingQueue<String> _gameStates = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void startServer() throws Exception
	{
		LoopbackGame.keepZeroconfOnLoopback();
		_game = new LoopbackGame("jackcontroller");
	}

	@After
	public void closeZeroconf() throws Exception
	{
		JmmDNS.Factory.close();
	}

	@Test
	public void findsTheServerSendsToItAndGetsItsGameState() throws Exception
	{
		JVGControllerClient client = new JVGControllerClient(this, "jackcontroller");
		client.setPlayerId("p1");
		client.setPlayerName("one");

		// not started, so nothing goes out now; it asks again 3 s later
		client.requestGameState();
		assertTrue(client.start());
		// LoopbackGame on 6770 is the only server on loopback, so the first change reported lists
		// that one port.
		assertEquals(Arrays.asList(6770), _foundPorts.poll(10, TimeUnit.SECONDS));

		JSONObject message = new JSONObject();
		message.put("type", "buttonEvents");
		JSONArray buttons = new JSONArray();
		buttons.add("a");
		message.put("buttons", buttons);
		client.sendMessage(message);
		assertEquals("added p1 one", _game.nextEvent());
		assertEquals("button p1 a", _game.nextEvent());

		assertEquals("state p1", _game.nextEvent());
		assertEquals("{\"for\":\"p1\"}", _gameStates.poll(10, TimeUnit.SECONDS));
		// acknowledged, so neither side asks or sends again
		assertNull(_game.events.poll(4, TimeUnit.SECONDS));

		client.stop();
		// After stop the delegate is told once more, with an empty list.
		assertEquals(Collections.emptyList(), _foundPorts.poll(10, TimeUnit.SECONDS));
		// no longer told of network interfaces, so a later start() doesn't listen twice
		assertFalse(Arrays.asList(JmmDNS.Factory.getInstance().networkListeners()).contains(client));
	}

	@Test
	public void startIsRefusedWithoutPlayerIdAndNameOrOnceStarted() throws Exception
	{
		JVGControllerClient client = new JVGControllerClient(this, "jackcontroller");
		// Refused with neither id nor name, then with only an id; accepted once both are set, and
		// refused again while already started.
		assertFalse(client.start());
		client.setPlayerId("p2");
		assertFalse(client.start());
		client.setPlayerName("two");
		assertTrue(client.start());
		assertFalse(client.start());
	}

	@Override
	public void onDiscoveredServicesChanged(ArrayList<DiscoveredService> discoveredServices)
	{
		List<Integer> ports = new ArrayList<Integer>();
		for (DiscoveredService s : discoveredServices)
		{
			ports.add(s.getServiceInfo().getPort());
		}
		// The queue is unbounded, so add never blocks the thread making the callback.
		_foundPorts.add(ports);
	}

	@Override
	public void onGameStateReceived(JSONObject gameState)
	{
		_gameStates.add(gameState.toJSONString());
	}
}
