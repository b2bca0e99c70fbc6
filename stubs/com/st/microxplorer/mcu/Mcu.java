// Stand-in for the host program (not the host): an MCU of one family and its IPs.
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class Mcu {
	private final String family;
	private final List<IP> ips = new ArrayList<>();

	public Mcu(String family) {
		this.family = family;
	}

	public String getFamily() {
		return family;
	}

	public List<IP> getIPs() {
		return ips;
	}

	public IP getIP(String instanceName) {
		for (IP ip : ips) {
			if (ip.getInstanceName().equals(instanceName)) {
				return ip;
			}
		}
		return null;
	}
}
