package org.djr.fastdfs.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.djr.fastdfs.common.NameValuePair;

/**
 * Stand-in for the FastDFS client and its tracker and storage servers together: each group's files
 * are kept in a folder under java.io.tmpdir, one store per tracker address.
 */
public class StorageClient {

	/** Group used when no group is given, as on a default FastDFS install */
	private static final String DEFAULT_GROUP = "group1";

	private File store;

	public StorageClient(String trackerServer, int trackerPort) {
		store = new File(System.getProperty("java.io.tmpdir"), "fastdfs-" + trackerServer + "-" + trackerPort);
	}

	/**
	 * Stores the bytes under a new unique name that keeps the extension, and the metadata as
	 * name=value lines beside them.
	 * @return {group, remote file name}
	 */
	public String[] upload_file(String groupName, byte[] bytes, String extension, NameValuePair[] meta) throws IOException {
		String fileName = UUID.randomUUID() + (extension.isEmpty() ? "" : "." + extension);
		File file = file(groupName, fileName);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		List<String> lines = new ArrayList<>();
		for (NameValuePair pair : meta) {
			lines.add(pair.getName() + "=" + pair.getValue());
		}
		Files.write(file(groupName, fileName + "-meta").toPath(), lines);
		return new String[] { groupName, fileName };
	}

	public String[] upload_file(byte[] bytes, String extension, NameValuePair[] meta) throws IOException {
		return upload_file(DEFAULT_GROUP, bytes, extension, meta);
	}

	public void delete_file(String groupName, String fileName) throws IOException {
		Files.deleteIfExists(file(groupName, fileName).toPath());
		Files.deleteIfExists(file(groupName, fileName + "-meta").toPath());
	}

	/**
	 * @return the stored bytes, or null where there are none
	 */
	public byte[] download_file(String groupName, String fileName) throws IOException {
		File file = file(groupName, fileName);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private File file(String groupName, String fileName) {
		return new File(store, groupName + "/" + fileName);
	}
}
