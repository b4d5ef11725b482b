/*
 * Test delegate that waits until the client reports at least one discovered service. It then
 * starts a one-second repeating timer that sends traffic through JVGControllerClientPCTest.client
 * and prints any game state the client hands back. Both paths depend on that static field already
 * holding the started client.
 */
package com.altevel.jvgcontrollertests;

import com.altevel.jvgcontroller.DiscoveredService;
import com.altevel.jvgcontroller.IJVGControllerClientDelegate;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class JVGControllerClientPCTestDelegate implements IJVGControllerClientDelegate
{
    /**
     * Counts timer ticks; only the timer's single background thread updates it.
     */
    private int _numTimes;
    
    /**
     * Sends the messages; only one is made, however often the list of services changes.
     */
    private Timer _timer;
    
    public JVGControllerClientPCTestDelegate()
    {
        
    }
    
    @Override
    public void onDiscoveredServicesChanged(ArrayList<DiscoveredService> services)
    {
        // An empty list starts nothing, and once the timer exists later changes leave it running,
        // even if the list becomes empty again.
        if ((services.size() > 0) && (_timer == null))
        {
            _timer = new Timer();
            
            // The first run comes after 1000 ms, then one every 1000 ms; at fixed rate, late runs
            // are caught up rather than skipped.
            _timer.scheduleAtFixedRate(new TimerTask() 
            {
                @Override
                public void run()
                {
                    // Incremented before the test, so the first tick is 1 and sends a button
                    // event, while ticks 5, 10, 15 and so on request state.
                    _numTimes++;
                    
                    // every fifth tick asks for the game state, otherwise sends a button event
                    if ((_numTimes % 5) == 0)
                    {
                        JVGControllerClientPCTest.client.requestGameState();
                    }
                    else
                    {
                        // The message carries type "buttonEvents" and a one-element "buttons"
                        // array.
                        JSONObject j = new JSONObject();
                        j.put("type", "buttonEvents");
                        
                        JSONArray a = new JSONArray();
                        a.add("a button");
                        j.put("buttons", a);
                        JVGControllerClientPCTest.client.sendMessage(j);
                    }
                };
            },
            1000, 1000);
        }
    }

    @Override
    public void onGameStateReceived(JSONObject state)
    {
        System.out.println("I received a game state!" + state.toJSONString());
    }
}
