/*
 * Song whose equality depends only on its mid, matching any Data.Song with the same mid.
 */
package com.neusoft.qdriveauto.music.newmusic;

import com.tencent.qqmusic.third.api.contract.Data;

public class MySong extends Data.Song {

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Data.Song) {
            Data.Song other = (Data.Song)obj;
            return getMid().equals(other.getMid());
        }
        return false;
    }

}
