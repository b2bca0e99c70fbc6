// Stand-in for the host program (not the host): an IP instance of the MCU, its modes, its
// parameters and the plug-in that the host made for it.
package com.st.microxplorer.mcu;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.util.ArrayList;
import java.util.List;

public class IP {
	private final Mcu mcu;
	private final String instanceName;
	private final List<Mode> modes = new ArrayList<>();
	private final List<Parameter> parameters = new ArrayList<>();
	private IPUIPlugin plugin;

	public IP(Mcu mcu, String instanceName) {
		this.mcu = mcu;
		this.instanceName = instanceName;
		mcu.getIPs().add(this);
	}

	public String getInstanceName() {
		return instanceName;
	}

	public Mcu getMcu() {
		return mcu;
	}

	public List<Mode> getModes() {
		return modes;
	}

	public Mode getMode(String name) {
		for (Mode mode : modes) {
			if (mode.getName().equals(name)) {
				return mode;
			}
		}
		return null;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	/**
	 * @param context the context of the value; this stand-in has a single context
	 */
	public String getParameterValue(String name, String context) {
		for (Parameter parameter : parameters) {
			if (parameter.getName().equals(name)) {
				return parameter.getCurrentValue();
			}
		}
		return null;
	}

	public void setParameterValue(String name, String value) {
		for (Parameter parameter : parameters) {
			if (parameter.getName().equals(name)) {
				parameter.setCurrentValue(value);
			}
		}
	}

	public IPUIPlugin getPlugin() {
		return plugin;
	}

	public void setPlugin(IPUIPlugin plugin) {
		this.plugin = plugin;
	}
}
