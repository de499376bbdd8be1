// WorldGuard stand-in.
package com.sk89q.worldguard.protection.flags;

/**
 * Not generic here, unlike WorldGuard's Flag, which has a value type.
 */
public abstract class Flag
{
	private final String name;

	protected Flag(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
