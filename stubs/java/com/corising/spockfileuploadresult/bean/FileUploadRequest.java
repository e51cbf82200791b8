/*
 * Stand-in for the corising resumable upload library's FileUploadRequest
 * (com.corising.spockfileuploadresult.bean): one file to upload, and how far it has got.
 */
package com.corising.spockfileuploadresult.bean;

public class FileUploadRequest {

	private String title;
	private String host;
	private String url;
	private String filePath;
	private String extension;
	/** Bytes of the file the server already holds. */
	private long offset;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}
}
