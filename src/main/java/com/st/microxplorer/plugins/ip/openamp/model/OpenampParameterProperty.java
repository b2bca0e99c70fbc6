/*
 * Wraps a Parameter as a ParameterProperty for the OpenAMP plugin, adding only a debug log of the
 * parameter's name on construction.
 */
package com.st.microxplorer.plugins.ip.openamp.model;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import org.apache.log4j.Logger;

public class OpenampParameterProperty extends ParameterProperty {

    /**
     * LOGGER.
     */
    static final Logger LOGGER = Logger.getLogger(OpenampParameterProperty.class.getName());

    /**
     * @param correspondingParameter
     */
    public OpenampParameterProperty(Parameter correspondingParameter) {
        super(correspondingParameter);
        LOGGER.debug("OpenampParameterProperty.getName() for: " + correspondingParameter.getName());
    }

    /*
     * (non-Javadoc)
     * com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty#updateShortDescription()
     */
    @Override
    public void updateShortDescription() {
        // The override adds no behaviour; the short description is built entirely by the parent.
        super.updateShortDescription();
    }

}
