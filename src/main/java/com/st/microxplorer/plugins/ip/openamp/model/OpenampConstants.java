package com.st.microxplorer.plugins.ip.openamp.model;

@SuppressWarnings("unused")
public interface OpenampConstants {


    /**
     * Instance Name list
     */
    String INSTANCE = "Instance";
    String OPENAMP_M4 = "OPENAMP_M4";
    String OPENAMP_M7 = "OPENAMP_M7";

    /**
     * MODE is the instance is Master or Slave
     */
    String MASTER = "MASTER";
    String SLAVE = "SLAVE";
    String MODE = "MODE";

    /**
     * Version
     */
    String OPENAMP_VERSION = "OPENAMP_Version";
    
    /**
     * METAL_MAX_DEVICE_REGIONS_NUMBER Number  
     */
    String METAL_MAX_DEVICE_REGIONS_NUMBER = "METAL_MAX_DEVICE_REGIONS_NUMBER";
    /**
     * Upper bound checked in validValues; a value above 32 marks the parameter invalid, 32 itself
     * is accepted.
     */
    int METAL_MAX_DEVICE_REGIONS_NUMBER_MAX = 32;
    
    String RPMSG_BUFFER_SIZE = "RPMSG_BUFFER_SIZE";
    /**
     * validValues rejects sizes at or below this bound.
     */
    int RPMSG_BUFFER_SIZE_MIN = 0;
    int RPMSG_BUFFER_SIZE_MAX = 8192;
    
    
    String MODE_FOR_CORTEX_M4 = "Mode for Cortex-M4";
    String MODE_FOR_CORTEX_M7 = "Mode for Cortex-M7";
    /**
     * These two labels use an underscore in "Cortex_M7"/"Cortex_M4", unlike the two labels above.
     */
    String MODE_FOR_CORTEX_M7_IN_M4_CONTEXT = "Mode for Cortex_M7 in M4";
    String MODE_FOR_CORTEX_M4_IN_M7_CONTEXT = "Mode for Cortex_M4 in M7";

    String STM32H7_FAMILY = "STM32H7";
    
}
