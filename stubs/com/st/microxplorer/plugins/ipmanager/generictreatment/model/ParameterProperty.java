// Stand-in for the host program (not the host): a row of the parameter sheet, made from a
// parameter, with its own plain text renderer and editor.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.l2fprod.common.beans.editor.StringPropertyEditor;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.beans.PropertyEditor;

import javax.swing.table.TableCellRenderer;

public class ParameterProperty extends DefaultProperty {
	private final transient Parameter parameter;
	private final transient TableCellRenderer tableCellRenderer = new DefaultCellRenderer();
	private final transient PropertyEditor propertyEditor = new StringPropertyEditor();

	public ParameterProperty(Parameter parameter) {
		this.parameter = parameter;
		setName(parameter.getName());
		setDisplayName(parameter.getName());
		setType(String.class);
		setEditable(true);
		setValue(parameter.getCurrentValue());
		updateShortDescription();
	}

	public Parameter getParameter() {
		return parameter;
	}

	public TableCellRenderer getTableCellRenderer() {
		return tableCellRenderer;
	}

	public PropertyEditor getPropertyEditor() {
		return propertyEditor;
	}

	public void updateShortDescription() {
		setShortDescription(getName() + " = " + getValue());
	}
}
