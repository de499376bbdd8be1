// WorldGuard stand-in.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

import java.util.*;
import java.util.stream.*;

import org.bukkit.Location;

public class RegionManager
{
	public final Map<String, Region> regions = new HashMap<>();

	// Opposite corners x, y, z, x, y, z of a cuboid; members; flags (true: allow)
	public static class Region
	{
		public final int[] corners = new int[6];
		public final Set<String> members = new HashSet<>();
		public final Map<String, Boolean> flags = new HashMap<>();
	}

	public ApplicableRegionSet getApplicableRegions(Location loc)
	{
		int[] at = {loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()};
		// Inside: between the corners on each axis
		return new ApplicableRegionSet(regions.values().stream()
				.filter(region -> IntStream.range(0, 3).allMatch(axis -> (long) (at[axis] - region.corners[axis]) * (at[axis] - region.corners[axis + 3]) <= 0))
				.collect(Collectors.toList()));
	}
}
