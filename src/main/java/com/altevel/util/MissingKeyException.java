/*
 * Checked exception for an absent key; it keeps the key name and puts it into the message.
 */
package com.altevel.util;

public class MissingKeyException extends Exception
{
    private String _key;
    
	private static final long serialVersionUID = -7865897674846561859L;

	public String getKey()
	{
	    return _key;
	}
	
	public MissingKeyException(String key)
	{
	    super("Missing Key : " + key);
	    _key = key;
	}
}
