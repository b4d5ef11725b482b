/*
 * Drives the jackcontroller context for about ten seconds, then prints what the OpenUDID context
 * answers; nothing is asserted, so results show only in what is printed.
 */
package com.altevel;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An example, not a test: plays the AIR runtime's part for the two extensions under Robolectric.
 * It makes each extension from its class name, gives its context an Activity and calls the
 * context's functions by name, as ActionScript would. Start the server program first; the README
 * tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample
{
	@Test
	public void run() throws Exception
	{
		// One Robolectric Activity serves both contexts.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		FREContext jackController = _createContext("com.altevel.jackcontroller.JackControllerExtension", activity);
		_call(jackController, "init", FREObject.newObject("jackcontroller"), FREObject.newObject("EXAMPLEPLAYERID"), FREObject.newObject("Example Player"));
		// Ten rounds one second apart each send two button names; on rounds 5 and 10, where i % 5
		// is 0, a game state is also requested, so two requests go out.
		for (int i = 1; i <= 10; i++)
		{
			Thread.sleep(1000);
			_call(jackController, "sendButtonEvents", FREArray.newArray(FREObject.newObject("a button"), FREObject.newObject("b button")));
			if ((i % 5) == 0)
			{
				_call(jackController, "requestGameState");
			}
		}

		FREContext openUDID = _createContext("com.altevel.OpenUDID.OpenUDIDExtension", activity);
		_call(openUDID, "init");
		System.out.println("isInitialized : " + _call(openUDID, "isInitialized").getAsBool());
		System.out.println("getOpenUDID : " + _call(openUDID, "getOpenUDID").getAsString());
	}

	private static FREContext _createContext(String extensionClass, Activity activity) throws Exception
	{
		// Needs a public no-argument constructor; each call makes a new extension, so the two
		// contexts share only the Activity.
		FREExtension extension = (FREExtension)Class.forName(extensionClass).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		return context;
	}

	private static FREObject _call(FREContext context, String function, FREObject... args)
	{
		// A name missing from the map gives a NullPointerException here rather than a failed call.
		return context.getFunctions().get(function).call(context, args);
	}
}
