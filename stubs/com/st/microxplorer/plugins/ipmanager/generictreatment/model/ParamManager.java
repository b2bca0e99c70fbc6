// Stand-in for the host program (not the host): the parameters of one IP, their validity and the
// configuration state that they give.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamManager {
	protected IP ip;
	protected List<Parameter> ipParameters;
	private final Map<String, String> savedValues = new LinkedHashMap<>();
	private String configurationState;

	public ParamManager(IP ip) {
		this.ip = ip;
		updateIpParameters();
	}

	public IP getIp() {
		return ip;
	}

	public List<Parameter> getIpParameters() {
		return ipParameters;
	}

	public void updateIpParameters() {
		ipParameters = ip.getParameters();
	}

	/**
	 * Hook called after each edit; the host's generic rules are not in this stand-in, so a value
	 * keeps the validity it has.
	 */
	public void validValues(Parameter parameter, ParameterProperty property) {
	}

	public boolean hasOnlyValidValues() {
		return ipParameters.stream().allMatch(Parameter::isValid);
	}

	public void saveParameterToBeThenRestored() {
		for (Parameter parameter : ipParameters) {
			savedValues.put(parameter.getName(), parameter.getCurrentValue());
		}
	}

	public void setConfigurationState(String configurationState) {
		this.configurationState = configurationState;
	}

	public String getConfigurationState() {
		return configurationState;
	}
}
