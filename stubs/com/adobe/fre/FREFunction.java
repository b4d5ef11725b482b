package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's Java API, which no registry serves: a function that
 * ActionScript calls by the name its context gives it.
 */
public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
