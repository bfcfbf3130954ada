/*
 * Declares a storage contract: upload a local file, or fetch a file by its path.
 */
package org.velravio.common.file.service;

import java.io.File;

public interface FileService {
	
	Object upload(File file) throws Exception;
	
	Object download(String filePath) throws Exception;
	
}
