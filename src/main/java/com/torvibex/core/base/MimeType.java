/*
 * Wildcard MIME type constants for text, audio, video and image content.
 */
package com.torvibex.core.base;

public interface MimeType {

	String TEXT_TYPE = "text/*";

	String AUDIO_TYPE = "audio/*";
	String VIDEO_TYPE = "video/*";
	String IMAGE_TYPE = "image/*";
}
