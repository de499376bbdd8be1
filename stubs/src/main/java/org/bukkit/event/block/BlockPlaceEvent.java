// Bukkit API stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's event, this one cannot be cancelled and has no canBuild.
 */
public class BlockPlaceEvent
{
	private final Player player;
	private final Block block;

	public BlockPlaceEvent(Player player, Block block)
	{
		this.player = player;
		this.block = block;
	}

	public Player getPlayer()
	{
		return player;
	}

	public Block getBlock()
	{
		return block;
	}
}
