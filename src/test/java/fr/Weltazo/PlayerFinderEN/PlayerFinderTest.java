/*
 * Each test builds a fresh server in a temporary folder, loads the plugin from the test class
 * path, and drives it with console lines, checking chat lines, config values and the text over the
 * hotbar. Bar text is written by the plugin's FollowThread and CardinalThread rather than by the
 * test thread, so bar checks poll for up to five seconds. After each test the threads must be
 * gone, because barThreadsRun scans every thread in the JVM and a leftover one would fail later
 * tests.
 */
package fr.Weltazo.PlayerFinderEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plugin into the stand-in server as the server loads a jar, with Alice at 0 64 0 facing
 * south and Bob 3 east and 4 south of her, and types the lines a player would.
 */
public class PlayerFinderTest
{
	
	/**
	 * A new folder per test means no config.yml survives from one test into the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private CraftServer server;
	private Main plugin;
	private CraftPlayer alice;
	
	@Before
	public void start() throws Exception
	{
		// The constructor registers the server with Bukkit, which must happen before load.
		server = new CraftServer(folder.getRoot());
		plugin = (Main) server.load(getClass().getClassLoader());
		// Bob at 3 70 4 is 3² + 4² = 25 away on the ground, so 5m. Counting the 6-block height gap
		// would give about 7.8m, so the expected text shows that height is ignored.
		server.console("join Alice world 0 64 0 0");
		server.console("join Bob world 3 70 4 0");
		alice = server.player("Alice");
	}
	
	@After
	public void stop() throws InterruptedException
	{
		// disable makes the plugin reset every player, which must end both kinds of bar thread.
		server.disable();
		assertBarThreadsEnd();
	}
	
	@Test
	public void startWritesConfigAndRefusesTheConsole()
	{
		assertTrue(new File(folder.getRoot(), "plugins/PlayerFinderEN/config.yml").isFile());
		// None of these senders is a player, so each command should refuse. /cardinal answers with
		// its own wording.
		for(String command : new String[] {"/find Bob", "/follow Bob", "/unfollow", "/cardinal"})
		{
			server.console(command);
		}
		String refusal = "[PlayerFinder] This command can be use only by a player";
		assertEquals(Arrays.asList(refusal, refusal, refusal, "[PlayerFinder] Cette commande est uniquement pour les joueurs"),
				strip(server.getMessages()));
	}
	
	@Test
	public void findPrintsPlaceArrowAndDistanceInTheSameWorldOnly()
	{
		// A player in another world gets the place but no Direction line, since the distance
		// between two worlds cannot be measured.
		server.console("join Carol nether 5 5 5 0");
		server.console("Alice /find Bob");
		assertEquals(Arrays.asList("[PlayerFinder] Player Bob is at these coordinates :", "| X = 3", "| Y = 70", "| Z = 4",
				"| World = world", "| Direction = ⬉ (5m)"), strip(alice.getMessages()));
		server.console("Alice /find Carol");
		assertEquals("| World = nether", last(alice));
	}
	
	@Test
	public void followBarTracksTheTargetAndSwitchesTargets() throws InterruptedException
	{
		server.console("join Carol nether 5 5 5 0");
		followBob();
		moveWhileTheMainThreadIsBusy("move Bob world 10 70 -20 0");
		// Bob at x 10, z -20 is √(100 + 400) ≈ 22.4 away, shown as 22m. He is behind Alice and
		// toward +X, the ⬋ sector.
		assertBar("Bob » X = 10 | Y = 70 | Z = -20 | World = world | Direction = ⬋ (22m)");
		server.console("Alice /follow Carol");
		// Carol is in the nether, so the bar drops the Direction part.
		assertBar("Carol » X = 5 | Y = 5 | Z = 5 | World = nether");
	}
	
	@Test
	public void unfollowStopsTheBar() throws InterruptedException
	{
		followBob();
		server.console("Alice /unfollow");
		assertEquals("[PlayerFinder] You're no longer following Bob", last(alice));
		// Unfollowing stores an empty string rather than removing the key.
		assertEquals("", plugin.getConfig().get("follow.Alice"));
		assertBarThreadsEnd();
	}
	
	@Test
	public void cardinalShowsTheCompassUntilTurnedOff() throws InterruptedException
	{
		server.console("Alice /cardinal");
		assertBar("Compass » South");
		moveWhileTheMainThreadIsBusy("move Alice world 0 64 0 90");
		assertBar("Compass » West");
		server.console("Alice /cardinal");
		assertEquals("[PlayerFinder] Compass disabled !", last(alice));
		assertBarThreadsEnd();
	}
	
	@Test
	public void quitResetsThePlayersState() throws InterruptedException
	{
		followBob();
		server.console("quit Alice");
		assertEquals("", plugin.getConfig().get("follow.Alice"));
		assertEquals(false, plugin.getConfig().get("cardinal.Alice"));
		assertBarThreadsEnd();
	}
	
	@Test
	public void disableResetsEveryOnlinePlayer() throws InterruptedException
	{
		followBob();
		server.console("Bob /cardinal");
		server.disable();
		for(String player : new String[] {"Alice", "Bob"})
		{
			assertEquals("", plugin.getConfig().get("follow." + player));
			assertEquals(false, plugin.getConfig().get("cardinal." + player));
		}
		assertBarThreadsEnd();
	}
	
	@Test
	public void commandsRefuseWhatTheyCannotDo()
	{
		String[][] cases = {{"Alice /find Alice", "You're lost ? Press F3 :)"}, {"Alice /follow Alice", "You can't follow yourself !"},
				{"Alice /find Zed", "Player Zed isn't connected"}, {"Alice /follow Zed", "Player Zed isn't connected"},
				{"Alice /find", "Use : /find <player>"}, {"Alice /follow Bob Bob", "Use : /follow <player>"},
				{"Alice /unfollow Bob", "Use : /unfollow"}, {"Alice /cardinal on", "Utilisation : /cardinal"},
				{"Alice /unfollow", "You don't currently follow anyone"}};
		for(String[] line : cases)
		{
			server.console(line[0]);
			assertEquals(line[0], "[PlayerFinder] " + line[1], last(alice));
		}
		// Set straight in the config with no thread started, which shows the "already following"
		// check reads the config.
		plugin.getConfig().set("follow.Alice", "Bob");
		server.console("Alice /follow Bob");
		assertEquals("[PlayerFinder] You're already following Bob", last(alice));
	}
	
	@Test
	public void compassAndFollowingReplaceEachOther() throws InterruptedException
	{
		followBob();
		server.console("Alice /cardinal");
		// Index 1 is the second chat line Alice got; the first came from /follow.
		assertEquals("[PlayerFinder] You're no longer following Bob", strip(alice.getMessages().get(1)));
		assertEquals("", plugin.getConfig().get("follow.Alice"));
		assertBar("Compass » South");
		server.console("Alice /follow Bob");
		assertEquals("[PlayerFinder] Compass disabled !", strip(alice.getMessages().get(3)));
		assertEquals(false, plugin.getConfig().get("cardinal.Alice"));
		// Following again must bring back the follow bar in place of the compass.
		followBob();
	}
	
	@Test
	public void directionHasEightSectorsAroundWhereThePlayerFaces()
	{
		// Points 10 blocks from Alice, starting straight ahead (+Z) and stepping 45° toward -X,
		// her right, so point i matches arrow i. The height of 80 differs from hers and does not
		// matter.
		int[][] points = {{0, 10}, {-10, 10}, {-10, 0}, {-10, -10}, {0, -10}, {10, -10}, {10, 0}, {10, 10}};
		for(int i = 0; i < points.length; i++)
		{
			Location point = new Location(alice.getWorld(), points[i][0], 80, points[i][1]);
			assertEquals("⬆⬈➡⬊⬇⬋⬅⬉".substring(i, i + 1), plugin.getDirectionArrow(alice, point));
		}
	}
	
	@Test
	public void cardinalDirectionWrapsAtBothEndsOfWest()
	{
		// Yaw 80 is 10° short of 90 and still gives West. Yaw -90 gives East.
		String[][] cases = {{"90", "West"}, {"80", "West"}, {"-90", "East"}};
		for(String[] yaw : cases)
		{
			server.console("move Alice world 0 64 0 " + yaw[0]);
			assertEquals(yaw[1], Main.getCardinalDirection(alice));
		}
	}
	
	@Test
	public void actionBarKeepsQuotesAndBackslashes()
	{
		// The text reaches the bar inside a JSON chat packet, so this checks that quotes and
		// backslashes come back unchanged.
		plugin.sendActionBar(alice, "a \"quoted\" C:\\path\\");
		assertEquals("a \"quoted\" C:\\path\\", alice.getActionBar());
	}
	
	/**
	 * Drops each § with the character after it. null passes through because the bar is null before
	 * anything is shown.
	 */
	private static String strip(String text) { return text == null ? null : text.replaceAll("\u00A7.", ""); }
	
	private static List<String> strip(List<String> messages)
	{
		return messages.stream().map(PlayerFinderTest::strip).collect(Collectors.toList());
	}
	
	private static String last(CraftPlayer player) { return strip(player.getMessages().get(player.getMessages().size() - 1)); }
	
	/** Waits up to five seconds for the condition. */
	private static void await(BooleanSupplier condition) throws InterruptedException
	{
		// 500 × 10 ms gives the five seconds. Timing out is not a failure here; the caller's
		// assertEquals reports it.
		for(int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
		}
	}
	
	private void assertBar(String expected) throws InterruptedException
	{
		await(() -> expected.equals(strip(alice.getActionBar())));
		assertEquals(expected, strip(alice.getActionBar()));
	}
	
	/** Holds the main thread, as a long tick would, and checks that no bar pass runs meanwhile. */
	private void moveWhileTheMainThreadIsBusy(String line) throws InterruptedException
	{
		String bar = alice.getActionBar();
		// Console lines and scheduled tasks each run holding the server's lock, so holding it here
		// blocks every callSyncMethod. If the bar stays the same for 100 ms, the bar threads must
		// update only through the main thread. The lock is reentrant, so the console call inside
		// still runs.
		synchronized(server)
		{
			server.console(line);
			Thread.sleep(100);
			assertEquals(bar, alice.getActionBar());
		}
	}
	
	private void followBob() throws InterruptedException
	{
		server.console("Alice /follow Bob");
		assertBar("Bob » X = 3 | Y = 70 | Z = 4 | World = world | Direction = ⬉ (5m)");
	}
	
	private static boolean barThreadsRun()
	{
		// Matches by class, so a thread from any test or any plugin instance counts.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof FollowThread || t instanceof CardinalThread);
	}
	
	private static void assertBarThreadsEnd() throws InterruptedException
	{
		await(() -> !barThreadsRun());
		assertFalse(barThreadsRun());
	}
	
}
