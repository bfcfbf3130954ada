package org.velravio.common.file.service.fastdfs.core;

import org.djr.fastdfs.core.StorageClient;

/**
 * Builds storage clients for the tracker set in InitParameter.
 */
public class FastDFSUtil {

	public static StorageClient getStorageCilent() {
		InitParameter initParameter = new InitParameter();
		return new StorageClient(initParameter.getTrackerServer(), initParameter.getTrackerPort());
	}
}
