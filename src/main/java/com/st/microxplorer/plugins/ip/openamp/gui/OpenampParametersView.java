/*
 * Parameter sheet for the OpenAMP IP. Its constructor wraps the inherited renderer and editor
 * factories so that OpenampParameterProperty items, which createParameterProperty produces for
 * every parameter, supply their own renderer and editor, while other properties fall back to the
 * original factories. On STM32H7 it also prompts through the manager before populating while in
 * update mode. It records edits to the MODE field with the manager, and Openamp applies them on
 * the next parameter-set event.
 */
package com.st.microxplorer.plugins.ip.openamp.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorFactory;
import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampManager;
import com.st.microxplorer.plugins.ip.openamp.model.OpenampParameterProperty;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.beans.PropertyEditor;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * @cf IpParametersView
 *
 */
public class OpenampParametersView extends IpParametersView {
	static final Logger LOGGER = Logger.getLogger(OpenampParametersView.class.getName());
	private OpenampManager openampManager;
	private String mcuFamily = MxSystem.getMxMcu().getFamily();

	/**
	 * @param openampManager
	 */
	public OpenampParametersView(OpenampManager openampManager) {
		super(openampManager);
		this.openampManager=openampManager;
		// keep the factory
		final PropertyRendererFactory originalRendererFactory= this.getRendererFactory();

		// override the renderer factory
		this.setRendererFactory( new PropertyRendererFactory() {

			@Override
			public TableCellRenderer createTableCellRenderer(final Class type) {
				// Type-based lookups are not customised.
				return originalRendererFactory.createTableCellRenderer(type);
			}

			@Override
			public TableCellRenderer createTableCellRenderer(final Property property) {
				if (property instanceof OpenampParameterProperty) {
					OpenampParameterProperty paramProperty = (OpenampParameterProperty)property;
					return paramProperty.getTableCellRenderer();
				}
				return originalRendererFactory.createTableCellRenderer(property);
			}
		});

		//keep the former factory
		final PropertyEditorFactory originalEditorFactory= this.getEditorFactory();

		// override the editor factory
		this.setEditorFactory(new PropertyEditorFactory() {
			@Override
			public PropertyEditor createPropertyEditor(final Property property) {
				if (property instanceof OpenampParameterProperty) {
					OpenampParameterProperty paramProperty = (OpenampParameterProperty)property;
					return paramProperty.getPropertyEditor();
				}
				return originalEditorFactory.createPropertyEditor(property);
			}
		});
	}

	@Override
	public OpenampParametersView clone() {
		// Builds a fresh view over the same manager; nothing from this view's current state is
		// copied.
		return new OpenampParametersView((OpenampManager) paramManager);
	}

	@Override
	protected ParameterProperty createParameterProperty(Parameter parameter) {
		return new OpenampParameterProperty(parameter);
	}

	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> collection) {
		LOGGER.debug("[OPENAMP] - doSpecificStaffOnPropertiesBeforePopulating, collection size: "+collection.size());
		if(mcuFamily.equals("STM32H7")) {
		// Nothing happens for an empty collection or when no manager is set; otherwise the manager
		// asks its question only while it reports update mode.
		if (!collection.isEmpty() && paramManager !=null ) {	
			if(openampManager.getUpdateMode()) {
			openampManager.question();
			}
		}
	}
	}

	@Override
	public void verifyFieldAction(ParameterProperty paramProperty) {
		LOGGER.debug("[OPENAMP] - verifyFieldAction(), paramProperty.getName(): "+paramProperty.getName());

		if(mcuFamily.equals("STM32H7")) {
			// Only a property named exactly "MODE" is recorded as modified; the generic check
			// below runs for every property.
			if (paramProperty.getName().equals("MODE"))
			{
				((OpenampManager) paramManager).addModifiedParameters(paramProperty);	
			}
		}
		super.verifyFieldAction(paramProperty);	
	}
}
