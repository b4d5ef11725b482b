/*
 * Receives each raw datagram on the receive loop's own thread.
 */
package com.altevel.jvgcontroller;

import java.net.DatagramPacket;

interface ReceiveMessageThreadDelegate
{
	/** 
	 * Called whenever the ReceiveMessageThread receives a DatagramPacket
	 */
	void datagramPacketReceived(DatagramPacket p);
}
