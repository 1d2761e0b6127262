// Stand-in of a Bukkit server's console start: loads plugins/*.jar from the working directory, ticks 20 times a
// second and reads console lines (see README) until "stop" or the end of its input, then disables the plug-ins.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.inventory.ItemStack;

public class Console {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null)
			for (File jar : jars)
				server.load(jar);
		server.enablePlugins();

		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;)
					lines.put(line);
			} catch (Exception e) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();

		long tick = 0, resumeAt = 0, next = System.nanoTime();
		for (;;) {
			while (tick >= resumeAt && !lines.isEmpty()) {
				String[] words = lines.poll().trim().split("\\s+", 2);
				String rest = words.length > 1 ? words[1] : "";
				String[] restWords = rest.split("\\s+");
				try {
					switch (words[0]) {
					case "":
						break;
					case "stop":
						server.stop();
						System.exit(0);
					case "wait":
						resumeAt = tick + Math.round(Double.parseDouble(rest) * 20);
						break;
					case "as":
						StandInPlayer p = (StandInPlayer) server.getPlayer(restWords[0]);
						if (p == null)
							System.out.println(restWords[0] + " is not online");
						else
							server.dispatch(p, rest.substring(restWords[0].length()).trim());
						break;
					case "join":
						server.join(rest);
						break;
					case "quit":
						server.quit(rest);
						break;
					case "op":
						server.player(rest).setOp(true);
						break;
					case "money":
						server.economy.setBalance(restWords[0], Double.parseDouble(restWords[1]));
						break;
					case "give":
						server.player(restWords[0]).getInventory().addItem(new ItemStack(Integer.parseInt(restWords[1]), Integer.parseInt(restWords[2])));
						break;
					case "bal":
						System.out.println(rest + ": " + server.economy.getBalance(rest) + " money, " + server.player(rest).getInventory());
						break;
					case "sign":
						String[] signWords = rest.split("\\s+", 5);
						server.writeSign(server.player(signWords[0]), Integer.parseInt(signWords[1]), Integer.parseInt(signWords[2]),
								Integer.parseInt(signWords[3]), signWords.length > 4 ? signWords[4].split("\\|", -1) : new String[0]);
						break;
					case "click":
						server.click(server.player(restWords[0]), Integer.parseInt(restWords[1]), Integer.parseInt(restWords[2]), Integer.parseInt(restWords[3]));
						break;
					case "look":
						System.out.println(Arrays.toString(server.signLines(Integer.parseInt(restWords[0]), Integer.parseInt(restWords[1]), Integer.parseInt(restWords[2]))));
						break;
					default:
						server.dispatch(server.console, words[0] + " " + rest);
					}
				} catch (RuntimeException e) {
					System.out.println("Cannot do '" + words[0] + " " + rest + "': " + e);
				}
			}
			server.tick(1);
			tick++;
			next += 50_000_000L;
			long sleep = next - System.nanoTime();
			if (sleep > 0)
				Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
		}
	}
}
