/*
 * Gets a move from mouse clicks. getBestMove adds a listener and shows the legal targets, then
 * polls until a click on a legal target sets the volatile move field. Finally it removes the
 * listener and clears the markers.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

public class HumanPlayer extends Player {

	private BookHockeyPanel bhp;
	private BookHockey bh;
	private volatile int move;
	private ArrayList<Integer> vm;

	public HumanPlayer(int id, BookHockeyPanel bhp) {
		super(id);
		this.bhp = bhp;
	}

	public int getBestMove(BookHockey b) {
		bh = b;
		move = -1;
		vm = b.getMoves(id());

		for (int m : vm) {
			System.out.println(BookHockey.stringrep(m));
		}

		MouseListener ml = new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				int t = HumanPlayer.this.bhp.getTarget(x, y);
				if (t > -1) {
					// A click counts only if the move built from the current puck and the clicked
					// point is in the legal list.
					if (vm.contains(BookHockey.intrep(id(), bh.getPuck(), t))) {
						move = BookHockey.intrep(id(), bh.getPuck(), t);
						System.out.println(BookHockey.stringrep(move));
					}
				}
			}

			public void mouseEntered(MouseEvent arg0) {
			}

			
			public void mouseExited(MouseEvent arg0) {
			}

			
			public void mousePressed(MouseEvent arg0) {
			}

			
			public void mouseReleased(MouseEvent arg0) {
			}
		};
		bhp.aml(ml);
		bhp.spm(vm);
		bhp.repaint();

		// This loop blocks its thread, so the method must not run on the Swing event thread that
		// delivers the click.
		while (move < 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		bhp.rml(ml);
		bhp.rpm();
		bhp.repaint();

		System.out.println("Human selected move " + BookHockey.stringrep(move));
		return move;
	}

}
