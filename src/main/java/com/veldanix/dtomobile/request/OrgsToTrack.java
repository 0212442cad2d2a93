package com.veldanix.dtomobile.request;

import com.veldanix.dtomobile.utils.OrgConstants;
import java.util.List;

public class OrgsToTrack {

    private OrgConstants.Source source;
    private List<Integer> orgIds;

    public OrgConstants.Source getSource() {
        return source;
    }

    public void setSource(OrgConstants.Source source) {
        this.source = source;
    }

    public List<Integer> getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(List<Integer> orgIds) {
        this.orgIds = orgIds;
    }
}
