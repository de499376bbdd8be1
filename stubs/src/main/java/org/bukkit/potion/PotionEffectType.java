// Bukkit API stand-in.
package org.bukkit.potion;

public class PotionEffectType
{
	/**
	 * Only two of Bukkit's effect types exist here.
	 */
	public static final PotionEffectType SLOW_DIGGING = new PotionEffectType("SLOW_DIGGING");
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP");

	private final String name;

	protected PotionEffectType(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public PotionEffect createEffect(int duration, int amplifier)
	{
		return new PotionEffect(this, duration, amplifier);
	}
}
