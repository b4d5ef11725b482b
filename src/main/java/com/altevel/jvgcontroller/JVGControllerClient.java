/*
 * Finds servers of one service type over multicast DNS and exchanges JSON messages with all of
 * them through a single UDP socket bound to a free port. Construction opens the socket, but
 * discovery begins only with start, which needs a player id and name first. Resolved services go
 * into a shared list, and every outgoing message is broadcast to all of them. requestGameState
 * re-sends every three seconds until a gameState reply cancels the retry, hands the data to the
 * delegate and answers with an ACK. Discovery and socket callbacks arrive on other threads, so the
 * list is guarded by its own lock.
 */
package com.altevel.jvgcontroller;

import com.altevel.util.MissingKeyException;
import com.altevel.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.JmmDNS;
import javax.jmdns.NetworkTopologyEvent;
import javax.jmdns.NetworkTopologyListener;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.json.simple.JSONObject;

/**
 * Makes use of JmmDNS to discover JVGControllerServers on a network. Receives JSONObjects from the server and informs its delegate who delegates the handling to the client.
 * The JSONObjects are for communicating a game's state to the client. They are not the actual events that occur from using the controller.
 */
public class JVGControllerClient implements IJSONSocketConnectionDelegate, ServiceListener, NetworkTopologyListener
{
	/**
	 * The delegate who handles events from the client
	 */
	private IJVGControllerClientDelegate _delegate;

	/**
	 * The socket connection used to send/receive data to/from the JVGControllerServer
	 */
	private JSONSocketConnection _connection;

	/**
	 * Keeps track of the addresses and ports of the services that can be connected to
	 */
	private ArrayList<DiscoveredService> _discoveredServices;

	/**
	 * The service type searched for; the full service type is '_[type]._udp.local.'
	 */
	private String _type;

	/**
	 * Used to discover servers that are advertising a service over zeroconf
	 */
	private JmmDNS _zeroConf;
	
	/**
	 * The unique id for this player
	 */
	private String _playerId;

	/**
	 * The user-facing name for this player
	 */
	private String _playerName;

	/**
	 * Re-requests the game state if it hasn't been received in the required interval
	 */
	private Timer _receivedGameStateTimer;
	
	/**
	 * Set only while a search is running; _stopSearch uses it to decide whether there is anything
	 * to tear down.
	 */
	private ServiceListener _listener;

	private boolean _isStarted = false;

	public String getPlayerId()
	{
		return _playerId;
	}

	public void setPlayerId(String playerId)
	{
		_playerId = playerId;
	}

	public String getPlayerName()
	{
		return _playerName;
	}

	public void setPlayerName(String playerName)
	{
		_playerName = playerName;
	}

	/** 
	 * A controller client needs a delegate to act on events triggered by the the client (such as game state received) 
	 * along with the type of server that will be searched for. 
	 */
	public JVGControllerClient(IJVGControllerClientDelegate delegate, String type) throws IOException
	{		
		_delegate = delegate;

		// binds to any available port
		UDPSocket socket = new UDPSocket(null);
		// Receiving begins at construction, independent of start and stop.
		_connection = new JSONSocketConnection(this, socket);
		_connection.connect();

		_type = type;

		_zeroConf = JmmDNS.Factory.getInstance();

		_receivedGameStateTimer = null;

		_playerId = null;
		_playerName = null;
		
		_discoveredServices = new ArrayList<DiscoveredService>();
	}

	public boolean start()
	{
		if (_isStarted == true)
		{
			return false;
		}

		// Outgoing messages carry the id and name, so searching without them is refused; for
		// example, start() with only a name set returns false and leaves the client stopped.
		if ((_playerId == null) || (_playerName == null))
		{
			return false;
		}

		System.out.println("Starting search!");
		_startSearch();
		_isStarted = true;

		return true;
	}

	public void stop()
	{
		if (_isStarted == true)
		{
			_stopSearch();	
			_isStarted = false;
		}
	}

	/**
	 * Adds the player id, name and current timestamp to the json object and sends it to all servers that match the controller type
	 */
	public void sendMessage(JSONObject obj)
	{
		// Messages sent before start() or after stop() are dropped without notice.
		if (_isStarted == false)
		{
			return;
		}

		// These keys are written into the caller's object, overwriting any keys of the same name
		// it already had.
		obj.put("id", _playerId);
		obj.put("name", _playerName);
		obj.put("timestamp", Utils.getTimestamp());

		synchronized (_discoveredServices)
		{
			for (DiscoveredService s : _discoveredServices)
			{
				// Each service gets a copy sent to the first address its record lists, on its
				// advertised port; with no discovered services nothing is sent.
				_connection.sendMessage(obj, new InetSocketAddress(s.getServiceInfo().getInetAddresses()[0], s.getServiceInfo().getPort()));
			}
		}
	}

	/**
	 * Asks the server to send the game state
	 */
	public void requestGameState()
	{
		JSONObject o = new JSONObject();
		o.put("type", "requestGameState");
		sendMessage(o);

		// only one re-request timer may be pending at a time
		if (_receivedGameStateTimer != null)
		{
			_receivedGameStateTimer.cancel();
		}

		// Each call replaces the pending timer, so at most one retry is scheduled. The task calls
		// requestGameState again, which reschedules itself, so retries repeat every 3000 ms until
		// a gameState message cancels the timer.
		_receivedGameStateTimer = new Timer();
		_receivedGameStateTimer.schedule
			(
				new TimerTask()
				{
					@Override
					public void run()
					{
						// re-request the game state again
						requestGameState();
					}
				}, 
				3000
			);
	}

	/**
	 * Called by JSONSocketConnection when a new object is received. Handles actual JVGController messages and gives delegate the data it wants
	 */
	@Override
	public void onMessageReceived(JSONSocketConnection c, JSONObject o, InetSocketAddress fromAddress)
	{
		try
		{
			// Only gameState messages are acted on; other types are ignored, and a message lacking
			// type or data is logged and dropped.
			if (((String)_get(o, "type")).equals("gameState"))
			{
				_delegate.onGameStateReceived((JSONObject)_get(o, "data"));
				
				if (_receivedGameStateTimer != null)
				{
					_receivedGameStateTimer.cancel();
					_receivedGameStateTimer = null;
				}

				// respond with ACK
				JSONObject ack = new JSONObject();
				ack.put("type", "gameStateACK");
				sendMessage(ack);
			}	
		}
		catch (MissingKeyException e)
		{
			System.out.println("JVGController client received message : MissingKeyException (" + e.getKey() + ")");
			System.out.println("JSON : " + o.toJSONString());
		}
	}
	
	private void _startSearch()
	{
		// Services are watched per network interface: each interface that appears registers the
		// service listener in inetAddressAdded.
		_zeroConf.addNetworkTopologyListener(this);
		_listener = this;
	}

	@Override
	public void inetAddressAdded(NetworkTopologyEvent event)
	{
		// registers for updates when new services are found 
		JmDNS mdns = event.getDNS();
		// This type string must match the server's advertised form, '_' + type + '._udp.local.'.
		mdns.addServiceListener("_" + _type + "._udp.local.", this);
	}

	@Override
	public void inetAddressRemoved(NetworkTopologyEvent event)
	{
		// removes the listener for new services and all services
		JmDNS mdns = event.getDNS();
		mdns.removeServiceListener("_" + _type + "._udp.local.", this);
		mdns.unregisterAllServices();
	}

	@Override
	public void serviceAdded(ServiceEvent event)
	{
		// triggers a callback for serviceResolved
		System.out.println("Service added");
		// Asking for the full record leads to serviceResolved, which is where the service is
		// actually recorded.
		_zeroConf.requestServiceInfo(event.getType(), event.getName(), 1);
	}

	@Override
	public void serviceResolved(ServiceEvent ev)
	{
		synchronized (_discoveredServices)
		{
			// Repeated resolutions with the same service key are ignored, so each server appears
			// once in the list.
			if (_isServiceInfoAlreadyDiscovered(ev.getInfo()) == false)
			{
				System.out.println("serviceResolved!");
				
				int sizeBefore = _discoveredServices.size();
				_discoveredServices.add(new DiscoveredService(ev.getInfo())); 
				_discoveredServicesChanged(sizeBefore);
			}
		}
	}

	@Override
	public void serviceRemoved(ServiceEvent ev)
	{
		synchronized (_discoveredServices)
		{
			System.out.println("JVGController > Removed service : " + ev.getName());

			// Only the first entry with a matching key is removed; the duplicate check in
			// serviceResolved makes it the only one.
			DiscoveredService removeMe = null;
			for (DiscoveredService s : _discoveredServices) 
			{
				if (s.wasSourcedFrom(ev.getInfo()))
				{
					removeMe = s;
					break;
				}
			}

			if (removeMe != null)
			{
				int sizeBefore = _discoveredServices.size();
				_discoveredServices.remove(removeMe);
				_discoveredServicesChanged(sizeBefore);
			}
		}
	}

	private boolean _isServiceInfoAlreadyDiscovered(ServiceInfo i)
	{
		for (DiscoveredService s : _discoveredServices) 
		{
			if (s.wasSourcedFrom(i))
			{
				return true;
			}
		}

		return false;
	}

	private void _stopSearch()
	{
		if (_listener != null)
		{
			_connection.disconnect();
			
			// Clearing notifies the delegate with the now empty list, unless the list was already
			// empty.
			int sizeBefore = _discoveredServices.size();
			_discoveredServices.clear();
			_discoveredServicesChanged(sizeBefore);

			_zeroConf.removeNetworkTopologyListener(this);
			_zeroConf.removeServiceListener("_" + _type + "._udp.local.", _listener);
			_listener = null;
		}
	}

	/**
	 * Notifies only when the size changed, and passes the live list itself. For example, adding a
	 * fourth service goes from 3 before to 4 after, so the delegate is called.
	 */
	private void _discoveredServicesChanged(int sizeBefore)
	{
		if (sizeBefore != _discoveredServices.size())
		{
			_delegate.onDiscoveredServicesChanged(_discoveredServices);
		}
	}
	

	private Object _get(JSONObject j, String key) throws MissingKeyException
	{
		// Checks presence rather than value, so an absent key throws while a key mapped to null
		// returns null.
		if (j.containsKey(key) == false)
		{
			throw new MissingKeyException(key);
		}

		return j.get(key);
	}
}
