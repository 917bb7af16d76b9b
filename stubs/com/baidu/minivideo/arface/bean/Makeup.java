// Stand-in for the Baidu AR face SDK's makeup description (com.baidu.minivideo.arface.bean.Makeup).
package com.baidu.minivideo.arface.bean;

public class Makeup {
}
