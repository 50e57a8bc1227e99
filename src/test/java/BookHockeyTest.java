/*
 * Tests the BookHockey rules by replaying node paths built with intrep(player, from, to). The
 * tests check turn passing, refused moves, undo, goals, a stuck puck and the packed move list.
 * Each test reads the outcome through getPuck, getPlayer, getHistory and getScore.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class BookHockeyTest {

	/** Plays the path node to node, each move with player bit 0. */
	static BookHockey play(int... path) {
		BookHockey bh = new BookHockey();
		// Each step starts from the previous node, so path[0] must be the puck's start node, 61 in
		// every call here; a refused move fails the test.
		for (int i = 1; i < path.length; i++)
			assertTrue(bh.move(BookHockey.intrep(0, path[i - 1], path[i])));
		return bh;
	}

	@Test
	public void unvisitedNodePassesTheTurnAndVisitedOneKeepsIt() {
		BookHockey bh = play(61, 70);
		assertEquals(1, bh.getPlayer());
		bh.move(BookHockey.intrep(1, 70, 71));
		// Moves to fresh nodes 70 and then 71 each hand the turn over.
		assertEquals(0, bh.getPlayer());
		bh.move(BookHockey.intrep(0, 71, 61));
		// Node 61 was already visited, so player 0 keeps the turn.
		assertEquals(0, bh.getPlayer());
	}

	@Test
	public void moveAwayFromThePuckOrOverAUsedEdgeIsRefused() {
		BookHockey bh = play(61, 70);
		// Node 61 is no longer the puck's node, and 70>61 would retrace the edge just used;
		// neither refusal changes the puck or the history.
		assertFalse(bh.move(BookHockey.intrep(1, 61, 52)));
		assertFalse(bh.move(BookHockey.intrep(1, 70, 61)));
		assertEquals(70, bh.getPuck());
		assertEquals(1, bh.getHistory().length);
	}

	@Test
	public void undoInReverseOrderRestoresTheStart() {
		BookHockey bh = new BookHockey();
		ArrayList<Integer> start = bh.getMoves(0);
		// The history is recorded on a separate board and then replayed here, so undo can be run
		// on it in reverse.
		int[] moves = play(61, 70, 71, 61, 52).getHistory();
		for (int m : moves)
			bh.move(m);
		for (int i = moves.length - 1; i >= 0; i--)
			assertTrue(bh.undo(moves[i]));
		assertEquals(61, bh.getPuck());
		assertEquals(start, bh.getMoves(0));
		assertEquals(0, bh.getHistory().length);
		assertEquals(0, bh.getPlayer());
	}

	@Test
	public void goalsScoreForTheirPlayer() {
		BookHockey bottom = play(61, 70, 79, 88, 97, 106, 115, 121);
		assertTrue(bottom.isFinished());
		// Reaching 121 scores 1 for player 0 and 0 for player 1; reaching 1 scores the other way
		// round.
		assertEquals(1.0, bottom.getScore(0), 0);
		assertEquals(0.0, bottom.getScore(1), 0);
		BookHockey top = play(61, 52, 43, 34, 25, 16, 7, 1);
		assertTrue(top.isFinished());
		assertEquals(0.0, top.getScore(0), 0);
		assertEquals(1.0, top.getScore(1), 0);
	}

	@Test
	public void stuckPuckLosesForThePlayerToMove() {
		BookHockey bh = play(61, 51, 41, 31, 22, 13, 3);
		assertTrue(bh.isFinished());
		// The puck on 3 has no legal move left, so player 1, who is to move, scores 0.
		assertEquals(1, bh.getPlayer());
		assertEquals(0.0, bh.getScore(1), 0);
		assertEquals(1.0, bh.getScore(0), 0);
	}

	@Test
	public void packedMoveListUnpacksToGetMoves() {
		BookHockey bh = new BookHockey();
		ArrayList<Integer> moves = bh.getMoves(1);
		long packed = bh.getMovesLong(1);
		assertEquals(8, moves.size());
		for (int i = 0; i < moves.size(); i++)
			assertEquals((int) moves.get(i), BookHockey.ml2m(packed, i));
	}
}
