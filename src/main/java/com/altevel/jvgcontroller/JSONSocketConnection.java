/*
 * Turns a UDP socket into a JSON message channel. connect starts a background receive loop whose
 * packets are decoded to text, parsed, and handed to the delegate when they hold a JSON object.
 * sendMessage serializes an object into one datagram per call. The delegate is called on the
 * receive thread, so its handlers run alongside the caller's own thread.
 */
package com.altevel.jvgcontroller;

import java.net.DatagramPacket;
import java.net.InetSocketAddress;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class JSONSocketConnection implements ReceiveMessageThreadDelegate
{
	/**
	 * The delegate who gets messages that were received from the socket
	 */
	private IJSONSocketConnectionDelegate _delegate;

	/**
	 * The socket used for communication
	 */
	private UDPSocket _socket;

	/**
	 * The thread which accepts incoming data on the socket
	 */
	private ReceiveMessageThread _receiveMessageThread;
	
	public JSONSocketConnection(IJSONSocketConnectionDelegate delegate, UDPSocket s)
	{
		_delegate = delegate;
		_socket = s;
	}
	
	/**
	 * Uses a new thread to grab data coming in on the socket
	 */
	public void connect()
	{
		// Each call starts a fresh receive loop; disconnect only flags the loop to stop, and the
		// loop closes the socket itself when it exits.
		_receiveMessageThread = new ReceiveMessageThread(_socket, this);
		(new Thread(_receiveMessageThread)).start();
	}
	
	/**
	 * Returns whether there is currently a thread processing incoming data
	 */
	public Boolean isConnected()
	{
		if ((_receiveMessageThread != null) && (_receiveMessageThread.getIsConnected()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Disconnect from the socket
	 */
	public void disconnect()
	{
		if (_receiveMessageThread != null) 
		{
			_receiveMessageThread.kill();
			_receiveMessageThread = null;
		}	
	}

	/** 
	 * Sends the given JSONObject to the destination using the underlying socket
	 */
	public void sendMessage(JSONObject o, InetSocketAddress toAddress)
	{
		byte[] data = o.toString().getBytes();
		DatagramPacket p = new DatagramPacket(data, data.length, toAddress.getAddress(), toAddress.getPort());
		_socket.send(p);	
	}

	/** 
	 * Called by the thread collecting incoming data.
	 */
	@Override
	public void datagramPacketReceived(DatagramPacket p)
	{
		// Uses getLength rather than the whole receive buffer, so unused trailing buffer bytes are
		// never parsed.
		String input = new String(p.getData(), 0, p.getLength());
		Object parsed = JSONValue.parse(input);

		// ignore packets that are not JSON objects
		if (!(parsed instanceof JSONObject))
		{
			return;
		}

		_delegate.onMessageReceived(this, (JSONObject)parsed, new InetSocketAddress(p.getAddress(), p.getPort()));
	}
}
