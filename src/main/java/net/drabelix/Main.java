/*
 * Plugin entry point: on enable it logs start lines, writes the default config if absent, then
 * opens the shared connection that every mysql method uses.
 */
package net.drabelix;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	@Override
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("Plugin by exampleauthor");
		Bukkit.getConsoleSender().sendMessage("start coinsapi ...");
		try {
			// Must run before connect, which reads the MySQL host, port, database and login from
			// this config.
			this.saveDefaultConfig();
			Bukkit.getConsoleSender().sendMessage("§econnect to mysql");
			new mysql().connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
