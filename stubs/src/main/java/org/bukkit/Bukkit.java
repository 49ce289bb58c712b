// A stand-in for the Bukkit server: its console prints each message as a line.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {

	public static ConsoleCommandSender getConsoleSender() {
		return System.out::println;
	}
}
