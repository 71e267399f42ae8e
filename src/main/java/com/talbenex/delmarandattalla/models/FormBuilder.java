package com.talbenex.delmarandattalla.models;

/**
 * One field of the server-built form: its label, the key its value is sent under and its input type.
 */
public class FormBuilder {

	private long id;
	private String label;
	private String key;
	private int inputType;

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}
}
