/*
 * Stores a coin count for each player in a MySQL table named Coins, keyed by the player's UUID
 * string, through one static JDBC connection that every method shares. connect reads the host,
 * port, database, username and password from the plugin config, opens the connection and creates
 * the table if it is missing. createPlayer adds a row with 0 coins when exists finds none, and
 * getCoins and setCoins then read and overwrite that row. The SQL text is built by appending the
 * UUID and values straight into the query string.
 */
package net.drabelix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class mysql {

	/**
	 * This connection is shared by every static method, and it stays null until a call to connect
	 * succeeds.
	 */
	public static Connection c;

	public void connect() {
		try {
			c = DriverManager.getConnection("jdbc:mysql://" + Main.getPlugin(Main.class).getConfig().getString("MySQL.Host") + ":" + Main.getPlugin(Main.class).getConfig().getString("MySQL.Port") + "/" + Main.getPlugin(Main.class).getConfig().getString("MySQL.Database") + "?autoReconnect=true", Main.getPlugin(Main.class).getConfig().getString("MySQL.Username"), Main.getPlugin(Main.class).getConfig().getString("MySQL.Password"));
			// This runs only after the connection has opened, because createTables sends its
			// statement through c.
			createTables();
			Bukkit.getConsoleSender().sendMessage("§a§lSuccessful connect to MySQL-Database!");
		} catch (SQLException e) {
			// When the connection fails, c keeps its previous value, which is null before the
			// first success.
			Bukkit.getConsoleSender().sendMessage("§c§lcan´t connect to MySQL-Database!");
		}
	}

	private static Connection getConnection() {
		return c;
	}

	private static void disconnect() {
		// Closing is skipped when no connection was ever opened.
		if (c != null)
			try {
				c.close();
			} catch (SQLException e) {
				Bukkit.getConsoleSender().sendMessage("§cError-ID: " + e.getErrorCode());
				Bukkit.getConsoleSender().sendMessage("§cError-Message: " + e.getMessage());
			}
	}

	/**
	 * On any SQL error the connection is closed and reopened, which also runs the table creation
	 * again; not when that creation fails, as it would run again without end.
	 */
	private static void Update(String qry) {
		try {
			Statement stmt = c.createStatement();
			stmt.executeUpdate(qry);
			stmt.close();
		} catch (SQLException ex) {
			Bukkit.getConsoleSender().sendMessage("§cError-ID: " + ex.getErrorCode());
			Bukkit.getConsoleSender().sendMessage("§cError-Message: " + ex.getMessage());
			if (qry.startsWith("CREATE TABLE"))
				return;
			disconnect();
			new mysql().connect();
		}
	}

	/**
	 * The ResultSet is returned still open, together with its statement, or null when the query
	 * fails.
	 */
	private static ResultSet getResult(String query) {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = getConnection().prepareStatement(query);
			rs = ps.executeQuery();
			return rs;
		} catch (SQLException e) {
			Bukkit.getConsoleSender().sendMessage("§cError-Message: " + e.getMessage());
			Bukkit.getConsoleSender().sendMessage("§cError-ID: " + e.getErrorCode());
		}
		return null;
	}

	private void createTables() {
		// a UUID string is 36 characters long including dashes
		Update("CREATE TABLE IF NOT EXISTS Coins (uuid varchar(36), coins int)");
	}

	public static boolean exists(Player p) {
		try {
			PreparedStatement State = c.prepareStatement("SELECT * FROM Coins WHERE uuid='" + p.getUniqueId() + "'");
			ResultSet Result = State.executeQuery();
			// next() is true when at least one row matches the UUID.
			boolean Contains = Result.next();
			State.close();
			Result.close();
			return Contains;
		} catch (SQLException exception) {
			Bukkit.getConsoleSender().sendMessage("§cError-ID: " + exception.getErrorCode());
			Bukkit.getConsoleSender().sendMessage("§cError-Message: " + exception.getMessage());
		}
		// This line is reached only after a SQL error, so a failed lookup counts as an existing
		// player.
		return true;
	}
	
	public static int getCoins(Player p) {
		try {
			PreparedStatement State = c.prepareStatement("SELECT * FROM Coins WHERE uuid='" + p.getUniqueId() + "';");
			ResultSet Result = State.executeQuery();
			// A player without a row has 0 coins.
			int coins = Result.next() ? Result.getInt("coins") : 0;
			Result.close();
			State.close();
			return coins;
		} catch (SQLException exception) {
			Bukkit.getConsoleSender().sendMessage("§cError-ID: " + exception.getErrorCode());
			Bukkit.getConsoleSender().sendMessage("§cError-Message: " + exception.getMessage());
		}
		// This is thrown only after a SQL error has been logged, which keeps a failed read apart
		// from a player who has 0 coins.
		throw new IllegalStateException("coins could not be read");
	}
	
	public static void setCoins(Player p, int coins) {
		// Only an existing row changes, so for a UUID with no row the update matches nothing and
		// createPlayer has to run first.
		Update("UPDATE Coins SET coins='" + coins + "' WHERE uuid='" + p.getUniqueId() + "'");
	}

	public static void createPlayer(Player p) {
		// A row is inserted only when exists reports none, so calling this again does not add a
		// second row for the same UUID.
		if (!exists(p)) {
			try {
				PreparedStatement State = c.prepareStatement("INSERT INTO Coins VALUES ('" + p.getUniqueId() + "', 0);");
				State.execute();
				State.close();
			} catch (SQLException exception) {
				Bukkit.getConsoleSender().sendMessage("§cError-ID: " + exception.getErrorCode());
				Bukkit.getConsoleSender().sendMessage("§cError-Message: " + exception.getMessage());
			}
		} else {
			System.out.println(123);
		}
	}
 }
