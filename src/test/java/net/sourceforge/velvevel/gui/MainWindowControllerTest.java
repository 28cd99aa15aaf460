/*
 * Drives the shared controller as the menus would, against real database files in a temporary
 * folder. newDatabase writes first.db with password pw, holding Work{Mail}, Home{Bank} and
 * Unfiled{Wifi}, where Mail has user then password. Each test changes content, then calls
 * reloaded, which saves, clears and loads the file before dumping categories and their secrets.
 * Every assertion therefore checks what reached the file, not just what is in memory. Because one
 * controller instance serves all tests, open's clearEngine rebuilds the state each time.
 */
package net.sourceforge.velvevel.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Iterator;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.Field;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.InvalidPasswordException;
import net.sourceforge.velvevel.NoSuchItemException;
import net.sourceforge.velvevel.Secret;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowControllerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainWindowController controller = MainWindowController.getInstance();

	@Before
	public void newDatabase() throws Exception {
		open("first.db", "pw");
		controller.addCategory("Work");
		controller.addCategory("Home");
		controller.createFields(controller.createSecret("Mail", controller.getCategory("Work")),
				new String[][] { { "user", "ann" }, { "password", "s3cret" } });
		controller.createSecret("Bank", controller.getCategory("Home"));
		controller.createSecret("Wifi", controller.getCategory("Unfiled"));
		controller.saveDb();
	}

	/** As File > New does after closeAction: an empty database saved at a new path. */
	private String open(String name, String password) throws Exception {
		String path = new File(folder.getRoot(), name).getPath();
		// The order matters: clear first, then name the file and password, then save, so the empty
		// database exists on disk before any loadDb.
		controller.clearEngine();
		controller.setFile(path);
		controller.setPass(password);
		controller.saveDb();
		return path;
	}

	/** Each category with its secrets, after saving and loading the file again. */
	private String reloaded() throws Exception {
		// Saving first puts the test's changes in the file, and clearing before loading makes the
		// dump come only from what was read back.
		controller.saveDb();
		controller.clearEngine();
		controller.loadDb();
		StringBuilder s = new StringBuilder();
		// The expected strings list categories and secrets alphabetically, which is the order
		// these iterators give.
		for (Iterator<Category> c = controller.categories(""); c.hasNext();) {
			Category cat = c.next();
			s.append(cat.name()).append('{');
			for (Iterator<Secret> i = cat.secrets(null); i.hasNext();) {
				s.append(i.next().name()).append(i.hasNext() ? "," : "");
			}
			s.append("} ");
		}
		return s.toString().trim();
	}

	private String fields(String secretName) {
		StringBuilder s = new StringBuilder();
		for (Iterator<Field> i = controller.getSecret(secretName).fields(); i.hasNext();) {
			Field field = i.next();
			s.append(field.name()).append('=').append(field.value()).append(';');
		}
		return s.toString();
	}

	@Test
	public void addRenameRemoveAndCombineCategories() throws Exception {
		controller.addCategory("Games");
		controller.renameCategory(controller.getCategory("Games"), "Fun");
		assertEquals("Fun{} Home{Bank} Unfiled{Wifi} Work{Mail}", reloaded());

		// Home's Bank lands in Unfiled when Home is removed, as the next assertion shows.
		controller.removeCategories(new Object[] { "Fun", "Home" });
		assertEquals("Unfiled{Bank,Wifi} Work{Mail}", reloaded());

		controller.addCategory("Home");
		// Work and Unfiled go into the new All; Work disappears while Unfiled stays, empty. The
		// next call shows that an existing target (Home) is kept and All removed.
		controller.combineCategories(new Object[] { "Work", "Unfiled" }, "All");
		assertEquals("All{Bank,Mail,Wifi} Home{} Unfiled{}", reloaded());
		controller.combineCategories(new Object[] { "All", "Home" }, "Home");
		assertEquals("Home{Bank,Mail,Wifi} Unfiled{}", reloaded());
	}

	@Test
	public void createSecretWithFields() throws Exception {
		controller.createFields(controller.createSecret("Phone", controller.getCategory("Home")),
				new String[][] { { "pin", "1234" }, { "puk", "5678" } });
		assertEquals("Home{Bank,Phone} Unfiled{Wifi} Work{Mail}", reloaded());
		assertEquals("pin=1234;puk=5678;", fields("Phone"));
	}

	@Test
	public void editSecretAsTheEditorDoes() throws Exception {
		Secret secret = controller.getSecret("Mail");
		// The new category name Private does not exist yet and appears in the dump; Work is left
		// empty.
		controller.changeCategory(secret, "Private");
		// The returned secret replaces the old reference, and afterwards no secret is found under
		// the old name.
		secret = controller.renameSecret(secret, "Email");
		controller.clearFields(secret);
		controller.createFields(secret, new String[][] { { "password", "new" }, { "user", "ann" } });
		assertEquals("Home{Bank} Private{Email} Unfiled{Wifi} Work{}", reloaded());
		assertEquals("password=new;user=ann;", fields("Email"));
		assertNull(controller.getSecret("Mail"));
	}

	@Test
	public void renamedSecretKeepsItsCategoryAndFieldOrder() throws Exception {
		controller.renameSecret(controller.getSecret("Mail"), "Email");
		assertEquals("Home{Bank} Unfiled{Wifi} Work{Email}", reloaded());
		assertEquals("user=ann;password=s3cret;", fields("Email"));
	}

	@Test
	public void removeAndCombineSecrets() throws Exception {
		controller.removeSecrets(new Object[] { "Bank" });
		assertEquals("Home{} Unfiled{Wifi} Work{Mail}", reloaded());
		// Both secrets move into a new category Net, emptying Unfiled and Work.
		controller.combineSecrets(new Object[] { "Mail", "Wifi" }, "Net");
		assertEquals("Home{} Net{Mail,Wifi} Unfiled{} Work{}", reloaded());
	}

	@Test
	public void cutThenPasteIntoAnotherCategory() throws Exception {
		// Paste still rebuilds Mail with its fields in order after the secret was removed.
		controller.setSecretsClipboard(new Object[] { "Mail" });
		controller.removeSecrets(new Object[] { "Mail" });
		controller.putSecretsFromClipboard("Home");
		assertEquals("Home{Bank,Mail} Unfiled{Wifi} Work{}", reloaded());
		assertEquals("user=ann;password=s3cret;", fields("Mail"));
	}

	@Test
	public void copyCloseLoadAnotherDatabaseAndPaste() throws Exception {
		// The clipboard survives clearEngine and the loading of another database under another
		// password.
		controller.setSecretsClipboard(new Object[] { "Mail", "Bank" });
		controller.saveDb();
		controller.clearEngine();
		open("second.db", "other");
		controller.clearEngine();
		controller.loadDb();
		assertFalse(controller.isSecretsClipboardEmpty());
		controller.putSecretsFromClipboard("Unfiled");
		assertEquals("Unfiled{Bank,Mail}", reloaded());
		assertEquals("user=ann;password=s3cret;", fields("Mail"));
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatOpensTheFile() throws Exception {
		assertTrue(controller.checkPassword("pw"));
		controller.setPass("new");
		controller.saveDb();
		controller.setPass("pw");
		// After saving under "new", loading with the old password must throw
		// InvalidPasswordException.
		try {
			controller.loadDb();
			fail("the old password still opens the file");
		} catch (InvalidPasswordException e) {
			// expected
		}
		controller.setPass("new");
		assertEquals("Home{Bank} Unfiled{Wifi} Work{Mail}", reloaded());
	}

	@Test
	public void failedOperationsNameWhereTheyStopped() throws Exception {
		try {
			// The call throws and names Unfiled, yet the reload shows Home removed and Bank moved
			// to Unfiled, so refusing Unfiled did not stop Home's removal.
			controller.removeCategories(new Object[] { "Unfiled", "Home" });
			fail("removed Unfiled");
		} catch (InvalidArgumentException e) {
			assertEquals("Unfiled", controller.getErrorString());
		}
		assertEquals("Unfiled{Bank,Wifi} Work{Mail}", reloaded());
		try {
			// Unfiled is refused under any letter case, and the error string echoes the spelling
			// given.
			controller.removeCategories(new Object[] { "unfiled" });
			fail("removed Unfiled under another letter case");
		} catch (InvalidArgumentException e) {
			assertEquals("unfiled", controller.getErrorString());
		}
		assertEquals("Unfiled{Bank,Wifi} Work{Mail}", reloaded());

		try {
			// A missing category throws NoSuchItemException naming it, and Work is not merged into
			// All.
			controller.combineCategories(new Object[] { "Work", "Gone" }, "All");
			fail("combined a missing category");
		} catch (NoSuchItemException e) {
			assertEquals("Gone", controller.getErrorString());
		}
		assertEquals("Unfiled{Bank,Wifi} Work{Mail}", reloaded());

		// Mail still exists in Work, so the paste is refused on Mail, while the reload shows Bank
		// pasted into Unfiled.
		controller.setSecretsClipboard(new Object[] { "Mail", "Bank" });
		controller.removeSecrets(new Object[] { "Bank" });
		try {
			controller.putSecretsFromClipboard("Unfiled");
			fail("pasted over a taken name");
		} catch (InvalidArgumentException e) {
			assertEquals("Mail", controller.getErrorString());
		}
		assertEquals("Unfiled{Bank,Wifi} Work{Mail}", reloaded());

		try {
			// "wifi" collides with Wifi despite the case difference; Mail keeps its name and field
			// order.
			controller.renameSecret(controller.getSecret("Mail"), "wifi");
			fail("renamed onto a taken name");
		} catch (InvalidArgumentException e) {
			// expected
		}
		assertEquals("Unfiled{Bank,Wifi} Work{Mail}", reloaded());
		assertEquals("user=ann;password=s3cret;", fields("Mail"));
	}

	@Test
	public void failedLoadKeepsTheOpenDatabaseAsTheSaveTarget() throws Exception {
		String other = open("other.db", "other");
		// Opening first.db again overwrites it with an empty database and makes it the open file.
		open("first.db", "pw");
		// other.db is named with a wrong password; after the failed load, the later saveDb must
		// still write first.db.
		controller.setFile(other);
		controller.setPass("wrong");
		try {
			controller.loadDb();
			fail("loaded with a wrong password");
		} catch (InvalidPasswordException e) {
			// expected
		}
		controller.addCategory("Later");
		controller.saveDb();
		controller.clearEngine();
		controller.setFile(other);
		controller.setPass("other");
		controller.loadDb();
		// other.db lacks Later, proving the save after the failure went to first.db.
		assertFalse(controller.categoryExists("Later"));
	}
}
