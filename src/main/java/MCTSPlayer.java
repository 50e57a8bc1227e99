/*
 * Runs Monte Carlo tree search from the current board. Each of ticks iterations descends by UCB,
 * adds one node, scores it with a terminal result or an epsilon-greedy rollout, and adds that
 * score back along the path. Scores are always seen from this player's id. Nodes come from a pool
 * sized for MAX_TICKS and rewound per search, and every step is applied by move/undo on the
 * caller's board.
 */
import java.util.ArrayList;

public class MCTSPlayer extends Player {

	private FastRandom r;

	private int ticks = 10000;
	private final int MAX_TICKS = 1000000;
	private double C = 1.0;

	private int[] playedMoves;
	private Node[] nodes;

	private double epsilon;

	public MCTSPlayer(int id, double epsilon) {
		super(id);
		this.r = new FastRandom();
		this.playedMoves = new int[1000];
		nodes = new Node[MAX_TICKS + 10];
		for (int i = 0; i < MAX_TICKS + 10; i++)
			nodes[i] = new Node();
		this.epsilon = epsilon;
	}

	public int getBestMove(BookHockey board) {
		resetNodes();
		// A forced move is returned without searching.
		if (board.getMoves(id()).size() == 1) {
			return board.getMoves(id()).get(0);
		}

		Node root = newNode();
		root.plays = 0;
		root.score = 0.0;
		root.isRoot = true;
		int samplesDone = 0;

		do {
			mcts(board, root);
			samplesDone++;
		} while (samplesDone < ticks);

		ArrayList<Integer> bestMoves=new ArrayList<Integer>();
		double bestScore = -1;
		for (int candidate : root.children.moves) {
			Node child = root.children.get(candidate);
			if (child == null)
				continue;
			// Adding a fraction below 1 keeps the most-played child first and breaks equal play
			// counts at random.
			double score = child.plays + r.nextDouble();

			if (score > bestScore) {
				bestMoves.clear();
				bestMoves.add(candidate);
				bestScore=score;
			}
			else if (score == bestScore) {
				bestMoves.add(candidate);
			}
		}
		return bestMoves.get(r.nextInt(bestMoves.size()));
	}

	private double mcts(BookHockey board, Node node) {
		if (node.isTerminal) {
			node.plays++;
			node.score += node.gtValue;
			return node.gtValue;
		}

		if (!node.hasChildren()) {
			node.children = new Children(board.getMoves(board.getPlayer()));
		}

		double bestValue = Double.NEGATIVE_INFINITY;
		int bestMove = -1;
		Node bestChild = null;

		double logplays = Math.log(node.plays);
		int i = 0;
		for (Node child : node.children.nodes) {
			double value;
			// For a parent with N ≥ 1 plays, an unplayed child scores above 1 + C*N. This beats
			// any visited child's 1 + C*sqrt(ln N), so every child is expanded before any sibling
			// is revisited.
			if (child != null) {
				double winrate = child.score / child.plays;
				// Stored scores are from this player's side, so they are flipped when the opponent
				// is to move.
				if (this.id() != board.getPlayer())
					winrate = 1 - winrate;

				value = winrate + C * Math.sqrt(logplays / child.plays);
			} else {
				// unplayed
				value = 1 + C * node.plays + r.nextDouble();
			}

			if (value > bestValue) {
				bestValue = value;
				bestMove = node.children.moves[i];
				bestChild = child;
			}

			i++;
		}

		double result;

		// A null child means expansion: the move is applied once. A finished position becomes a
		// terminal node holding its exact result, and any other position is scored by a rollout.
		// Either way, the node starts at one play.
		if (bestChild == null) {
			board.move(bestMove);

			if (board.isFinished()) {
				result = board.getScore(id());
				board.undo(bestMove);
				
				bestChild = newNode();
				bestChild.plays = 1;
				bestChild.score = result;
				bestChild.isTerminal = true;
				bestChild.gtValue = result;
				
			} else {
				result = randPlay(board);
				board.undo(bestMove);
				
				bestChild = newNode();
				bestChild.plays = 1;
				bestChild.score = result;
			}

			node.children.set(bestMove, bestChild);

		} else {
			board.move(bestMove);
			result = mcts(board, bestChild);
			board.undo(bestMove);
		}

		node.plays++;
		node.score += result;
		return result;
	}

	public double randPlay(BookHockey board) {
		int c = 0;
		while (!board.isFinished()) {
			int playMove;
			// move ignores the player bit, so tagging rollout moves with 0 does not change play.
			if (r.nextDouble() < epsilon) {
				playMove=board.getRandomMove(0);
			} else { 		
				playMove=board.getGreedyMove(0);
			}

			playedMoves[c] = playMove;
			board.move(playedMoves[c]);
			c++;
		}

		double winner = board.getScore(id());

		while (c-- > 0)
			board.undo(playedMoves[c]);

		return winner;
	}

	/**
	 * Clamping keeps the pool large enough, since a search uses one root plus at most one new node
	 * per iteration.
	 */
	public void setNumTicks(int num) {
		ticks = num;
		if (ticks < 1)
			ticks = 1;
		if (ticks > MAX_TICKS)
			ticks = MAX_TICKS;
	}

	public int getNumTicks() {
		return ticks;
	}

	class Node {
		boolean isRoot;
		boolean isTerminal;
		int plays = 0;
		double score = 0.0;
		double gtValue = 0.0;
		Children children;

		public boolean hasChildren() {
			if (children == null || children.count == 0)
				return false;

			return true;
		}
	}

	/**
	 * Parallel arrays of legal moves and their nodes. A slot stays null until its move is
	 * expanded, and set ignores a move that is not in the list.
	 */
	class Children {
		int count;
		int[] moves;
		Node[] nodes;

		Children(ArrayList<Integer> children) {
			count = children.size();
			moves = new int[count];
			nodes = new Node[count];
			for (int i = 0; i < count; i++)
				moves[i] = children.get(i);
		}

		Node get(int move) {
			for (int i = 0; i < count; i++)
				if (moves[i] == move)
					return nodes[i];
			return null;
		}

		void set(int move, Node node) {
			for (int i = 0; i < count; i++)
				if (moves[i] == move) {
					nodes[i] = node;
					return;
				}
		}

	}

	/**
	 * Applies and undoes each move while descending, so the board matches each printed node.
	 */
	private void printTree(BookHockey board, Node root, int currentDepth, int maxDepth) {
		double total = root.score / root.plays;

		System.out.println(root.score + " / " + root.plays + " = " + total);
		if (currentDepth >= maxDepth) {
			return;
		}

		if (!root.hasChildren())
			return;
		

		int[] moves = root.children.moves;
		for (int move : moves) {
			for (int j = 0; j < currentDepth + 1; j++) {
				System.out.print(" ");
			}

			System.out.print(BookHockey.stringrep(move) + " ");

			Node child = root.children.get(move);
			if (child != null) {
				board.move(move);
				printTree(board, child, currentDepth + 1, maxDepth);
				board.undo(move);
			} else {
				System.out.println("-");
			}
		}

	}

	private int nc = 0;

	/**
	 * Pool nodes are reused across searches, so every field is reset here.
	 */
	private Node newNode() {
		Node nn = nodes[nc];
		nn.isRoot = false;
		nn.isTerminal = false;
		nn.plays = 0;
		nn.score = 0.0;
		nn.gtValue = 0.0;
		nn.children = null;
		nc++;
		return nn;
	}

	private void resetNodes() {
		nc = 0;
	}

}
