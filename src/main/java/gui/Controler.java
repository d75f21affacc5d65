package gui;

/**
 * The host of GameUI: the main window of the program.
 *
 */
public interface Controler
{
	/**
	 * Opens the passed address in a browser.
	 * @param theURL the address to be opened.
	 */
	public void displayURL(String theURL);
}
