/*
 * Drives salir from the main menu: choosing row 5 must end the MIDlet, after which SaveData
 * reports no records and the emulator's suite-null config directory holds at least one entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * salir: preferences saved, the record store closed, the MIDlet ended.
 */
public class SalirTest
{
	@Test
	public void salirSavesClosesTheStoreAndEnds () throws Exception
	{
		Phone.start ();
		Phone.choose (5);
		Phone.await ("the MIDlet ends", () -> !Phone.running ());
		assertEquals (0, SaveData.getRecordCount ());
		assertTrue (new File (org.microemu.app.Config.getConfigPath (), "suite-null").list ().length > 0);
	}
}
