package com.neusoft.qdsdk.common;

/**
 * Values of the profile switches sent by 503: sex (1 male, 2 female) and the Wi-Fi flag.
 */
public class EditContentBean {

    public class Sex {
        private Integer state;

        public Sex(int state) {
            this.state = state;
        }

        public Integer getState() {
            return state;
        }
    }

    public class Wifi {
        private Integer state;

        public Wifi(int state) {
            this.state = state;
        }

        public Integer getState() {
            return state;
        }
    }
}
