package com.syritra.pcmaac;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ADTS header the walkie-talkie encoder puts on each frame is the one the player reads back.
 */
public class SyritraAdtsHeaderTest {

    @Test
    public void headerWrittenIsHeaderRead() {
        AACHelper helper = new AACHelper();
        byte[] frame = helper.addADTSHeader(new byte[300], 2, 7, 2);
        AACHelper.AdtsHeader header = new AACHelper.AdtsHeader();

        assertTrue(helper.readADTSHeader(header, frame));
        assertEquals(2, header.profile);
        assertEquals(22050, header.getSampleRate());
        assertEquals(2, header.channelConfiguration);
        assertEquals(307, header.frameLength);
        assertEquals(1, header.protectionAbsent);
        assertFalse(helper.readADTSHeader(header, new byte[300]));
    }
}
