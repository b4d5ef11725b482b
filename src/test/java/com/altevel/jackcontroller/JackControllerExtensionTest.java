/*
 * Exercises the jackcontroller extension end to end against a LoopbackGame started once for the
 * class: a context made with a Robolectric Activity is called by function name, the game's
 * recorded events show what reached the server, and PrintedLines shows the status events sent
 * back. Zeroconf is closed after each test so the next test's discovery starts afresh.
 */
package com.altevel.jackcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.altevel.jvgcontroller.LoopbackGame;
import com.altevel.util.PrintedLines;

import javax.jmdns.JmmDNS;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JackControllerExtensionTest
{
	private static LoopbackGame _game;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Must come before any JmmDNS is made, since only those made after it search on loopback
		// alone.
		LoopbackGame.keepZeroconfOnLoopback();
		_game = new LoopbackGame("jackcontroller");
	}

	@After
	public void closeZeroconf() throws Exception
	{
		JmmDNS.Factory.close();
	}

	@Test
	public void drivesTheGameAndHearsOfServersAndGameStates() throws Exception
	{
		PrintedLines printed = PrintedLines.capture();
		FREContext context = _createContext();

		_call(context, "init", "jackcontroller", "p1", "one");
		// The discovered services arrive as a JSON array holding one 36-character string of hex
		// digits and dashes, the length of a textual UUID.
		assertTrue(printed.next("StatusEvent").matches("StatusEvent DiscoveredServicesChanged : \\[\"[0-9a-f-]{36}\"\\]"));

		// Called directly because _call only wraps strings, and this function takes an array.
		context.getFunctions().get("sendButtonEvents").call(context, new FREObject[] { FREArray.newArray(FREObject.newObject("a"), FREObject.newObject("b")) });
		assertEquals("added p1 one", _game.nextEvent());
		assertEquals("button p1 a", _game.nextEvent());
		assertEquals("button p1 b", _game.nextEvent());

		_call(context, "setIdAndName", "p1", "uno");
		_call(context, "requestGameState");
		assertEquals("renamed p1 uno", _game.nextEvent());
		assertEquals("state p1", _game.nextEvent());
		assertEquals("StatusEvent GameStateReceived : {\"for\":\"p1\"}", printed.next("StatusEvent"));
	}

	@Test
	public void initWithTooFewArgumentsLeavesNoClient() throws Exception
	{
		FREContext context = _createContext();

		_call(context, "init", "jackcontroller", "p2");
		// init needs three arguments; with two it makes no client, which the cast to
		// JackControllerContext lets the test check.
		assertNull(((JackControllerContext)context).getClient());

		// without a client these do nothing
		_call(context, "setIdAndName", "p2", "two");
		_call(context, "requestGameState");
	}

	private static FREContext _createContext()
	{
		FREContext context = new JackControllerExtension().createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		return context;
	}

	private static FREObject _call(FREContext context, String function, String... args)
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(function).call(context, objects);
	}
}
