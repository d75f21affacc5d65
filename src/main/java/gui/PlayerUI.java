package gui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents the player UI.
 *
 */
public final class PlayerUI extends JPanel
{
	private JButton ivButtonApply;
	private JTextField ivTextPlayer;
	
	/**
	 * Construction.
	 */
	public PlayerUI()
	{
		// Null layout: the button and text field are placed only by the bounds that updateSkin
		// sets.
		super(null, false);
		initComponents();
	}

	/**
	 * Returns the ButtonApply instance.
	 * @return the ButtonApply instance.
	 */
	protected JButton getButtonApply()
	{
		if (ivButtonApply == null)
		{
			ivButtonApply = new JButton();
			ivButtonApply.setOpaque(false);
			ivButtonApply.setContentAreaFilled(false);
			ivButtonApply.setBorderPainted(false);
			ivButtonApply.setFocusPainted(false);
			ivButtonApply.setRolloverEnabled(true);
			ivButtonApply.setRequestFocusEnabled(false);
		}

		return ivButtonApply;
	}

	/**
	 * Returns the TextPlayer instance.
	 * @return the TextPlayer instance.
	 */
	protected JTextField getTextPlayer()
	{
		if (ivTextPlayer == null)
		{
			// The field takes the configured player name once, when it is first created. Later
			// changes to Config do not show in it.
			ivTextPlayer = new JTextField(Config.getPlayer());
			// Non-opaque and borderless, so the skin image painted by paintComponent shows behind
			// the text.
			ivTextPlayer.setOpaque(false);
			ivTextPlayer.setFont(new Font("Dialog", Font.BOLD, 30));
			ivTextPlayer.setForeground(Color.orange);
			ivTextPlayer.setCaretColor(Color.white);
			ivTextPlayer.setHorizontalAlignment(JTextField.CENTER);
			ivTextPlayer.setBorder(null);
		}

		return ivTextPlayer;
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents()
	{
		add(getButtonApply());
		add(getTextPlayer());

		updateSkin();

		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Paints the UI.
	 * @param theGraphics the Graphics instance to be used for painting.
	 */
	public void paintComponent(Graphics theGraphics)
	{
		theGraphics.drawImage(Skin.getIcon("PlayerUIIcon").getImage(), 0, 0, null);
	}

	/**
	 * Updates the skin.
	 */
	protected void updateSkin()
	{
		// PlayerUI itself
		setBounds(Skin.getBounds("PlayerUI"));
		
		// PlayerUI Apply
		getButtonApply().setBounds(Skin.getBounds("PlayerUIApply"));
		getButtonApply().setIcon(Skin.getIcon("PlayerUIApplyIcon"));
		getButtonApply().setPressedIcon(Skin.getIcon("PlayerUIApplyPressedIcon"));
		getButtonApply().setRolloverIcon(Skin.getIcon("PlayerUIApplyRolloverIcon"));

		// PlayerUI TextPlayer
		getTextPlayer().setBounds(Skin.getBounds("PlayerUIText1"));
	}
}
