package gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.ImageIcon;

/**
 * This class holds the skin in use: bounds, images, text styles and sounds, read from a skin file
 * in the skins folder of the resources. Each entry of the file is a prefix and a name:
 * bounds.NAME=x,y,width,height; icon.NAME=image; text.NAME=font,style,size,colour,alignment;
 * sound.NAME=clip. Images and clips are paths below the skins folder.
 *
 */
public final class Skin
{
	private static final String FOLDER = "/skins/";

	private static Properties cvEntries = new Properties();
	private static Map cvIcons = new HashMap();
	private static Map cvTextPolicies = new HashMap();

	/**
	 * Clips by file, so that skins sharing a clip share its playing state. A file whose clip
	 * can't be opened, as where no audio device is, maps to null and stays silent.
	 */
	private static final Map cvClips = new HashMap();

	/**
	 * Construction.
	 */
	private Skin()
	{
		
	}

	/**
	 * Draws a text as the policy says: centred on the point, or placed in the component by the
	 * policy's alignment and centred in its height when the point is null.
	 */
	public static void drawText(Graphics theGraphics, Component theComponent, String theText,
		TextPolicy thePolicy, Point thePoint, float theAlpha)
	{
		Graphics2D g = (Graphics2D)theGraphics.create();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, theAlpha));
		g.setFont(thePolicy.ivFont);
		g.setColor(thePolicy.ivColor);

		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(theText);
		int x;
		int y;

		if (thePoint != null)
		{
			x = thePoint.x - width / 2;
			y = thePoint.y - fm.getHeight() / 2 + fm.getAscent();
		}
		else
		{
			x = (theComponent.getWidth() - width) * thePolicy.ivAlignment / 2;
			y = (theComponent.getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		}

		g.drawString(theText, x, y);
		g.dispose();
	}

	public static Image getBlock(int theType)
	{
		return getIcon("Block" + theType).getImage();
	}

	public static Rectangle getBounds(String theName)
	{
		String[] values = cvEntries.getProperty("bounds." + theName).split(",");

		return new Rectangle(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
			Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()));
	}

	/**
	 * Returns the clip of a sound, opened on first use.
	 * @param theName the sound's name.
	 * @param theOpen whether a clip not yet used is to be opened.
	 * @return the clip, or null where it is not open.
	 */
	private static Clip getClip(String theName, boolean theOpen)
	{
		String file = cvEntries.getProperty("sound." + theName);

		if (theOpen && !cvClips.containsKey(file))
		{
			Clip clip = null;

			try
			{
				clip = AudioSystem.getClip();
				clip.open(AudioSystem.getAudioInputStream(Skin.class.getResource(FOLDER + file)));
			}
			catch (Exception e)
			{
				// No audio: the game runs on silently.
				clip = null;
			}

			cvClips.put(file, clip);
		}

		return (Clip)cvClips.get(file);
	}

	public static Image getExplodedBlock(int theNumber)
	{
		return getIcon("ExplodedBlock" + theNumber).getImage();
	}

	public static ImageIcon getIcon(String theName)
	{
		return (ImageIcon)cvIcons.get(theName);
	}

	public static Image getSelectedBlock()
	{
		return getIcon("SelectedBlock").getImage();
	}

	public static TextPolicy getTextPolicy(String theName)
	{
		return (TextPolicy)cvTextPolicies.get(theName);
	}

	/**
	 * Loads a skin, all of its images and its text styles.
	 * @param theFileName the skin file, below the skins folder.
	 * @throws Exception if the skin or one of its images is not available.
	 */
	public static void loadSkin(String theFileName) throws Exception
	{
		InputStream in = Skin.class.getResourceAsStream(FOLDER + theFileName);
		Properties entries = new Properties();
		Map icons = new HashMap();
		Map textPolicies = new HashMap();

		if (in == null)
		{
			throw new FileNotFoundException(FOLDER + theFileName);
		}

		try
		{
			entries.load(in);
		}
		finally
		{
			in.close();
		}

		for (Iterator i = entries.keySet().iterator(); i.hasNext();)
		{
			String key = (String)i.next();

			if (key.startsWith("icon."))
			{
				URL url = Skin.class.getResource(FOLDER + entries.getProperty(key));

				if (url == null)
				{
					throw new FileNotFoundException(FOLDER + entries.getProperty(key));
				}

				icons.put(key.substring(5), new ImageIcon(url));
			}
			else if (key.startsWith("text."))
			{
				// Read once here, since the counters and the board ask for them at every paint.
				textPolicies.put(key.substring(5), new TextPolicy(entries.getProperty(key)));
			}
		}

		cvEntries = entries;
		cvIcons = icons;
		cvTextPolicies = textPolicies;
	}

	public static void playLoopMusic()
	{
		Clip clip = getClip("Music", true);

		if (clip != null && !clip.isRunning())
		{
			clip.loop(Clip.LOOP_CONTINUOUSLY);
		}
	}

	/**
	 * Loops a sound until it is stopped; with sounds off, it stops it instead.
	 * @param theName the sound's name.
	 */
	public static void playLoopSound(String theName)
	{
		if (!Config.isSoundsOn())
		{
			playStopSound(theName);
			return;
		}

		Clip clip = getClip(theName, true);

		if (clip != null && !clip.isRunning())
		{
			clip.loop(Clip.LOOP_CONTINUOUSLY);
		}
	}

	/**
	 * Plays a sound once from its start, while sounds are on.
	 * @param theName the sound's name.
	 */
	public static void playSound(String theName)
	{
		if (!Config.isSoundsOn())
		{
			return;
		}

		Clip clip = getClip(theName, true);

		if (clip != null)
		{
			clip.stop();
			clip.setFramePosition(0);
			clip.start();
		}
	}

	public static void playStopMusic()
	{
		playStopSound("Music");
	}

	public static void playStopSound(String theName)
	{
		Clip clip = getClip(theName, false);

		if (clip != null)
		{
			clip.stop();
		}
	}

	/**
	 * This class tells how a text is drawn: font, colour and alignment.
	 *
	 */
	public static final class TextPolicy
	{
		private final Font ivFont;
		private final Color ivColor;

		/**
		 * 0 for left, 1 for centre and 2 for right: the share of the free width left of the text,
		 * in halves.
		 */
		private final int ivAlignment;

		/**
		 * Construction.
		 * @param theEntry the skin entry: font, style (0 plain, 1 bold, 2 italic), size, colour
		 * as six hex digits, and alignment (left, center or right).
		 */
		private TextPolicy(String theEntry)
		{
			String[] values = theEntry.split(",");

			ivFont = new Font(values[0].trim(), Integer.parseInt(values[1].trim()), Integer.parseInt(values[2].trim()));
			ivColor = new Color(Integer.parseInt(values[3].trim(), 16));
			String alignment = values[4].trim();
			ivAlignment = alignment.equals("left") ? 0 : alignment.equals("right") ? 2 : 1;
		}
	}
}
