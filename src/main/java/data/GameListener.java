package data;

/**
 * The single listener that Game tells of every change.
 */
public interface GameListener
{
    public void gameChanged(GameEvent aEvent);
}
