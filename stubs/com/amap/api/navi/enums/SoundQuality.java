// Stand-in for AMap's SoundQuality: the quality of the inner guidance voice.
package com.amap.api.navi.enums;

public enum SoundQuality {
    High_Quality
}
