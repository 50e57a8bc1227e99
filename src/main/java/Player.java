/**
 * Base player: stores a fixed id; subclasses choose each move.
 */
public abstract class Player 
{
	private int id;
	
	public Player(int id) 
	{
		this.id = id;
	}
	
	public abstract int getBestMove(BookHockey board);
	public int id(){return id;}
}
