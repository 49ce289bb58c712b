// A stand-in for the Bukkit server's player.
package org.bukkit.entity;

import java.util.UUID;

public interface Player {

	UUID getUniqueId();
}
