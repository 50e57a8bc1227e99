/**
 * Prints stringrep of ml2m for indexes 0 to 7 of a new board's getMovesLong(0).
 */
public class ml2mtest {
  public static void main(String[] args) {
    BookHockey board = new BookHockey();
    long l = board.getMovesLong(0);
    for (int i=0; i<8; i++) {
      System.out.println(BookHockey.stringrep(BookHockey.ml2m(l, i)));
    }
  }
}
