/*
 * Round-trip tests for the file-backed engine. Each test saves a small sample database into a
 * temporary folder. One test loads it into a cleared engine and compares a text dump of the
 * content. The other feeds loadDb a missing file, a wrong password, and random, altered and
 * shortened files, then checks each failure's exact exception class and that the engine's content
 * is unchanged. clearEngine runs before every test.
 */
package net.sourceforge.velvevel.fp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.DbFormatInvalidException;
import net.sourceforge.velvevel.DbLocationException;
import net.sourceforge.velvevel.Field;
import net.sourceforge.velvevel.InvalidPasswordException;
import net.sourceforge.velvevel.Secret;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FPEngineDbTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FPEngine engine;

	@Before
	public void clearEngine() {
		// The managers are reached through getInstance and hold their own content, so without
		// emptying them an earlier test's categories and secrets would carry into the next one.
		CategoryManager.getInstance().removeAllCategories();
		SecretManager.getInstance().removeAllSecrets();
		engine = new FPEngine();
	}

	/** Categories with their secrets, each secret with its fields in order. */
	private String content() {
		StringBuilder s = new StringBuilder();
		// The dump keeps the iterators' order, so two equal dumps also mean the same order of
		// categories, secrets and fields.
		for (Iterator<Category> c = engine.categories(null); c.hasNext();) {
			Category cat = c.next();
			s.append(cat.name()).append(" {");
			for (Iterator<Secret> i = cat.secrets(null); i.hasNext();) {
				Secret secret = i.next();
				// Appending the secret's own category name checks that each loaded secret points
				// back to the category that lists it.
				s.append(secret.name()).append('@').append(secret.category().name()).append('[');
				for (Iterator<Field> f = secret.fields(); f.hasNext();) {
					Field field = f.next();
					s.append(field.name()).append('=').append(field.value()).append(';');
				}
				s.append("] ");
			}
			s.append("} ");
		}
		return s.toString();
	}

	/**
	 * Fields are added as user, password, pin; the backward and forward moves leave them as
	 * password, pin, user, which the round-trip test asserts after loading.
	 */
	private String saveSample() throws Exception {
		Category work = engine.createCategory("Work");
		engine.createCategory("Home");
		Secret mail = engine.createSecret("Mail", work);
		Field user = mail.addField("user", "ann");
		mail.addField("password", "s3cret");
		Field pin = mail.addField("pin", "1234");
		mail.backward(user);
		mail.forward(pin);
		// Unfiled is fetched, not created, so the engine supplies it without a createCategory
		// call.
		Secret bank = engine.createSecret("Bank", engine.getCategory("Unfiled"));
		bank.addField("account", "42");
		String path = new File(folder.getRoot(), "vault.db").getPath();
		engine.saveDb(path, "pw");
		return path;
	}

	@Test
	public void savedDatabaseLoadsBackWithSameContentAndFieldOrder() throws Exception {
		String path = saveSample();
		String saved = content();
		// Creating Other before loading checks that loadDb replaces the current content rather
		// than merging into it, since the saved dump has no Other and must equal the loaded one.
		clearEngine();
		engine.createCategory("Other");

		engine.loadDb(path, "pw");

		assertEquals(saved, content());
		assertTrue(saved.contains("Mail@Work[password=s3cret;pin=1234;user=ann;]"));
		// assertSame requires the secret's category to be the very object the engine returns, not
		// an equal copy.
		assertSame(engine.getCategory("Work"), engine.getSecret("Mail").category());
		assertTrue(engine.repOk());
	}

	@Test
	public void loadFailuresGiveTheirOwnExceptionAndKeepTheContent() throws Exception {
		String path = saveSample();
		String before = content();
		// Three bad files are built from the good bytes: noise of equal length from seed 1 so runs
		// repeat, one bit flipped in the middle byte (for a 200-byte file, byte 100), and the file
		// cut 10 bytes short.
		byte[] bytes = Files.readAllBytes(new File(path).toPath());
		File random = folder.newFile("random.db");
		byte[] noise = new byte[bytes.length];
		new Random(1).nextBytes(noise);
		Files.write(random.toPath(), noise);
		File changed = folder.newFile("changed.db");
		byte[] flipped = bytes.clone();
		flipped[bytes.length / 2] ^= 1;
		Files.write(changed.toPath(), flipped);
		File truncated = folder.newFile("truncated.db");
		Files.write(truncated.toPath(), Arrays.copyOf(bytes, bytes.length - 10));

		expectLoadFailure(new File(folder.getRoot(), "missing.db").getPath(), "pw", DbLocationException.class);
		expectLoadFailure(path, "wrong", InvalidPasswordException.class);
		expectLoadFailure(random.getPath(), "pw", DbFormatInvalidException.class);
		expectLoadFailure(changed.getPath(), "pw", DbFormatInvalidException.class);
		expectLoadFailure(truncated.getPath(), "pw", DbFormatInvalidException.class);
		// All five failed loads together must leave the content exactly as it was before them.
		assertEquals(before, content());
		assertTrue(engine.repOk());

		try {
			// A path whose parent folders don't exist must make saveDb throw DbLocationException.
			engine.saveDb(new File(folder.getRoot(), "no/such/folder/vault.db").getPath(), "pw");
			fail("saved into a missing folder");
		} catch (DbLocationException e) {
			// expected
		}
	}

	/**
	 * The exact class is compared, so a subclass of the expected exception fails. The path is used
	 * as the assertion message. fail throws an AssertionError, which catch (Exception) does not
	 * catch, so an unexpected success still fails the test.
	 */
	private void expectLoadFailure(String path, String password, Class<? extends Exception> expected) {
		try {
			engine.loadDb(path, password);
			fail("loaded " + path);
		} catch (Exception e) {
			assertEquals(path, expected, e.getClass());
		}
	}
}
