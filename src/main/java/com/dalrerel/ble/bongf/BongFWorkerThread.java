/*
 * Runs requests one at a time on its own thread: run takes a request, writes its command frames or
 * asks the controller to read a characteristic, then waits on frameQueue for the frames the
 * controller pushes through onFrameReceived. Each write blocks in sendFrame until cancelSend
 * interrupts it with the write status. Six seconds without a frame ends a request with a timeout
 * error; an interrupt from onConnectionError also ends it and, with errorCode set, fails every
 * queued request. Clearing running and interrupting stops the thread.
 */
package com.dalrerel.ble.bongf;

import android.util.Log;

import com.dalrerel.ble.BleConnectionException;
import com.dalrerel.ble.BleTimeoutException;
import com.dalrerel.ble.ParserUtils;
import com.dalrerel.ble.x.request.FDetailReadRequest;
import com.dalrerel.ble.x.request.FPerReadRequest;
import com.dalrerel.ble.x.request.ReadRequest;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XReadRequest;
import com.dalrerel.ble.x.request.XRequest;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BongFWorkerThread extends Thread {

    /**
     * Serves both as the wait for a write callback and as the longest gap allowed between response
     * frames.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis( 6 );

    private BongFBleController controller;

    /**
     * Holds up to 100 requests; addRequest returns false rather than blocking when full.
     */
    final BlockingQueue<XRequest> requestQueue  = new ArrayBlockingQueue<XRequest>( 100 );
    /**
     * Frames for the current request only; it is cleared before each command goes out, so
     * leftovers from an earlier request are not delivered.
     */
    private BlockingQueue<byte[]> frameQueue    = new ArrayBlockingQueue<byte[]>( 50 );

    XRequest currentRequest ;
    boolean running = true ;
    private boolean sendResult = false ;
    private boolean sending = false ;
    AtomicInteger errorCode  = new AtomicInteger( 0 ) ;

    public BongFWorkerThread( BongFBleController controller ) {
        super( "ble_bongF_worker" );
        this.controller = controller ;
    }

    @Override
    public final void run() {
        while ( running ) {
            try {
                currentRequest = null ;
                currentRequest = requestQueue.take();
                // onRequestStart is called even for a canceled request, which is then skipped.
                controller.onRequestStart();
                if ( currentRequest.isCanceled() ) { continue; }

                // 存放帧接收缓存容器
                frameQueue.clear();

                if ( !( currentRequest instanceof ReadRequest ) ) {
                    byte[][] frame = currentRequest.getCommand() ;
                    // A failed frame write is treated as a broken connection: the controller is
                    // told, and the exception fails this request in the catch block.
                    for ( int i = 0 ; i < frame.length && running ; ) {
                        boolean success = sendFrame( frame[i], currentRequest.isUpdate() );
                        if ( success ) { i++; } else {
                            if ( controller != null ) {
                                controller.onConnectionBreak();
                            }
                            throw new BleConnectionException( "ble write failure assume ble connection break" );
                        }
                    }
                } else {
                    boolean succeed = controller.readValue( ( (ReadRequest)currentRequest ).getServiceUUID() , ( (ReadRequest)currentRequest ).getReadUUID() ) ;
                    if ( !succeed ) {
                        Log.e( "BongFWorkerThread" , "run: read failure" );
                    }
                }

                if ( !running ) { return; }
                if ( currentRequest.isCanceled() ) { continue; }
                // Command success is delivered once every frame is written, before any response is
                // awaited.
                currentRequest.deliverCommandSuccess() ;

                // The first matching branch decides collection: XReadRequest takes frames until it
                // is canceled, the single-read types take exactly one, and the F types stop when
                // deliverPerFrame reports the last frame.
                if ( currentRequest instanceof XReadRequest ) {

                    XReadRequest xRequest = ( (XReadRequest)currentRequest ) ;
                    while ( running && !xRequest.isCanceled() ) {
                        byte[] frame = frameQueue.poll( TIMEOUT_MS , TimeUnit.MILLISECONDS ) ;
                        if ( frame != null ) {
                            xRequest.deliverPerFrame( frame );
                        } else {
                            throw new BleTimeoutException( "receive response timeout" );
                        }
                    }

                } else if ( currentRequest instanceof XPerReadRequest ) {

                    XPerReadRequest xRequest = ( (XPerReadRequest)currentRequest ) ;
                    if ( running && !xRequest.isCanceled() ) {
                        byte[] frame = frameQueue.poll( TIMEOUT_MS , TimeUnit.MILLISECONDS ) ;
                        if ( frame != null ) {
                            xRequest.deliverFrame( frame );
                        } else {
                            throw new BleTimeoutException( "receive response timeout" );
                        }
                    }

                } else if ( currentRequest instanceof ReadRequest ) {

                    ReadRequest xRequest = ( (ReadRequest)currentRequest ) ;
                    if ( running && !xRequest.isCanceled() ) {
                        byte[] frame = frameQueue.poll( TIMEOUT_MS , TimeUnit.MILLISECONDS ) ;
                        if ( frame != null ) {
                            xRequest.deliverFrame( frame );
                        } else {
                            throw new BleTimeoutException( "receive response timeout" );
                        }
                    }

                } else if ( currentRequest instanceof FPerReadRequest ) {

                    FPerReadRequest fRequest = ( (FPerReadRequest)currentRequest ) ;
                    while( running && !fRequest.isCanceled() ) {
                        byte[] frame = frameQueue.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                        if (frame != null) {
                            if (fRequest.deliverPerFrame(frame)) {
                                fRequest.deliverAllResponse();
                                break;
                            }
                        } else {
                            throw new BleTimeoutException("receive response timeout");
                        }
                    }

                } else if ( currentRequest instanceof FDetailReadRequest ) {

                    FDetailReadRequest fRequest = ( (FDetailReadRequest)currentRequest ) ;
                    while( running && !fRequest.isCanceled() ) {
                        byte[] frame = frameQueue.poll( TIMEOUT_MS , TimeUnit.MILLISECONDS );
                        if ( frame != null ) {
                            if ( fRequest.deliverPerFrame( frame ) ) {
                                fRequest.deliverAllResponse() ;
                                break;
                            }
                        } else {
                            throw new BleTimeoutException( "receive response timeout" );
                        }
                    }

                }
                currentRequest = null ;
            } catch ( final Exception e ) {
                Log.d( "BongFWorkerThread" , "run() called with "  );
                if ( currentRequest != null ) {
                    currentRequest.deliverError( e );
                }

                if ( !running ) { return; }
                // A non-zero code comes from onConnectionError; every waiting request gets a
                // connection-break error and the code is reset for the next connection.
                if ( errorCode.get() != 0 ) {
                    BleConnectionException connectionBreakException = new BleConnectionException( "ble connection break" );
                    while ( ( currentRequest = requestQueue.poll() ) != null ) {
                        currentRequest.deliverError( connectionBreakException );
                    }
                    errorCode.set( 0 );
                }
            }
        }
    }

    /**
     * Returns sendResult only when the 6 s sleep is interrupted, as cancelSend does with the write
     * status; a rejected write or a sleep that runs out without a callback returns false.
     */
    private boolean sendFrame( byte[] frame , boolean slow ) {
        sending = true ;
        try {
            if ( slow ) {
                if ( controller.writeFrameSlow( frame ) ) { sleep( TIMEOUT_MS ); }
            } else {
                if ( controller.writeFrame( frame ) ) { sleep( TIMEOUT_MS ); }
            }
        } catch ( final InterruptedException e ) {
            sending = false ;
            return sendResult ;
        }
        sending = false ;
        return false ;
    }

    public final void cancelSend( boolean result ) {
        // Acts only while sendFrame is running, so a late callback does not interrupt the thread
        // while it waits for frames.
        if ( sending && running ) {
            sendResult = result ;
            interrupt();
        }
    }

    public final void onFrameReceived( byte[] frame ) {
        Log.v( "BongFWorkerThread" , "receiveFrame " + ParserUtils.parse( frame ) );
        // At 50 frames the whole backlog is dropped, so add cannot throw on a full queue.
        if ( frameQueue.remainingCapacity() == 0 ) { // 如果缓存已经满了，抛弃所有的历史帧，防止缓存位置不足
            Log.e( "BongFWorkerThread" , "receiveFrame frame buffer full , clear buffer" );
            frameQueue.clear();
        }
        frameQueue.add( frame );
    }

    public final boolean addRequest( XRequest request ) {
        try {
            return requestQueue.add( request ) ;
        } catch ( Exception e ) {
            Log.e( "BongFWorkerThread" , "addRequest " , e );
            return false ;
        }
    }

}
