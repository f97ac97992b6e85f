/**
 * Holds one integer score parsed from a stored record; it defaults to 0.
 */
public class ScoreRecord
{
  public int score;
}
