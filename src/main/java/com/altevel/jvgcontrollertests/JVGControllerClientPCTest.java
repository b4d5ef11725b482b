/*
 * Starts a controller client with a test delegate, the service name "jackcontroller", a player id
 * and a player name, then spins forever so the process stays up. If start fails with an
 * IOException, it exits with status 1.
 */
package com.altevel.jvgcontrollertests;

import com.altevel.jvgcontroller.JVGControllerClient;

import java.io.IOException;

public class JVGControllerClientPCTest
{
    /**
     * Static so the delegate's timer task can send through it; it is assigned before start() is
     * called.
     */
    public static JVGControllerClient client;
    
    public static void main(String[] args)
    {
        try {
            client = new JVGControllerClient(new JVGControllerClientPCTestDelegate(),
                                                                      "jackcontroller");
            client.setPlayerId("TESTPLAYERID");
            client.setPlayerName("Test Player, yo!");
            client.start();
        } catch (IOException e) {
            System.err.println("Client failed to start : " + e);
            System.exit(1);
        }
        
        // keep the process alive while the client runs
        while(true) { }
    }
}
