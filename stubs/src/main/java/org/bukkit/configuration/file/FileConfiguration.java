// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> values = new HashMap<>();

	// Reads the YAML files in turn, a key keeping the value read first
	public FileConfiguration(URL... files) throws IOException
	{
		for (URL file : files)
		{
			try (InputStream in = file.openStream())
			{
				new Yaml().<Map<String, Object>>load(in).forEach(values::putIfAbsent);
			}
		}
	}

	public boolean getBoolean(String path)
	{
		// Only top-level keys are read; Bukkit also follows dotted paths.
		return Boolean.TRUE.equals(values.get(path));
	}

	public String getString(String path)
	{
		return Objects.toString(values.get(path), null);
	}
}
