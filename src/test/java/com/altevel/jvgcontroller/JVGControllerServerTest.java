/*
 * Tests the server over raw UDP with no zeroconf: each player is a loopback socket sending JSON
 * datagrams to port 6770, and the shared LoopbackGame's event queue shows what the game was told.
 * Every message carries the player's id, name and type; replies are read from the same socket, so
 * the server answers to the address the message came from.
 */
package com.altevel.jvgcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JVGControllerServerTest
{
	private static LoopbackGame _game;

	@BeforeClass
	public static void startServer() throws Exception
	{
		_game = new LoopbackGame("jackcontroller");
	}

	@Before
	public void forgetEvents()
	{
		// Both tests share the game and their order is not fixed, so earlier events are dropped
		// first.
		_game.events.clear();
	}

	@Test
	public void tellsTheGameOfPlayersNamesAndButtons() throws Exception
	{
		DatagramSocket player = _player();

		// A first message from an unknown id adds the player, then reports its buttons in array
		// order.
		_send(player, "{\"id\":\"p1\",\"name\":\"one\",\"type\":\"buttonEvents\",\"buttons\":[\"a\",\"b\"]}");
		assertEquals("added p1 one", _game.nextEvent());
		assertEquals("button p1 a", _game.nextEvent());
		assertEquals("button p1 b", _game.nextEvent());

		// a refused player and messages without id, name or type change nothing
		_send(player, "{\"id\":\"refused\",\"name\":\"no\",\"type\":\"buttonEvents\",\"buttons\":[\"x\"]}");
		_send(player, "{\"name\":\"uno\",\"type\":\"buttonEvents\",\"buttons\":[\"x\"]}");
		_send(player, "{\"id\":\"p1\",\"type\":\"buttonEvents\",\"buttons\":[\"x\"]}");
		_send(player, "{\"id\":\"p1\",\"name\":\"uno\",\"buttons\":[\"x\"]}");

		// A known id with a new name is reported as a rename before its buttons.
		_send(player, "{\"id\":\"p1\",\"name\":\"uno\",\"type\":\"buttonEvents\",\"buttons\":[\"c\"]}");
		assertEquals("renamed p1 uno", _game.nextEvent());
		assertEquals("button p1 c", _game.nextEvent());
	}

	@Test
	public void sendsTheGameStateAgainUntilAcknowledged() throws Exception
	{
		DatagramSocket p2 = _player();
		_send(p2, "{\"id\":\"p2\",\"name\":\"two\",\"type\":\"requestGameState\"}");
		JSONObject message = _receive(p2);
		assertEquals("gameState", message.get("type"));
		assertEquals("{\"for\":\"p2\"}", _data(message));
		assertNotNull(message.get("timestamp"));

		// sent again after 3 s, and no more once acknowledged
		assertEquals("{\"for\":\"p2\"}", _data(_receive(p2)));
		_send(p2, "{\"id\":\"p2\",\"name\":\"two\",\"type\":\"gameStateACK\"}");
		// The socket's 4 s timeout outlasts the 3 s resend, so a receive that times out shows
		// nothing more was sent.
		try
		{
			_receive(p2);
			fail("game state sent after its ACK");
		}
		catch (SocketTimeoutException e) { }

		DatagramSocket p3 = _player();
		_send(p3, "{\"id\":\"p3\",\"name\":\"three\",\"type\":\"buttonEvents\",\"buttons\":[]}");
		// Events come in order: p2 added by its request, one state for each of the two game states
		// p2 received, then p3 added.
		assertEquals("added p2 two", _game.nextEvent());
		assertEquals("state p2", _game.nextEvent());
		assertEquals("state p2", _game.nextEvent());
		assertEquals("added p3 three", _game.nextEvent());

		// every player gets its own state
		_game.server.sendGameStateToAllClients();
		assertEquals("{\"for\":\"p2\"}", _data(_receive(p2)));
		assertEquals("{\"for\":\"p3\"}", _data(_receive(p3)));
		// Acknowledged so the server stops resending these states.
		_send(p2, "{\"id\":\"p2\",\"name\":\"two\",\"type\":\"gameStateACK\"}");
		_send(p3, "{\"id\":\"p3\",\"name\":\"three\",\"type\":\"gameStateACK\"}");
	}

	private static DatagramSocket _player() throws Exception
	{
		// Port 0 picks any free port, so each call is a different player address.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(4000);
		return socket;
	}

	private static void _send(DatagramSocket socket, String message) throws Exception
	{
		byte[] data = message.getBytes();
		socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 6770));
	}

	private static JSONObject _receive(DatagramSocket socket) throws Exception
	{
		// Datagrams longer than 2048 bytes would be cut short.
		byte[] buffer = new byte[2048];
		DatagramPacket p = new DatagramPacket(buffer, buffer.length);
		socket.receive(p);
		return (JSONObject)JSONValue.parse(new String(p.getData(), 0, p.getLength()));
	}

	private static String _data(JSONObject gameState)
	{
		return ((JSONObject)gameState.get("data")).toJSONString();
	}
}
