/*
 * Tests that the panel turns mouse clicks into a human player's move and draws a played move. The
 * human player runs on another thread and blocks in getBestMove, while the test calls the panel's
 * first mouse listener directly. Only a click on a node next to the puck completes the future.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class BookHockeyPanelTest {

	@Test(timeout = 10000)
	public void humanMovesOnlyByClickingALegalTarget() throws Exception {
		BookHockey bh = new BookHockey();
		BookHockeyPanel panel = new BookHockeyPanel(bh);
		HumanPlayer human = new HumanPlayer(1, panel);
		CompletableFuture<Integer> move = CompletableFuture.supplyAsync(() -> human.getBestMove(bh));
		// Waits until a mouse listener is registered before clicking; the test timeout stops this
		// loop if none ever appears.
		while (panel.getMouseListeners().length == 0)
			Thread.sleep(5);
		MouseListener ml = panel.getMouseListeners()[0];

		click(panel, ml, 400, 400); // no node
		click(panel, ml, 144, 304); // node 79, not next to the puck
		// The pause gives the background thread time to react, so a still-pending future and an
		// unmoved puck show that both clicks were ignored.
		Thread.sleep(100);
		assertFalse(move.isDone());
		assertEquals(61, bh.getPuck());

		click(panel, ml, 144, 272); // node 70
		assertEquals(BookHockey.intrep(1, 61, 70), (int) move.get());
	}

	private static void click(BookHockeyPanel panel, MouseListener ml, int x, int y) {
		// Sends one unmodified click at panel pixel (x, y) straight to the listener instead of
		// through the event queue.
		ml.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}

	@Test
	public void whitesMoveIsDrawnWhite() {
		BookHockey bh = new BookHockey();
		bh.move(BookHockey.intrep(0, 61, 70));
		BookHockeyPanel panel = new BookHockeyPanel(bh);
		BufferedImage img = new BufferedImage(416, 480, BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		// After the 61>70 move with player bit 0, this pixel must be pure white; the alpha byte is
		// masked off before comparing.
		assertEquals(0xFFFFFF, img.getRGB(144, 256) & 0xFFFFFF);
	}
}
