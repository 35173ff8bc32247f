/*
 * Gson model pairing a message count with the parsed Message list.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MessageList {

	@Expose
	public int count;

	@Expose
	public List<Message> messages;

}
