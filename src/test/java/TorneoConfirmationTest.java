import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * torneo, nuevo, with the server failing the confirmation of the new player id: conexion
 * fallida, and nothing is saved.
 */
public class TorneoConfirmationTest
{
	@Test
	public void aFailedConfirmationSavesNothing () throws Exception
	{
		Tournament.serve ();
		Tournament.front (2);
		Phone.start ();
		Tournament.login ();
		Tournament.register (0, "612345678", "2345", "6789");
		Tournament.message (113);
		Phone.menu (2, 34);

		assertEquals (1, SaveData.getRecord (1).length);
		assertEquals (1, SaveData.getRecord (2).length);
	}
}
