package ru.welmevik.nobreakanim;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.junit.Test;

import standin.StandInServer;

public class MainTest
{
	static final Path CONFIG = Paths.get("target/NoBreakAnim/config.yml");
	static final String FATIGUE = ": effect SLOW_DIGGING 999999999 4\n", CLEAR = ": effect SLOW_DIGGING 1 0\n";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;

	// Loads target/classes as the server's main does; checks the log and the scene
	void start(String config) throws Exception
	{
		Files.createDirectories(CONFIG.getParent());
		// Deleted first because the default config is saved only when none exists, so an old file
		// would carry over into the next test.
		Files.deleteIfExists(CONFIG);
		CONFIG.toFile().deleteOnExit();
		if (config != null)
		{
			Files.write(CONFIG, config.getBytes());
		}
		server = new StandInServer(new PrintStream(out, true, "UTF-8"));
		// The data folder is the plugin.yml name under target, the parent of target/classes, which
		// is where CONFIG points.
		server.load(new File("target/classes"));
		// The flag line prints "set" rather than an error only if the plugin registered
		// nobreakanim; steve has no permissions and alex is a member of home.
		check("[INFO] [NoBreakAnim] Enabled. Enjoy!\nRegion home defined\nRegion open defined\nFlag nobreakanim set to deny\n", "rg define home 0 0 0 9 9 9 alex", "rg define open 20 0 0 29 9 9", "rg flag open nobreakanim deny", "join steve", "join alex", "join admin nobreakanim.bypass nobreakanim.reload");
	}

	// Checks what these console lines print
	void check(String printed, String... lines) throws Exception
	{
		for (String line : lines)
		{
			server.line(line);
		}
		assertEquals(printed, out.toString("UTF-8"));
		out.reset();
	}

	@Test
	public void enableLogsSavesDefaultConfigOnceAndRegistersFlag() throws Exception
	{
		start(null);
		assertEquals(Files.readAllLines(Paths.get("target/classes/config.yml")), Files.readAllLines(CONFIG));
		start("Debug: true");
		// The second start keeps the file written before it, so the default is not saved over it.
		assertEquals("[Debug: true]", Files.readAllLines(CONFIG).toString());
	}

	@Test
	public void mousefixFatiguesAClickOnAir() throws Exception
	{
		start(null);
		check("steve" + FATIGUE, "click steve 1 2 3", "click admin", "click steve");
	}

	@Test
	public void movefixFatiguesAMoveWhenTrue() throws Exception
	{
		start("Movefix: true");
		check("steve" + FATIGUE, "move steve", "move admin");
	}

	@Test
	public void breakingWhereBuildingIsRefusedFatiguesAndWarns() throws Exception
	{
		start(null);
		check("steve" + FATIGUE + "steve: \u00A7cYou can't break blocks here.\n", "damage steve 5 5 5");
		// alex is a member of home and 50 lies in no region, so both may build; open denies
		// nobreakanim, so steve is cleared at 25 although he is not a member; the admin prints
		// nothing.
		check("alex" + CLEAR + "steve" + CLEAR + "steve" + CLEAR, "damage alex 5 5 5", "damage steve 25 5 5", "damage steve 50 5 5", "damage admin 5 5 5");
		start("Error: false");
		check("steve" + FATIGUE, "damage steve 5 5 5");
	}

	@Test
	public void placefixStopsJumpsWhereBuildingIsRefused() throws Exception
	{
		start(null);
		check("steve: effect JUMP 10 150\n", "place steve 5 5 5", "place alex 5 5 5", "place steve 50 5 5");
	}

	@Test
	public void timerClearsFatigueWhereTheTargetMayBeBroken() throws Exception
	{
		start(null);
		check("alex" + CLEAR, "look steve 5 5 5 1", "look alex 5 5 5 1", "tick 5");
		// With a target of type 0, which is air, steve is cleared too although he may not break
		// blocks at 5 5 5; players print in join order.
		check("steve" + CLEAR + "alex" + CLEAR, "look steve 5 5 5 0", "tick 5");
	}

	@Test
	public void nobreakanimNamesVersionAndAuthor() throws Exception
	{
		start(null);
		check("console: NoBreakAnim 0.4 plugin by PluginAuthor\n", "cmd console nobreakanim");
	}

	@Test
	public void reloadNeedsPermissionAndReadsTheEditedConfig() throws Exception
	{
		start(null);
		Files.write(CONFIG, "Movefix: true".getBytes());
		// Without a reload the edited Movefix stays unread, so the move prints nothing.
		check("steve: \u00A7c[NoBreakAnim] You don't have permission.\n", "cmd steve nobreakanimreload", "move steve");
		check("admin: \u00A7a[NoBreakAnim] Config reloaded.\nsteve" + FATIGUE, "cmd admin nobreakanimreload", "move steve");
	}

	@Test
	public void debugLogsEachEvent() throws Exception
	{
		start("Debug: true\nMousefix: false");
		check("[INFO] [Interact] Player: steve\n[INFO] [Move] Player: steve\n[INFO] [DamageBlock] Player: steve\nsteve" + CLEAR, "click steve", "move steve", "damage steve 50 5 5");
	}
}
