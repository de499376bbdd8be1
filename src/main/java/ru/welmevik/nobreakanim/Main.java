/*
 * Hides block-breaking progress by giving players a strong, very long mining fatigue effect where
 * WorldGuard denies them building, then lifting it where they may build. onEnable looks up
 * WorldGuard and WGCustomFlags, registers this class for events, starts the repeating clearing
 * task, saves the default config if none exists and registers the nobreakanim state flag. The
 * damage, interact and move handlers apply fatigue according to config switches. The damage
 * handler and the timer override it with a one-tick level-0 effect. No effect is ever applied to
 * players holding nobreakanim.bypass, and options are read from getConfig() at each event, so a
 * reload applies at once.
 */
package ru.welmevik.nobreakanim;

import com.mewin.WGCustomFlags.WGCustomFlagsPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener
{
/*
 *设置并获得插件属性
 */
	public static final Logger _log = Logger.getLogger("Minecraft");
	Logger log = Logger.getLogger("Minecraft");
	private WGCustomFlagsPlugin wgcf;
	/**
	 * Set once in onEnable and used only for the region lookup in onBlockDamage; the canBuild
	 * checks fetch the plugin again through getWorldGuard.
	 */
	private WorldGuardPlugin wgp;
	
/*
 *自定义标签
 */
	public static StateFlag FLAG_NOBREAKANIM = new StateFlag("nobreakanim", true);

/*
 *当插件开启时
 */
	@Override
	public void onEnable()
	{
		wgp = getWorldGuard();
		wgcf = getWGCustomFlags();
		log.info("[NoBreakAnim] Enabled. Enjoy!");
		getServer().getPluginManager().registerEvents(this, this);
		fixtimer();
		
/*
 *配置文件不存在时保存默认配置
 */
		if (!new File(this.getDataFolder(), "config.yml").exists()) 
		{
			saveDefaultConfig();
		}
		// The flag was created with a default of true, so it counts as allowing the fatigue in
		// regions that do not set it.
		wgcf.addCustomFlag(FLAG_NOBREAKANIM);
		
	}

/*
 *获得Worldguard插件
 */
	private WorldGuardPlugin getWorldGuard() 
	{
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
		// Returns null both when WorldGuard is not loaded and when the plugin under that name is
		// some other type.
		if ((plugin == null) || (!(plugin instanceof WorldGuardPlugin))) {
			return null;
		}
		return (WorldGuardPlugin)plugin;
	}

/*
 *获取自定义标签插件
 */
	private WGCustomFlagsPlugin getWGCustomFlags() {
		Plugin plugin = getServer().getPluginManager().getPlugin("WGCustomFlags");
		if ((plugin == null) || (!(plugin instanceof WGCustomFlagsPlugin))) {
			return null;
		}
		return (WGCustomFlagsPlugin)plugin;
	}
	
/*
 *当玩家点击
 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		Player p = event.getPlayer();
		Block block = event.getClickedBlock();
		
/*
 *如果Debug模式开启，记录动作到控制台
 */
		if (getConfig().getBoolean("Debug"))
		{
			log.info("[Interact] Player: " + p);
		}
		
/*
 *使Mousefix配置工作
 */
		if (block == null && getConfig().getBoolean("Mousefix"))
		{
			// Reached only when no block was clicked, since a clicked block leaves block non-null.
			if(!p.hasPermission("nobreakanim.bypass"))
			{
				// Lasts 999999999 ticks at amplifier 4, which is fatigue level V. The true
				// argument forces it to replace any fatigue the player already has.
				PotionEffect weak = PotionEffectType.SLOW_DIGGING.createEffect(999999999, 4);
				p.addPotionEffect(weak, true);
			}
		}
	}
	
/*
 *当玩家移动发生的动作
 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event)
	{
		Player p = event.getPlayer();
		
/*
 *如果Debug模式开启，记录动作到控制台
 */
		if (getConfig().getBoolean("Debug"))
		{
			log.info("[Move] Player: " + p);
		}

/*
 *使Movefix配置工作
 */
		if (getConfig().getBoolean("Movefix"))
		{
			// Applied on every move to any non-bypass player, whatever the region. The timer then
			// lifts it within five ticks while the player targets air or a buildable block.
			if(!p.hasPermission("nobreakanim.bypass"))
			{
				PotionEffect weak = PotionEffectType.SLOW_DIGGING.createEffect(999999999, 4);
				p.addPotionEffect(weak, true);
			}
		}
	}
	
/*
 *插件指令
 */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
    {
        if (command.getName().equalsIgnoreCase("nobreakanim"))
        {
            sender.sendMessage("NoBreakAnim 0.4 plugin by PluginAuthor");
            return true;
        } 
        if (command.getName().equalsIgnoreCase("nobreakanimreload"))
        {
			if(sender.hasPermission("nobreakanim.reload"))
			{
				// The message is read before reloadConfig runs, so its text comes from the
				// configuration that was loaded before the reload.
				sender.sendMessage(ChatColor.GREEN+"[NoBreakAnim] "+getConfig().getString("Config-reloaded"));
				reloadConfig();
				return true;
			} else {
				sender.sendMessage(ChatColor.RED+"[NoBreakAnim] "+getConfig().getString("No-permission"));
				return true;
			}
        }
		else
		{
			return false;
		}
    }
    
/*
 *当方块被挖掘时
 */
	@EventHandler
	public void onBlockDamage(BlockDamageEvent event)
	{
		Player p = event.getPlayer();
		Block block = event.getBlock();
		Location loc = block.getLocation();
		World world = block.getWorld();
		
/*
 *如果Debug模式开启，日志事件
 */
		if (getConfig().getBoolean("Debug"))
		{
			log.info("[DamageBlock] Player: " + p);
		}
		
/*
 *检测worldguard
 */
		if ((getServer().getPluginManager().getPlugin("WorldGuard") != null) 
				&& !(getWorldGuard().canBuild(p, block)) 
				&& !(p.hasPermission("nobreakanim.bypass")) 
				&& wgp.getRegionManager(world).getApplicableRegions(loc).allows(FLAG_NOBREAKANIM))
		{	
			// Reached only when all four tests pass, in order: WorldGuard is loaded, the player
			// cannot build on the block, the player lacks bypass, and the regions at the block
			// allow the flag.
			PotionEffect weak = PotionEffectType.SLOW_DIGGING.createEffect(999999999, 4);
			p.addPotionEffect(weak, true);
			
/*
 *发送配置文件指定错误消息
 */
			if (getConfig().getBoolean("Error"))
			{
				p.sendMessage(ChatColor.RED+getConfig().getString("Error-message"));
			}
		}
		else if (!p.hasPermission("nobreakanim.bypass"))
		{
			// Any other non-bypass case, such as a buildable block, replaces the long fatigue with
			// a one-tick level-0 effect, so digging starts normally.
			PotionEffect noweak = PotionEffectType.SLOW_DIGGING.createEffect(1, 0);
			p.addPotionEffect(noweak, true);
		}
	}
	
/*
 *当玩家放置一个方块时
 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event)
	{
		Player p = event.getPlayer();
		Block b = event.getBlock();
		
/*
 *Placefix
 */
		if (getConfig().getBoolean("Placefix"))
		{
			if(!p.hasPermission("nobreakanim.bypass")&& !getWorldGuard().canBuild(p, b))
			{
				// Applies a 10-tick jump effect at amplifier 150 when the player places a block
				// where they cannot build.
				PotionEffect nojump = PotionEffectType.JUMP.createEffect(10, 150);
				p.addPotionEffect(nojump, true);
			}
		}
	}
	
/*
 *定时移除可建造区域或空气目标的挖掘疲劳
 */
	public void fixtimer()
	{
		// Starts after five ticks and repeats every five ticks on the server thread, for as long
		// as the plugin stays enabled.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
			public void run()
			{
				
				for (Player player : Bukkit.getServer().getOnlinePlayers() ) 
				{
					// Runs every 5 ticks on the main thread; a target block of type id 0 (air) or
					// one the player may build on clears the fatigue with a one-tick level-0
					// effect, overriding the long one set elsewhere.
					if((getWorldGuard().canBuild(player, player.getTargetBlock(null, 5))|| player.getTargetBlock(null, 5).getTypeId() == 0))
					{
						if(!player.hasPermission("nobreakanim.bypass"))
						{
							PotionEffect noweak = PotionEffectType.SLOW_DIGGING.createEffect(1, 0);
							player.addPotionEffect(noweak, true);
						}
					}
		
				}
			}
		}, 5, 5);
	}
}
