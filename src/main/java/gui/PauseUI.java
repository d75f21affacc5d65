package gui;

import java.awt.AWTEvent;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class represents the pause UI.
 *
 */
public final class PauseUI extends JPanel
{
	private JButton ivButtonExit;

	/**
	 * Construction.
	 */
	public PauseUI()
	{
		super(null, false);
		initComponents();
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
	 * Initializes the components.
	 */
	private void initComponents()
	{
		add(getButtonExit());

		updateSkin();

		// The overlay takes the mouse, so clicks do not reach the board beneath it.
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Paints the UI.
	 * @param theGraphics the Graphics instance to be used for painting.
	 */
	public void paintComponent(Graphics theGraphics)
	{
		theGraphics.drawImage(Skin.getIcon("PauseUIIcon").getImage(), 0, 0, null);
	}

	/**
	 * Updates the skin.
	 */
	protected void updateSkin()
	{
		// PauseUI itself
		setBounds(Skin.getBounds("PauseUI"));

		// PauseUI Exit
		getButtonExit().setBounds(Skin.getBounds("PauseUIExit"));
		getButtonExit().setIcon(Skin.getIcon("PauseUIExitIcon"));
		getButtonExit().setPressedIcon(Skin.getIcon("PauseUIExitPressedIcon"));
		getButtonExit().setRolloverIcon(Skin.getIcon("PauseUIExitRolloverIcon"));
	}
}
