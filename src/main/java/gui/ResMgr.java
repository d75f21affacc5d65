package gui;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class gives access to the user's files, the texts and the pages that ship with the
 * program.
 *
 */
public final class ResMgr
{
	private static final ResourceBundle cvStrings = ResourceBundle.getBundle("gui.strings");

	/**
	 * Construction.
	 */
	private ResMgr()
	{
		
	}

	/**
	 * Returns this program's folder in the user's home, made when missing.
	 * @return the folder, ending with a separator.
	 */
	public static String getDirForUser()
	{
		File dir = new File(System.getProperty("user.home"), ".blocks");
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	/**
	 * Reads the lines of a text file.
	 * @param theFile the file.
	 * @return the lines.
	 * @throws Exception if the file is not available or not readable.
	 */
	public static Object[] getFileContentFromSystem(String theFile) throws Exception
	{
		return Files.readAllLines(Paths.get(theFile), StandardCharsets.UTF_8).toArray();
	}

	/**
	 * Returns the URL of the help page.
	 * @return the URL of the help page.
	 */
	public static URL getHelpURL()
	{
		return ResMgr.class.getResource("help.html");
	}

	/**
	 * Writes the register page into the user's folder, where a browser can open it.
	 * @return the URL of the register page.
	 * @throws Exception if the page can not be written.
	 */
	public static URL getRegisterURL() throws Exception
	{
		Path page = Paths.get(getDirForUser(), "register.html");
		try (InputStream in = ResMgr.class.getResourceAsStream("register.html"))
		{
			Files.copy(in, page, StandardCopyOption.REPLACE_EXISTING);
		}
		return page.toUri().toURL();
	}

	/**
	 * Writes the lines of a text file.
	 * @param theFile the file.
	 * @param theLines the lines.
	 * @throws Exception if the operation fails.
	 */
	public static void setFileContentFromSystem(String theFile, List theLines) throws Exception
	{
		Files.write(Paths.get(theFile), theLines, StandardCharsets.UTF_8);
	}

	/**
	 * Returns the text for the passed key.
	 * @param theKey the key.
	 * @return the text.
	 */
	public static String translate(String theKey)
	{
		return cvStrings.getString(theKey);
	}
}
