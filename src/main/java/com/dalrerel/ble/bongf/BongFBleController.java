/*
 * Drives the band over GATT: it supplies the service and characteristic UUIDs the base controller
 * uses, turns recognised notifications into local broadcasts, and passes every other incoming
 * value to a BongFWorkerThread. Write-status callbacks and connection errors are relayed to the
 * worker, which blocks on them between frames. setupNotifications enables one notification per
 * call and counts matched services in the inherited state field until three have been handled.
 * writeFrame and writeFrameSlow are the worker's outbound path, and each retries a busy GATT up to
 * three times.
 */
package com.dalrerel.ble.bongf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.dalrerel.sdk.model.BongFTotalData;
import cn.dalrerel.sdk.util.TotalDataParser;

import com.dalrerel.ble.BaseBleController;
import com.dalrerel.ble.ParserUtils;
import com.dalrerel.ble.StandInBong5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class BongFBleController extends BaseBleController {

    private static final UUID summaryServiceUuid        = UUID.fromString( "0000feea-0000-1000-8000-00805f9b34fb" );
    private static final UUID summaryReadUuid           = UUID.fromString( "0000fee1-0000-1000-8000-00805f9b34fb" );
    private static final UUID writeUuid                 = UUID.fromString( "0000fee2-0000-1000-8000-00805f9b34fb" );
    private static final UUID notifyUuid                = UUID.fromString( "0000fee3-0000-1000-8000-00805f9b34fb" );
    private static final UUID alternateWriteUuid        = UUID.fromString( "0000fee5-0000-1000-8000-00805f9b34fb" );

    private static final UUID heartServiceUuid          = UUID.fromString( "0000180d-0000-1000-8000-00805f9b34fb" );
    private static final UUID heartMeasurementUuid      = UUID.fromString( "00002a37-0000-1000-8000-00805f9b34fb" );

    private static final UUID batteryServiceUuid        = UUID.fromString( "0000180f-0000-1000-8000-00805f9b34fb" );
    private static final UUID batteryLevelUuid          = UUID.fromString( "00002a19-0000-1000-8000-00805f9b34fb" );

    /**
     * Runs the request sequence; it may be null, so every callback checks it first, and disconnect
     * sets it back to null.
     */
    BongFWorkerThread worker;

    public BongFBleController( Context context ) {
        super( context );
    }

    @Override
    protected final UUID getReadCharacteristicUuid() {
        return summaryReadUuid;
    }

    @Override
    protected final UUID getWriteCharacteristicUuid() {
        return writeUuid;
    }

    @Override
    protected final UUID getServiceUuid() {
        return summaryServiceUuid;
    }

    @Override
    protected final UUID getAlternateWriteUuid() {
        return alternateWriteUuid;
    }

    @Override
    protected final void onConnectionError( int errorCode ) {
        // The code is stored before the interrupt because the worker's catch block reads errorCode
        // once the interrupt breaks its blocking wait, and a non-zero code makes it fail every
        // queued request.
        Log.i( "BongFBleController" , "notifyWorkerConnectionError: " + errorCode );
        if ( worker != null ) {
            worker.errorCode.set( errorCode );
            worker.interrupt();
        }
    }

    @Override
    public final void disconnect() {
        super.disconnect();
        if ( worker != null ) {
            // Clearing running before the interrupt makes the worker's loop and catch block return
            // instead of taking another request.
            worker.running = false;
            worker.interrupt();
        }
        worker = null;
    }

    @Override
    protected final void onCharacteristicWrite( BluetoothGattCharacteristic characteristic , int status ) {
        // Both write characteristics count because slow frames go out on the alternate one; the
        // status decides whether the worker's pending sendFrame returns true or false.
        if ( characteristic.getUuid().compareTo( writeUuid ) == 0 || characteristic.getUuid().compareTo( alternateWriteUuid ) == 0 ) {
            if ( status == BluetoothGatt.GATT_SUCCESS ) {
                if ( worker != null ) { worker.cancelSend( true ); }
            } else {
                if ( worker != null ) { worker.cancelSend( false ); }
            }
        } else {
            Log.e( "BongFBleController" , "onCharacteristicWrite unhandled uuid:" + characteristic.getUuid().toString() );
        }
    }

    @Override
    protected final void onCharacteristicChanged( BluetoothGattCharacteristic characteristic ) {
        // Recognised values are broadcast and return; a value that matches no branch or fails its
        // length check falls through to the worker as a response to the current request.
        byte[] value = characteristic.getValue();
        if ( value != null ) {
            if ( characteristic.getUuid().compareTo( batteryLevelUuid ) == 0 ) {
                if ( value.length == 1 ) {
                    // Level is one unsigned byte, e.g. 0x64 is broadcast as 100.
                    int battery = value[0] & 0xff ;
                    Intent intent = new Intent( "bongf_battery" );
                    intent.putExtra( "bongf_battery_value" , battery );
                    LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                    return;
                }
            } else if ( characteristic.getUuid().compareTo( summaryReadUuid ) == 0 ) {
                // Only a 9-byte summary value is parsed; any other length goes to the worker.
                if ( value.length == 9 ) {
                    BongFTotalData totalData = TotalDataParser.parse( value );
                    Intent intent = new Intent( "bongf_total" );
                    intent.putExtra( "bongf_total_value" , totalData );
                    LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                    return;
                }
            } else if ( characteristic.getUuid().compareTo( notifyUuid ) == 0 ) {
                // Notify frames carry the FE EA 10 prefix that BongFCoder also writes, the frame
                // length in byte 3 and a command byte in byte 4; e.g. FE EA 10 06 6D 48 broadcasts
                // heart value 0x48 = 72.
                if ( value.length >= 5 && ( value[0] & 0xff ) == 0xfe && ( value[1] & 0xff ) == 0xea && value[2] == 0x10 ) {
                    if( value[4] == 0x6d && value.length >= 6 ){
                        int battery = value[5] & 0xff ;
                        Intent intent = new Intent( "bongf_heart" );
                        intent.putExtra( "bongf_heart_value" , battery );
                        LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                        return;
                    }else if( value[4] == 0x34 && value.length >= 10 && value[5] == 0x00){
                        // Bytes 6..9 are read little-endian as seconds; this branch only logs and
                        // has no return, so the frame also reaches the worker.
                        int timestamp = ( ( value[9] & 0xff ) << 24 ) | ( ( value[8] & 0xff ) << 16 ) | ( ( value[7] & 0xff ) << 8 ) | ( value[6] & 0xff ) ;
                        Log.i( "BongFBleController" , "跑步开始时间：" + new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" , Locale.ENGLISH ).format( new Date( timestamp * 1000L ) ) );
                    }else if( value[4] == 0x67 && value.length >= 6 ){
                        int operate = value[5] & 0xff ;
                        Intent intent = new Intent( "bongf_music" );
                        intent.putExtra( "bongf_music_operate" , operate );
                        LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                        return;
                    }else if ( value[4] == 0x66 ) {
                        Intent intent = new Intent( "bongf_capture" );
                        LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                        return;
                    }else if ( value[4] == 0x63 ) {
                        // -1 marks whichever value the frame does not carry: a frame with length
                        // byte 0x07 gives a big-endian offset from bytes 5..6 (01 2C gives 300),
                        // one with 0x09 gives the crc from bytes 7..8.
                        int crc = -1 , offset = -1 ;
                        if ( value[3] == 0x07 && value.length >= 7 ) {
                            offset = ( ( value[5] & 0xff ) << 8 ) | ( value[6] & 0xff ) ;
                        } else if ( value[3] == 0x09 && value.length >= 9 ){
                            crc = ( ( value[7] & 0xff ) << 8 ) | ( value[8] & 0xff ) ;
                        }
                        Log.e( "BongFBleController" , "handleCharacteristicChanged: offest = " + offset + ", crc = " +crc );
                        Intent intent = new Intent( "bongf_update_offset" );
                        intent.putExtra( "bongf_update_offset_value" , offset );
                        intent.putExtra( "bongf_update_offset_crc" , crc );
                        LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                        return;
                    }
                }
            } else if ( characteristic.getUuid().compareTo( heartMeasurementUuid ) == 0 ) {
                // Only this exact 4-byte shape is accepted, with the heart rate in byte 1.
                if ( value.length == 4 && value[0] == 0x16 && value[2] == 0x0 && value[3] == 0x04 ) {
                    int heart = value[1] & 0xff ;
                    Intent intent = new Intent( "bongf_heart" );
                    intent.putExtra( "bongf_heart_value" , heart );
                    LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
                    return;
                }
            }
        }
        // Reached by every value not broadcast above.
        if ( worker != null ) {
            worker.onFrameReceived( value );
        }
    }

    @Override
    protected final void onCharacteristicRead( BluetoothGattCharacteristic characteristic ) {
        // Read results are queued for the worker, which is how a ReadRequest receives its answer.
        byte[] value = characteristic.getValue();
        if ( value != null && worker != null ) {
            worker.onFrameReceived( value );
        }
    }

    @Override
    protected final void setupNotifications() {
        // Reaching 3 on entry means all three notification services have been handled; resetting
        // first lets a later setup count from zero.
        if (state == 3) {
            state = 0 ;
            finishSetup();
            return;
        }

        List<BluetoothGattService> services = this.services;

        // Removing the finished service from this.services makes the next call skip it.
        BaseBleController.ServiceListener listener = new BaseBleController.ServiceListener() {
            @Override
            public final void onServiceDone( BluetoothGattService service ) {
                BongFBleController.this.services.remove( service );
            }
        };

        // At most one notification is enabled per call: after a success the service is dropped and
        // the method returns, so setup advances one service per call; services other than the
        // three are ignored.
        for ( BluetoothGattService service : services ) {
            BluetoothGattCharacteristic characteristic = null ;
            if ( service.getUuid().compareTo(summaryServiceUuid) == 0 ) {
                characteristic = service.getCharacteristic( notifyUuid ) ;
                ++state ;
            } else if ( service.getUuid().compareTo( heartServiceUuid ) == 0 ) {
                characteristic = service.getCharacteristic( heartMeasurementUuid ) ;
                ++state ;
            } else if ( service.getUuid().compareTo( batteryServiceUuid ) == 0 ) {
                characteristic = service.getCharacteristic( batteryLevelUuid ) ;
                ++state ;
            }
            if ( characteristic != null ) {
                boolean succeed = enableNotification( characteristic ) ;
                if (!succeed) {
                    Log.i("BongFBleController", "notifyiD:" + characteristic.getUuid() );
                    // A failed enable resets the count and reports setup error -5.
                    state = 0 ;
                    onSetupError( -5 ) ;
                } else {
                    // The removal happens right before return, so iteration never continues over
                    // the changed list.
                    listener.onServiceDone( service );
                    return;
                }
            }
        }
    }

    /**
     * Returns false when the write characteristic or gatt is not yet available; true means only
     * that the write was accepted, and the worker then waits for onCharacteristicWrite.
     */
    public final boolean writeFrame( byte[] bytes ) throws InterruptedException {
        Log.v( "BongFBleController" , "writeFrame frame =[" + ParserUtils.parse( bytes ) + "]" );
        BluetoothGattCharacteristic characteristic = writeCharacteristic ;
        StandInBong5 gatt = this.gatt ;
        if ( characteristic == null || gatt == null ) { return false; }
        characteristic.setValue( bytes );
        int busyIndex = 0 ;
        boolean succeed;
        // Up to three attempts 20 ms apart: success breaks with busyIndex at 0, 1 or 2, while a
        // third failure leaves it at 3 and returns false.
        do {
            succeed = gatt.writeCharacteristic( characteristic ) ;
            if ( succeed ) { break; }
            Log.e( "BongFBleController" , "writePackage ble busy" );
            Thread.sleep(20);
        } while ( ++ busyIndex < 3);
        if ( busyIndex == 3 ) {
            Log.e( "BongFBleController" , "write failure" );
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as writeFrame but on the alternate write characteristic with 10 ms between attempts;
     * the worker uses it for requests whose isUpdate() is true.
     */
    public final boolean writeFrameSlow( byte[] bytes ) throws InterruptedException {
        Log.v( "BongFBleController" , "writeFrame frame =[" + ParserUtils.parse( bytes ) + "]" );
        BluetoothGattCharacteristic characteristic = alternateWriteCharacteristic ;
        StandInBong5 gatt = this.gatt ;
        if ( characteristic == null || gatt == null ) { return false; }
        characteristic.setValue( bytes );
        int busyIndex = 0 ;
        boolean succeed;
        do {
            succeed = gatt.writeCharacteristic( characteristic ) ;
            if ( succeed ) { break; }
            Log.e( "BongFBleController" , "writePackage ble busy" );
            Thread.sleep(10);
        } while ( ++ busyIndex < 3);
        if ( busyIndex == 3 ) {
            Log.e( "BongFBleController" , "write failure" );
            return false;
        } else {
            return true;
        }
    }

}
