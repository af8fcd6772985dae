package com.alvilia.core.utils.net;

/**
 * The kind of connection in use: none, Wi-Fi, or a mobile APN of China Mobile (CM), China Unicom (UN)
 * or China Telecom (CT), through its WAP gateway or directly.
 */
public enum NetworkType {
    NONE, WIFI, CMWAP, CMNET, UNWAP, UNNET, CTWAP, CTNET
}
