// Stand-in for Tencent GDT banner ads, com.qq.e.ads.AdSize: the banner's size.
package com.qq.e.ads;

public enum AdSize {
    BANNER
}
