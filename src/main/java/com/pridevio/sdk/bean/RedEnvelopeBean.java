/*
 * Reply bean holding a list of pop-ups, each with a remark and a tip. The list starts empty rather
 * than null, so getPops can be iterated when no entries were set.
 */
package com.pridevio.sdk.bean;

import java.util.ArrayList;

public class RedEnvelopeBean {
    private ArrayList<RedEnvelopeData> pops = new ArrayList<>();

    public ArrayList<RedEnvelopeData> getPops() {
        return pops;
    }

    public static class RedEnvelopeData {
        private String remark;
        private String tip;

        public String getRemark() {
            return remark;
        }

        public String getTip() {
            return tip;
        }
    }
}
