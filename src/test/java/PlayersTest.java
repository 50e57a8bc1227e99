/*
 * Checks that both search players pick the winning move 114>121 in a fixed position and hand the
 * board back unchanged. It also checks that an MCTS player limited to one tick still returns a
 * legal opening move.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayersTest {

	/** Player 0 to move on 114, where 114>121 is the only sure win. */
	private static void takesTheGoalAndLeavesTheBoard(Player player) {
		BookHockey bh = BookHockeyTest.play(61, 70, 79, 88, 97, 106, 105, 114);
		assertEquals(0, bh.getPlayer());
		int[] history = bh.getHistory();
		// Any moves played while searching must be undone, which the puck and history checks below
		// confirm.
		assertEquals(BookHockey.intrep(0, 114, 121), player.getBestMove(bh));
		assertEquals(114, bh.getPuck());
		assertArrayEquals(history, bh.getHistory());
	}

	@Test
	public void mctsPlayerTakesTheSureWin() {
		takesTheGoalAndLeavesTheBoard(new MCTSPlayer(0, 1.0));
	}

	@Test
	public void mctsPlayerWithFewerTicksThanMovesStillMoves() {
		BookHockey bh = new BookHockey();
		MCTSPlayer player = new MCTSPlayer(0, 1.0);
		// One tick is fewer than the number of opening moves, yet a legal move must still come
		// back.
		player.setNumTicks(1);
		assertTrue(bh.getMoves(0).contains(player.getBestMove(bh)));
	}

	@Test
	public void mcPlayerTakesTheSureWin() {
		takesTheGoalAndLeavesTheBoard(new MCPlayer(0));
	}
}
