/*
 * Runs a blocking receive loop on one UDP socket, passing each datagram to its delegate until
 * killed or until a receive fails, then closes the socket.
 */
package com.altevel.jvgcontroller;

import java.net.DatagramPacket;

/** 
 * Thread that listens for UDP data and delivers the DatagramPacket via the datagramPacketReceived callback on the delegate
 */
class ReceiveMessageThread implements Runnable
{
	private ReceiveMessageThreadDelegate _delegate;
	/**
	 * Volatile so that a kill from another thread is seen by the loop.
	 */
	private volatile Boolean _isKilled;
	private UDPSocket _socket;

	public ReceiveMessageThread(UDPSocket socket, ReceiveMessageThreadDelegate delegate)
	{
		_socket = socket;
		_delegate = delegate;	
		_isKilled = false;
	}
	
	/** 
	 * Returns whether or not the socket is valid
	 */
	public Boolean getIsConnected()
	{
		if ((_socket != null) && (_socket.isConnected()))
		{
			return true;
		}

		return false;
	}

	/** 
	 * Kills the thread on the next iteration
	 */
	public void kill()
	{
		_isKilled = true;
	}

	/** 
	 * Receives packets until killed or an error occurs, then closes the socket
	 */
	@Override
	public void run()
	{	
		while (true)
		{
			if (_socket.isConnected())
			{
				while (_isKilled == false)
				{
					// The kill flag is checked only between receives, so a killed loop still waits
					// here for the next datagram or a receive error before it exits.
					DatagramPacket p = _socket.receive();
					
					if (p == null)
					{
						break;
					}
					else
					{
						_delegate.datagramPacketReceived(p);
					}
				}

				_socket.close();
				_socket = null;

				return;
			}

			if (_isKilled == true)
			{
				return;
			}
		}
	}
}
