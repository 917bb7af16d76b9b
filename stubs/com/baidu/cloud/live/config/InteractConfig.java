// Stand-in for the Baidu cloud live SDK's co-host (RTC) room configuration (com.baidu.cloud.live.config.InteractConfig).
package com.baidu.cloud.live.config;

public class InteractConfig {
}
