// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.block;

import org.bukkit.Location;

/** A block is air, or a sign when it holds sign lines. */
public class Block {
	private final Location location;
	String[] signLines;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	/** Makes this block a sign with four empty lines. */
	public void placeSign() {
		signLines = new String[] { "", "", "", "" };
	}

	/** A copy of the block's state: a Sign for a sign block; Sign.update() writes it back. */
	public BlockState getState() {
		return signLines == null ? new BlockState(this) : new Sign(this);
	}
}
