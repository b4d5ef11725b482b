package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's Java API, which no registry serves: a native extension's
 * entry class, which the runtime makes from its class name, initializes and asks for contexts.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
