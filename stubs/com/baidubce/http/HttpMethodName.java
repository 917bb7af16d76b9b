// Stand-in for the Baidu BCE Java SDK's HTTP methods (com.baidubce.http.HttpMethodName).
package com.baidubce.http;

public enum HttpMethodName {
    GET, PUT, POST, DELETE, HEAD
}
