// A stand-in for the Bukkit server's console.
package org.bukkit.command;

public interface ConsoleCommandSender {

	void sendMessage(String message);
}
