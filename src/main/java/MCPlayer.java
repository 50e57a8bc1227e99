/*
 * Picks a move by flat Monte Carlo: 10000 random playouts are spread over the legal root moves by
 * the UCB1 rule, and the most-played move is chosen. Every playout is undone on the same board.
 */
import java.util.ArrayList;

public class MCPlayer extends Player {

	private int[] h = new int[1000];
	private FastRandom r = new FastRandom();

	public MCPlayer(int id) {
		super(id);
	}

	public int getBestMove(BookHockey bh) {

		ArrayList<Integer> m = bh.getMoves(id());
		int s = m.size();

		double[] score = new double[s];
		int[] plays = new int[s];

		for (int i = 0; i < 10000; i++) {

			double bv = -1;
			int bm = -1;
			for (int p = 0; p < s; p++) {

				double ucb;
				if (plays[p] > 0) {
					ucb = score[p] / plays[p] + Math.sqrt(2 * Math.log(i) / plays[p]);
				} else {
					// Any unplayed move outranks all played ones, so each move is tried once
					// first, in random order.
					ucb = 10000 + r.nextDouble();
				}

				if (ucb > bv) {
					bv = ucb;
					bm = p;
				}

			}

			plays[bm]++;
			score[bm] += playout(bh, m.get(bm));

		}

		int bv = -1;
		int bm = -1;
		for (int p = 0; p < s; p++) {
			System.out.println(BookHockey.stringrep(m.get(p)) + ":" + score[p] + "/" + plays[p]);
			if (plays[p] > bv) {
				bv = plays[p];
				bm = p;
			}
		}

		return m.get(bm);
	}

	private double playout(BookHockey bh, int startMove) {
		bh.move(startMove);
		int c = 0;
		while (!bh.isFinished()) {
			int mv = bh.getRandomMove(bh.getPlayer());
			bh.move(mv);
			h[c] = mv;
			c++;
		}

		double s = bh.getScore(id());

		// The order must be reversed, because undo accepts only the last applied move.
		while (c-- > 0)
			bh.undo(h[c]);
		bh.undo(startMove);
		return s;
	}

}
