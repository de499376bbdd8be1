// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only two of Bukkit's colours exist here.
	 */
	GREEN, RED;

	@Override
	public String toString()
	{
		return this == GREEN ? "\u00A7a" : "\u00A7c";
	}
}
