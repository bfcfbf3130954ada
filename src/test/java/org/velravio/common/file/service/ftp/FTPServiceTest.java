/*
 * Runs FTPService against an embedded SSHD server with an SFTP subsystem whose file system is
 * rooted at a temporary folder. Paths the service uses map onto that folder, so results can be
 * checked with java.io.File. After each test, the test also requires that no SFTP session is still
 * open.
 */
package org.velravio.common.file.service.ftp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPServiceTest {

	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	private SshServer server;
	private FTPService service = new FTPService();

	/**
	 * Port 0 lets the system pick a free port, which is read back only after start.
	 */
	@Before
	public void setUp() throws Exception {
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Only user "user" with password "secret" gets in, which the wrong-password test relies
		// on.
		server.setPasswordAuthenticator((user, password, session) -> "user".equals(user) && "secret".equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(root.getRoot().toPath()));
		server.start();
		service.setFtpHost("127.0.0.1");
		service.setPort(server.getPort());
		service.setFtpUserName("user");
		service.setFtpPassword("secret");
	}

	/** Every call closes its session, which the server sees a moment later */
	@After
	public void tearDown() throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, for the session list to empty.
		for (int i = 0; i < 50 && !server.getActiveSessions().isEmpty(); i++) {
			Thread.sleep(100);
		}
		boolean closed = server.getActiveSessions().isEmpty();
		// The server is stopped before the assertion, so a failing check still frees its port.
		server.stop(true);
		assertTrue("a session was left open", closed);
	}

	@Test
	public void mkdirMakesTheFolderExist() throws Exception {
		// An empty parent names the root of the virtual file system, which is the temporary
		// folder.
		assertFalse(service.isExist("", "docs"));
		service.mkdir("", "docs");
		assertTrue(new File(root.getRoot(), "docs").isDirectory());
		assertTrue(service.isExist("", "docs"));
	}

	@Test
	public void uploadThenDownloadGivesTheContentBack() throws Exception {
		// The nanoTime suffix keeps the name apart from any file already in the folder.
		String name = "sftp-" + System.nanoTime() + ".txt";
		// Upload takes one path led by a slash, while download below takes folder and name apart.
		service.upload(new ByteArrayInputStream("hello sftp".getBytes()), "/" + name);
		assertEquals("hello sftp", new String(Files.readAllBytes(new File(root.getRoot(), name).toPath())));
		try (InputStream in = service.download("", name)) {
			assertEquals("hello sftp", new String(IOUtils.toByteArray(in)));
		}
	}

	@Test
	public void wrongPasswordIsNotExist() {
		new File(root.getRoot(), "docs").mkdir();
		service.setFtpPassword("wrong");
		// A failed login is expected to read as not existing rather than throw, and tearDown still
		// checks that no session stays open.
		assertFalse(service.isExist("", "docs"));
	}
}
