// Stand-in for the cloud VoIP SDK: video ratio (never produced by this stand-in).
package com.yuntongxun.ecsdk;

public class VideoRatio {}
