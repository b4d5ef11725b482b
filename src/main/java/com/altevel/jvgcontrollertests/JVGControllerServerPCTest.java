/*
 * Starts a controller server bound to the local host address on port 6770. It uses the same
 * service name, "jackcontroller", as the client test, plus two descriptive strings and a delegate
 * that admits every player. It then spins forever so the process stays alive.
 */
package com.altevel.jvgcontrollertests;

import com.altevel.jvgcontroller.JVGControllerServer;

import java.io.IOException;
import java.net.InetAddress;

public class JVGControllerServerPCTest
{

    public static void main(String[] args)
    {
        System.out.println("Starting server");
        try {
            // getLocalHost can throw UnknownHostException, which is an IOException, so a failed
            // lookup also lands in the catch below.
            JVGControllerServer s = new JVGControllerServer(new PCTestDelegate(),
                                                            InetAddress.getLocalHost(),
                                                            6770,
                                                            "jackcontroller",
                                                            "Test PC Server!",
                                                            "Test server on PC");
            s.start();
        } catch (IOException e)
        {
            System.err.println("Server failed to start : " + e);
            System.exit(1);
        }
        
        // keep the process alive while the server runs
        while(true) { }
    }

}
