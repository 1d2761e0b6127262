// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** A world keeps the blocks that have been touched, by their coordinates. */
public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + ":" + y + ":" + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(new Location(this, x, y, z));
			blocks.put(key, block);
		}
		return block;
	}
}
