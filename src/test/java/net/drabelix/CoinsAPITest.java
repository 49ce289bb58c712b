package net.drabelix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoinsAPITest {

	@TempDir
	static File plugins;

	@BeforeAll
	static void enable() throws Exception {
		// Dropping the table first means enabling has to create it, so the table check cannot pass
		// on a table left over from an earlier run.
		DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "").createStatement().execute("DROP TABLE IF EXISTS Coins");
		StandInServer.enable(plugins);
	}

	static Player newPlayer() {
		UUID id = UUID.randomUUID();
		// Player declares only getUniqueId, so a lambda that returns one fixed UUID is a full
		// player.
		return () -> id;
	}

	static Player playerWith50() {
		Player p = newPlayer();
		CoinsAPI.createPlayer(p);
		CoinsAPI.setCoins(p, 50);
		return p;
	}

	@Test
	void enablingWritesConfigAndCreatesTable() throws Exception {
		assertTrue(new File(plugins, "CoinsAPI/config.yml").isFile());
		assertTrue(mysql.c.getMetaData().getTables("test", null, "Coins", null).next());
	}

	@Test
	void createPlayer() {
		Player p = newPlayer();
		assertFalse(CoinsAPI.existsPlayer(p));
		CoinsAPI.createPlayer(p);
		assertTrue(CoinsAPI.existsPlayer(p));
		assertEquals(0, CoinsAPI.getCoins(p));
		CoinsAPI.addCoins(p, 5);
		// Calling createPlayer on an existing row keeps its coins: the 5 added stays 5 and is not
		// reset to 0.
		CoinsAPI.createPlayer(p);
		assertEquals(5, CoinsAPI.getCoins(p));
	}

	@Test
	void setCoins() {
		assertEquals(50, CoinsAPI.getCoins(playerWith50()));
	}

	@Test
	void addCoins() {
		Player p = playerWith50();
		CoinsAPI.addCoins(p, 20);
		assertEquals(70, CoinsAPI.getCoins(p));
		Connection real = mysql.c;
		// Every prepareStatement call throws SQLException and all other calls pass through, so the
		// failed add must raise IllegalStateException and leave the balance at 70.
		mysql.c = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, m, args) -> {
			if (m.getName().equals("prepareStatement"))
				throw new SQLException("read fails");
			return m.invoke(real, args);
		});
		try {
			assertThrows(IllegalStateException.class, () -> CoinsAPI.addCoins(p, 20));
		} finally {
			// Restoring in finally gives later tests the working object even when the assertion
			// fails.
			mysql.c = real;
		}
		assertEquals(70, CoinsAPI.getCoins(p));
	}

	@Test
	void removeCoins() {
		Player p = playerWith50();
		CoinsAPI.removeCoins(p, 20);
		assertEquals(30, CoinsAPI.getCoins(p));
	}

	@Test
	void playerWithoutRow() {
		Player p = newPlayer();
		assertEquals(0, CoinsAPI.getCoins(p));
		// With no row, getCoins gives 0, and setCoins does not insert one.
		CoinsAPI.setCoins(p, 50);
		assertFalse(CoinsAPI.existsPlayer(p));
	}

	static String enableWith(File otherPlugins, String username, int port) throws Exception {
		File config = new File(otherPlugins, "CoinsAPI/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "MySQL:\n  Host: localhost\n  Port: " + port + "\n  Database: test\n  Username: " + username + "\n  Password: ''\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The stub console prints through System.out::println, so swapping System.out captures the
		// plugin's messages.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			StandInServer.enable(otherPlugins);
		} finally {
			System.setOut(console);
			// Enabling again with the shared folder means later tests run on that setup rather
			// than on the config just written.
			StandInServer.enable(plugins);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enablingWithoutDatabasePrintsCantConnect(@TempDir File otherPlugins) throws Exception {
		// Port 1 has no MySQL server, so connecting fails.
		assertTrue(enableWith(otherPlugins, "root", 1).contains("§c§lcan´t connect to MySQL-Database!"));
	}

	@Test
	void enablingWithoutCreateRightsConnects(@TempDir File otherPlugins) throws Exception {
		mysql.c.createStatement().execute("CREATE USER IF NOT EXISTS coinsuser");
		// Without a CREATE right, this user can only connect because the table already exists from
		// the first enable.
		mysql.c.createStatement().execute("GRANT SELECT, INSERT, UPDATE ON test.Coins TO coinsuser");
		assertTrue(enableWith(otherPlugins, "coinsuser", 3306).contains("§a§lSuccessful connect to MySQL-Database!"));
	}
}
