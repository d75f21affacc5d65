package gui;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * This class represents the help display UI.
 *
 */
public final class HelpUI extends JPanel
{
	private static final int UP		=  1;
	private static final int DOWN	= -1;

	private JButton ivButtonExit;
	private JButton ivButtonUp;
	private JButton ivButtonDown;

	private JScrollPane ivScrollPane;
	private JEditorPane ivEditorPane;

	/**
	 * Construction.
	 */
	public HelpUI()
	{
		// Null layout manager without double buffering: every child is placed only by the bounds
		// that updateSkin takes from the skin.
		super(null, false);
		initComponents();
	}
	
	/**
	 * Displays the resource at the passed URL.
	 * @param theURL the URL at which the resource resides.
	 * @throws Exception if the operation fails.
	 */
	public void display(URL theURL) throws Exception
	{
		// The pane is read-only, so the loaded page can be scrolled but not edited.
		getEditorPane().setPage(theURL);

		setVisible(true);
	}

	/**
	 * Returns the ButtonDown instance.
	 * @return the ButtonDown instance.
	 */
	protected JButton getButtonDown()
	{
		if (ivButtonDown == null)
		{
			// Transparent, borderless and unfocusable, so only the skin icons set in updateSkin
			// are visible and a click does not take keyboard focus.
			ivButtonDown = new JButton();
			ivButtonDown.setOpaque(false);
			ivButtonDown.setContentAreaFilled(false);
			ivButtonDown.setBorderPainted(false);
			ivButtonDown.setFocusPainted(false);
			ivButtonDown.setRolloverEnabled(true);
			ivButtonDown.setRequestFocusEnabled(false);
		}

		return ivButtonDown;
	}

	/**
	 * Returns the ButtonExit instance.
	 * @return the ButtonExit instance.
	 */
	protected JButton getButtonExit()
	{
		if (ivButtonExit == null)
		{
			ivButtonExit = new JButton();
			ivButtonExit.setOpaque(false);
			ivButtonExit.setContentAreaFilled(false);
			ivButtonExit.setBorderPainted(false);
			ivButtonExit.setFocusPainted(false);
			ivButtonExit.setRolloverEnabled(true);
			ivButtonExit.setRequestFocusEnabled(false);
		}

		return ivButtonExit;
	}

	/**
	 * Returns the ButtonUp instance.
	 * @return the ButtonUp instance.
	 */
	protected JButton getButtonUp()
	{
		if (ivButtonUp == null)
		{
			ivButtonUp = new JButton();
			ivButtonUp.setOpaque(false);
			ivButtonUp.setContentAreaFilled(false);
			ivButtonUp.setBorderPainted(false);
			ivButtonUp.setFocusPainted(false);
			ivButtonUp.setRolloverEnabled(true);
			ivButtonUp.setRequestFocusEnabled(false);
		}

		return ivButtonUp;
	}

	/**
	 * Returns the EditorPane instance.
	 * @return the EditorPane instance.
	 */
	protected JEditorPane getEditorPane()
	{
		if (ivEditorPane == null)
		{
			ivEditorPane = new JEditorPane();
			ivEditorPane.setEditable(false);
		}

		return ivEditorPane;
	}

	/**
	 * Returns the ScrollPane instance.
	 * @return the ScrollPane instance.
	 */
	protected JScrollPane getScrollPane()
	{
		if (ivScrollPane == null)
		{
			ivScrollPane = new JScrollPane();
			ivScrollPane.setBorder(null);
			// Both scroll bars stay hidden. Scrolling happens only through the wheel listeners and
			// the up/down buttons, which set the hidden vertical bar's value directly.
			ivScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			ivScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			ivScrollPane.setRequestFocusEnabled(false);
			ivScrollPane.setViewportView(getEditorPane());
		}

		return ivScrollPane;
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents()
	{
		add(getButtonExit());
		add(getButtonUp());
		add(getButtonDown());
		// With a null layout, children added earlier paint on top. The buttons are added before
		// the scroll pane so they stay above it where their bounds overlap.
		add(getScrollPane());

		initListeners();
		updateSkin();

		// Enabling mouse events lets the panel receive them itself without a mouse listener.
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	
	/**
	 * Initializes the listeners.
	 */
	private void initListeners()
	{
		// Mouse wheel event handling.
		HelpUI.this.addMouseWheelListener(new MouseWheelListener()
		{
			public void mouseWheelMoved(MouseWheelEvent theEvent)
			{
				int value = getScrollPane().getVerticalScrollBar().getValue();
				// Each wheel notch scrolls 100 pixels, so a rotation of -2 moves up 200. The
				// scroll bar model clamps the value, so overshooting either end is harmless.
				int incr = theEvent.getWheelRotation() * 100; // * 1 notch per 'click'.
				getScrollPane().getVerticalScrollBar().setValue(value + incr);
			}
		});

		// Mouse wheel event handling.
		getScrollPane().addMouseWheelListener(new MouseWheelListener()
		{
			public void mouseWheelMoved(MouseWheelEvent theEvent)
			{
				int value = getScrollPane().getVerticalScrollBar().getValue();
				int incr = theEvent.getWheelRotation() * 100; // * 1 notch per 'click'.
				getScrollPane().getVerticalScrollBar().setValue(value + incr);
			}
		});

		getButtonUp().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				// One button press scrolls 100 pixels, the same as one wheel notch.
				Skin.playSound("ClipButtonAction");
				int value = getScrollPane().getVerticalScrollBar().getValue();
				getScrollPane().getVerticalScrollBar().setValue(value - 100);
			}
		});

		getButtonDown().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				Skin.playSound("ClipButtonAction");
				int value = getScrollPane().getVerticalScrollBar().getValue();
				getScrollPane().getVerticalScrollBar().setValue(value + 100);
			}
		});
	}

	/**
	 * Paints the UI.
	 * @param theGraphics the Graphics instance to be used for painting.
	 */
	public void paintComponent(Graphics theGraphics)
	{
		// The skin image is drawn at the origin and super is not called, so the image must cover
		// the whole panel bounds or old pixels stay visible.
		theGraphics.drawImage(Skin.getIcon("HelpUIIcon").getImage(), 0, 0, null);
	}
	
	/**
	 * Updates the skin.
	 */
	protected void updateSkin()
	{
		// HelpUI itself
		setBounds(Skin.getBounds("HelpUI"));
		
		// HelpUI Exit
		getButtonExit().setBounds(Skin.getBounds("HelpUIExit"));
		getButtonExit().setIcon(Skin.getIcon("HelpUIExitIcon"));
		getButtonExit().setPressedIcon(Skin.getIcon("HelpUIExitPressedIcon"));
		getButtonExit().setRolloverIcon(Skin.getIcon("HelpUIExitRolloverIcon"));

		// HelpUI Up
		getButtonUp().setBounds(Skin.getBounds("HelpUIUp"));
		getButtonUp().setIcon(Skin.getIcon("HelpUIUpIcon"));
		getButtonUp().setPressedIcon(Skin.getIcon("HelpUIUpPressedIcon"));
		getButtonUp().setRolloverIcon(Skin.getIcon("HelpUIUpRolloverIcon"));

		// HelpUI Down
		getButtonDown().setBounds(Skin.getBounds("HelpUIDown"));
		getButtonDown().setIcon(Skin.getIcon("HelpUIDownIcon"));
		getButtonDown().setPressedIcon(Skin.getIcon("HelpUIDownPressedIcon"));
		getButtonDown().setRolloverIcon(Skin.getIcon("HelpUIDownRolloverIcon"));

		// HelpUI ScrollPane
		getScrollPane().setBounds(Skin.getBounds("HelpUIScrollPane"));
	}
}
