// Minecraft server stand-in: loads plugins, runs console lines.
package standin;

import com.mewin.WGCustomFlags.WGCustomFlagsPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.*;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler
{
	private final PrintStream out;
	private final Logger log = Logger.getLogger("Minecraft");
	private final World world = new World() {};
	private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long ticks;
	// The console holds every permission
	private final CommandSender console = new StandInPlayer("console", null);

	public StandInServer(PrintStream out)
	{
		this.out = out;
		Bukkit.setServer(this);
		plugins.put("WorldGuard", worldGuard);
		plugins.put("WGCustomFlags", new WGCustomFlagsPlugin());
		// Logs through this server's handler alone
		LogManager.getLogManager().reset();
		log.addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(System.out);
		for (String jar : args)
		{
			server.load(new File(jar));
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
		{
			server.line(in.nextLine());
		}
	}

	// Enables the main class that plugin.yml names in a jar or classes folder
	public void load(File jar) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(jar.getAbsoluteFile().getParentFile(), (String) description.get("name")));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet())
		{
			commands.put((String) command, plugin);
		}
		plugin.onEnable();
	}

	public void line(String line)
	{
		String[] a = line.trim().split("\\s+");
		try
		{
			switch (a[0])
			{
				case "join":
					players.put(a[1], new StandInPlayer(a[1], Arrays.asList(a).subList(2, a.length)));
					return;
				case "look":
					player(a[1]).target = block(a, Integer.parseInt(a[5]));
					return;
				case "click":
					call(new PlayerInteractEvent(player(a[1]), a.length > 2 ? block(a, 1) : null));
					return;
				case "move":
					call(new PlayerMoveEvent(player(a[1])));
					return;
				case "damage":
					call(new BlockDamageEvent(player(a[1]), block(a, 1)));
					return;
				case "place":
					call(new BlockPlaceEvent(player(a[1]), block(a, 1)));
					return;
				case "tick":
					for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--)
					{
						ticks++;
						tasks.forEach(Runnable::run);
					}
					return;
				case "cmd":
					commands.get(a[2]).onCommand(a[1].equals("console") ? console : player(a[1]), new Command(a[2]) {}, a[2], Arrays.copyOfRange(a, 3, a.length));
					return;
				case "rg":
					out.println(worldGuard.console(Arrays.copyOfRange(a, 1, a.length)));
					return;
			}
			throw new IllegalArgumentException("unknown line");
		}
		catch (Exception e)
		{
			out.println((e.getCause() == null ? e : e.getCause()) + "; usage: join|look|click|move|damage|place|cmd <player> ... | tick [<n>] | rg ...");
		}
	}

	private StandInPlayer player(String name)
	{
		return Objects.requireNonNull(players.get(name), "unknown player");
	}

	// At coordinates a[2], a[3], a[4]
	private Block block(String[] a, int typeId)
	{
		Location loc = new Location(world, Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
		return new Block()
		{
			public int getTypeId()
			{
				return typeId;
			}

			public Location getLocation()
			{
				return loc;
			}

			public World getWorld()
			{
				return world;
			}
		};
	}

	private void call(Object event) throws ReflectiveOperationException
	{
		for (Listener listener : listeners)
		{
			for (Method method : listener.getClass().getMethods())
			{
				// Handlers run in listener order with no priority, and one that throws stops the
				// rest; Bukkit logs the error and goes on.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
				{
					method.invoke(listener, event);
				}
			}
		}
	}

	public PluginManager getPluginManager()
	{
		return this;
	}

	public BukkitScheduler getScheduler()
	{
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers()
	{
		return players.values();
	}

	public Plugin getPlugin(String name)
	{
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		// The plugin is ignored here; Bukkit ties each listener to its plugin and requires it to
		// be enabled.
		listeners.add(listener);
	}

	// First run after the delay, then every period
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period)
	{
		long first = ticks + delay;
		tasks.add(() ->
		{
			if (ticks >= first && (ticks - first) % period == 0)
			{
				task.run();
			}
		});
		return tasks.size();
	}

	private class StandInPlayer implements Player
	{
		private final String name;
		private final List<String> permissions;
		// Air at 0 0 0 until a look
		private Block target = block(new String[] {"look", "", "0", "0", "0"}, 0);

		StandInPlayer(String name, List<String> permissions)
		{
			this.name = name;
			this.permissions = permissions;
		}

		public String getName()
		{
			return name;
		}

		public void sendMessage(String message)
		{
			out.println(name + ": " + message);
		}

		public boolean hasPermission(String name)
		{
			return permissions == null || permissions.contains(name);
		}

		/**
		 * Prints instead of applying the effect, and force is ignored.
		 */
		public boolean addPotionEffect(PotionEffect effect, boolean force)
		{
			out.println(name + ": effect " + effect);
			return true;
		}

		/**
		 * Both arguments are ignored: the block from the last look comes back, however far it is,
		 * where Bukkit traces the line of sight.
		 */
		public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance)
		{
			return target;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}
}
