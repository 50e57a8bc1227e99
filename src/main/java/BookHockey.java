/*
 * Models the game as a graph of 123 points in which the puck travels along edges, and each edge
 * can be used once in either direction. Applying move and then undo in reverse order updates the
 * puck, edge flags, visit counts, remaining-edge counts and history together, so search players
 * can explore and rewind one shared board. Moves are packed ints. The turn passes only when the
 * puck lands on a point with zero visits, and the game ends at point 1, at point 121, or when the
 * puck has no open edge.
 */
import java.util.ArrayList;

public class BookHockey {

	private int[][] connection;
	private boolean[][] canMove;
	private int[] connectionsLeft;
	private int[] visited;
	private int puck;
	private int currentPlayer;
	private FastRandom r;
	private int[] history;
	private int hc;

	public BookHockey() {
		int nodes = 123;

		connection = new int[nodes][];

		canMove = new boolean[nodes][nodes];
		connectionsLeft = new int[nodes];
		visited = new int[nodes];

		puck = 61;
		currentPlayer = 0;

		r = new FastRandom();

		connection[0] = new int[] { 1, 7 };
		connection[1] = new int[] { 0, 2, 6, 7, 8 };
		connection[2] = new int[] { 1, 7 };

		connection[3] = new int[] { 13 };
		connection[4] = new int[] { 12, 13, 14 };
		connection[5] = new int[] { 13, 14, 15 };
		connection[6] = new int[] { 1, 7, 14, 15, 16 };
		connection[7] = new int[] { 0, 1, 2, 6, 8, 15, 16, 17 };
		connection[8] = new int[] { 1, 7, 16, 17, 18 };
		connection[9] = new int[] { 17, 18, 19 };
		connection[10] = new int[] { 18, 19, 20 };
		connection[11] = new int[] { 19 };

		connection[111] = new int[] { 103 };
		connection[112] = new int[] { 102, 103, 104 };
		connection[113] = new int[] { 103, 104, 105 };
		connection[114] = new int[] { 104, 105, 106, 115, 121 };
		connection[115] = new int[] { 105, 106, 107, 114, 116, 120, 121, 122 };
		connection[116] = new int[] { 106, 107, 108, 115, 121 };
		connection[117] = new int[] { 107, 108, 109 };
		connection[118] = new int[] { 108, 109, 110 };
		connection[119] = new int[] { 109 };
		connection[120] = new int[] { 115, 121 };
		connection[121] = new int[] { 114, 115, 116, 120, 122 };
		connection[122] = new int[] { 115, 121 };

		// A point not listed above is a grid point. Points with (c-2)%9==0, such as 11 or 20, are
		// in the right column and get only their up-left, left and down-left neighbours. Points
		// with (c-3)%9==0, such as 12, mirror this on the left. All others get every offset: ±1
		// sideways, ±9 vertically, and ±8 or ±10 diagonally.
		for (int c = 0; c < nodes; c++) {
			if (connection[c] == null) {
				if ((c - 2) % 9 == 0) {
					connection[c] = new int[] { c - 10, c - 1, c + 8 };
					visited[c] = 1;
				} else if ((c - 3) % 9 == 0) {
					connection[c] = new int[] { c - 8, c + 1, c + 10 };
					visited[c] = 1;
				} else {
					connection[c] = new int[] { c - 10, c - 9, c - 8, c - 1, c + 1, c + 8, c + 9, c + 10 };
				}
			} else {
				visited[c] = 1;
			}

			for (int n : connection[c]) {
				canMove[c][n] = true;
			}

			connectionsLeft[c] = connection[c].length;
		}

		// Points 1, 7, 115 and 121 are reset so that landing on them passes the turn, while the
		// other border and listed points keep count 1 and act as rebounds. The start point counts
		// as visited.
		visited[1] = visited[7] = visited[115] = visited[121] = 0;
		visited[puck] = 1;

		history = new int[1000];
		hc = 0;
	}

	/**
	 * The player bit is ignored. The move closes the edge both ways, and the turn flips only if
	 * the target had zero visits: moving to fresh point 52 passes the turn, while bouncing off a
	 * border point keeps it.
	 */
	public boolean move(int move) {
		int from = from(move);
		int to = to(move);

		if (puck != from)
			return false;
		if (!canMove[from][to])
			return false;
		puck = to;

		canMove[from][to] = false;
		canMove[to][from] = false;

		if (visited[to] == 0)
			currentPlayer = (currentPlayer + 1) % 2;
		visited[to]++;

		connectionsLeft[from]--;
		connectionsLeft[to]--;

		history[hc] = move;
		hc++;

		return true;
	}

	/**
	 * Works only for the last applied move, because the puck must sit at the target and the edge
	 * must be closed. The count is lowered before its zero check, which mirrors move's check
	 * before the increment. hc is rewound without comparing the stored entry.
	 */
	public boolean undo(int move) {
		int from = from(move);
		int to = to(move);
		if (puck != to)
			return false;
		if (canMove[from][to])
			return false;

		puck = from;
		canMove[from][to] = true;
		canMove[to][from] = true;

		visited[to]--;
		if (visited[to] == 0)
			currentPlayer = (currentPlayer + 1) % 2;

		connectionsLeft[from]++;
		connectionsLeft[to]++;

		hc--;
		return true;
	}

	public ArrayList<Integer> getMoves(int player) {
		ArrayList<Integer> moves = new ArrayList<Integer>(connectionsLeft[puck]);
		for (int t : connection[puck]) {
			if (canMove[puck][t])
				moves.add(intrep(player, puck, t));
		}
		return moves;
	}

	public int getNumMoves() {
		return connectionsLeft[puck];
	}

	/**
	 * Bits 0-7 hold the player bit and the puck, and each open target follows in a 7-bit field
	 * starting at bit 8. ml2m(moves, n) rebuilds the zero-based nth target as an intrep code; for
	 * example, player 0 at 61 with first target 52 gives 122 + (52<<8).
	 */
	public long getMovesLong(int player) {
		long moves = player + (puck << 1);
		int c = 1;
		for (int t : connection[puck]) {
			if (canMove[puck][t]) {
				moves += ((long) t) << (1 + 7 * c++);
			}
		}
		return moves;
	}

	public static int ml2m(long moves, int n) {
		return (int) ((moves & 0xffl) + (((moves >> (8 + 7 * (n)) & 0x7fl) << 8)));
	}

	/**
	 * Returns the i-th open edge in list order for a random i in [0, connectionsLeft), or -1 if no
	 * edge is open.
	 */
	public int getRandomMove(int player) {
		int i = r.nextInt(connectionsLeft[puck]);
		int c = 0;
		for (int t : connection[puck]) {
			if (canMove[puck][t]) {
				if (c == i)
					return intrep(player, puck, t);
				c++;
			}
		}

		return -1;
	}

	/**
	 * Scores each open target as a base plus a random tie-break fraction: 6 for a visited target
	 * that still has an exit after arrival, 4 for a fresh target with an exit, 2 for a visited
	 * dead end, and 0 for a fresh dead end. connectionsLeft[t] still counts the edge about to be
	 * used, so the test is > 1.
	 */
	public int getGreedyMove(int player) {
		int bt = -1;
		double bv = -1;
		for (int t : connection[puck]) {
			if (canMove[puck][t]) {
				double v;
				if (visited[t] > 0) {
					if (connectionsLeft[t] > 1)
						v = 6 + r.nextDouble();
					else
						v = 2 + r.nextDouble();
				} else {
					if (connectionsLeft[t] > 1)
						v = 4 + r.nextDouble();
					else
						v = 0 + r.nextDouble();
				}

				if (v > bv) {
					bv = v;
					bt = t;
				}
			}
		}
		return intrep(player, puck, bt);
	}

	public boolean isFinished() {
		if (puck == 1 || puck == 121 || connectionsLeft[puck] == 0)
			return true;
		return false;

	}

	/**
	 * Player 1 wins at point 1 and player 0 at point 121. A stuck puck loses for the player to
	 * move, and 0.5 means the game is not finished.
	 */
	public double getScore(int player) {
		if (puck == 1)
			return (player == 0) ? 0 : 1;
		if (puck == 121)
			return (player == 0) ? 1 : 0;
		if (connectionsLeft[puck] == 0)
			return (currentPlayer == player) ? 0 : 1;
		return 0.5;
	}

	public int[] getConnections(int node) {
		return connection[node];
	}

	public boolean canMove(int from, int to) {
		return canMove[from][to];
	}

	public int getPuck() {
		return puck;
	}

	public int getPlayer() {
		return currentPlayer;
	}

	public void setRandomPlayer() {
		currentPlayer = (int) Math.round(r.nextDouble());
	}

	public int[] getHistory() {
		int[] rh = new int[hc];
		System.arraycopy(history, 0, rh, 0, hc);
		return rh;

	}

	/**
	 * intrep(1, 61, 52) = 1 + 122 + 13312 = 13435, and from and to recover 61 and 52 by shifting
	 * and masking with 127.
	 */
	public static int intrep(int player, int from, int to) {
		return player + (from << 1) + (to << 8);
	}

	public static String stringrep(int move) {
		return player(move) + ":" + from(move) + ">" + to(move);
	}

	public static int from(int move) {
		return (move >> 1) & 127;
	}

	public static int to(int move) {
		return (move >> 8) & 127;
	}

	public static int player(int move) {
		return move & 1;
	}

}
