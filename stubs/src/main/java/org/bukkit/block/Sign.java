// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.signLines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		if (block.signLines == null)
			return false;
		block.signLines = lines.clone();
		return true;
	}
}
