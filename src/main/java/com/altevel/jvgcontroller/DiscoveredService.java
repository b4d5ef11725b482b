/*
 * Wraps a resolved zeroconf ServiceInfo with a random UUID; matching against other service records
 * goes by the record's key, not by that id.
 */
package com.altevel.jvgcontroller;

import java.util.UUID;

import javax.jmdns.ServiceInfo;

public class DiscoveredService
{
	private UUID _id;
	private ServiceInfo _info;

	public UUID getId()
	{
		return _id;
	}

	public ServiceInfo getServiceInfo()
	{
		return _info;
	}

	public DiscoveredService(ServiceInfo info)
	{
		_info = info;
		_id = UUID.randomUUID();
	}

	public boolean wasSourcedFrom(ServiceInfo info)
	{
		if (_info == null)
			return false;
		
		return _info.getKey().equals(info.getKey());
	}
}
