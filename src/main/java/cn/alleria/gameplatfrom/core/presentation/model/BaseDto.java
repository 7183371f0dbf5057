/*
 * Serializable base for responses, carrying an error code, two message strings and the request
 * text.
 */
package cn.alleria.gameplatfrom.core.presentation.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseDto implements Serializable{
	private static final long serialVersionUID = 1213087319218529863L;

	public int error_code;
	public String client_message;
	public String sys_message;
	public String request;
	
	/**
	 * Base behaviour hands the JSON object back untouched.
	 */
	public Object analyseBody(JSONObject result) throws Exception {
		return result;
	}
	
}
