package com.obletix.definitions.rwadef4.utils;

/**
 * HTTP methods of an operation, written in JSON by their constant names ("GET", "POST"...).
 */
public enum Method {
    GET, POST, PUT, PATCH, DELETE, HEAD, OPTIONS, TRACE
}
