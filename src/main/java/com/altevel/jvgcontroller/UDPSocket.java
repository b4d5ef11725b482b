/*
 * Wraps a DatagramSocket so that receive and send report failure by returning null or doing
 * nothing, instead of throwing.
 */
package com.altevel.jvgcontroller;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Wrapper around java's datagram socket
 */
public class UDPSocket
{
	/**
	 * The internal socket used for communication
	 */
	private DatagramSocket _socket;
	
	/**
	 * Creates a datagram socket using the specified inetsocketaddress. If the addr is null, it will allocate a port automatically.
	 */
	public UDPSocket(InetSocketAddress addr) throws SocketException
	{
		// used by servers 
		if (addr != null)
			_socket = new DatagramSocket(addr.getPort(), addr.getAddress());
		else
		// used by clients
			_socket = new DatagramSocket();
	}

	/**
	 * Always reports true; the socket's actual state is not consulted.
	 */
	public boolean isConnected() 
	{
		return true;
	}

	/**
	 * Returns null on error.
	 * This call is blocking.
	 */
	public DatagramPacket receive()
	{
		if (isConnected() == false)
			return null;

		// Datagrams longer than 2048 bytes are cut to the buffer size, so the receiver sees only
		// their first 2048 bytes.
		byte[] buffer = new byte[2048];
		DatagramPacket p = new DatagramPacket(buffer, buffer.length);
		
		try
		{
			_socket.receive(p);
		}
		catch (IOException e)
		{
			// This also covers the socket being closed from another thread, which ends a blocked
			// receive with an exception.
			return null;
		}

		return p;
	}

	/**
	 * Sends a pre-packaged DatagramPacket to the address. Does nothing on error
	 */
	public void send(DatagramPacket p) 
	{
		if (isConnected() == false)
			return;

		try
		{
			_socket.send(p);
		}
		catch (IOException e)
		{
		}
	}

	public void close()
	{
		_socket.close();
	}
}
