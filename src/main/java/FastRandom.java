/*
 * Serves pseudo-random numbers from a fixed table of 100000 doubles drawn once from a seeded
 * Random. The table and cursor are static, so every instance shares one repeating sequence.
 */
import java.util.Random;

public class FastRandom {

	private static int s = 100000;
	private static double[] v = new double[s];
	private static int c = 0;

	private static final Random r = new Random(2766);

	static {
		for (int i = 0; i < s; i++) {
			v[i] = r.nextDouble();
		}
	}

	public final int nextInt(int max) {
		c++;
		if (c == s)
			c = 0;
		return (int) (v[c] * max);
	}

	public final double nextDouble() {
		c++;
		if (c == s)
			c = 0;
		return v[c];
	}

}
