package fastdfs;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a FastDFS tracker and its storage servers, answering the client's upload, metadata,
 * download and delete calls. Each group is a storage server on its own loopback port that keeps its
 * files in a new temp folder, each file's metadata beside it as name=value lines.
 */
public class FastDFSServer {

	/** Group used when no group is given, as on a default FastDFS install */
	private static final String DEFAULT_GROUP = "group1";
	private static final int GROUP_LEN = 16;
	private static final int IP_LEN = 15;
	private static final int EXT_LEN = 6;
	private static final byte QUIT = 82;
	private static final byte RESP = 100;
	private static final byte QUERY_STORE_WITHOUT_GROUP = 101;
	private static final byte QUERY_STORE_WITH_GROUP = 104;
	private static final byte UPLOAD_FILE = 11;
	private static final byte SET_METADATA = 13;
	private static final byte DOWNLOAD_FILE = 14;
	private static final byte NO_SUCH_FILE = 2;

	private final File store;
	private final Map<String, Integer> storagePorts = new HashMap<>();
	private final int trackerPort;

	public FastDFSServer() throws IOException {
		store = Files.createTempDirectory("fastdfs").toFile();
		trackerPort = listen(null);
	}

	public int getTrackerPort() {
		return trackerPort;
	}

	/** Serves the tracker (group null) or the storage server of a group, one connection at a time */
	private int listen(String group) throws IOException {
		ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = serverSocket.accept()) {
					serve(socket, group);
				} catch (IOException e) {
					// the client went away
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return serverSocket.getLocalPort();
	}

	private synchronized int storagePort(String group) throws IOException {
		if (!storagePorts.containsKey(group)) {
			storagePorts.put(group, listen(group));
		}
		return storagePorts.get(group);
	}

	/** Each request and answer is a header (body length, command, status) and a body */
	private void serve(Socket socket, String group) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (true) {
			byte[] body = new byte[(int) in.readLong()];
			byte command = in.readByte();
			in.readByte();
			in.readFully(body);
			if (command == QUIT) {
				return;
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			DataOutputStream answerOut = new DataOutputStream(answer);
			byte status = group == null ? track(command, body, answerOut) : store(group, command, body, answerOut);
			// the client expects the header in one read
			ByteBuffer reply = ByteBuffer.allocate(10 + answer.size()).putLong(answer.size()).put(RESP).put(status);
			socket.getOutputStream().write(reply.put(answer.toByteArray()).array());
		}
	}

	/** Names the storage server of the group asked for, or of the default group */
	private byte track(byte command, byte[] body, DataOutputStream answer) throws IOException {
		String group = command == QUERY_STORE_WITHOUT_GROUP ? DEFAULT_GROUP : text(body, 0, GROUP_LEN);
		answer.write(padded(group, GROUP_LEN));
		answer.write(padded(InetAddress.getLoopbackAddress().getHostAddress(), IP_LEN));
		answer.writeLong(storagePort(group));
		if (command == QUERY_STORE_WITHOUT_GROUP || command == QUERY_STORE_WITH_GROUP) {
			answer.writeByte(0); // store path index
		}
		return 0;
	}

	private byte store(String group, byte command, byte[] body, DataOutputStream answer) throws IOException {
		if (command == UPLOAD_FILE) {
			// the store path index and the file size come first
			String extension = text(body, 9, EXT_LEN);
			String fileName = UUID.randomUUID() + (extension.isEmpty() ? "" : "." + extension);
			File file = file(group, fileName);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), Arrays.copyOfRange(body, 9 + EXT_LEN, body.length));
			answer.write(padded(group, GROUP_LEN));
			answer.write(fileName.getBytes(ISO_8859_1));
			return 0;
		}
		if (command == SET_METADATA) {
			int nameLength = (int) ByteBuffer.wrap(body).getLong();
			int at = 17 + GROUP_LEN; // after the name and metadata lengths, the overwrite flag and the group
			String meta = text(body, at + nameLength, body.length - at - nameLength).replace('\u0002', '=').replace('\u0001', '\n');
			Files.write(file(group, text(body, at, nameLength) + "-meta").toPath(), meta.getBytes(ISO_8859_1));
			return 0;
		}
		// a download gives offset and count before the group, a delete starts with the group
		int at = (command == DOWNLOAD_FILE ? 16 : 0) + GROUP_LEN;
		File file = file(group, text(body, at, body.length - at));
		if (!file.isFile()) {
			return NO_SUCH_FILE;
		}
		if (command == DOWNLOAD_FILE) {
			answer.write(Files.readAllBytes(file.toPath()));
		} else {
			file.delete();
			file(group, file.getName() + "-meta").delete();
		}
		return 0;
	}

	private File file(String group, String fileName) {
		return new File(store, group + "/" + fileName);
	}

	/** Text is sent byte for byte; fixed-length fields are padded with zero bytes */
	private static String text(byte[] bytes, int offset, int length) {
		return new String(bytes, offset, length, ISO_8859_1).trim();
	}

	private static byte[] padded(String text, int length) {
		return Arrays.copyOf(text.getBytes(ISO_8859_1), length);
	}
}
