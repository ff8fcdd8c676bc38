/*
 * Searches the attached USB devices for a video-class camera and returns its identifier, in two
 * separate ways. UsbDeviceProbe takes the device list from Android's UsbManager once at
 * construction and checks device and interface classes. SysfsDeviceProbe scans a sysfs directory
 * once at construction, reads each device's attributes as hex strings, and checks class and
 * subclass. Both return null when nothing matched or the scan found nothing. findDevice stops at
 * the first match, so with several cameras the result depends on map iteration order.
 */
package com.netease.nrtc.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.netease.nrtc.usb.sysfs.DeviceScan;
import com.netease.nrtc.usb.sysfs.SysfsAccess;
import com.netease.nrtc.usb.sysfs.UsbAttribute;
import com.netease.nrtc.usb.sysfs.UsbDeviceInfo;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
 * Looks for a connected USB video class (UVC) device.
 */
public abstract class DeviceProbe {

  /**
   * Returns the id of the first video class device found,
   * or null if {@link #deviceCount()} is 0 or none matches.
   */
  public abstract UsbDeviceId findDevice();

  /**
   * Number of detected USB devices.
   */
  public abstract int deviceCount();

  public static final class UsbDeviceProbe extends DeviceProbe {
    /**
     * Device list keyed by device name, captured when the probe is built; null when the UsbManager
     * service is unavailable.
     */
    private final HashMap<String, UsbDevice> devices;

    public UsbDeviceProbe(Context context) {
      UsbManager mgr = (UsbManager) context.getSystemService(Context.USB_SERVICE);
      devices = mgr != null ? mgr.getDeviceList() : null;
    }

    @Override
    public final UsbDeviceId findDevice() {
      if (deviceCount() == 0) {
        return null;
      }
      UsbDeviceId target = null;
      Collection<UsbDevice> values = devices.values();
      int deviceClass, interfaceCount, interfaceClass;
      boolean isUvc = false;
      for (UsbDevice dev : values) {
        isUvc = false;
        deviceClass = dev.getDeviceClass();
        // A device qualifies when its device class is 0xEF or 0x0E and at least one of its
        // interfaces has class 0x0E; any other device class is passed over without looking at
        // interfaces.
        if (deviceClass == 0xEF || deviceClass == 0x0E) {
          interfaceCount = dev.getInterfaceCount();
          for (int i = 0; i < interfaceCount; i++) {
            interfaceClass = dev.getInterface(i).getInterfaceClass();
            if (interfaceClass == 0x0E) {
              isUvc = true;
              break;
            }
          }
        }
        if (isUvc) {
          target = new UsbDeviceId(dev);
          break;
        }
      }
      return target;
    }

    @Override
    public final int deviceCount() {
      return devices != null ? devices.size() : 0;
    }
  }

  public static final class SysfsDeviceProbe extends DeviceProbe {
    /**
     * Read-only view of the scanned devices keyed by sysfs directory name; null when the scan
     * threw.
     */
    private final Map<String, UsbDeviceInfo> devicesByName;

    public SysfsDeviceProbe() {
      Map<String, UsbDeviceInfo> deviceInfos = null;
      DeviceScan scan = new DeviceScan();
      try {
        String rootPath = scan.rootPath;
        scan.devices.clear();
        File root = new File(rootPath);
        File[] files;
        // A missing or unlistable root gives an empty array, so the probe ends with an empty map
        // rather than failing.
        if (root.exists() && root.isDirectory() && root.listFiles() != null) {
          files = root.listFiles();
        } else {
          files = new File[0];
        }
        for (File file : files) {
          // skip "." and ".." entries
          boolean isDeviceDir = file.exists() && file.isDirectory()
              && !".".equals(file.getName()) && !"..".equals(file.getName());
          if (isDeviceDir) {
            // The trailing separator lets the reader append attribute file names directly.
            String devicePath = file.getAbsoluteFile().getAbsolutePath() + File.separator;
            SysfsAccess.SysfsAttributeReader reader = new SysfsAccess.SysfsAttributeReader(devicePath);
            String busNumber = reader.readAttribute(UsbAttribute.BUS_NUMBER);
            String deviceNumber = reader.readAttribute(UsbAttribute.DEVICE_NUMBER);
            UsbDeviceInfo info;
            // Entries without both a bus and a device number are left out; the other attributes
            // may still be empty strings.
            if (!busNumber.isEmpty() && !deviceNumber.isEmpty()) {
              UsbDeviceInfo.Builder builder = new UsbDeviceInfo.Builder();
              builder.devicePath = devicePath;
              builder.busNumber = busNumber;
              builder.deviceNumber = deviceNumber;
              builder.deviceClass = reader.readAttribute(UsbAttribute.DEVICE_CLASS);
              builder.deviceProtocol = reader.readAttribute(UsbAttribute.DEVICE_PROTOCOL);
              builder.deviceSubClass = reader.readAttribute(UsbAttribute.DEVICE_SUBCLASS);
              builder.maxPower = reader.readAttribute(UsbAttribute.MAX_POWER);
              builder.pid = reader.readAttribute(UsbAttribute.PID);
              builder.product = reader.readAttribute(UsbAttribute.PRODUCT);
              builder.manufacturer = reader.readAttribute(UsbAttribute.MANUFACTURER);
              builder.serial = reader.readAttribute(UsbAttribute.SERIAL);
              builder.speed = reader.readAttribute(UsbAttribute.SPEED);
              builder.vid = reader.readAttribute(UsbAttribute.VID);
              builder.version = reader.readAttribute(UsbAttribute.VERSION);
              info = new UsbDeviceInfo(builder, null);
            } else {
              info = null;
            }
            if (info != null) {
              scan.devices.put(file.getName(), info);
            }
          }
        }
        // unmodifiableMap wraps scan.devices without copying it.
        deviceInfos = Collections.unmodifiableMap(scan.devices);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Assigned outside the try, so a failed scan leaves null, which deviceCount turns into 0.
      devicesByName = deviceInfos;
    }

    @Override
    public final UsbDeviceId findDevice() {
      if (deviceCount() == 0) {
        return null;
      }
      UsbDeviceId target = null;
      Collection<UsbDeviceInfo> values = devicesByName.values();
      boolean isUvc = false;
      for (UsbDeviceInfo dev : values) {
        isUvc = isUsbVideoClass(dev);
        if (isUvc) {
          // Only the vendor and product ids are kept from the matching entry.
          target = new UsbDeviceId(dev.getVid(), dev.getPid());
          break;
        }
      }
      return target;
    }

    @Override
    public final int deviceCount() {
      return devicesByName != null ? devicesByName.size() : 0;
    }

    /**
     * Parses the service-class and subclass strings as hex. With class "0e" and subclass "02" they
     * become 0x0E and 0x02 and the device matches; class "ef" needs the same subclass. Empty or
     * non-hex strings make parseInt throw, and the device is rejected.
     */
    private static boolean isUsbVideoClass(UsbDeviceInfo dev) {
      int deviceClass = 0, deviceSubClass = 0;
      String cls = dev.getServiceClass();
      String subcls = dev.getDeviceSubClass();
      try {
        deviceClass = Integer.parseInt(cls, 16);
        deviceSubClass = Integer.parseInt(subcls, 16);
      } catch (Exception ex) {
        ex.printStackTrace();
        return false;
      }
      if (deviceClass == 0xEF || deviceClass == 0x0E) {
        if (deviceSubClass == 0x02) {// Video streaming interface.
          return true;
        }
      }
      return false;
    }
  }

}
