package gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program's window as a fresh user would, and drives it with a real mouse and keyboard.
 */
public abstract class WindowTest
{
	private static final File HOME = new File(System.getProperty("user.home"));

	protected final Robot ivRobot;
	protected FrmMain ivFrame;

	/**
	 * Counts the mouse buttons and keys released in the program, as it starts to handle them.
	 */
	private final AtomicInteger ivReleases = new AtomicInteger();
	private final AWTEventListener ivReleaseCounter = theEvent -> {
		if (theEvent.getID() == MouseEvent.MOUSE_RELEASED || theEvent.getID() == KeyEvent.KEY_RELEASED)
		{
			ivReleases.incrementAndGet();
		}
	};

	protected WindowTest()
	{
		try
		{
			ivRobot = new Robot();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		ivRobot.setAutoDelay(20);
		Toolkit.getDefaultToolkit().addAWTEventListener(ivReleaseCounter, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Gives each test a user of its own, with an empty home folder.
	 */
	@Before
	public void newUser()
	{
		System.setProperty("user.home", new File(HOME, "user-" + System.nanoTime()).getPath());
	}

	/**
	 * Stops the last window's game, so that it does not play on behind the next test, and closes
	 * the windows.
	 */
	@After
	public void closeWindows() throws Exception
	{
		Toolkit.getDefaultToolkit().removeAWTEventListener(ivReleaseCounter);
		stopGame();
		onEdt(() -> {
			for (java.awt.Window window : java.awt.Window.getWindows())
			{
				window.dispose();
			}
			return null;
		});
	}

	protected static <T> T onEdt(Callable<T> theCall) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(theCall);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Starts the program's window, as main does.
	 */
	protected FrmMain start() throws Exception
	{
		stopGame();
		ivFrame = onEdt(() -> new FrmMain());
		// The window is ready for the mouse and keyboard once the game has the keyboard.
		for (int i = 0; i < 100 && !onEdt(() -> gameUI().isFocusOwner()); i++)
		{
			ivRobot.delay(50);
		}
		// Without a window manager the toolkit at times notes the window at the screen's corner
		// while it stands where it was placed: placing it again makes the mouse aim right.
		onEdt(() -> {
			ivFrame.setLocationRelativeTo(null);
			return null;
		});
		return ivFrame;
	}

	private void stopGame() throws Exception
	{
		if (ivFrame != null)
		{
			onEdt(() -> {
				gameUI().getGame().stop();
				return null;
			});
		}
	}

	/**
	 * Waits until the program has handled the release of a mouse button or key. Robot.waitForIdle
	 * is not used: the games' timers keep the event queue from ever being idle for long.
	 */
	private void sync(int theReleases) throws Exception
	{
		for (int i = 0; i < 200 && ivReleases.get() < theReleases; i++)
		{
			ivRobot.delay(50);
		}
		onEdt(() -> null);
	}

	protected GameUI gameUI()
	{
		return ivFrame.getGameUI();
	}

	protected void click(Component theComponent) throws Exception
	{
		click(theComponent, theComponent.getWidth() / 2, theComponent.getHeight() / 2);
	}

	protected void click(Component theComponent, int theX, int theY) throws Exception
	{
		Point p = theComponent.getLocationOnScreen();
		int releases = ivReleases.get() + 1;
		ivRobot.mouseMove(p.x + theX, p.y + theY);
		ivRobot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		ivRobot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		sync(releases);
	}

	protected void key(int theKeyCode) throws Exception
	{
		int releases = ivReleases.get() + 1;
		ivRobot.keyPress(theKeyCode);
		ivRobot.keyRelease(theKeyCode);
		sync(releases);
	}

	/**
	 * Runs the passed action and returns what it printed on standard error.
	 */
	protected static String errorsOf(Callable theAction) throws Exception
	{
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try
		{
			theAction.call();
		}
		finally
		{
			System.setErr(err);
		}
		return out.toString();
	}
}
