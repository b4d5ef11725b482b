/*
 * Server test delegate that admits every player and logs adds, drops, button events and name
 * changes to standard output. It answers each game-state request with a fresh JSON object holding
 * one random integer.
 */
package com.altevel.jvgcontrollertests;

import com.altevel.jvgcontroller.IJVGControllerServerDelegate;
import com.altevel.jvgcontroller.JVGPlayer;

import java.util.Random;

import org.json.simple.JSONObject;

class PCTestDelegate implements IJVGControllerServerDelegate
{
    public PCTestDelegate()
    {
        
    }

    @Override
    public Boolean canAcceptPlayer(JVGPlayer p)
    {
        // Returning true means no player is ever refused.
        return true;
    }

    @Override
    public void playerAdded(JVGPlayer p)
    {
        System.out.println("Client Added!");
    }

    @Override
    public void playerDropped(JVGPlayer p)
    {
        System.out.println("Client Dropped");
    }

    @Override
    public void receivedButtonEvent(JVGPlayer p, String buttonEvent)
    {
        System.out.println("Received button Event : " + buttonEvent);
    }

    @Override
    public void playerChangedName(JVGPlayer p, String newName)
    {
        System.out.println("Client changed name : " + newName);
        
    }

    @Override
    public JSONObject serverRequestedGameState(JVGPlayer forPlayer)
    {
        System.out.println("Game state requested!");
        
        Random r = new Random();
        
        JSONObject o = new JSONObject();
        // nextInt covers the full int range, so the value may be negative.
        o.put("random", r.nextInt());
        
        return o;
    }
    
}
