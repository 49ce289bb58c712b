/*
 * Static methods for reading and changing a player's coin balance, each one passing straight
 * through to the mysql class; addCoins and removeCoins read the current balance, then write the
 * new total.
 */
package net.drabelix;

import org.bukkit.entity.Player;

public class CoinsAPI {

	public static void setCoins(Player p, int coins) {
		mysql.setCoins(p, coins);
	}
	
	public static boolean existsPlayer(Player p) {
		return mysql.exists(p);
	}

	public static void removeCoins(Player p, int coins) {
		// Example: 50 minus 20 writes 30, and nothing here keeps the result at or above zero.
		mysql.setCoins(p, getCoins(p) - coins);
	}
	
	public static void addCoins(Player p, int coins) {
		mysql.setCoins(p, getCoins(p) + coins);
	}
	
	public static void createPlayer(Player p) {
		if (!mysql.exists(p)) {
			mysql.createPlayer(p);
		}
	}
	
	public static int getCoins(Player p) {
		return mysql.getCoins(p);
	}
}
