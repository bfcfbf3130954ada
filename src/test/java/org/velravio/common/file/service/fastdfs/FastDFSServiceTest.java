/*
 * Checks FastDFSService upload, download and delete against a FastDFSServer. The server is started
 * anew for each test with its own temp store, and a 13-byte text file is used as input.
 */
package org.velravio.common.file.service.fastdfs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.velravio.common.file.service.fastdfs.core.InitParameter;

import fastdfs.FastDFSServer;

public class FastDFSServiceTest {

	private static final String SERVICE_PATH = "http://127.0.0.1:8888";
	private static final byte[] CONTENT = "hello fastdfs".getBytes();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FastDFSService service = new FastDFSService();
	private File file;

	/**
	 * Each test gets a new server on a new tracker port, so no stored file carries over between
	 * tests.
	 */
	@Before
	public void setUp() throws Exception {
		InitParameter initParameter = new InitParameter();
		initParameter.setTrackerServer("127.0.0.1");
		initParameter.setTrackerPort(new FastDFSServer().getTrackerPort());
		initParameter.setServicePath(SERVICE_PATH);
		service.setInitParameter(initParameter);
		file = folder.newFile("a.txt");
		Files.write(file.toPath(), CONTENT);
	}

	@Test
	public void uploadWithoutGroupGoesToGroup1AndDownloadsByPath() throws Exception {
		String path = service.upload(file);
		// The server names files by a random UUID and keeps the extension, so only the prefix and
		// ".txt" are fixed.
		assertTrue(path, path.startsWith(SERVICE_PATH + "/group1/") && path.endsWith(".txt"));
		assertArrayEquals(CONTENT, (byte[]) service.download(path));
	}

	@Test
	public void uploadToGroupThenDownloadAndDeleteByName() throws Exception {
		String path = service.upload("group2", file);
		assertTrue(path, path.startsWith(SERVICE_PATH + "/group2/"));
		// Stripping the prefix leaves the name within the group, such as "<uuid>.txt", which the
		// name-based calls take.
		String name = path.substring((SERVICE_PATH + "/group2/").length());
		assertArrayEquals(CONTENT, service.download("group2", name));
		service.delete("group2", name);
		// After the delete the server answers NO_SUCH_FILE, and the service is expected to give
		// null.
		assertNull(service.download("group2", name));
	}
}
