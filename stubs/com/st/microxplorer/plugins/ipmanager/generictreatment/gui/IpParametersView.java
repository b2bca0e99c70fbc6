// Stand-in for the host program (not the host): the sheet that lists an IP's parameters and
// verifies each value that the user edits.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.mcu.McuChangeEvents;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

public class IpParametersView extends PropertySheetPanel {
	protected ParamManager paramManager;

	public IpParametersView(ParamManager paramManager) {
		this.paramManager = paramManager;
		addPropertySheetChangeListener(event -> verifyFieldAction((ParameterProperty) event.getSource()));
	}

	public String getTabName() {
		return "Parameter Settings";
	}

	/**
	 * The row made for a parameter.
	 */
	protected ParameterProperty createParameterProperty(Parameter parameter) {
		return new ParameterProperty(parameter);
	}

	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> collection) {
	}

	public void rebuild() {
		List<ParameterProperty> rows = new ArrayList<>();
		for (Parameter parameter : paramManager.getIpParameters()) {
			rows.add(createParameterProperty(parameter));
		}
		doSpecificStaffOnPropertiesBeforePopulating(rows);
		for (ParameterProperty row : rows) {
			row.setValue(row.getParameter().getCurrentValue());
		}
		setProperties(rows.toArray(new Property[0]));
	}

	/**
	 * Writes the edited value into its parameter, checks it and tells the system.
	 */
	public void verifyFieldAction(ParameterProperty paramProperty) {
		Parameter parameter = paramProperty.getParameter();
		parameter.setCurrentValue(String.valueOf(paramProperty.getValue()));
		paramManager.validValues(parameter, paramProperty);
		MxSystem.getMxSystem().firePropertyChange(McuChangeEvents.EVENT_MCU_SET_IP_PARAMETER, null, paramProperty);
	}
}
