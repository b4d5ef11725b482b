package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's Java API, which no registry serves: an ActionScript array.
 */
public class FREArray extends FREObject
{
	private FREObject[] _objects;

	protected FREArray(FREObject[] objects)
	{
		super(null);
		_objects = objects;
	}

	public static FREArray newArray(FREObject... objects)
	{
		return new FREArray(objects);
	}

	public long getLength()
	{
		return _objects.length;
	}

	public FREObject getObjectAt(long index)
	{
		return _objects[(int)index];
	}
}
