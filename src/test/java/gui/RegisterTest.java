/*
 * Checks the trial count kept across starts and the register window it brings up, by starting the
 * program several times in one user's home folder. The count lives in a trials file named with
 * Security.getCode() in that folder, and the second test writes that file directly so the program
 * starts past the trials. Register attempts go through the window, and its messages are compared
 * with ResMgr's translated texts.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * The trial count and the register window, from the program's start.
 */
public class RegisterTest extends WindowTest
{
	@Test
	public void theRegisterWindowShowsFromTheFourthStartAndRefusesAnyKey() throws Exception
	{
		// Starts one to three keep the window hidden; the fourth start shows it, with the count 4
		// in its message.
		for (int i = 1; i <= 3; i++)
		{
			start();
			assertFalse(gameUI().getRegisterUI().isVisible());
		}
		start();
		RegisterUI register = gameUI().getRegisterUI();
		assertTrue(register.isVisible());
		assertTrue(register.getLabelMessage().getText().contains("4"));

		String errors = errorsOf(() -> {
			click(register.getButtonApply());
			return null;
		});
		assertTrue(errors, errors.contains(ResMgr.translate("REGISTERUI-EMPTY")));

		onEdt(() -> {
			register.getTextName().setText("Ann Bee");
			register.getTextKey().setText("1234-5678");
			return null;
		});
		// This name and key are refused: the sorry message shows, the copy stays unregistered and
		// the window stays open.
		click(register.getButtonApply());
		assertEquals(ResMgr.translate("REGISTERUI-SORRY"), register.getLabelMessage().getText());
		assertFalse(Security.isRegistered());
		assertTrue(register.isVisible());

		click(register.getButtonExit());
		assertFalse(register.isVisible());

		// The register page a browser opens is a file in the user's folder.
		Path page = Paths.get(ResMgr.getRegisterURL().toURI());
		assertEquals(Paths.get(ResMgr.getDirForUser(), "register.html"), page);
		assertEquals(new String(ResMgr.class.getResourceAsStream("register.html").readAllBytes()),
			new String(Files.readAllBytes(page)));
	}

	@Test
	public void pastTheTrialsTheRegisterWindowCanNotBeClosed() throws Exception
	{
		// Ten trials are written before the start, past the allowed ones, so exit no longer closes
		// the window.
		ResMgr.setFileContentFromSystem(ResMgr.getDirForUser() + "trials." + Security.getCode(), List.of("10"));
		start();
		RegisterUI register = gameUI().getRegisterUI();
		assertTrue(register.isVisible());
		click(register.getButtonExit());
		assertTrue(register.isVisible());
		assertEquals(ResMgr.translate("REGISTERUI-END"), register.getLabelMessage().getText());
	}
}
