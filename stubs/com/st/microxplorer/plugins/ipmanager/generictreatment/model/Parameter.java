// Stand-in for the host program (not the host): a parameter of an IP.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

public class Parameter {
	private final String name;
	private String currentValue;
	private boolean valid = true;

	public Parameter(String name, String currentValue) {
		this.name = name;
		this.currentValue = currentValue;
	}

	public String getName() {
		return name;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
