/*
 * Shared string keys for the OpenAMP plugin: the plugin match pattern, parameter names and
 * per-core mode labels.
 */
package com.st.microxplorer.plugins.ip.openamp.gui;

public interface OpenampConstants {
	String PLUGIN = "OPENAMP.*";
	String INSTANCE="Instance";
	String MODE="Mode";
	String METAL_MAX_DEVICE_REGIONS_NUMBER="METAL_MAX_DEVICE_REGIONS_NUMBER";
	String RPMSG_BUFFER_SIZE="RPMSG_BUFFER_SIZE_NUMBER";
	String MODE_FOR_CORTEX_M4="Mode for Cortex-M4";
	String MODE_FOR_CORTEX_M7="Mode for Cortex-M7";
}
