/*
 * Hooks the OpenAMP IP into the configuration tool, but only acts when the MCU family read at
 * construction is "STM32H7"; for any other family each override just defers to IPUIPlugin.
 * Enabling registers for parameter-set and mode-change events from MxSystem and builds the panel,
 * which in turn lazily creates the shared OpenampManager and OpenampParametersView. Incoming
 * events push edited parameters to the manager and keep the "OpenAmp_Enabled" modes of the
 * OPENAMP_M4 and OPENAMP_M7 IPs switched on or off together. The manager's value check decides the
 * configuration state.
 */
package com.st.microxplorer.plugins.ip.openamp;

import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.McuChangeEvents;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampPanel;
import com.st.microxplorer.plugins.ip.openamp.gui.OpenampParametersView;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampConstants;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;

public class Openamp extends IPUIPlugin implements PropertyChangeListener, McuChangeEvents, OpenampConstants {
	static final Logger LOGGER = Logger.getLogger(Openamp.class.getName());
	private OpenampPanel openampPanel = null;
	private OpenampParametersView openampParametersView = null;
	private OpenampManager openampManager = null;
	/**
	 * Read once when the plugin is built; every family check below compares against this snapshot.
	 */
	private String mcuFamily = MxSystem.getMxMcu().getFamily();
	/**
	 * Stays false until the first "EventMcuChangeMode" event; while it is false, onEnable forces
	 * both cores' modes and mode changes are not mirrored.
	 */
	private boolean init = false;
	private List<Signal> listOfSignals;

	/**
	 * @return the openampPanel
	 */
	public OpenampPanel getOpenampPanel() {
		// Created once; building the panel also creates the manager and the parameters view it
		// shows.
		if (openampPanel == null) {
			setOpenampPanel(new OpenampPanel(this,getOpenampManager(), getOpenampParametersView()));
		}
		return openampPanel;
	}

	/**
	 * @param openampPanel the openampPanel to set
	 */
	public void setOpenampPanel(OpenampPanel openampPanel) {
		this.openampPanel = openampPanel;
	}

	/**
	 * @return the OpenampParametersView
	 */
	public OpenampParametersView getOpenampParametersView() {
		// The first call only constructs the view; any later call first has the manager save
		// parameters to be restored later, then rebuilds the existing view.
		if (openampParametersView == null) {
			setOpenampParametersView(new OpenampParametersView(getOpenampManager()));
		} else {
			getOpenampManager().saveParameterToBeThenRestored();
			openampParametersView.rebuild();
		}
		return openampParametersView;
	}

	/**
	 * @param openampParametersView the OpenampParametersView to set
	 */
	public void setOpenampParametersView(OpenampParametersView openampParametersView) {
		this.openampParametersView = openampParametersView;
	}

	public Component getUI() {
		LOGGER.debug("[OPENAMP] - Openamp getUI");
		// On STM32H7 every tab is rebuilt before the panel is handed out, so it shows current
		// parameter values.
		if(mcuFamily.equals("STM32H7")) {
		getOpenampPanel().rebuild();
		}
		return getOpenampPanel();
	}
	@Override
	public void onDisable() {
		LOGGER.debug("[OPENAMP] - Openamp onDisable()");
		if(mcuFamily.equals("STM32H7")) {
			LOGGER.debug("[OPENAMP] - STM32H7 family");
		// Removes both listeners that onEnable registers; "EventMcuContextChange" is never added here.
		MxSystem.getMxSystem().removePropertyChangeListener("EventMcuSetIPParameter" ,this);
		MxSystem.getMxSystem().removePropertyChangeListener("EventMcuChangeMode" ,this);
		MxSystem.getMxSystem().removePropertyChangeListener("EventMcuContextChange" ,this);
		}
		super.onDisable();
		pluginEnabled = false;
	}

	@Override
	public void onEnable() {
		if(mcuFamily.equals("STM32H7")) {
			// If any signal of this IP's "OpenAmp_Enabled" mode is one of the two VS signals, the
			// OpenAmp_Enabled modes of both cores are set, so OpenAMP starts enabled on both
			// cores.
			if (!init) {
				LOGGER.debug("[OPENAMP] - Openamp onEnable(): "+ip.getInstanceName());
				
				//Forcing M4_VS and M7_VS when OpenAMp mode is active
				Mode modeOpenamp = ip.getMode("OpenAmp_Enabled");
				listOfSignals = modeOpenamp.getSignals();
				for (Signal signal : listOfSignals) {
				    LOGGER.debug("[OPENAMP] - sinal: "+signal.getName());
				    if((signal.getName().equals("OPENAMP_M4_VS_OPENAMP")) || (signal.getName().equals("OPENAMP_M7_VS_OPENAMP")) ) {
				    	mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").setMode();
				    	mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").setMode();
				    	LOGGER.debug("[OPENAMP] M4 isSet: "+mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").isSet());
				    	LOGGER.debug("[OPENAMP] M7 isSet: "+mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").isSet());
				    }
				}	
			}
			
			
			LOGGER.debug("[OPENAMP] - STM32H7 family");
			// These listeners are registered on every enable and removed again by onDisable.
			MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter" ,this);
			MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode" ,this);
			// Called for its side effect of creating the panel, manager and view before the
			// manager refreshes the IP parameters.
			getOpenampPanel();
			getOpenampManager().updateIpParameters();
		}
		 super.onEnable(); 
	}

	/**
	 * Main (used only for debugging)
	 * @param args
	 */
	public static void main(String[] args) {
		// Debug entry point: registers this plugin for IP names matching "OPENAMP.*", then starts
		// the main application.
		Class ipPluginClass = Openamp.class;
		String ipMatch = "OPENAMP.*";
		IpPluginManagement.registerViewForDebug(ipPluginClass, ipMatch);
		MicroXplorer.main(args);
	}
	
	public OpenampManager getOpenampManager() {
		if (openampManager == null) {
			setOpenampManager(new OpenampManager(this,this.ip));
		}
		return openampManager;
	}

	/**
	 * @param openampManager the OpenampManager to set
	 */
	public void setOpenampManager(OpenampManager openampManager) {
		this.openampManager = openampManager;
	}
	
	
	
	@Override
	public void setConfigurationState() {
		LOGGER.debug("[OPENAMP] - setConfigurationState()");
		if(mcuFamily.equals("STM32H7")) {
					// Invalid values short-circuit to "Error" without consulting the superclass;
					// otherwise the generic state is computed and passed to the manager, and the
					// manager's resulting state is kept.
					if (!getOpenampManager().hasOnlyValidValues()) {
						
					mState="Error";
					}
					else {
					super.setConfigurationState();
					getOpenampManager().setConfigurationState(super.getConfigurationState());
					mState=getOpenampManager().getConfigurationState();
					}
		
		LOGGER.debug("[OPENAMP] - setConfigurationState(), mState: "+mState);
		}
		else {
			super.setConfigurationState();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		LOGGER.debug("[OPENAMP] - propertyChange(): " +event.toString());
		if(mcuFamily.equals("STM32H7")) {
			switch (event.getPropertyName()) {

			case "EventMcuSetIPParameter":
				LOGGER.debug("[OPENAMP] - EVENT_MCU_SET_IP_PARAMETER(): ");
				// Only acts when the manager has pending modified parameters, such as the MODE
				// field recorded by OpenampParametersView; it applies them and rebuilds every tab.
				if(getOpenampManager().hasModifiedParameters()) {
					getOpenampManager().applyChangeParameters();
					getOpenampPanel().rebuild();
					}
				break;
			case "EventMcuChangeMode":
				// The old value carries the name of the IP whose mode changed. For example,
				// OPENAMP_M4 becoming set forces OPENAMP_M7 set, and OPENAMP_M4 being cleared
				// disables OPENAMP_M7; the same holds the other way round.
				if (init) {
				LOGGER.debug("[OPENAMP] - EVENT_MCU_CHANGE_MODE(): "+event.getOldValue());
				if("OPENAMP_M4".equals(event.getOldValue())) {
					LOGGER.debug("[OPENAMP] M4 isChanged. Status: "+mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").isSet());    				
					if(mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").isSet()) {
						LOGGER.debug("[OPENAMP] - Force M7");
						mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").setMode();
					}
					else {
						LOGGER.debug("[OPENAMP] - Disable M7");
						mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").disable();
					}
				}
				if("OPENAMP_M7".equals(event.getOldValue())) {
					LOGGER.debug("[OPENAMP] M7 isChanged. Status: "+mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").isSet());    				
					if(mcu.getIP("OPENAMP_M7").getMode("OpenAmp_Enabled").isSet()) {
						LOGGER.debug("[OPENAMP] - Force M4");
						mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").setMode();
					}
					else {
						LOGGER.debug("[OPENAMP] - Disable M4");
						mcu.getIP("OPENAMP_M4").getMode("OpenAmp_Enabled").disable();
					}
				}
				}
				// Set after every mode-change event, so the first one after construction only arms
				// the mirroring above.
				init=true;
				break;

			default:
				break;
			}
		
		}
	}

}
