// WorldGuard stand-in.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.managers.RegionManager.Region;

import java.util.*;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin
{
	// The regions of the server's one world
	private final RegionManager manager = new RegionManager();
	// Flags that a region may set
	public final Set<String> flags = new HashSet<>();

	/**
	 * Here a player may build only as a member of every region around the block, and anywhere
	 * outside regions; WorldGuard also weighs flags and priorities.
	 */
	public boolean canBuild(Player player, Block block)
	{
		return manager.getApplicableRegions(block.getLocation()).isMemberOfAll(player.getName());
	}

	/**
	 * The world is ignored: one manager serves every world, unlike WorldGuard's per-world
	 * managers.
	 */
	public RegionManager getRegionManager(World world)
	{
		return manager;
	}

	// Answers a console line after "rg" in one line
	public String console(String[] args)
	{
		if (args.length >= 8 && args[0].equals("define"))
		{
			Region region = new Region();
			for (int i = 0; i < 6; i++)
			{
				region.corners[i] = Integer.parseInt(args[2 + i]);
			}
			region.members.addAll(Arrays.asList(args).subList(8, args.length));
			manager.regions.put(args[1], region);
			return "Region " + args[1] + " defined";
		}
		if (args.length == 4 && args[0].equals("flag"))
		{
			Region region = manager.regions.get(args[1]);
			if (region == null || !flags.contains(args[2]) || !args[3].matches("allow|deny"))
			{
				return "Unknown region, flag or value";
			}
			region.flags.put(args[2], args[3].equals("allow"));
			return "Flag " + args[2] + " set to " + args[3];
		}
		return "Usage: rg define <region> <x1 y1 z1 x2 y2 z2> [member ...] | flag <region> <flag> allow|deny";
	}
}
