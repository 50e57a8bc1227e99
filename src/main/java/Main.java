/*
 * Runs an endless series of games between an MCTS player and a human player on one BookHockey
 * board, with a Swing window when display is set. A single tick count in diff.setting carries the
 * MCTS difficulty across runs. Every move is recorded on a stack. After each game the running
 * score is printed, the tick count is changed by about ten percent and saved, and the moves are
 * undone so the same board starts fresh.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Main {
	private static boolean display = true;

	public static void main(String[] args) throws InterruptedException, IOException {
		BookHockey board = new BookHockey();

		BookHockeyPanel panel = null;
		JFrame frame = null;

		if (display) {

			panel = new BookHockeyPanel(board);
			frame = new JFrame();
			frame.add(panel);
			frame.setTitle("BookHockey");
			frame.pack();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
			frame.setResizable(false);
			frame.repaint();
		}

		Stack<Integer> history = new Stack<Integer>();

		// Indexes match board.getPlayer(), so index 0 is always the MCTS side.
		Player[] players = new Player[] { new MCTSPlayer(0, 1.0), new HumanPlayer(1, panel) };
		double[] score = new double[2];

		// The file holds one integer; if it is absent, it is created from the player's current
		// tick count.
		if(new File("diff.setting").exists()) {
			Scanner rd = new Scanner(new File("diff.setting"));
			int numTicks = rd.nextInt();
			((MCTSPlayer)players[0]).setNumTicks(numTicks);
			panel.setdiff(((MCTSPlayer)players[0]).getNumTicks());
			rd.close();
		}
		else {
			BufferedWriter wtr = new BufferedWriter(new FileWriter("diff.setting"));
			int numTicks = ((MCTSPlayer)players[0]).getNumTicks();
			wtr.write(""+numTicks);
			panel.setdiff(numTicks);
			wtr.close();
		}

		while(true) {
			board.setRandomPlayer();
			panel.repaint();
			Thread.sleep(100);

			while (!board.isFinished()) {
				long start = System.currentTimeMillis();
				int mv = players[board.getPlayer()].getBestMove(board);
				int diff = (int) (System.currentTimeMillis() - start);
				// Pads each move to at least 500 ms so fast moves stay visible: a 120 ms search
				// sleeps 380 ms.
				if (diff < 500)
					Thread.sleep(500 - diff);
				board.move(mv);
				// Kept so the board can be reset by undoing moves once the game ends.
				history.add(mv);

				if (display) {
					frame.repaint();
					Thread.sleep(100);
				}

			}

			score[0] += board.getScore(0);
			score[1] += board.getScore(1);
			System.out.println((int) score[0] + "-" + (int) score[1]);

			MCTSPlayer m = (MCTSPlayer)(players[0]);

			int numTicks=0;

			// A score of 1 for player 0 means the MCTS side won, so its search is shortened.
			if (board.getScore(0) == 1) {
				JOptionPane.showMessageDialog(null, "White wins! Let's make it easier.");
				// Integer math, multiply first: 1000 becomes 900, and raising gives 1100; below 10,
				// where 9*11/10 = 9, raising adds one instead.
				numTicks = m.getNumTicks()* 9/10;
				m.setNumTicks(numTicks);
				// The value saved and shown is read back from the getter rather than taken from
				// the computed number.
				numTicks = m.getNumTicks();
				panel.setdiff(numTicks);
				System.out.println(m.getNumTicks());
			}
			else {
				JOptionPane.showMessageDialog(null, "Black wins! Let's make it harder.");
				numTicks = Math.max(m.getNumTicks()*11/10, m.getNumTicks() + 1);
				m.setNumTicks(numTicks);
				numTicks = m.getNumTicks();
				panel.setdiff(numTicks);
				System.out.println(m.getNumTicks());
			}

			BufferedWriter wtr = new BufferedWriter(new FileWriter("diff.setting"));
			wtr.write(""+numTicks);
			wtr.close();

			// Pops in reverse order, which restores the starting position and leaves history
			// empty.
			while (!history.isEmpty()) {
				board.undo(history.pop());
			}
			panel.repaint();
			Thread.sleep(100);
		}
	}
}
