/*
 * A Bukkit plugin that uses WorldGuard build checks to hide block-breaking progress by controlling
 * mining fatigue on players who lack the nobreakanim.bypass permission. When such a player starts
 * damaging a block they cannot build on, a very long level-5 fatigue effect is forced onto them. A
 * repeating task started in onEnable then overwrites that effect with a one-tick effect once the
 * player looks at a buildable block or air. Clicking air and moving can also apply the long
 * effect, each behind its own config flag, and every flag is read per event, so a reload applies
 * at once.
 */
package ru.welmevik.guardnoanim;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {
    public final static Logger _log = Logger.getLogger("Minecraft");
    Logger log = Logger.getLogger("Minecraft");

    /**
     * Returns null when no plugin named WorldGuard is loaded or it is not a WorldGuardPlugin.
     */
    private WorldGuardPlugin getWorldGuard() {
        Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");

        if ((plugin == null) || (!(plugin instanceof WorldGuardPlugin))) {
            return null;
        }

        return (WorldGuardPlugin) plugin;
    }

    public void onEnable() {
        this.log.info("[NoBreakAnim] Enabled. Enjoy!");
        getServer().getPluginManager().registerEvents(this, this);
        timer();
        // The default config is written only when config.yml is absent, so a server owner's edited
        // file is kept.
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveDefaultConfig();
        }
    }


    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        Player p = event.getPlayer();
        Block block = event.getClickedBlock();
        if (getConfig().getBoolean("Debug")) {
            log.info("[Interact] Player: " + p);
        }

        // A null clicked block means the player clicked air, which is the case the Mousefix flag
        // covers.
        if ((block == null) && getConfig().getBoolean("Mousefix") && !p.hasPermission("nobreakanim.bypass")) {
            PotionEffect weak = PotionEffectType.SLOW_DIGGING.createEffect(999999999, 4);
            p.addPotionEffect(weak, true);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {

        Player p = event.getPlayer();
        if (getConfig().getBoolean("Debug")) {
            log.info("[Move] Player: " + p);
        }

        // Move events fire constantly, so with Movefix on, the long effect is re-forced on nearly
        // every step.
        if (getConfig().getBoolean("Movefix") && !p.hasPermission("nobreakanim.bypass")) {
            PotionEffect weak = PotionEffectType.SLOW_DIGGING.createEffect(999999999, 4);
            p.addPotionEffect(weak, true);
        }

    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {


        if (command.getName().equalsIgnoreCase("nobreakanim")) {
            sender.sendMessage("NoBreakAnim 0.3 plugin by Kestrel");
            return true;
        } else if (command.getName().equalsIgnoreCase("nobreakanimreload")) {
            if (sender.hasPermission("nobreakanim.reload")) {
                // The confirmation text is read before reloadConfig runs, so it comes from the
                // previously loaded config.
                sender.sendMessage(ChatColor.GREEN + "[NoBreakAnim] " + getConfig().getString("Config-reloaded"));
                reloadConfig();
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "[NoBreakAnim] " + getConfig().getString("No-permission"));
                return true;
            }

        } else {
            return false;
        }


    }


    @EventHandler
    public void onBlockDamage(BlockDamageEvent event) {

        Player p = event.getPlayer();
        Block block = event.getBlock();
        if (getConfig().getBoolean("Debug")) {
            log.info("[DamageBlock] Player: " + p);
        }

        // A protected block gets the long fatigue; any other block gets the one-tick effect below,
        // so fatigue from an earlier protected block is cleared as soon as a buildable one is hit.
        if (!getWorldGuard().canBuild(p, block) && !p.hasPermission("nobreakanim.bypass")) {
            PotionEffect weak = PotionEffectType.SLOW_DIGGING.createEffect(999999999, 4);
            p.addPotionEffect(weak, true);
            if (getConfig().getBoolean("Error")) {
                p.sendMessage(ChatColor.RED + getConfig().getString("Error-message"));
            }

        } else if (!p.hasPermission("nobreakanim.bypass")) {
            // Duration 1 tick at amplifier 0, forced over the long effect, makes the fatigue lapse
            // on the next tick.
            PotionEffect noweak = PotionEffectType.SLOW_DIGGING.createEffect(1, 0);
            p.addPotionEffect(noweak, true);
        }
    }

    // Every 5 ticks, replaces mining fatigue for players looking at a buildable block or air
    public void timer() {
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                    // getTargetBlock scans up to 5 blocks. Type id 0 is air, so looking at nothing
                    // within range also clears the fatigue.
                    if ((getWorldGuard().canBuild(player, player.getTargetBlock(null, 5)) || (player.getTargetBlock(null, 5).getTypeId() == 0)) && (!player.hasPermission("nobreakanim.bypass"))) {
                        PotionEffect noweak = PotionEffectType.SLOW_DIGGING.createEffect(1, 0);
                        player.addPotionEffect(noweak, true);
                    }
                }

            }
        }, 5, 5);
    }
}
