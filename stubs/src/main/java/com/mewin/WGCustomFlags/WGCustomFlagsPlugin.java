// WGCustomFlags stand-in.
package com.mewin.WGCustomFlags;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flag;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class WGCustomFlagsPlugin extends JavaPlugin
{
	public void addCustomFlag(Flag flag)
	{
		((WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard")).flags.add(flag.getName());
	}
}
