package gui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents the register UI.
 *
 */
public final class RegisterUI extends JPanel
{
	private JButton ivButtonApply;
	private JButton ivButtonExit;
	private JButton ivButtonHelp;
	private JButton ivButtonWeb;
	private JTextField ivTextName;
	private JTextField ivTextKey;
	private JLabel ivLabelMessage;

	/**
	 * Construction.
	 */
	public RegisterUI()
	{
		super(null, false);
		initComponents();
	}

	/**
	 * Shows the UI with a message that names the passed number.
	 * @param theNumber the trial count at start, twice the level at a level start.
	 */
	public void display(int theNumber)
	{
		setMessage(MessageFormat.format(ResMgr.translate("REGISTERUI-TRIAL"), new Object[] {String.valueOf(theNumber)}));
		setVisible(true);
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
	 * Returns the ButtonHelp instance.
	 * @return the ButtonHelp instance.
	 */
	protected JButton getButtonHelp()
	{
		if (ivButtonHelp == null)
		{
			ivButtonHelp = new JButton();
			ivButtonHelp.setOpaque(false);
			ivButtonHelp.setContentAreaFilled(false);
			ivButtonHelp.setBorderPainted(false);
			ivButtonHelp.setFocusPainted(false);
			ivButtonHelp.setRolloverEnabled(true);
			ivButtonHelp.setRequestFocusEnabled(false);
		}

		return ivButtonHelp;
	}

	/**
	 * Returns the ButtonWeb instance.
	 * @return the ButtonWeb instance.
	 */
	protected JButton getButtonWeb()
	{
		if (ivButtonWeb == null)
		{
			ivButtonWeb = new JButton();
			ivButtonWeb.setOpaque(false);
			ivButtonWeb.setContentAreaFilled(false);
			ivButtonWeb.setBorderPainted(false);
			ivButtonWeb.setFocusPainted(false);
			ivButtonWeb.setRolloverEnabled(true);
			ivButtonWeb.setRequestFocusEnabled(false);
		}

		return ivButtonWeb;
	}

	/**
	 * Returns the Message label.
	 * @return the Message label.
	 */
	protected JLabel getLabelMessage()
	{
		if (ivLabelMessage == null)
		{
			ivLabelMessage = new JLabel();
			ivLabelMessage.setHorizontalAlignment(JLabel.CENTER);
			ivLabelMessage.setFont(new Font("Dialog", Font.BOLD, 16));
			ivLabelMessage.setForeground(Color.white);
			ivLabelMessage.setOpaque(false);
			ivLabelMessage.setRequestFocusEnabled(false);
		}

		return ivLabelMessage;
	}

	/**
	 * Returns the TextName instance, which takes the name.
	 * @return the TextName instance.
	 */
	protected JTextField getTextName()
	{
		if (ivTextName == null)
		{
			ivTextName = new JTextField();
			ivTextName.setOpaque(false);
			ivTextName.setFont(new Font("Dialog", Font.BOLD, 18));
			ivTextName.setForeground(Color.orange);
			ivTextName.setCaretColor(Color.white);
			ivTextName.setBorder(null);
		}

		return ivTextName;
	}

	/**
	 * Returns the TextKey instance, which takes the key.
	 * @return the TextKey instance.
	 */
	protected JTextField getTextKey()
	{
		if (ivTextKey == null)
		{
			ivTextKey = new JTextField();
			ivTextKey.setOpaque(false);
			ivTextKey.setFont(new Font("Dialog", Font.BOLD, 18));
			ivTextKey.setForeground(Color.orange);
			ivTextKey.setCaretColor(Color.white);
			ivTextKey.setBorder(null);
		}

		return ivTextKey;
	}

	/**
	 * Initializes the components.
	 */
	private void initComponents()
	{
		add(getButtonApply());
		add(getButtonExit());
		add(getButtonHelp());
		add(getButtonWeb());
		add(getTextName());
		add(getTextKey());
		add(getLabelMessage());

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
		theGraphics.drawImage(Skin.getIcon("RegisterUIIcon").getImage(), 0, 0, null);
	}

	/**
	 * Sets the message line.
	 * @param theMessage the message.
	 */
	public void setMessage(String theMessage)
	{
		getLabelMessage().setText(theMessage);
	}

	/**
	 * Updates the skin.
	 */
	protected void updateSkin()
	{
		// RegisterUI itself
		setBounds(Skin.getBounds("RegisterUI"));

		// RegisterUI Apply
		getButtonApply().setBounds(Skin.getBounds("RegisterUIApply"));
		getButtonApply().setIcon(Skin.getIcon("RegisterUIApplyIcon"));
		getButtonApply().setPressedIcon(Skin.getIcon("RegisterUIApplyPressedIcon"));
		getButtonApply().setRolloverIcon(Skin.getIcon("RegisterUIApplyRolloverIcon"));

		// RegisterUI Exit
		getButtonExit().setBounds(Skin.getBounds("RegisterUIExit"));
		getButtonExit().setIcon(Skin.getIcon("RegisterUIExitIcon"));
		getButtonExit().setPressedIcon(Skin.getIcon("RegisterUIExitPressedIcon"));
		getButtonExit().setRolloverIcon(Skin.getIcon("RegisterUIExitRolloverIcon"));

		// RegisterUI Help
		getButtonHelp().setBounds(Skin.getBounds("RegisterUIHelp"));
		getButtonHelp().setIcon(Skin.getIcon("RegisterUIHelpIcon"));
		getButtonHelp().setPressedIcon(Skin.getIcon("RegisterUIHelpPressedIcon"));
		getButtonHelp().setRolloverIcon(Skin.getIcon("RegisterUIHelpRolloverIcon"));

		// RegisterUI Web
		getButtonWeb().setBounds(Skin.getBounds("RegisterUIWeb"));
		getButtonWeb().setIcon(Skin.getIcon("RegisterUIWebIcon"));
		getButtonWeb().setPressedIcon(Skin.getIcon("RegisterUIWebPressedIcon"));
		getButtonWeb().setRolloverIcon(Skin.getIcon("RegisterUIWebRolloverIcon"));

		// RegisterUI TextName, TextKey and Message
		getTextName().setBounds(Skin.getBounds("RegisterUIText1"));
		getTextKey().setBounds(Skin.getBounds("RegisterUIText2"));
		getLabelMessage().setBounds(Skin.getBounds("RegisterUIMessage"));
	}
}
