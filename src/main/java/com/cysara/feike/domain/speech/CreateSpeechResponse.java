/*
 * Reply to creating a speech: a success flag, an upload id and a message.
 */
package com.cysara.feike.domain.speech;

public class CreateSpeechResponse
{
	private boolean success;
	private String fileUploadId;
	private String message;

	public boolean isSuccess()
	{
		return success;
	}

	public String getFileUploadId()
	{
		return fileUploadId;
	}

	public String getMessage()
	{
		return message;
	}
}
