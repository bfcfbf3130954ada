package org.djr.fastdfs.common;

/**
 * Stand-in for the FastDFS client's metadata pair; the stand-in storage does not keep metadata.
 */
public class NameValuePair {

	private String name;
	private String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
