/*
 * Pairs a GATT service UUID with one readable characteristic UUID for each value the app reads,
 * exposed through getService and getRead. HEART, BATTERY and SUMMARY use the same UUIDs as the
 * controller's constants, and four entries share service 0000180a.
 */
package com.dalrerel.ble.bongf;

import java.util.UUID;

public enum GattProfile {

    FIRM_VERSION( "0000180a-0000-1000-8000-00805f9b34fb" , "00002a28-0000-1000-8000-00805f9b34fb" ) ,
    UI_VERSION( "0000180a-0000-1000-8000-00805f9b34fb" , "00002a27-0000-1000-8000-00805f9b34fb" ) ,

    HEART( "0000180d-0000-1000-8000-00805f9b34fb" , "00002a37-0000-1000-8000-00805f9b34fb" ),
    BATTERY( "0000180f-0000-1000-8000-00805f9b34fb" , "00002a19-0000-1000-8000-00805f9b34fb" ),
    SUMMARY( "0000feea-0000-1000-8000-00805f9b34fb" , "0000fee1-0000-1000-8000-00805f9b34fb" ),
    DFU( "0000180a-0000-1000-8000-00805f9b34fb" , "00002a24-0000-1000-8000-00805f9b34fb" ),
    GIT_VERSION( "0000180a-0000-1000-8000-00805f9b34fb" , "00002a25-0000-1000-8000-00805f9b34fb" ),;

    private UUID serviceUuid ;
    private UUID readUuid ;

    GattProfile( String serUuid , String reUuid ) {
        // Both strings are parsed once when the enum loads; a malformed one would make
        // UUID.fromString throw and fail enum initialization.
        serviceUuid = UUID.fromString( serUuid );
        readUuid = UUID.fromString( reUuid ) ;
    }

    public final UUID getService() { return serviceUuid ; }
    public final UUID getRead() { return readUuid ; }

}
