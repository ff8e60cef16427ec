/*
 * Read-only holder with no setters, so its values come only from building it out of data, such as
 * deserializing a server answer.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A company or department objective with its key results.
 */
public class CorporateObjectTargetsModel implements Serializable {

    private String targetName;
    private String startDate;
    private String endDate;
    /**
     * Null when the data carries no actions list.
     */
    private List<ActionsListModel> actionsList;

    public String getTargetName() {
        return targetName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<ActionsListModel> getActionsList() {
        return actionsList;
    }
}
