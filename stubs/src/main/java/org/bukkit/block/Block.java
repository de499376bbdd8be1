// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface Block
{
	int getTypeId();

	Location getLocation();

	World getWorld();
}
