// WorldGuard stand-in.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager.Region;

import java.util.List;

public class ApplicableRegionSet
{
	private final List<Region> regions;

	public ApplicableRegionSet(List<Region> regions)
	{
		this.regions = regions;
	}

	// A deny wins over an allow, an allow over the flag's default
	public boolean allows(StateFlag flag)
	{
		// Region priorities play no part here, unlike WorldGuard, where a higher-priority region
		// overrides lower ones.
		boolean allow = flag.getDefault();
		for (Region region : regions)
		{
			Boolean value = region.flags.get(flag.getName());
			if (Boolean.FALSE.equals(value))
			{
				return false;
			}
			allow |= value != null;
		}
		return allow;
	}

	public boolean isMemberOfAll(String player)
	{
		return regions.stream().allMatch(region -> region.members.contains(player));
	}
}
