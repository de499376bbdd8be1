// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private File dataFolder, file;
	// The plugin's own config.yml
	private final URL defaults = getClass().getResource("/config.yml");
	private FileConfiguration config;

	// Called by the server before onEnable
	public final void init(Server server, File dataFolder)
	{
		this.server = server;
		this.dataFolder = dataFolder;
		file = new File(dataFolder, "config.yml");
		reloadConfig();
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public FileConfiguration getConfig()
	{
		return config;
	}

	public void reloadConfig()
	{
		try
		{
			// An unreadable config throws here, where Bukkit logs the error and goes on with the
			// defaults.
			config = new FileConfiguration(file.exists() ? file.toURI().toURL() : defaults, defaults);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig()
	{
		dataFolder.mkdirs();
		try (InputStream in = defaults.openStream())
		{
			if (!file.exists())
			{
				Files.copy(in, file.toPath());
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
