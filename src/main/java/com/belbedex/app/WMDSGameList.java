package com.belbedex.app;

import java.util.List;

/** One list of the search screen's asset JSON files. */
public class WMDSGameList {

    public List<WMDSGameInfo> sort_list;

    public List<WMDSGameInfo> getSort_list() {
        return sort_list;
    }
}
