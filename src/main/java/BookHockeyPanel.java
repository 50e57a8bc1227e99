/*
 * Draws a BookHockey board: point dots, each played edge coloured by its move's player bit, fixed
 * walls, the puck, optional red crosses on legal targets, the side to move and the difficulty.
 * Screen positions are computed once in the constructor and shared by painting and by getTarget,
 * which maps a click back to a point. A human turn switches the target crosses on with spm and off
 * with rpm.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class BookHockeyPanel extends JPanel {

	private BookHockey bh;

	private Point[] coor;

	private final static int OFF_X = 16;
	private final static int OFF_Y = 16;
	private final static int INT_X = 32;
	private final static int INT_Y = 32;

	private ArrayList<Integer> vm;
	private boolean svm;

	private int diff;

	public BookHockeyPanel(BookHockey bh) {
		this.bh = bh;

		coor = new Point[123];

		coor[0] = new Point(112, 16);
		coor[1] = new Point(144, 16);
		coor[2] = new Point(176, 16);

		// Grid point i sits at row (i-3)/9+1 and column (i-3)%9, 32 pixels apart. For example, 61
		// is at row 7, column 4, which is (144, 240), directly below point 1 at (144, 16).
		for (int i = 3; i < 120; i++) {
			int row = ((i - 3) / 9) + 1;
			int col = (i - 3) % 9;
			coor[i] = new Point(OFF_X + col * INT_X, OFF_Y + row * INT_Y);
		}

		coor[120] = new Point(112, 464);
		coor[121] = new Point(144, 464);
		coor[122] = new Point(176, 464);

		setPreferredSize(new Dimension(416, 480));
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(Color.BLACK);
		g2.drawImage(Toolkit.getDefaultToolkit().getImage("bg.jpg"), 0, 0, this);

		for (int i = 0; i < 123; i++) {
			g2.drawOval(coor[i].x - 1, coor[i].y - 1, 2, 2);
		}

		g2.setStroke(new BasicStroke(3));

		// History is replayed on every paint, white for player 0 and black for player 1, and each
		// move is also printed.
		for (int m : bh.getHistory()) {
			System.out.println("   " + BookHockey.stringrep(m));
			if (BookHockey.player(m) == 0)
				g2.setColor(Color.WHITE);
			else
				g2.setColor(Color.BLACK);
			int f = BookHockey.from(m);
			int t = BookHockey.to(m);
			g2.drawLine(coor[f].x, coor[f].y, coor[t].x, coor[t].y);
		}

		// Fixed segments outlining the playing area, drawn over the history.
		g2.setColor(Color.BLACK);
		g2.drawLine(coor[0].x, coor[0].y, coor[6].x, coor[6].y);
		g2.drawLine(coor[3].x, coor[3].y, coor[6].x, coor[6].y);

		g2.drawLine(coor[3].x, coor[3].y, coor[111].x, coor[111].y);
		g2.drawLine(coor[111].x, coor[111].y, coor[114].x, coor[114].y);
		g2.drawLine(coor[114].x, coor[114].y, coor[120].x, coor[120].y);

		g2.drawLine(coor[2].x, coor[2].y, coor[8].x, coor[8].y);
		g2.drawLine(coor[8].x, coor[8].y, coor[11].x, coor[11].y);
		g2.drawLine(coor[11].x, coor[11].y, coor[119].x, coor[119].y);
		g2.drawLine(coor[116].x, coor[116].y, coor[119].x, coor[119].y);
		g2.drawLine(coor[116].x, coor[116].y, coor[122].x, coor[122].y);

		int p = bh.getPuck();
		g2.drawOval(coor[p].x - 3, coor[p].y - 3, 6, 6);

		if (svm) {
			System.out.println(svm);
			for (int m : vm) {
				int t = BookHockey.to(m);
				g2.setColor(Color.RED);
				g2.drawLine(coor[t].x - 3, coor[t].y - 3, coor[t].x + 3, coor[t].y + 3);
				g2.drawLine(coor[t].x + 3, coor[t].y - 3, coor[t].x - 3, coor[t].y + 3);

			}
		}

		g2.setFont(new Font("serif", Font.BOLD, 32));

		// The arrow points down for player 0, who wins at the bottom point 121, and up for player
		// 1.
		if (bh.getPlayer() == 0) {
			g2.setColor(Color.WHITE);
			g2.drawString("WHITE", 288, 144);
			int[] xs = { 320, 384, 352 };
			int[] ys = { 240, 240, 304 };
			Polygon triangle = new Polygon(xs, ys, xs.length);
			g2.fillPolygon(triangle);
			g2.fillRect(336, 176, 32, 64);

		} else {
			g2.setColor(Color.BLACK);
			g2.drawString("BLACK", 288, 144);
			int[] xs = { 320, 384, 352 };
			int[] ys = { 240, 240, 176 };
			Polygon triangle = new Polygon(xs, ys, xs.length);
			g2.fillPolygon(triangle);
			g2.fillRect(336, 240, 32, 64);
		}

		g2.setFont(new Font("serif", Font.BOLD, 16));
		g2.setColor(Color.BLACK);
		g2.drawString("Difficulty: " + diff, 288, 368);
	}

	/**
	 * Returns the first point within 9 pixels on both axes, or -1. Points are at least 32 pixels
	 * apart, so at most one can match.
	 */
	public int getTarget(int x, int y) {
		for (int pc = 0; pc < 123; pc++) {
			if (Math.abs(x - coor[pc].x) < 10 && Math.abs(y - coor[pc].y) < 10)
				return pc;
		}
		return -1;
	}

	public void aml(MouseListener ml) {
		addMouseListener(ml);
	}

	public void rml(MouseListener ml) {
		removeMouseListener(ml);
	}

	/**
	 * Keeps the list reference itself, so the crosses reflect later changes to it until rpm clears
	 * the flag.
	 */
	public void spm(ArrayList<Integer> vm) {
		svm = true;
		this.vm = vm;

	}
	
	public void rpm() {
		svm = false;
	}

	public void setdiff(int diff) {
		this.diff = diff;
	}

}
