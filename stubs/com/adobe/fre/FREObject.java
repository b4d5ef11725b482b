package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's Java API, which no registry serves: a value passed between
 * ActionScript and Java.
 */
public class FREObject
{
	private Object _value;

	protected FREObject(Object value)
	{
		_value = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value)
	{
		return new FREObject(value);
	}

	public String getAsString()
	{
		return (String)_value;
	}

	/**
	 * A non-boolean value throws ClassCastException here, not AIR's FRETypeMismatchException.
	 */
	public boolean getAsBool()
	{
		return (Boolean)_value;
	}
}
