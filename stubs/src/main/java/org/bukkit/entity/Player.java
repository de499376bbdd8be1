// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

/**
 * Extends only CommandSender here; Bukkit's Player is also an entity with a location.
 */
public interface Player extends CommandSender
{
	boolean addPotionEffect(PotionEffect effect, boolean force);

	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}
