/*
 * Checks under Robolectric that after init the OpenUDID context reports itself initialized with a
 * non-empty id, and that a second context initialized on the same Activity gives that same id.
 */
package com.altevel.OpenUDID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUDIDExtensionTest
{
	@Test
	public void givesTheSameIdOnceInitialized()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		FREContext context = _initializedContext(activity);
		assertTrue(_call(context, "isInitialized").getAsBool());
		String openUDID = _call(context, "getOpenUDID").getAsString();
		assertFalse(openUDID.isEmpty());

		// With the OpenUDID_manager in this build, the second sync finds the id the first one
		// stored in the Activity's SharedPreferences.
		assertEquals(openUDID, _call(_initializedContext(activity), "getOpenUDID").getAsString());
	}

	private static FREContext _initializedContext(Activity activity)
	{
		FREContext context = new OpenUDIDExtension().createContext("");
		context.setActivity(activity);
		_call(context, "init");
		return context;
	}

	private static FREObject _call(FREContext context, String function)
	{
		// Every function here is called with no arguments.
		return context.getFunctions().get(function).call(context, new FREObject[0]);
	}
}
