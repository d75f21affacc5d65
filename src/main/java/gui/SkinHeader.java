package gui;

/**
 * This class names one shipped skin.
 *
 */
public final class SkinHeader
{
	private final String ivFileName;

	/**
	 * Construction.
	 * @param theFileName the skin file, below the skins folder of the resources.
	 */
	public SkinHeader(String theFileName)
	{
		ivFileName = theFileName;
	}

	/**
	 * Returns the file name.
	 * @return the file name.
	 */
	public String getFileName()
	{
		return ivFileName;
	}
}
