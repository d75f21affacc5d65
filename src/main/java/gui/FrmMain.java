package gui;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main window: it loads the settings and the skin, hosts GameUI, and wires what GameUI leaves
 * to its host: Exit, Fullscreen, the skin keys and closing the window.
 *
 */
public final class FrmMain extends JFrame implements Controler
{
	private static final SkinHeader[] cvSkinHeaders = {
		new SkinHeader("blue.skin"), new SkinHeader("green.skin")
	};

	private GameUI ivGameUI;

	/**
	 * Construction: counts the start, loads the settings and the skin, and shows the window.
	 * @throws Exception if the skin can't be loaded.
	 */
	public FrmMain() throws Exception
	{
		super();
		Security.countTrial();
		Config.generate();

		try
		{
			Config.load();
		}
		catch (Exception e)
		{
			// A first start has no settings file: the defaults stay.
		}

		Skin.loadSkin(getSkinHeaders()[Config.getSkin()].getFileName());
		initComponents();
	}

	/**
	 * Opens the passed address in the browser; where none can be opened, the failure is reported.
	 * @param theURL the address to be opened.
	 */
	public void displayURL(String theURL)
	{
		try
		{
			Desktop.getDesktop().browse(new URI(theURL));
		}
		catch (Exception e)
		{
			Errors.reportError(e);
		}
	}

	/**
	 * Stops the game, saves the settings and closes the window.
	 */
	private void exit()
	{
		getGameUI().stop();

		try
		{
			Config.save();
		}
		catch (Exception e)
		{
			Errors.reportError(e);
		}

		dispose();
	}

	/**
	 * Returns the GameUI instance.
	 * @return the GameUI instance.
	 */
	protected GameUI getGameUI()
	{
		if (ivGameUI == null)
		{
			ivGameUI = new GameUI(this);
		}

		return ivGameUI;
	}

	/**
	 * Returns the headers of the shipped skins.
	 * @return the headers of the shipped skins.
	 */
	public static SkinHeader[] getSkinHeaders()
	{
		return cvSkinHeaders;
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents()
	{
		ImageIcon background = Skin.getIcon("GameUIIcon");

		setTitle(ResMgr.translate("FRMMAIN-TITLE"));
		setResizable(false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getGameUI().setPreferredSize(new Dimension(background.getIconWidth(), background.getIconHeight()));
		setContentPane(getGameUI());

		initListeners();

		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		getGameUI().requestFocusInWindow();
	}

	/**
	 * Initializes the listeners.
	 */
	private void initListeners()
	{
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent theEvent)
			{
				exit();
			}
		});

		getGameUI().getButtonExit().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				Skin.playSound("ClipButtonAction");
				exit();
			}
		});

		getGameUI().getButtonFullscreen().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				Skin.playSound("ClipButtonAction");
				getGraphicsConfiguration().getDevice().setFullScreenWindow(
					getGameUI().getButtonFullscreen().isSelected() ? FrmMain.this : null);
				getGameUI().requestFocus();
			}
		});

		// Page Down and Page Up switch to the next and the previous skin.
		getGameUI().addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent theEvent)
			{
				if (theEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
				{
					getGameUI().nextSkin();
				}
				else if (theEvent.getKeyCode() == KeyEvent.VK_PAGE_UP)
				{
					getGameUI().prevSkin();
				}
			}
		});
	}

	/**
	 * Starts the program; it ends when its window has closed.
	 * @param theArgs not used.
	 */
	public static void main(String[] theArgs)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					new FrmMain().addWindowListener(new WindowAdapter()
					{
						public void windowClosed(WindowEvent theEvent)
						{
							System.exit(0);
						}
					});
				}
				catch (Exception e)
				{
					Errors.reportError(e);
					System.exit(1);
				}
			}
		});
	}
}
