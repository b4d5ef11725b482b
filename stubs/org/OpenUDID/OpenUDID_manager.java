package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Replacement for the OpenUDID library, which no registry serves: the first sync on a device makes
 * a random id and keeps it in that context's SharedPreferences, so every later sync gives it again.
 */
public class OpenUDID_manager
{
	private static String _openUDID;

	/**
	 * Done at once here; the OpenUDID library's sync initializes later, after asking other apps.
	 */
	public static void sync(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("OpenUDID", Context.MODE_PRIVATE);
		String openUDID = preferences.getString("openUDID", null);

		if (openUDID == null)
		{
			openUDID = UUID.randomUUID().toString();
			preferences.edit().putString("openUDID", openUDID).commit();
		}

		_openUDID = openUDID;
	}

	public static boolean isInitialized()
	{
		return _openUDID != null;
	}

	public static String getOpenUDID()
	{
		return _openUDID;
	}
}
