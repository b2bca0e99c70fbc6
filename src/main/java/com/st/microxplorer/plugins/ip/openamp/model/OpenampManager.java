/*
 * Validates OpenAMP parameters for the M4 and M7 core instances and keeps their MODE values
 * opposite. The constructor caches this IP's instance name and looks up both the OPENAMP_M4 and
 * OPENAMP_M7 IPs on the chip. validValues checks one parameter by its property name: it marks
 * range failures invalid, and for MODE it sets a flag when both instances hold the same mode. A
 * caller reads that flag through getUpdateMode and then calls question. question asks the user in
 * a dialog and writes the opposite MODE to one of the two instances. Properties the user changes
 * gather in a list; applyChangeParameters re-validates the MODE entries and then empties that
 * list.
 */
package com.st.microxplorer.plugins.ip.openamp.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugins.ip.openamp.Openamp;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Takes the response related to the parameters' changes done by the user on
 * the DataPanel and modifies the messages according to the required constraints
 * related to the chip.
 *
 */
public class OpenampManager extends ParamManager implements OpenampConstants {

    /**
     * LOGGER.
     */
    static final Logger LOGGER = Logger.getLogger(OpenampManager.class.getName());

    /**
     * ip manager is used to retrieve the parameters list of the plugin.
     */
    private ParamManager parameterManager;

    /**
     * Name of the IP this manager serves; question compares it with OPENAMP_M4 and OPENAMP_M7 to
     * decide which instance is current and which is the other.
     */
    private String ipInstanceName;
    List<Parameter> openampParametersList;
    List<Parameter> openampParametersCurrentList;
    List<Parameter> openampParametersModifiedList;
    /**
     * Holds the last value parsed in the METAL_MAX_DEVICE_REGIONS_NUMBER case, so that case's
     * debug log prints the previous value before it is overwritten.
     */
    private int metalMaxDeviceRegionsNumber;
    

    protected Openamp pluginOpenamp;
   
    /**
     * Both are read from the MCU once, in the constructor, and are dereferenced without a null
     * check, so both instances must exist on the chip before MODE is validated or question runs.
     */
    private IP  instanceM4;
    private IP  instanceM7;
    private Mcu mcu;

    /**
     * Modified Parameter.
     */
    
    private boolean updateModeForOtherInstanceIsRequested = false;
    /**
     * Properties changed by the user, in insertion order and without duplicates;
     * getModifiedParameters hands out this same list rather than a copy.
     */
    private List<ParameterProperty> modifiedParameters = new ArrayList<>();

    /**
     * @param openamp plugin IPmanager instance
     */
    public OpenampManager(Openamp openamp, IP ip) {
        super(ip);
        this.pluginOpenamp = openamp;
        // Pointing the manager at itself makes getParameter search this IP's own parameter list.
        this.parameterManager = this;
        this.mcu = getIp().getMcu();
        
        // ipInstanceName has no initializer, so this block runs on construction and fills the
        // three cached fields.
        if (this.ipInstanceName == null) { 
            this.ipInstanceName = this.ip.getInstanceName();
            this.instanceM4     = mcu.getIP(OPENAMP_M4);
            this.instanceM7     = mcu.getIP(OPENAMP_M7);
        }
    }

    /**
     * addModifiedParameters
     */
    public void addModifiedParameters(ParameterProperty param) {
        LOGGER.debug( "[OPENAMP] - addModifiedParameters for param: " + param.getName());
        // contains uses equals, so a property already in the list is not added a second time.
        if (!modifiedParameters.contains(param)) {
            modifiedParameters.add(param);
        }
    }

    /**
     * getModifiedParameters
     * @return List<ParameterProperty>
     */
    public List<ParameterProperty> getModifiedParameters() {
        LOGGER.debug( "[OPENAMP] - getModifiedParameters() list. modifiedParameters.size = " + modifiedParameters.size());
        return modifiedParameters;
    }
     
    /**
     * hasModifiedParameters
     * @return Boolean
     */
    public boolean hasModifiedParameters() {
        // The log prints isEmpty, which is the opposite of the boolean returned.
        LOGGER.info("[OPENAMP] - hasModifiedParameters() " + modifiedParameters.isEmpty() );
        return !modifiedParameters.isEmpty();
    }

    /**
     * removeModifiedParameters
     */
    public void removeModifiedParameters(List<ParameterProperty> parameterList) {
        LOGGER.debug( "[OPENAMP] - removeModifiedParameters() List ");
        // applyChangeParameters passes the live list itself, which makes equals true, so the list
        // is cleared at once. Removing entries from that same list inside the for-each loop below
        // would throw ConcurrentModificationException.
        if (parameterList.equals(modifiedParameters)) {
            modifiedParameters.clear();
        } else {
            for (ParameterProperty parameter: parameterList){
                removeModifiedParameter(parameter);
            }
        }
    }

    /**
     * removeModifiedParameter
     */
    public void removeModifiedParameter(ParameterProperty parameter) {
        LOGGER.debug( "[OPENAMP] - removedModifiedParameters for parameter: " + parameter.getName());
        // Removes only the first occurrence, and does nothing if the parameter is absent.
        modifiedParameters.remove(parameter);
    }
    
    /**
     * Get Parameter List
     */
    public Parameter getParameter( String sParameterName ) {
        LOGGER.debug( "[OPENAMP] - sParameterName: " + sParameterName);
        Parameter  clParam = null;
        List<Parameter> clParamList = parameterManager.getIpParameters();
        // The loop stops at the first name match. The method returns null when no parameter has
        // that name.
        for (int iIndex = 0; ((iIndex < clParamList.size()) && (clParam == null)); iIndex++) {
            if ( clParamList.get(iIndex).getName().equals( sParameterName )) {
                clParam = clParamList.get(iIndex);
            }
        }
        return clParam;
    }

    /**
     * Checks the value of a parameter and updates its validity.
     * @param parameter in the parameters list 
     * @param openampProperty parameter in the openampProperty list 
     */
    public void validValues(Parameter parameter, ParameterProperty openampProperty) {
       
        LOGGER.info("[OPENAMP] - ValidValues(), param.getName(): " + openampProperty.getName() + " currentValue: "  + openampProperty.getValue() );
        
        // The case is chosen by the property's name, but the value is read from the Parameter
        // argument.
        switch (openampProperty.getName())
        {
        case INSTANCE :
            LOGGER.debug( "[OPENAMP] - case: Instance");
            // Only the two exact instance names are valid; any other current value is marked
            // invalid.
            if (parameter.getCurrentValue().equals(OPENAMP_M4) || parameter.getCurrentValue().equals(OPENAMP_M7)) {
                parameter.setValid(true);
           } else {
               parameter.setValid(false);
           } break;
            
        case OPENAMP_VERSION :
            parameter.setValid(true);
            break;
            
        // This case does not change validity. It only compares the MODE values stored on the two
        // instances, not the value of the parameter passed in.
        case MODE: 
            String MODE_M4 = instanceM4.getParameterValue("MODE", null);
            String MODE_M7 = instanceM7.getParameterValue("MODE", null);
            // For example, MASTER on both instances sets the flag; MASTER and SLAVE clear it.
            if (MODE_M4.equals(MODE_M7)) {
                LOGGER.debug( "[OPENAMP] - MODE_M4 = MODE_M7" );
                updateModeForOtherInstanceIsRequested = true;
            } else {
                updateModeForOtherInstanceIsRequested = false;
                }
            break;


        case METAL_MAX_DEVICE_REGIONS_NUMBER:
            LOGGER.debug( "[OPENAMP] - METAL_MAX_DEVICE_REGIONS_NUMBER case, metalMaxDeviceRegionsNumber: " + metalMaxDeviceRegionsNumber );
            // parseInt throws NumberFormatException on a non-numeric value. Only the upper bound
            // is checked: 32 is valid and 33 is invalid.
            metalMaxDeviceRegionsNumber = Integer.parseInt( parameter.getCurrentValue());
            if (metalMaxDeviceRegionsNumber > METAL_MAX_DEVICE_REGIONS_NUMBER_MAX) {
                parameter.setValid(false);
            } else {
                parameter.setValid(true);
                }
            break;

         case RPMSG_BUFFER_SIZE:
            // A non-numeric value throws NumberFormatException before the range check runs.
            int rpmsgBufferSize = Integer.parseInt( parameter.getCurrentValue());
            LOGGER.debug( "[OPENAMP] - RPMSG_BUFFER_SIZE_NUMBER case, rpmsgBufferSize: " + rpmsgBufferSize );
            // Accepts 1..8192 inclusive; 0, negative sizes and 8193 are not.
            if ((rpmsgBufferSize <= RPMSG_BUFFER_SIZE_MIN) || (rpmsgBufferSize > RPMSG_BUFFER_SIZE_MAX)) {
                parameter.setValid(false);
            } else {
                parameter.setValid(true);
                }
            break;
         // Any other parameter name leaves its validity as it was.
         default :
           break;
        }
    }

    
    /**
     *If updateModeForOtherInstanceIsRequested = true in ValidValues() 
     * @return updateModeForOtherInstanceIsRequested
     */
    public boolean getUpdateMode()
    {
        // validValues sets this in the MODE case, and question clears it.
        return updateModeForOtherInstanceIsRequested;
    }
    
    /**
     * If updateModeForOtherInstanceIsRequested == true 
     * change another instance
     */
    
    public void question() {
        
        String currentMode = "";
        String otherInstanceMode = "";
        String otherInstance = "";
        
        // The two checks are independent. If the name matches neither instance, currentMode stays
        // empty and the branch below picks MASTER.
        if ( this.ipInstanceName.equals(OPENAMP_M4) ) {   
            currentMode = instanceM4.getParameterValue("MODE", null);
            LOGGER.debug("[OPENAMP] currentMode for M4: " + currentMode);
            otherInstance = OPENAMP_M7;
            LOGGER.debug("[OPENAMP] otherInstance is: " + otherInstance);
        }
        
        if ( this.ipInstanceName.equals(OPENAMP_M7) ) {
            currentMode = instanceM7.getParameterValue("MODE", null);
            LOGGER.debug("[OPENAMP] currentMode for M7: " + currentMode);
            otherInstance = OPENAMP_M4;
            LOGGER.debug("[OPENAMP] otherInstance is: " + otherInstance);
        }


        // For example, MASTER on the current instance gives SLAVE for the other; any other value,
        // SLAVE included, gives MASTER.
        if (currentMode.equals(MASTER)) {
            otherInstanceMode = SLAVE;
        } else { 
            otherInstanceMode = MASTER; 
        }
        LOGGER.debug("[OPENAMP] otherInstance Mode is: " + otherInstanceMode);
        
        String message = "<html><b>Mode for OPENAMP_M4 and OPENAMP_M7 must be different.</b><br><br>" + 
             "&nbsp;&nbsp;&nbsp;&nbsp;" + "Do you want to confirm the Mode of " + ipInstanceName + " to " + currentMode + " ? " +  
            "<b>Press [OK]</b> to automatically modify " + otherInstance + " to " + otherInstanceMode + ".<br>" +"<br>" +
            "&nbsp;&nbsp;&nbsp;&nbsp;" + "Do you want to set back the Mode of " + ipInstanceName + " to " + otherInstanceMode + " ? " + 
            "<b>Press [CANCEL]</b>." + "<br><br></html>";
        
        Object[] options = {"OK", "CANCEL"};
        
        // The dialog has no parent, so it is centred on screen and blocks until the user answers.
        // It returns the index of the pressed option, or -1 when the window is closed.
        int choice = JOptionPane.showOptionDialog(null, 
                    message, 
                    "Information",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.INFORMATION_MESSAGE, 
                            null,                       // do not use custom Icon
                            options,                    // the button titles
                            options[0]);                // default button title
        
                    // OK keeps the current instance's mode and sets the other instance to the
                    // opposite. For example, M4 at MASTER sets M7 to SLAVE. Any name other than
                    // OPENAMP_M4 takes the M4 branch.
                    if (choice == 0) {
                        LOGGER.debug( "[OPENAMP] OK choice");
                        LOGGER.debug( "[OPENAMP] ipInstanceName: " + ipInstanceName);
                        
                        if ( this.ipInstanceName.equals(OPENAMP_M4) ) {
                            instanceM7.setParameterValue("MODE", otherInstanceMode );    
                            LOGGER.debug( "[OPENAMP] Set Mode: " + otherInstanceMode + " for: M7");
                        } else {
                            instanceM4.setParameterValue("MODE", otherInstanceMode );
                            LOGGER.debug( "[OPENAMP] Set Mode: " + otherInstanceMode + " for: M4");
                        }
                        this.updateModeForOtherInstanceIsRequested = false;
                } else {
                    // Cancel or closing the window reverts the current instance to the opposite
                    // mode and leaves the other untouched. For example, with both at MASTER while
                    // editing M4, M4 becomes SLAVE.
                    LOGGER.debug("[OPENAMP] CANCEL choice or [EXIT");
                    
                     if ( this.ipInstanceName.equals(OPENAMP_M4) ) {
                         instanceM4.setParameterValue("MODE", otherInstanceMode );
                         LOGGER.debug( "[OPENAMP] Set Mode: " + otherInstanceMode + " for: M4");
                     } else {
                         instanceM7.setParameterValue("MODE", otherInstanceMode );
                         LOGGER.debug( "[OPENAMP] Set Mode: " + otherInstanceMode + " for: M7");
                     }
                    // Each of the two branches clears the flag, so getUpdateMode returns false
                    // until validValues runs again.
                    this.updateModeForOtherInstanceIsRequested = false;
                }
            }
    
    
    
    /*
     * (non-Javadoc)
     * com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager#hasOnlyValidValues()
     */
    @Override
    public boolean hasOnlyValidValues() {
        LOGGER.debug( "[OPENAMP] - hasOnlyValidValues");
        // Adds only a debug log; the validity result comes from the parent unchanged.
        return super.hasOnlyValidValues();
    }

    /**
     * Re-validates the MODE parameter for each modified MODE property,
     * then clears the modified parameters list.
     */
    public void applyChangeParameters() {
        
        LOGGER.info("[OPENAMP] - applyChangeParameters()");   
          
        // Only MODE properties trigger validation, and they re-check every parameter named MODE;
        // other modified properties are simply dropped when the list is cleared.
        for (ParameterProperty parameterProperty : getModifiedParameters()) {
            LOGGER.info("[OPENAMP] - parameterProperty: " + parameterProperty.getName() + " value= " + parameterProperty.getValue());
            if (parameterProperty.getName().equals(MODE)) {
                for (Parameter param : ipParameters) {
                    LOGGER.info("[OPENAMP] - param: " + param );
                    if (param.getName().equals(MODE)) {
                        validValues(param, parameterProperty);
                    }
                }
            }
        }
        // Passing the live list takes the clear branch of removeModifiedParameters.
        removeModifiedParameters(getModifiedParameters());
    }      
}
