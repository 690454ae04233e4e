/*
 * Names five Wi-Fi access point states, including transitional and failed ones.
 */
package com.talmerel.batterydector.wifihotspotutils;

public enum WIFI_AP_STATE {
    /**
     * Ordinals follow declaration order, so this constant is ordinal 0.
     */
    WIFI_AP_STATE_DISABLING,
    WIFI_AP_STATE_DISABLED,
    WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED,
    WIFI_AP_STATE_FAILED,    
}
