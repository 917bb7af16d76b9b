// Stand-in for the Baidu cloud live SDK's debug switch (com.baidu.cloud.live.config.Constraints).
package com.baidu.cloud.live.config;

public class Constraints {
    public static boolean DEBUG = false;
}
