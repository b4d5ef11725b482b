/*
 * Advertises one UDP service over multicast DNS and handles the JSON messages clients send to it.
 * start binds the socket on the chosen interface and port before registering the service, so the
 * advertised port is already listening. Every incoming message names its player; an unknown id
 * becomes a player only if the delegate accepts it, and each message refreshes that player's reply
 * address. Game states are resent every three seconds per player until that player's ACK arrives,
 * tracked by one timer per player id. Handlers and the sending methods share the server's lock, so
 * the player list and timer map change on one thread at a time.
 */
package com.altevel.jvgcontroller;

import com.altevel.util.MissingKeyException;
import com.altevel.util.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Advertises a service on the network to inform a JVGController client that a server exists. 
 * Listens for button event messages from clients and sends game state messages back to clients.
 */
public class JVGControllerServer implements IJSONSocketConnectionDelegate
{
	private JSONSocketConnection _connection;
	private IJVGControllerServerDelegate _delegate;
	
	/**
	 * The network interface that the service will be advertised on. Should be the one that clients connect to.
	 */
	private InetAddress _serverInterface;
	
	/**
	 * The port that the service will advertise and listen on
	 */
	private int _port;
	
	/**
	 * The game type that the server will advertise
	 */
	private String _type;

	/**
	 * The name of the server to advertise
	 */
	private String _name;

	/**
	 * A description of the server to advertise
	 */
	private String _description;
	
	/**
	 * Manages advertising the service over zeroconf
	 */
	private JmDNS _jmdns;
	
	/**
	 * Keeps track of the known players
	 */
	private ArrayList<JVGPlayer> _players;

	/**
	 * Keeps track of each player's ACK-timeout timers
	 */
	private Map<String, Timer> _ackTimers;
	
	/**
	 * Sets everything up; advertising starts with start()
	 */
	public JVGControllerServer(IJVGControllerServerDelegate eventDelegate, InetAddress serverInterface, int port, String type, String name, String description) throws IOException
	{
		_delegate = eventDelegate;		
		_serverInterface = serverInterface;
		_port = port;
		_type = type;
		_name = name;
		_description = description;
		
		// Creating the JmDNS instance here advertises nothing; registration waits for start.
		_jmdns = JmDNS.create(_serverInterface);
				
		_players = new ArrayList<JVGPlayer>();
		_ackTimers = new HashMap<String, Timer>();
	}
	
	/**
	 * Starts listening for messages from the controller and advertises a service over zeroconf
	 */
	public void start() throws IOException
	{
		_connection = new JSONSocketConnection(this, new UDPSocket(new InetSocketAddress(_serverInterface, _port)));
		_connection.connect();
		
		// Uses the same '_' + type + '._udp.local.' form the client searches for, with the port
		// clients should send to.
		ServiceInfo s = ServiceInfo.create("_" + _type + "._udp.local.", _name, _port, _description);
		_jmdns.registerService(s);
	}

	/** 
	 * Generates the json packet for the gamestate of each player and sends it to each client
	 */
	public synchronized void sendGameStateToAllClients()
	{
		for (JVGPlayer p : _players)
		{
			_sendGameStateToPlayer(p);
		}
	}

	/**
	 * Asks the game engine for the game state of a particular player and sends that state to the client
	 */
	private synchronized void _sendGameStateToPlayer(JVGPlayer p)
	{
		JSONObject msg = _generateGameStatePacket(p);

		// Timers are keyed by player id, so each player has at most one pending resend.
		Timer existingAckTimer = _ackTimers.get(p.getId());
		
		// cancel the timer for the last time the game state was sent if its still going
		if (existingAckTimer != null)
		{
			existingAckTimer.cancel();
		}
	
		// create a new timeout in case the ack for the newly created message doesn't come back
		Timer newAckTimer = new Timer();
		// Each run calls this method again, which builds a fresh state from the delegate and
		// schedules the next timer, so resends repeat every 3000 ms until an ACK removes the
		// timer. The task takes the server's lock, so it waits for any handler already in
		// progress.
		newAckTimer.schedule
			(
				new TimerTask()
				{
					@Override
					public void run()
					{
						// timer timed out, so try to send the game state again
						_sendGameStateToPlayer(p);
					}
				}, 
				3000
			);

		_ackTimers.put(p.getId(), newAckTimer);

		// sent only once its ack-timeout timer is known, so that a quick ack cancels that timer
		_connection.sendMessage(msg, p.getAddress());
	}

	/**
	 * Generates the gameState packet for a specific player.
	 */
	private JSONObject _generateGameStatePacket(JVGPlayer forPlayer)
	{
		// The delegate's object is nested under data, the key the client reads.
		JSONObject state = _delegate.serverRequestedGameState(forPlayer);
		JSONObject message = new JSONObject();
		message.put("type", "gameState");
		message.put("data", state);
		message.put("timestamp", Utils.getTimestamp());

		return message;
	}
	
	private JVGPlayer _getPlayerFromId(String playerId)
	{
		for (JVGPlayer p : _players)
		{
			if (p.getId().equals(playerId))
			{
				return p;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Called by JSONSocketConnection when a new object is received. Informs the delegate when something interesting from the game occurs (such as button events, requesting game state)
	 */
	@Override
	public synchronized void onMessageReceived(JSONSocketConnection c, JSONObject o, InetSocketAddress fromAddress)
	{
		try
		{
			// All three keys are required on every message; a missing one is printed to stderr and
			// the whole message is ignored, even for known players.
			String playerId = (String)_get(o, "id");
			String playerName = (String)_get(o, "name");
			String messageType = (String)_get(o, "type");

			JVGPlayer player = _getPlayerFromId(playerId);
			if (player == null)
			{
				player = new JVGPlayer();
				player.setId(playerId);
				player.setName(playerName);
				
				// if the game doesn't accept new players, or wants to reject this particular player, ignore the message
				if (_delegate.canAcceptPlayer(player) == false)
				{
					// TODO: Notify the client?
					return;
				}
			
				// A rejected player is never stored, so every later message from the same id is
				// offered to canAcceptPlayer again.
				_players.add(player);	
				_delegate.playerAdded(player);
			}
			else if (player.getName().equals(playerName) == false)
			{
				// changed their name
				player.setName(playerName);
				_delegate.playerChangedName(player, playerName);
			}
			
			// always check if the client has changed addresses
			player.setAddress(fromAddress);

			// The address was just refreshed from this packet, so the reply goes to wherever the
			// client last sent from.
			if (messageType.equals("requestGameState"))
			{
				_sendGameStateToPlayer(player);		
			}
			else if (messageType.equals("gameStateACK"))
			{
				// they received the game state, so stop the ack-timeout timer
				Timer existingAckTimer = _ackTimers.get(player.getId());
				
				if (existingAckTimer != null)
				{
					existingAckTimer.cancel();
					// Removing the entry as well as cancelling it means the next send starts with
					// no timer to cancel.
					_ackTimers.remove(player.getId());
				}
			}
			else if (messageType.equals("buttonEvents") == true)
			{
				// Each array element is cast to String and passed on separately, in array order.
				JSONArray buttons = (JSONArray)_get(o, "buttons");
				for (Object button : buttons)
				{
					_delegate.receivedButtonEvent(player, (String)button);
				}
			}
		}
		catch (MissingKeyException e)
		{
			// TODO: Handle these errors better
			System.err.println(e.getMessage());
		}
	}
		
	private Object _get(JSONObject j, String key) throws MissingKeyException
	{
		if (j.containsKey(key) == false)
		{
			throw new MissingKeyException(key);
		}

		return j.get(key);
	}
}
