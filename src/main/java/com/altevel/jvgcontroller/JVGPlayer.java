/*
 * Plain holder of one player's id, name and return address, with no checks; every field starts
 * null until set, and the server hands these objects to its delegate, as LoopbackGame's callbacks
 * show.
 */
package com.altevel.jvgcontroller;

import java.net.InetSocketAddress;

public class JVGPlayer 
{
	private String _id;
	private String _name;

	/**
	 * Where the player's last message came from; game states are sent there
	 */
	private InetSocketAddress _address;

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public InetSocketAddress getAddress()
	{
		return _address;
	}

	public void setAddress(InetSocketAddress address)
	{
		_address = address;
	}
}
