package com.zalratra.bluetooth;

import com.zalratra.skm.ShareKMService;

/**
 * The Bluetooth session service. Nothing in the app starts a Bluetooth session yet; the service is
 * stopped and identified like WifiService and UsbService.
 */
public class BTService extends ShareKMService {
}
